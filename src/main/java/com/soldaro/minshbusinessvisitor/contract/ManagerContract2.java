/*
 * Extends the manager dashboard pair with a person statistics request. doStaticsPerson on the
 * presenter is answered by showPersonChart on the view, while the device and sign-in count
 * callbacks stay the same as in ManagerContract.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.chart.ScrewViewBean;

import java.util.List;

public interface ManagerContract2 {

    interface Presenter extends IPresenter {
        void doGetDeviceList();

        void doStaticsPerson();
    }

    interface View extends IView {

        void showLoading(String msg);

        void showDeviceListCondition(int total, int online, int offline);

        void showEmployeeSignCondition(int total, int onDuty, int lackWork);

        void hideLoading();

        /**
         * The type argument is passed through unchanged alongside the chart beans, so the view can
         * tell which chart the data belongs to.
         */
        void showPersonChart(List<ScrewViewBean> beans, int type);
    }
}
