/*
 * Declares the password change pair. The presenter checks the old password together with the new
 * one, and the view either returns to the first step or reports success.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

public interface UpdatePasswordContract {

    interface Presenter extends IPresenter {
        void doValidateOriginPassword(String originPassword, String newPassword);
    }

    interface View extends IView {

        void showLoading(String msg);

        void hideLoading();

        /**
         * 显示修改密码的第一步：输入旧密码
         */
        void showFirstStep();

        /**
         * 更新成功
         */
        void updateSuccess();
    }
}
