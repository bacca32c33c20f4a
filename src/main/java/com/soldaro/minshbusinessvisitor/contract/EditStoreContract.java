/*
 * MVP contract for editing a store: the presenter submits a Store, and the view handles loading
 * state and a success callback.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Store;

public interface EditStoreContract {

    interface Presenter extends IPresenter{

        void doUpdateStore(Store store);
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void updateSuccess();
    }
}
