/*
 * Runs a two-step password change. In step one, tv_next calls checkPassword, which only requires a
 * non-empty current password, saves it in originPassword, then shows step two and colours its
 * indicator. In step two, tv_finish calls submitNewPassword, which checks that both new entries are
 * non-empty and equal. It then passes the saved current password and the new one to the
 * presenter's doValidateOriginPassword. The presenter answers with updateSuccess, or with
 * showFirstStep to start over.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.contract.UpdatePasswordContract;
import com.soldaro.minshbusinessvisitor.presenter.UpdatePasswordPresenter;

public class UpdatePasswordActivity extends PresenterActivity<UpdatePasswordContract.Presenter> implements UpdatePasswordContract.View, View.OnClickListener {
    private EditText ed_origin_password;
    private RelativeLayout rl_first_step, rl_second_step;
    private TextView tv_second_step, tv_second_text;
    private EditText ed_new_password;
    private EditText ed_new_password_again;
    private View view_second_circle;
    /**
     * Set in step one and read in step two, so the second step can send it without reading the
     * first field again.
     */
    private String originPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();

    }

    @NonNull
    @Override
    protected UpdatePasswordContract.Presenter onCreatePresenter() {
        return new UpdatePasswordPresenter(this);
    }

    private void checkPassword() {
        // Trimmed, so input made only of spaces counts as empty and keeps the user on step one.
        String origin_password = ed_origin_password.getText().toString().trim();
        if (TextUtils.isEmpty(origin_password)) {
            toast(getString(R.string.origin_password));
        } else {
            originPassword = origin_password;
            rl_first_step.setVisibility(View.GONE);
            rl_second_step.setVisibility(View.VISIBLE);
            view_second_circle.setBackgroundResource(R.drawable.shape_circle_blue);
            tv_second_step.setTextColor(getResources().getColor(R.color.statusBar));
            tv_second_text.setTextColor(getResources().getColor(R.color.statusBar));
        }
    }

    private void initView() {
        view_second_circle = $(R.id.view_second_circle);
        tv_second_step = $(R.id.tv_second_step);
        tv_second_text = $(R.id.tv_second_text);
        TextView tv_finish = $(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        ed_new_password = $(R.id.ed_new_password);
        ed_new_password_again = $(R.id.ed_new_password_again);
        rl_first_step = $(R.id.rl_first_step);
        rl_second_step = $(R.id.rl_second_step);
        TextView tv_next = $(R.id.tv_next);
        tv_next.setOnClickListener(this);
        ed_origin_password = $(R.id.ed_origin_password);
        $(R.id.img_back).setOnClickListener((view) -> {
            this.finish();
        });
        ((TextView) $(R.id.tv_title)).setText(getString(R.string.update_password));
    }

    private void submitNewPassword() {
        String new_pwd = ed_new_password.getText().toString().trim();
        String new_pwd_again = ed_new_password_again.getText().toString().trim();
        if (TextUtils.isEmpty(new_pwd) || TextUtils.isEmpty(new_pwd_again)) {
            toast(getString(R.string.input_entire_password));
        } else if (!new_pwd.equals(new_pwd_again)) {
            toast(getString(R.string.two_same_password));
        } else {
            // Both entries are equal at this point, so sending new_pwd_again is the same as
            // sending new_pwd.
            getPresenter().doValidateOriginPassword(originPassword, new_pwd_again);
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void updateSuccess() {
        // Empties the token kept by SoldaroApplication and opens LoginActivity, so the user signs in
        // again after the change.
        finish();
        SoldaroApplication.setToken("");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showFirstStep() {
        // Clears all three fields and turns the step-two indicator back to gray, so a retry starts
        // again from the current password.
        ed_new_password.setText("");
        ed_new_password_again.setText("");
        ed_origin_password.setText("");
        rl_first_step.setVisibility(View.VISIBLE);
        rl_second_step.setVisibility(View.GONE);
        view_second_circle.setBackgroundResource(R.drawable.shape_circle_gray);
        tv_second_step.setTextColor(getResources().getColor(R.color.gray));
        tv_second_text.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void onClick(View v) {
        // tv_finish submits step two and tv_next completes step one; their names do not follow the
        // step order.
        switch (v.getId()) {
            case R.id.tv_finish:
                submitNewPassword();
                break;
            case R.id.tv_next:
                checkPassword();
                break;
            default:
                break;
        }
    }

}
