/*
 * MVP contract for assigning a device to a store. The presenter looks up a product name by
 * productEntityId, loads stores and submits the assignment. The view receives the product name,
 * the store list together with a String array of store names, and a success signal.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.Store;

import java.util.List;

public interface ActiveDeviceContract {

    interface Presenter extends IPresenter{

        void doQueryProductTypeById(int productEntityId);

        void doGetStoreList();

        void doAssignToCustomerStore(int customerStoreId,int deviceId,Device device);
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void showDeviceInfo(String productName);

        void showStoreList(List<Store> stores,String[] storeName);

        void updateSuccess();
    }
}
