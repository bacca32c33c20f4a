/*
 * Declares the person detail presenter/view pair. The presenter loads a customer by id or sends an
 * updated person as a parameter map, and the view redraws through refreshInfo.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Person;

import java.util.Map;

public interface PersonDetailContract {

    interface Presenter extends IPresenter {
        void doGetCustomerInfo(int customerId);

        /**
         * 更新员工身份
         *
         * @param params 带bean对象
         */
        void updatePerson(Map<String, Object> params);
    }

    interface View extends IView {

        void refreshInfo(Person person);

        void showLoading(String msg);

        void hideLoading();
    }
}
