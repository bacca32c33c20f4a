/*
 * Declares the staff manager pair. The presenter has no methods of its own, and the view can only
 * show or hide a loading state.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

public interface StaffManagerContract {

    interface Presenter extends IPresenter {

    }

    interface View extends IView {

        void showLoading(String msg);

        void hideLoading();
    }
}
