/*
 * Submits a password change in one request. On success the view shows a message and gets
 * updateSuccess; on failure it shows the cause and is sent back through showFirstStep.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.contract.UpdatePasswordContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;

public class UpdatePasswordPresenter extends BasePresenter<UpdatePasswordContract.View> implements UpdatePasswordContract.Presenter {

    public UpdatePasswordPresenter(UpdatePasswordContract.View view) {
        super(view);
    }

    @Override
    public void doValidateOriginPassword(String originPassword, String newPassword) {
        if (isViewActive()) {
            getView().showLoading("正在修改密码...");
        }
        ApiManager.user_modify_password(originPassword, newPassword, new API.DefaultCallback() {
            @Override
            public void onSuccess() {
                if (isViewActive()) {
                    getView().show_message("修改成功");
                    getView().updateSuccess();
                }
            }

            @Override
            public void onResponse() {
                // Hides the loading dialog opened before the request.
                getView().hideLoading();
            }

            @Override
            public void onFailed(String cause, @Nullable Throwable error) {
                if (isViewActive()) {
                    getView().show_message("修改出错:" + cause);
                    getView().showFirstStep();
                }
            }
        });
    }

}
