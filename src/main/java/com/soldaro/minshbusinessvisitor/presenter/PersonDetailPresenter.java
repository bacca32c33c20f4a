/*
 * Loads one person record by id and shows it, and submits edits to a person and then reloads it.
 * Each request opens a loading dialog on the view. The callbacks talk to the view only while
 * isViewActive holds, because the reply arrives after the call has returned. updatePerson chains
 * into doGetCustomerInfo on success, so after an edit the view is refreshed from the server rather
 * than from the submitted map.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.contract.PersonDetailContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;
import java.util.Map;

public class PersonDetailPresenter extends BasePresenter<PersonDetailContract.View> implements PersonDetailContract.Presenter {

    public PersonDetailPresenter(PersonDetailContract.View view) {
        super(view);
    }

    @Override
    public void doGetCustomerInfo(int id) {
        // The loading text comes from the view's context, so it is only fetched when the view is
        // active.
        if (isViewActive()) {
            getView().showLoading(getView().context().getString(R.string.loading_wait));
        }
        QueryParms query = new QueryParms();
        query.equal("id", id);
        ApiManager.person_query(true, true, query, new API.PersonQueryCallback() {
            @Override
            public void onSuccess(List<Person> dataList, int totalRecords) {
                if (isViewActive()) {
                    // A null list is reported as a data error and an empty one as not found;
                    // otherwise only the first match is shown, since the query filters on a single
                    // id.
                    if (dataList == null) {
                        getView().show_message(getView().context().getString(R.string.data_error));
                    } else if (dataList.size() != 0) {
                        getView().refreshInfo(dataList.get(0));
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
            public void onFailed(String cause, @Nullable Throwable error) {
                if (isViewActive()) {
                    getView().show_message("获取失败:" + cause);
                }
            }
        });
    }

    @Override
    public void updatePerson(final Map<String, Object> map) {
        // A null map is dropped silently, and no request is sent at all while the view is
        // inactive.
        if (map == null) {
            return;
        }
        if (!isViewActive()) {
            return;
        }
        getView().showLoading("正在提交数据...");
        ApiManager.personUpdate(map, new API.PersonUpdateCallback() {
            @Override
            public void onSuccess() {
                // Reloads the record so the view shows the saved state; the map must hold the id
                // as an Integer under "id", which the cast unboxes, or this line throws.
                doGetCustomerInfo((int) map.get("id"));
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
                    getView().show_message("修改失败:" + cause);
                }
            }
        });
    }
}
