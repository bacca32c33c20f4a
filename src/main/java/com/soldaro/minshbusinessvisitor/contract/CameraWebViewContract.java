/*
 * MVP contract for camera preview: the presenter fetches a Device by its serial string, and the
 * view loads the preview from that Device.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Device;

/**
 * 摄像头预览webview
 */

public interface CameraWebViewContract {

    interface Presenter extends IPresenter {

        void doGetDeviceDetail(String deviceSerial);
    }

    interface View extends IView{

        void hideLoading();

        void loadCameraPreview(Device device);

        void showLoading(String loadingText);
    }
}
