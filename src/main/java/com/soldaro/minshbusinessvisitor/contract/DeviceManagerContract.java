/*
 * MVP contract for device management. The presenter declares no methods of its own, and the view
 * receives stores with their devices as StoreDeviceBean entries.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;

import java.util.List;

public interface DeviceManagerContract {

    interface Presenter extends IPresenter{

    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void initStoreAndDevice(List<StoreDeviceBean> storeDeviceBeans);
    }
}
