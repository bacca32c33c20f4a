/*
 * Screen for assigning a device, passed in the intent as "activeBean", to a store and a location
 * type. On create it gives the device fresh properties and asks the presenter for the product
 * type, which comes back through showDeviceInfo. The area row asks the presenter for stores, shown
 * through showStoreList, and the position row opens a local picker; both write their result into
 * the shared device object. The finish button checks both labels and sends the assignment, and
 * updateSuccess shows a message and closes the screen.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.ActiveDeviceContract;
import com.soldaro.minshbusinessvisitor.presenter.ActiveDevicePresenter;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;

import java.util.List;

/**
 * @Description: 激活设备界面
 */

public class ActiveDeviceActivity extends PresenterActivity<ActiveDeviceContract.Presenter> implements ActiveDeviceContract.View, View.OnClickListener {

    private TextView tv_store, tv_type, tv_device, tv_local_type;
    /**
     * Set from the intent in onCreate and then edited by the choice dialogs. It stays null if the
     * extra is absent, and in that case no type query is made.
     */
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        //状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        device = getIntent().getParcelableExtra("activeBean");
        initView();
        //获取设备类型
        if (device!=null){
            // A new Properties object replaces whatever came with the device, so showLocalType can
            // write inoutType directly.
            device.setProperties(new Device.Properties());
            getPresenter().doQueryProductTypeById(device.getProductId());
        }

    }

    @NonNull
    @Override
    protected ActiveDeviceContract.Presenter onCreatePresenter() {
        return new ActiveDevicePresenter(this);
    }

    private void initView() {
        ImageView img_back = $(R.id.img_back);
        // The back icon, finish button and both rows all go to onClick, which routes them by view
        // id.
        img_back.setOnClickListener(this);
        TextView tv_finish = $(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        this.tv_local_type = $(R.id.tv_local_type);
        this.tv_store = $(R.id.tv_store);
        this.tv_device = $(R.id.tv_device);
        this.tv_type = $(R.id.tv_type);
        RelativeLayout rl_change_store = $(R.id.rl_change_store);
        RelativeLayout rl_local_type = $(R.id.rl_local_type);
        rl_change_store.setOnClickListener(this);
        rl_local_type.setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.add_device));
    }

    @Override
    public void showStoreList(List<Store> stores, String[] choice) {
        // which is the index into choice and is used directly on stores, so choice[i] must
        // describe stores.get(i).
        DialogUtils.showChoiceItemDialog(this, getString(R.string.choice_area), choice,
                (text, which) -> {
                    tv_store.setText(text);
                    device.setStoreName(text);
                    device.setCustomerStoreId(stores.get(which).getId());
                });
    }

    @Override
    public void updateSuccess() {
        show_message(getString(R.string.update_info_success));
        finish();
    }

    private void showLocalType() {
        // The three choices in order map to inoutType codes 1, 2 and 3 below.
        String[] choice = {getString(R.string.in_door), getString(R.string.out_door), getString(R.string.import_local)};
        DialogUtils.showChoiceItemDialog(this, getString(R.string.choice_position), choice,
                (text, which) -> {
                    tv_local_type.setText(text);
                    // The picked text is compared against the same string resources, so picking
                    // the third item sets inoutType 3 and then locationType 3.
                    if (text.equals(getString(R.string.in_door))){
                        device.getProperties().setInoutType(1);
                    } else if (text.equals(getString(R.string.out_door))){
                        device.getProperties().setInoutType(2);
                    } else if (text.equals(getString(R.string.import_local))){
                        device.getProperties().setInoutType(3);
                    }
                    // locationType copies inoutType; if no branch matched, it takes whatever
                    // inoutType already held.
                    device.setLocationType(device.getProperties().getInoutType());
                });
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
    public void showDeviceInfo(String deviceType) {
        // The model prefix and the type are joined with no separator.
        tv_type.setText(String.format("%s%s", getString(R.string.device_model), deviceType));
        tv_device.setText(device.getName());
    }

    private void checkParams(){
        String local_type = tv_local_type.getText().toString().trim();
        String store_name = tv_store.getText().toString().trim();
        // Nothing is picked while the labels still show the placeholder text, because they change
        // only when a choice is made. The check compares against literal strings, so it only works
        // while the layout's initial texts match them exactly.
        if (local_type.equals("选择位置")){
            show_message(getString(R.string.choice_position));
            return;
        }

        if (store_name.equals("选择区域")){
            show_message(getString(R.string.choice_area));
            return;
        }
        //更新数据
        getPresenter().doAssignToCustomerStore(device.getCustomerStoreId(),device.getId(),device);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.rl_change_store:
                getPresenter().doGetStoreList();
                break;

            case R.id.rl_local_type:
                showLocalType();
                break;

            case R.id.tv_finish:
                checkParams();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so it does not stay attached to a
        // closing window.
        hideLoadingDialog();
        super.onDestroy();
    }
}
