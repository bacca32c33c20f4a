/*
 * Submits an edited store's id, name and location fields as one update request. It shows a loading
 * text first and hides it in onResponse. While the view is active it reports success, or a failure
 * message with a fixed prefix.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.EditStoreContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;

public class EditStorePresenter extends BasePresenter<EditStoreContract.View> implements EditStoreContract.Presenter {

    public EditStorePresenter(EditStoreContract.View view) {
        super(view);
    }

    @Override
    public void doUpdateStore(Store store) {
        if (isViewActive()) {
            getView().showLoading("正在提交数据...");
        }
        // store must be non-null, because its getters run before the request. The fields go to
        // store_update in its parameter order: id, name, city, street, address and district.
        ApiManager.store_update(
                store.getId(),
                store.getName(),
                store.getCity(),
                store.getStreet(),
                store.getAddress(),
                store.getDistrict(),
                new API.DefaultCallback() {
                    @Override
                    public void onSuccess() {
                        if (isViewActive()) {
                            getView().updateSuccess();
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
                            getView().show_message("修改失败:" + message);
                        }
                    }
                });

    }
}
