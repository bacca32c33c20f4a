/*
 * Drives the customer management list: it pages customers filtered by type, store and creation
 * time, merges selected customers into one, and loads the store list for the store filter. Each
 * method sends one ApiManager request and hands the result to the view from an anonymous callback.
 * Every view call runs only while isViewActive() returns true, and onResponse hides the loading
 * indicator.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.MergePerson;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.CustomerManagerContract2;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;

public class CustomerManagerPresenter2 extends BasePresenter<CustomerManagerContract2.View>
        implements CustomerManagerContract2.Presenter {
    public CustomerManagerPresenter2(CustomerManagerContract2.View view) {
        super(view);
    }

    /**
     * 根据类型查询本地人群分类
     *
     * @param type      类型  5:全部
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    @Override
    public void doQueryPerson(int type, int storeId, long startTime, long endTime, int offset) {
        if (isViewActive()) {
            getView().showLoading(getView().context().getString(R.string.loading_wait));
        }
        QueryParms parms = new QueryParms();
        // Results are ordered on createTime, newest first, limited to the startTime to endTime
        // range, and paged by offset with ConstantStr.limit rows per request.
        parms.orderDesc("createTime");
        parms.compare("createTime", 1, startTime, 1, endTime);
        parms.offset(offset).limit(ConstantStr.limit);

        // ShareConfig.ALL_CUSTOMER leaves out the type filter so that every type is returned; any
        // other value matches that type exactly.
        if (type != ShareConfig.ALL_CUSTOMER)
            parms.equal("type", type);

        // A storeId of -1 means no store filter, and any other value restricts results to
        // customers of that store.
        if (storeId != -1)
            parms.equal("customerStoreId", storeId);

        parms.doNotCount(true);

        ApiManager.person_query(true, false, parms, new API.PersonQueryCallback() {
            @Override
            public void onSuccess(List<Person> personList, int totalRecords) {
                if (isViewActive()) {
                    // A null list leaves the view unchanged and shows no message.
                    if (personList != null) {
                        getView().updateData(personList);
                    }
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
                    getView().show_message(errMsg);
            }
        });
    }

    /**
     * 合并人群数据
     */
    @Override
    public void doMergePerson(List<Person> mergeList) {
        // The ids are collected in list order, and the first person becomes the merge target. For
        // example, persons 7, 9 and 12 give personIds [7, 9, 12] and target 7, so the target's id
        // is also in personIds. mergeList must not be empty, because get(0) throws
        // IndexOutOfBoundsException on an empty list.
        MergePerson mergePerson = new MergePerson();
        for (Person person : mergeList) {
            mergePerson.getPersonIds().add(person.getId());
        }

        mergePerson.setTargetPersonId(mergeList.get(0).getId());

        ApiManager.personMerge(mergePerson, new API.MergePersonCallback() {
            @Override
            public void onSuccess() {
                if (isViewActive()) {
                    // The result goes to mergeTips with a success flag rather than to
                    // show_message, so the view can react to success and failure differently.
                    getView().mergeTips(true, "合并成功");
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive())
                    getView().hideLoading();
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    getView().mergeTips(false, "合并失败:" + errMsg);
                }
            }
        });
    }

    @Override
    public void doGetStoreList() {
        if (isViewActive()) {
            getView().showLoading(getContext().getString(R.string.loading_wait));
        }
        // An empty QueryParms sends no filters, so all stores the query returns are listed.
        ApiManager.store_query(new QueryParms(), new API.StoreQueryCallback() {
            @Override
            public void onSuccess(List<Store> storeList) {
                // A null store list leaves the view unchanged.
                if (storeList != null) {
                    if (isViewActive()) {
                        getView().showStoreList(storeList);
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
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    // The failure text is the request_fail string resource followed by the
                    // server's errMsg.
                    getView().show_message(getContext().getString(R.string.request_fail) + errMsg);
                }
            }
        });
    }
}
