/*
 * Loads every device as soon as the presenter starts and groups them by store for an expandable
 * list on the device manager screen. The callback turns each group into a StoreDeviceBean holding
 * one child entry per device of that store, then passes the whole list to the view at once. Every
 * view call runs only while isViewActive() returns true.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.contract.DeviceManagerContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerPresenter extends BasePresenter<DeviceManagerContract.View>
        implements DeviceManagerContract.Presenter {

    public DeviceManagerPresenter(DeviceManagerContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        super.start();
        // The device list is requested right after the base start(), so opening the screen always
        // triggers a fresh load.
        doGetDeviceList();
    }

    private void doGetDeviceList() {
        if (isViewActive()) {
            getView().showLoading(getView().context().getString(R.string.loading));
        }
        // An empty QueryParms requests every device without filters.
        ApiManager.device_query(true, new QueryParms(), new API.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> deviceList) {
                if (isViewActive()) {
                    // The grouping is done only while the view is active, so no work happens when
                    // the view is gone.
                    List<StoreDeviceBean> storeDeviceList = new ArrayList<>();
                    //按门店分组设备
                    for (Device device : deviceList) {
                        StoreDeviceBean storeBean = new StoreDeviceBean();
                        // The store id is turned into a string here and compared with
                        // String.valueOf on the inner loop. Both forms give the same text, so
                        // devices from the same store match.
                        storeBean.setID("" + device.getCustomerStoreId());
                        storeBean.setStoreName(device.getCustomerStoreName());
                        storeBean.setExpand(false);
                        boolean isAdded = false;
                        // This check skips devices whose store already has a group. Groups
                        // therefore keep the order in which each store first appears. For example,
                        // devices A(store 3), B(store 5), C(store 3) give group 3 with A and C,
                        // then group 5 with B, and C adds nothing further.
                        for (StoreDeviceBean addedBean : storeDeviceList) {
                            if (storeBean.getID().equals(addedBean.getID())) {
                                isAdded = true;
                                break;
                            }
                        }

                        if (!isAdded) {
                            List<StoreDeviceBean.Device> childDeviceList = new ArrayList<>();
                            // A second full pass over deviceList collects every device of the new
                            // group's store, including the device that created the group.
                            for (Device storeDevice : deviceList) {
                                //找到同一个门店的item
                                if (String.valueOf(storeDevice.getCustomerStoreId()).equals(storeBean.getID())) {
                                    // These fallback labels stay when the device has no
                                    // properties. When properties exist, location is always
                                    // replaced by ConvertType's value, but the URL is used only if
                                    // it is non-empty.
                                    String location = "未知位置";
                                    String deviceServer = "暂无IP";
                                    if(storeDevice.getProperties() !=null){
                                        location = ConvertType.locationToString(storeDevice.getProperties().getInoutType());
                                        if(!TextUtils.isEmpty(storeDevice.getProperties().getDeviceUrl()))
                                            deviceServer = storeDevice.getProperties().getDeviceUrl().replace("http:","").replace("/","");
                                    }
                                    StoreDeviceBean.Device childDevice = new StoreDeviceBean.Device(location,
                                            storeDevice.getDeviceState(),
                                            storeDevice.getDeviceSerial(),
                                            storeDevice.getProductName(),
                                            storeDevice.getDeviceSerial(),
                                            storeDevice.getName(),
                                            deviceServer);
                                    childDeviceList.add(childDevice);
                                }
                            }
                            storeBean.setChildBeanList(childDeviceList);
                            storeDeviceList.add(storeBean);
                        }
                    }
                    // The view receives the full grouped list in one call, even when it is empty.
                    getView().initStoreAndDevice(storeDeviceList);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    getView().show_message("获取失败:" + errMsg);
                }
            }
        });
    }
}
