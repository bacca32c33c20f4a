/*
 * Shows the login form and passes user actions to a LoginPresenter, which fills the form and moves
 * to the main screen through the View callbacks. A boolean notify extra on the launching Intent
 * switches startup from start to dealNotify. goMessageWarning passes that flag on to MainActivity.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.contract.LoginContract;
import com.soldaro.minshbusinessvisitor.presenter.LoginPresenter;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

/**
 * 登录
 */

public class LoginActivity extends PresenterActivity<LoginContract.Presenter> implements LoginContract.View {

    private EditText mEditAccount;
    private EditText mEditPassword;
    private TextView mTxtVersionName;

    /**
     * Public with one View parameter, the shape an android:onClick handler needs. Both fields are
     * trimmed first, so surrounding spaces never reach doLogin.
     */
    public void loginButtonClick(View view) {
        String account = mEditAccount.getText().toString().trim();
        String password = mEditPassword.getText().toString().trim();
        getPresenter().doLogin(account, password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // initView must run before the presenter starts, because the show callbacks write into the
        // fields it sets.
        initView();
        // Without the notify extra, the default false selects the normal start path.
        if (getIntent().getBooleanExtra("notify", false)) {
            getPresenter().dealNotify();
        } else {
            getPresenter().start();
        }
    }

    @NonNull
    @Override
    protected LoginContract.Presenter onCreatePresenter() {
        return new LoginPresenter(this);
    }

    private void initView() {
        ImageView head_view = $(R.id.login_img);
        GlideUtils.displayImageCircle(R.mipmap.launer, head_view);
        mEditAccount = $(R.id.edit_account);
        mEditPassword = $(R.id.edit_password);
        mTxtVersionName = $(R.id.txt_version_name);

    }

    @Override
    public void showLastAccount(String account) {
        mEditAccount.setText(account);
    }

    @Override
    public void showPassword(String password) {
        mEditPassword.setText(password);
    }

    @Override
    public void showVersionName(String versionName) {
        // The version text is prefixed with the current_version string resource before display.
        versionName = getString(R.string.current_version) + versionName;
        mTxtVersionName.setText(versionName);
    }

    @Override
    public void goMainPage() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void goMessageWarning() {
        Intent toMain = new Intent(this, MainActivity.class);
        toMain.putExtra("notify", true);
        startActivity(toMain);
    }

    @Override
    public void showLoadingText(String tips) {
        showLoadingDialog(tips);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

}
