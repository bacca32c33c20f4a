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
        doGetDeviceList();
    }

    private void doGetDeviceList() {
        if (isViewActive()) {
            getView().showLoading(getView().context().getString(R.string.loading));
        }
        ApiManager.device_query(true, new QueryParms(), new API.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> deviceList) {
                if (isViewActive()) {
                    List<StoreDeviceBean> storeDeviceList = new ArrayList<>();
                    //按门店分组设备
                    for (Device device : deviceList) {
                        StoreDeviceBean beanP = new StoreDeviceBean();
                        beanP.setID("" + device.getCustomerStoreId());
                        beanP.setStoreName(device.getCustomerStoreName());
                        beanP.setExpand(false);
                        boolean bIn = false;
                        for (StoreDeviceBean bean1 : storeDeviceList) {
                            if (beanP.getID().equals(bean1.getID())) {
                                bIn = true;
                                break;
                            }
                        }

                        if (!bIn) {
                            List<StoreDeviceBean.Device> childDeviceList = new ArrayList<>();
                            for (Device device2 : deviceList) {
                                //找到同一个门店的item
                                if (String.valueOf(device2.getCustomerStoreId()).equals(beanP.getID())) {
                                    String location = "未知位置";
                                    String deviceServer = "暂无IP";
                                    if(device2.getProperties() !=null){
                                        location = ConvertType.locationToString(device2.getProperties().getInoutType());
                                        if(!TextUtils.isEmpty(device2.getProperties().getDeviceUrl()))
                                            deviceServer = device2.getProperties().getDeviceUrl().replace("http:","").replace("/","");
                                    }
                                    StoreDeviceBean.Device device1 = new StoreDeviceBean.Device(location,
                                            device2.getDeviceState(),
                                            device2.getDeviceSerial(),
                                            device2.getProductName(),
                                            device2.getDeviceSerial(),
                                            device2.getName(),
                                            deviceServer);
                                    childDeviceList.add(device1);
                                }
                            }
                            beanP.setChildBeanList(childDeviceList);
                            storeDeviceList.add(beanP);
                        }
                    }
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
