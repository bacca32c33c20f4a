/*
 * Fetches the store list and passes it to the view. A loading dialog is shown first and hidden in
 * onResponse. Failures appear as a message with the server's cause. Each view call is guarded by
 * isViewActive, because the reply comes back after the request returns.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.StoreManagerContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;

public class StoreManagerPresenter extends BasePresenter<StoreManagerContract.View> implements StoreManagerContract.Presenter {


    public StoreManagerPresenter(StoreManagerContract.View view) {
        super(view);
    }

    @Override
    public void doGetStoreList() {
        if (isViewActive()) {
            getView().showLoading(getView().context().getString(R.string.get_store_list));
        }
        // An empty QueryParms applies no filter, so whatever stores the server returns are listed.
        ApiManager.store_query(new QueryParms(), new API.StoreQueryCallback() {
            @Override
            public void onSuccess(List<Store> store_list) {
                if (isViewActive()) {
                    getView().showStoreList(store_list);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String cause, @Nullable Throwable error) {
                if (isViewActive()) {
                    getView().show_message("获取失败:" + cause);
                }
            }
        });
    }
}
