/*
 * Binds one device row. It fills in the name, address and description text and opens a device
 * detail screen when the row is tapped. It also shows a preview link or an offline label,
 * depending on the device status.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.CameraWebViewActivity;
import com.soldaro.minshbusinessvisitor.activity.DeviceDetailActivity;

public class ChildViewHolder extends BaseViewHolder {
    private Context mContext;
    private View view;

    public ChildViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        this.view = itemView;
    }

    public void bindView(StoreDeviceBean bean, int position) {
        RelativeLayout rl_device = view.findViewById(R.id.rl_device);
        // The bean is passed as the storeDeviceBean extra, so StoreDeviceBean must be storable in
        // an Intent; each bind replaces the previous click listener.
        rl_device.setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.putExtra("storeDeviceBean", bean);
            intent.setClass(mContext, DeviceDetailActivity.class);
            mContext.startActivity(intent);
        });
        ImageView img_head = view.findViewById(R.id.img_head);
        TextView tv_device_name = view.findViewById(R.id.tv_device_name);
        TextView tv_type = view.findViewById(R.id.tv_type);
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_ip = view.findViewById(R.id.tv_ip);
        // The head icon is the same for every status.
        img_head.setImageResource(R.mipmap.img_monitor_online);
        // Status 2 makes the label a blue link that opens the camera preview for the device id;
        // status 3 shows a red, disabled offline label. Any other value clears the label and its
        // listener, which a recycled row may still hold.
        if (bean.getDeviceStatus() == 2) {
            tv_status.setText("查看预览");
            tv_status.setTextColor(Color.BLUE);
            tv_status.setEnabled(true);
            tv_status.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, CameraWebViewActivity.class);
                intent.putExtra("deviceId",bean.getId());
                mContext.startActivity(intent);
            });
        } else if (bean.getDeviceStatus() == 3) {
            tv_status.setText("离线");
            tv_status.setTextColor(Color.RED);
            tv_status.setEnabled(false);
        } else {
            tv_status.setText("");
            tv_status.setOnClickListener(null);
        }
        tv_status.setVisibility(View.VISIBLE);
        tv_device_name.setText(bean.getName());
        tv_ip.setText(bean.getDeviceUrl());
        tv_type.setText(bean.getDeviceDesc());
    }

}
