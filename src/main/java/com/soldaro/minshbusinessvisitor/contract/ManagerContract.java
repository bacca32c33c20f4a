/*
 * Declares the manager dashboard's presenter/view pair. The presenter fetches the device list, and
 * the view gets device and sign-in counts between showLoading and hideLoading.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

public interface ManagerContract {

    interface Presenter extends IPresenter {
        void doGetDeviceList();
    }

    interface View extends IView {

        void showLoading(String msg);

        void showDeviceListCondition(int total, int online, int offline);

        void showEmployeeSignCondition(int total, int onDuty, int lackWork);

        void hideLoading();
    }
}
