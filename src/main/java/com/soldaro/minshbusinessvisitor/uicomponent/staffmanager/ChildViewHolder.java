/*
 * Binds one staff row in the expandable list: it shows the staff name and arrival time, marks a
 * late arrival with a red label, and opens the staff detail screen with the row's bean when the
 * row is tapped.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.staffmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.StaffDetailActivity;

/**
 * childNode的ViewHolder
 */

public class ChildViewHolder extends BaseViewHolder {
    private ImageView img_head;
    private TextView tv_local;
    private TextView tv_time;
    private TextView tv_status;
    private RelativeLayout rl_container;
    private Context mContext;
    private View view;
    public ChildViewHolder(View itemView,Context mContext) {
        super(itemView);
        this.mContext = mContext;
        view = itemView;
    }
    /**
     * Views are looked up on every bind rather than once in the constructor. The click listener
     * captures this call's bean, so a recycled holder always opens the bean it was last bound to.
     */
    public void bindView(final StaffAndStoreBean bean,int position){
       rl_container = view.findViewById(R.id.rl_container);
       rl_container.setOnClickListener((view)->{
           Intent intent = new Intent(mContext,StaffDetailActivity.class);
           intent.putExtra("staffDetail",bean);
           mContext.startActivity(intent);
       });
       img_head = view.findViewById(R.id.img_head);
       tv_local = view.findViewById(R.id.tv_local);
       tv_time = view.findViewById(R.id.tv_time);
       tv_status = view.findViewById(R.id.tv_status);
       // Status 0 hides the label but keeps its space. Any value other than 0 or 1 leaves the
       // label as the previous binding of this recycled holder left it.
       if (bean.getArrivedStatus() == 0){
           tv_status.setVisibility(View.INVISIBLE);
       }else if (bean.getArrivedStatus() == 1){
           tv_status.setVisibility(View.VISIBLE);
           tv_status.setText("迟到");
           tv_status.setTextColor(Color.RED);
       }
       tv_local.setText(bean.getName());
       tv_time.setText(bean.getArrivedTime());
    }
}
