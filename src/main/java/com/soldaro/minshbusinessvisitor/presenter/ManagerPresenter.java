/*
 * Shows a summary of device status: on start it requests the device list once with empty query
 * parameters and reduces it to three counts for the view. A loading dialog shown before the
 * request is closed in onResponse, while a failure shows the server message. Every view call in
 * the callbacks is checked with isViewActive() first, because the answer can arrive after the view
 * has gone.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.ManagerContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;

public class ManagerPresenter extends BasePresenter<ManagerContract.View> implements ManagerContract.Presenter {

    public ManagerPresenter(ManagerContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        super.start();
        doGetDeviceList();
    }

    @Override
    public void doGetDeviceList() {
        if (isViewActive()) getView().showLoading(getView().context().getString(R.string.loading_wait));
        ApiManager.device_query(false, new QueryParms(), new API.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> devices) {
                if (isViewActive()) {
                    int total = 0;
                    int online = 0;
                    int offline = 0;
                    // Each device adds one to total, but only the ONLINE_DEVICE and OFFLINE_DEVICE
                    // states are counted apart. For example, the states online, offline and any
                    // third value give total 3, online 1, offline 1, so total can exceed online
                    // plus offline.
                    for (Device device : devices) {
                        if (device.getDeviceState() == ShareConfig.ONLINE_DEVICE) {
                            online++;
                        } else if (device.getDeviceState() == ShareConfig.OFFLINE_DEVICE) {
                            offline++;
                        }
                        total++;
                    }

                    getView().showDeviceListCondition(total, online, offline);
                }
            }

            @Override
            public void onResponse() {
                // Hiding the dialog here, not in onSuccess, means the dialog is also closed
                // whenever the library reports a response, even when the view was not updated.
                if (isViewActive()) getView().hideLoading();
            }

            @Override
            public void onFailed(String message, @Nullable Throwable throwable) {
                if (isViewActive()) getView().show_message("获取失败:" + message);
            }
        });
    }
}
