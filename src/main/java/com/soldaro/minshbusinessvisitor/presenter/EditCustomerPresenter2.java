/*
 * Drives a customer-edit screen: it submits changed fields, uploads a new portrait image and loads
 * one customer record by id. Each of these sends one ApiManager request whose callback reports
 * back to the view. Each request shows a loading text first. Every callback checks isViewActive
 * before touching the view, so results that arrive for an inactive view are dropped. The loading
 * indicator is hidden only from onResponse, while onSuccess and onFailed only report the outcome.
 * No state is kept between calls.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.contract.EditCustomerContract2;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.io.File;
import java.util.List;
import java.util.Map;

public class EditCustomerPresenter2 extends BasePresenter<EditCustomerContract2.View> implements EditCustomerContract2.Presenter {

    public EditCustomerPresenter2(EditCustomerContract2.View view) {
        super(view);
    }

    @Override
    public void updatePerson(Map<String, Object> map) {
        // A null map or an inactive view ends the call before any request is made. The other two
        // methods differ: they send their request even when the view is inactive and only skip the
        // loading text.
        if (map == null || !isViewActive())
            return;
        getView().showLoading("正在提交数据...");
        // The map goes to ApiManager.personUpdate as given. A failure shows a fixed prefix
        // followed by the message from the callback.
        ApiManager.personUpdate(map, new API.PersonUpdateCallback() {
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


    /**
     * customerId and file are final so the anonymous callback can read them. On success the view
     * is handed the same local file that was uploaded, not anything returned by the request.
     */
    @Override
    public void doChangeDisplayImageByUpload(final int customerId, final File file) {
        if (isViewActive()) {
            getView().showLoading("正在上传...");
        }
        ApiManager.changePortraitImage(customerId, file, new API.DefaultCallback() {
            @Override
            public void onSuccess() {
                if (isViewActive()) {
                    getView().updatePortrait(file);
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
                    getView().show_message(message);
                }
            }
        });
    }

    @Override
    public void doGetCustomerInfo(int id) {
        if (isViewActive()) {
            getView().showLoading(getView().context().getString(R.string.loading_wait));
        }
        // Builds a single equality filter on the id field, which narrows the query to records with
        // that id.
        QueryParms parms = new QueryParms();
        parms.equal("id", id);
        ApiManager.person_query(true, false, parms, new API.PersonQueryCallback() {
            @Override
            public void onSuccess(List<Person> people, int totalRecords) {
                if (isViewActive()) {
                    // Only the first person in the list is shown. A null or empty list becomes a
                    // not-found message rather than a failure.
                    if (people != null && people.size() != 0) {
                        getView().showCustomerInfo(people.get(0));
                    } else {
                        getView().show_message(getView().context().getString(R.string.data_not_found));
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
                    getView().show_message("获取失败:" + message);
                }
            }
        });
    }
}
