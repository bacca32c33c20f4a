/*
 * MVP contract for device detail: device information looked up by serial string, and a paged
 * device log looked up by int id and offset.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;

import java.util.List;

public interface DeviceDetailContract {

    interface Presenter extends IPresenter{

        void doGetDeviceDetail(String deviceSerial);

        /**
         * Uses the int device id, while doGetDeviceDetail takes the serial string.
         */
        void doGetDeviceLog(int deviceId,int offset);


    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void showDeviceLog(List<PushDeviceBean> pushDeviceBeans);

        /**
         * Called when a pull-to-refresh of the log finishes.
         */
        void pullRefreshFinish();

        void showDeviceInfo(Device device);
    }
}
