/*
 * MVP contract for login. The presenter performs the login and handles a notification. The view
 * displays the last account, the password, the version name and loading text, and navigates either
 * to the main page or to the message warning page.
 */
package com.soldaro.minshbusinessvisitor.contract;

import cn.soldaro.soldaro_app_base.mvp.IPresenter;
import cn.soldaro.soldaro_app_base.mvp.IView;

public interface LoginContract {

    interface Presenter extends IPresenter{

        void doLogin(String username, String password);

        void dealNotify();
    }

    interface View extends IView{

        void showLoadingText(String loadingText);

        void hideLoading();

        void showLastAccount(String lastAccount);

        void goMainPage();

        void goMessageWarning();

        void showPassword(String pwd);

        void showVersionName(String version);
    }
}
