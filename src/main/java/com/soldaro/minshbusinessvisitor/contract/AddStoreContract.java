/*
 * MVP contract for creating a store: the presenter submits a Store, and the view shows or hides a
 * loading message and is told when the store has been added.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Store;

public interface AddStoreContract {

    interface Presenter extends IPresenter {

        void addStore(Store store);
    }

    interface View extends IView {

        void showLoading(String loadingText);

        void hideLoading();

        void addStoreSuccess();
    }
}
