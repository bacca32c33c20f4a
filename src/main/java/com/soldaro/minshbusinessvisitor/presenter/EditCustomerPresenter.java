/*
 * Backs the customer edit screen. It loads one customer by id to fill in the form and submits
 * edited fields as a key-value map to the person update request. Each callback updates the view
 * only while isViewActive() returns true, and onResponse hides the loading indicator that each
 * method shows first.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.contract.EditCustomerContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;
import java.util.Map;

public class EditCustomerPresenter extends BasePresenter<EditCustomerContract.View>
    implements EditCustomerContract.Presenter{

    public EditCustomerPresenter(EditCustomerContract.View view) {
        super(view);
    }

    @Override
    public void updatePerson(Map<String, Object> maps) {
        // A null map or an inactive view returns at once, so no request is sent and no loading
        // dialog appears, unlike the other methods, which still send their request when the view
        // is inactive.
        if(maps == null || !isViewActive())
            return;
        getView().showLoading("正在提交数据...");
        // The map is passed on as it is, so the caller chooses which fields to change and must
        // include whatever the update request needs to identify the person.
        ApiManager.personUpdate(maps, new API.PersonUpdateCallback() {
            @Override
            public void onSuccess() {
                if(isViewActive())
                    getView().updateSuccess();
            }

            @Override
            public void onResponse() {
                if(isViewActive())
                    getView().hideLoading();
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if(isViewActive())
                    getView().show_message("修改失败:" + errMsg);
            }
        });
    }

    @Override
    public void doGetCustomerInfo(int customerId) {
        if (isViewActive()) {
            getView().showLoading(getView().context().getString(R.string.loading_wait));
        }

        QueryParms parms = new QueryParms();
        // The query matches on id, and the callback fills the form from the first row returned.
        parms.equal("id", customerId);
        ApiManager.person_query(true, false, parms, new API.PersonQueryCallback() {
            @Override
            public void onSuccess(List<Person> personList, int totalRecords) {
                if (isViewActive()) {
                    // A null list and an empty list both show the not-found message, and only a
                    // non-empty list fills the form.
                    if(personList == null || personList.size() == 0)
                        getView().show_message(getView().context().getString(R.string.data_not_found));
                    else
                        getView().showCustomerInfo(personList.get(0));
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive())
                    getView().hideLoading();
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if (isViewActive())
                    getView().show_message("获取失败:" + errMsg);
            }
        });
    }
}
