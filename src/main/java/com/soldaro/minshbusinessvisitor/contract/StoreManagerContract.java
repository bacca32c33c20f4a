/*
 * Declares the store manager pair. The presenter fetches stores, and the view receives them as a
 * list between showLoading and hideLoading.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Store;

import java.util.List;

public interface StoreManagerContract {

    interface Presenter extends IPresenter {
        void doGetStoreList();
    }

    interface View extends IView {

        void showLoading(String msg);

        void hideLoading();

        void showStoreList(List<Store> storeInfos);
    }
}
