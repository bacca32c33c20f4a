/*
 * Same flow as EditCustomerContract, plus replacing the display image by uploading a file. The
 * file is handed back through updatePortrait.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

import com.soldaro.minshbusinessvisitor.bean.Person;

import java.io.File;
import java.util.Map;

public interface EditCustomerContract2 {

    interface Presenter extends IPresenter{

        void doGetCustomerInfo(int customerId);

        void updatePerson(Map<String, Object> changeInfo);

        void doChangeDisplayImageByUpload(int customerId, File headerFile);
    }

    interface View extends IView{

        void showLoading(String loadingText);

        void hideLoading();

        void showCustomerInfo(Person person);

        void updateSuccess();

        void updatePortrait(File headerFile);
    }
}
