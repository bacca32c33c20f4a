/*
 * MVP contract for registering a person: the presenter gets a field map, a header image file and a
 * personType int, and the view gets loading state and a success callback.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import java.io.File;
import java.util.Map;

public interface AddVIPCustomerContract {

    interface Presenter extends IPresenter {

        void doAddVipCustomer(Map<String,Object> map, File headerImage,int personType);
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void addSuccess();
    }
}
