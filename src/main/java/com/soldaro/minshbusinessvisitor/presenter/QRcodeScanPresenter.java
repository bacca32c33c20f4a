/*
 * Looks up a device by the serial read from a scanned QR code and decides whether it can be
 * activated. Only a first match in the ShareConfig.OUT_STORE state is passed on to startActivated.
 * An already-activated device, an unknown serial or a failed request each show a message and call
 * goOnScan, so scanning resumes.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.QRcodeScanContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;

public class QRcodeScanPresenter extends BasePresenter<QRcodeScanContract.View> implements QRcodeScanContract.Presenter {

    public QRcodeScanPresenter(QRcodeScanContract.View view) {
        super(view);
    }

    @Override
    public void deviceIdQuery(String qRcodeContent) {
        if (isViewActive()) {
            getView().showLoading(getView().context().getString(R.string.getting_data));
        }
        QueryParms query = new QueryParms();
        // The raw QR content is used unchanged as the deviceSerial filter.
        query.equal("deviceSerial", qRcodeContent);
        ApiManager.device_query(true, query, new API.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> dataList) {
                // Only the first returned device is checked.
                if (dataList.size() > 0) {
                    Device mDevice = dataList.get(0);
                    // Any state other than OUT_STORE is treated as already activated.
                    if (mDevice.getDeviceState() == ShareConfig.OUT_STORE) {
                        if (isViewActive()) {
                            getView().startActivated(mDevice);
                        }
                    } else {
                        if (isViewActive()) {
                            getView().show_message(getView().context().getString(R.string.have_activated));
                            getView().goOnScan();
                        }
                    }
                } else {
                    if (isViewActive()) {
                        getView().show_message("暂无该设备信息");
                        getView().goOnScan();
                    }
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String cause, @Nullable Throwable error) {
                // The failure text from resources is joined directly to the server's cause, with
                // no separator.
                if (isViewActive()) {
                    getView().show_message(getView().context().getString(R.string.activated_fail) + cause);
                    getView().goOnScan();
                }
            }
        });
    }
}
