/*
 * MVP contract for editing a device: the presenter submits a Device and loads stores to choose
 * from, and the view confirms the update or shows the store list.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.Store;

import java.util.List;

public interface EditDeviceContract {

    interface Presenter extends IPresenter{

        void doUpdateDevice(Device device);

        void doGetStoreList();
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void updateSuccess();

        void showStoreList(List<Store> storeBeans);
    }
}
