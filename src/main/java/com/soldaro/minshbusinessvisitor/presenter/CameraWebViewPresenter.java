/*
 * Looks up one device by its serial number for the camera web view screen and passes the first
 * match to the view for a preview. The request is asynchronous. A loading indicator is shown
 * before the call and hidden in onResponse. Every view update is guarded by isViewActive, so a
 * callback that arrives after the view is gone does nothing.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.contract.CameraWebViewContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;

public class CameraWebViewPresenter extends BasePresenter<CameraWebViewContract.View> implements CameraWebViewContract.Presenter {
    public CameraWebViewPresenter(CameraWebViewContract.View view) {
        super(view);
    }

    @Override
    public void doGetDeviceDetail(String deviceNo) {
        if (isViewActive()) {
            getView().showLoading("正在加载数据...");
        }
        QueryParms queryParms = new QueryParms();
        // The device number must match the deviceSerial field exactly.
        queryParms.equal("deviceSerial", deviceNo);
        ApiManager.device_query(true, queryParms, new API.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> devices) {
                // An empty list produces neither a preview nor a message. When several devices
                // match, only the first one is previewed.
                if (isViewActive() && devices.size() > 0) {
                    getView().loadCameraPreview(devices.get(0));
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String fail_reason, @Nullable Throwable exception) {
                if (isViewActive()) {
                    getView().show_message("获取失败:" + fail_reason);
                }
            }
        });
    }
}
