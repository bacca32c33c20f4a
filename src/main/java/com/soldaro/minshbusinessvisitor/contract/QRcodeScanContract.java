/*
 * Declares the QR scan presenter/view pair. The presenter looks up a scanned device id, and the
 * view either moves on to activation with the Device or resumes scanning.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Device;

public interface QRcodeScanContract {

    interface Presenter extends IPresenter {
        void deviceIdQuery(String deviceId);
    }

    interface View extends IView {
        void showLoading(String msg);

        void hideLoading();
        void startActivated(Device device);
        void goOnScan();
    }
}
