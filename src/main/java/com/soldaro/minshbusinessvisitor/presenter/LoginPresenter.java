/*
 * Runs the login screen. On start it fills the form from saved preferences, skips login when a
 * saved token is at most an hour old, and otherwise logs in again with the saved account and
 * password. doLogin sends the credentials. On success it stores the token, its save time and the
 * credentials in Prefs, then opens either the main page or the message-warning page. The isNotify
 * flag links the two entry points: dealNotify sets it before logging in, and the success callback
 * clears it and picks the warning page.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;
import cn.soldaro.soldaro_app_base.util.Apps;
import cn.soldaro.soldaro_app_base.util.Prefs;

import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.contract.LoginContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.uicomponent.timeselector.Utils.TextUtil;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Set only by dealNotify and cleared on the next successful login. A failed login leaves it
     * true, so a later successful login started from start also goes to the warning page.
     */
    private boolean isNotify = false;

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        if (!isViewActive())
            return;
        String versionName = Apps.getVersionName(getView().context());
        if (versionName != null)
            getView().showVersionName(versionName);

        String lastAccount = Prefs.getString(getView().context(), "key_account", null);
        if (lastAccount != null)
            getView().showLastAccount(lastAccount);

        String lastPassword = Prefs.getString(getView().context(), "password", null);
        if (lastPassword != null)
            getView().showPassword(lastPassword);

        // Missing values default to an empty string, so the isEmpty checks below treat them the
        // same as absent.
        String token = Prefs.getString(getView().context(), "token", "");
        String token_time = Prefs.getString(getView().context(), "TOKEN_TIME", "");

        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(token_time)) {
            // TOKEN_TIME holds System.currentTimeMillis() as text, written by doLogin, and must
            // parse as a long. 1000*60*60 is 3,600,000 ms, so a token saved 59 minutes ago is
            // reused and one saved 61 minutes ago is not.
            if (System.currentTimeMillis() - Long.valueOf(token_time) <= 1000 * 60 * 60) {
                // 不需登保存的凭证
                SoldaroApplication.setToken(token);
                getView().goMainPage();
                return;
            }
        }
        // Automatic login runs only when both account and password were saved. Otherwise the form
        // stays filled in for manual input.
        if (!TextUtils.isEmpty(lastAccount) && !TextUtil.isEmpty(lastPassword)) {
            if (isViewActive()) {
                doLogin(lastAccount, lastPassword);
            }
        }
    }

    @Override
    public void doLogin(final String account, final String password) {
        // Null or empty input is rejected with a message before any request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            getView().show_message("账号或密码不能为空");
            return;
        }
        getView().showLoadingText("正在登陆...");
        ApiManager.login(account, password, new API.LoginCallback() {
            @Override
            public void onSuccess(String resultObject) {
                // The token is set on the application even if the view is gone. Saving to Prefs
                // needs the view's context, so that happens only while the view is active.
                SoldaroApplication.setToken(resultObject);
                if (isViewActive()) {
                    Prefs.put(getView().context(), "key_account", account);
                    Prefs.put(getView().context(), "password", password);
                    Prefs.put(getView().context(), "token", resultObject);
                    // This save time is what start compares against the one-hour window.
                    Prefs.put(getView().context(), "TOKEN_TIME", String.valueOf(System.currentTimeMillis()));
                    if (isNotify) {
                        isNotify = false;
                        getView().goMessageWarning();
                    } else {
                        getView().goMainPage();
                    }
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    getView().show_message("登陆失败:" + message);
                }
            }
        });
    }

    @Override
    public void dealNotify() {
        if (!isViewActive())
            return;
        // Repeats the form prefill from start but without the token shortcut. When both
        // credentials are saved, a notification leads to a new login request rather than reusing
        // the token.
        String lastAccount = Prefs.getString(getView().context(), "key_account", null);
        if (lastAccount != null)
            getView().showLastAccount(lastAccount);

        String lastPassword = Prefs.getString(getView().context(), "password", null);
        if (lastPassword != null)
            getView().showPassword(lastPassword);
        if (!TextUtils.isEmpty(lastAccount) && !TextUtil.isEmpty(lastPassword)) {
            if (isViewActive()) {
                isNotify = true;
                doLogin(lastAccount, lastPassword);
            }
        }
    }
}
