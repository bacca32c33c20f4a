/*
 * Submits a new store's name and address parts through ApiManager.store_add and reports the
 * outcome to the view.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.AddStoreContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;

/**
 * 添加店铺
 */
public class AddStorePresenter extends BasePresenter<AddStoreContract.View> implements AddStoreContract.Presenter {
    public AddStorePresenter(AddStoreContract.View view) {
        super(view);
    }

    /**
     * Shows a loading indicator first. onResponse hides it, onSuccess calls addStoreSuccess, and
     * onFailed shows the server message after a fixed prefix; each runs only while isViewActive()
     * is true.
     */
    @Override
    public void addStore(Store store) {
        if (isViewActive()) {
            getView().showLoading("正在提交数据...");
        }
        // The address fields are passed by position as name, province, city, district, street and
        // address, so reordering them here would put values in the wrong fields without any error.
        ApiManager.store_add(store.getName(), store.getProvince(), store.getCity(), store.getDistrict(), store.getStreet(), store.getAddress(),
                new API.DefaultCallback() {
                    @Override
                    public void onSuccess() {
                        if (isViewActive()) {
                            getView().addStoreSuccess();
                        }
                    }

                    @Override
                    public void onResponse() {
                        if (isViewActive()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(String message, @Nullable Throwable e) {
                        if (isViewActive()) {
                            getView().show_message("修改失败:" + message);
                        }
                    }
                });
    }
}
