/*
 * Edits a Device passed in the intent under "device", changing the in-memory object through
 * dialogs before sending it. onCreate builds the views, then shows the device, or finishes if none
 * was passed. Name and note edits use input dialogs, and the location type uses a fixed choice
 * list. The store choice first asks the presenter for stores, which come back through
 * showStoreList. tv_update sends the whole Device to the presenter's doUpdateDevice, and
 * updateSuccess closes the screen.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.EditDeviceContract;
import com.soldaro.minshbusinessvisitor.interfaces.InputContentTextListener;
import com.soldaro.minshbusinessvisitor.presenter.EditDevicePresenter;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class EditDeviceActivity extends PresenterActivity<EditDeviceContract.Presenter> implements EditDeviceContract.View, View.OnClickListener {


    /**
     * 设备基本信息
     */
    private Device device;
    RelativeLayout rl_device_name, rl_note;
    /**
     * 设备备注
     */
    private TextView tv_note;
    /**
     * 设备序列号
     */
    private TextView tv_device_serial;
    /**
     * 设备名称
     */
    private TextView tv_device_name;
    /**
     * 设备所属门店
     */
    private TextView tv_belong_store;
    /**
     * 设备位置类型
     */
    private TextView tv_local_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_device);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        // showDeviceInfo writes into the views, so initView must run before the device is shown.
        initView();
        device = getIntent().getParcelableExtra("device");
        if (device == null) {
            show_message(getString(R.string.data_not_found));
            finish();
        } else showDeviceInfo();
    }

    @NonNull
    @Override
    protected EditDeviceContract.Presenter onCreatePresenter() {
        return new EditDevicePresenter(this);
    }

    private void initView() {
        rl_device_name = $(R.id.rl_device_name);
        rl_device_name.setOnClickListener(this);
        rl_note = $(R.id.rl_note);
        rl_note.setOnClickListener(this);
        tv_note = $(R.id.tv_note);
        tv_device_serial = $(R.id.tv_device_serial);
        tv_device_name = $(R.id.tv_device_name);
        tv_device_name.setOnClickListener(this);
        RelativeLayout rl_local_type = $(R.id.rl_local_type);
        RelativeLayout rl_change_img = $(R.id.rl_change_img);
        rl_change_img.setOnClickListener(this);
        rl_local_type.setOnClickListener(this);
        ImageView img_back = $(R.id.img_back);
        img_back.setOnClickListener(view -> finish());
        TextView tv_update = $(R.id.tv_update);
        tv_update.setOnClickListener(this);
        tv_belong_store = $(R.id.tv_belong_store);
        tv_local_type = $(R.id.tv_local_type);

        TextView tv_title = $(R.id.tv_title);
        TextView tv_other = $(R.id.tv_other);
        tv_other.setOnClickListener(this);
        tv_other.setVisibility(View.GONE);
        tv_other.setText(getString(R.string.delete));
        tv_title.setText(getString(R.string.ed_device));
    }

    /**
     * 显示设备信息
     */
    private void showDeviceInfo() {
        if (device != null) {
            tv_belong_store.setText(device.getCustomerStoreName());//设备所属的门店
            tv_local_type.setText(device.getInOutTypeName());//安装位置
            if (device.getProperties() != null) {
                // A missing comment shows the placeholder text, which the note click handler turns
                // back into an empty string.
                tv_note.setText(device.getProperties().getComment() == null ? "暂无" : device.getProperties().getComment());//展示device扩展属性的comment
            } else {
                // Giving the device an empty Properties lets the note dialog call setComment
                // without a null check.
                device.setProperties(new Device.Properties());
            }
            tv_device_serial.setText(device.getDeviceSerial());//设备序列号
            tv_device_name.setText(device.getName());
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showStoreList(List<Store> data) {
        // Stores without a name are left out, so dialog indexes refer to store_list, not data;
        // e.g. data [A, unnamed, B] gives [A, B], and choice 1 selects B's id.
        List<Store> store_list = new ArrayList<>();
        for (Store store :
                data) {
            if (!TextUtils.isEmpty(store.getName())) {
                store_list.add(store);
            }
        }
        String[] store_str = new String[store_list.size()];
        for (int i = 0; i < store_list.size(); i++) {
            store_str[i] = store_list.get(i).getName();
        }
        DialogUtils.showChoiceItemDialog(this, getString(R.string.store_location), store_str,
                (name, which) -> {
                    tv_belong_store.setText(name);
                    // Only the device object changes here; the new store is sent with the next
                    // tv_update.
                    device.setStoreName(name);
                    device.setCustomerStoreId(store_list.get(which).getId());
                });
    }

    @Override
    public void updateSuccess() {
        finish();
    }

    private void showLocalType() {
        String[] types = new String[]{getString(R.string.in_door),
                getString(R.string.out_door),
                getString(R.string.import_local)};
        // The chosen label is compared with the same string resources: in_door sets location type
        // 1, out_door 2 and import_local 3.
        DialogUtils.showChoiceItemDialog(this, getString(R.string.choice_position), types, (name, which) -> {
            tv_local_type.setText(name);
            if (name.equals(getString(R.string.in_door))) {
                device.setLocationType(1);
            } else if (name.equals(getString(R.string.out_door))) {
                device.setLocationType(2);
            } else if (name.equals(getString(R.string.import_local))) {
                device.setLocationType(3);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The name row and the name text both open the same dialog.
            case R.id.tv_device_name:
            case R.id.rl_device_name:
                // The current name is captured before the dialog opens so that cancel can restore
                // it.
                String device_name = tv_device_name.getText().toString().trim();
                DialogUtils.showInputDialog(this, "请输入设备名称", new InputContentTextListener() {
                    @Override
                    public void onEnterTrue(String content) {
                        tv_device_name.setText(content);
                        device.setName(content);
                    }

                    @Override
                    public void onCancel() {
                        tv_device_name.setText(device_name);
                    }
                }, device_name);
                break;
            case R.id.rl_local_type:
                showLocalType();
                break;
            case R.id.rl_change_img:
                // Stores are fetched on demand; the choice dialog opens only when the presenter
                // calls showStoreList.
                getPresenter().doGetStoreList();
                break;
            case R.id.tv_update:
                // The whole Device, with every edit made in the dialogs, is sent in one call.
                getPresenter().doUpdateDevice(device);
                break;
            case R.id.rl_note:
                String content;
                // The placeholder is not a real note, so the dialog is prefilled with an empty
                // string instead.
                if (tv_note.getText().toString().trim().equals("暂无")) {
                    content = "";
                } else {
                    content = tv_note.getText().toString().trim();
                }
                String finalContent = content;
                DialogUtils.showInputDialog(this, "请输入设备备注", new InputContentTextListener() {
                    @Override
                    public void onEnterTrue(String content) {
                        tv_note.setText(content);
                        // Properties is non-null here because showDeviceInfo creates it when it is
                        // missing.
                        device.getProperties().setComment(content);
                    }

                    @Override
                    public void onCancel() {
                        tv_note.setText(finalContent);
                    }
                }, content);
                break;

        }
    }
}
