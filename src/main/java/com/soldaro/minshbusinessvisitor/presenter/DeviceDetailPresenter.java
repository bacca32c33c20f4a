/*
 * Serves the device detail screen. It looks up a device by serial number to show its details and
 * pages through that device's state log. Each call sends one ApiManager request, and its callback
 * updates the view only while isViewActive() returns true.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.contract.DeviceDetailContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;

public class DeviceDetailPresenter extends BasePresenter<DeviceDetailContract.View>
        implements DeviceDetailContract.Presenter {

    public DeviceDetailPresenter(DeviceDetailContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void doGetDeviceLog(int deviceId,int offset) {
        QueryParms parms = new QueryParms();
        // The log entries for the given device are ordered on timestamp, newest first, and each
        // request returns at most 50 entries starting at offset.
        parms.equal("deviceId",deviceId).orderDesc("timestamp");
        parms.offset(offset).limit(50);
        ApiManager.device_state_log_query(true, parms, new API.DeviceStateLogQueryCallback() {
            @Override
            public void onSuccess(List<PushDeviceBean> pushDeviceBeans) {
                if (isViewActive()) {
                    getView().showDeviceLog(pushDeviceBeans);
                }
            }

            @Override
            public void onResponse() {
                // This request shows no loading dialog, so onResponse ends the view's
                // pull-to-refresh instead of calling hideLoading.
                if (isViewActive())
                    getView().pullRefreshFinish();
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    getView().show_message("获取设备日志信息失败:" + errMsg);
                }
            }
        });
    }

    @Override
    public void doGetDeviceDetail(String deviceSerial) {
        if (isViewActive())
            getView().showLoading("正在加载数据...");

        QueryParms parms = new QueryParms();
        // Devices are matched on deviceSerial, and only the first match is shown.
        parms.equal("deviceSerial",deviceSerial);
        ApiManager.device_query(true, parms, new API.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> deviceList) {
                // An empty result list shows nothing and no message.
                if(isViewActive() && deviceList.size() > 0)
                    getView().showDeviceInfo(deviceList.get(0));
            }

            @Override
            public void onResponse() {
                if(isViewActive())
                    getView().hideLoading();
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if(isViewActive())
                    getView().show_message("获取失败:" + errMsg);
            }
        });
    }


}
