/*
 * Loads one customer's profile and today's or earlier visit captures for the customer detail
 * screen, and handles taking the customer off the blacklist and dropping a single capture. Each
 * public method builds a QueryParms or map, calls one ApiManager request, and sends the result to
 * the view through an anonymous callback. Every view call inside a callback runs only while
 * isViewActive() returns true. The loading indicator is shown before a request and hidden from
 * onResponse. The capture type chosen by the caller travels into the shared private query method,
 * which uses it to pick which view list gets the result.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.CustomerDetailContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerDetailPresenter extends BasePresenter<CustomerDetailContract.View>
        implements CustomerDetailContract.Presenter {

    /**
     * Selector values for doGetPersonCaptureRecord and doGetPersonCapture: LATEST means captures
     * from today, RECENTLY means captures from before today.
     */
    public static final int LATEST = 0;
    public static final int RECENTLY = 1;

    public CustomerDetailPresenter(CustomerDetailContract.View view) {
        super(view);
    }

    @Override
    public void doGetCustomerInfo(int customerId) {
        // The loading text comes from a string resource and needs the view's context, so it is
        // only read while the view is active.
        if (isViewActive()) {
            getView().showLoading(getView().context().getString(R.string.loading_wait));
        }

        QueryParms parms = new QueryParms();
        // The query filters on the person's id, and the callback uses only the first row returned.
        parms.equal("id", customerId);
        ApiManager.person_query(true, false, parms, new API.PersonQueryCallback() {
            @Override
            public void onSuccess(List<Person> personList, int totalRecords) {
                if (isViewActive()) {
                    // There are three outcomes: a null list shows a data-error message, a
                    // non-empty list refreshes the screen with its first person, and an empty list
                    // shows a not-found message.
                    if (personList == null)
                        getView().show_message(getView().context().getString(R.string.data_error));
                    else if (personList.size() != 0)
                        getView().refreshInfo(personList.get(0));
                    else getView().show_message(getView().context().getString(R.string.data_not_found));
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

    /**
     * 将指定人从黑名单里面删除
     */
    @Override
    public void doRemoveBlackList(int personID) {
        // Taking a person off the blacklist is a plain person update that sets type to
        // ShareConfig.NEW_CUSTOMER; no separate blacklist request is made.
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", personID);
        maps.put("type", ShareConfig.NEW_CUSTOMER);

        if (isViewActive())
            getView().showLoading("正在移除...");

        ApiManager.personUpdate(maps, new API.PersonUpdateCallback() {
            @Override
            public void onSuccess() {
                if (isViewActive())
                    getView().removeBlackList();
            }

            @Override
            public void onResponse() {
                if (isViewActive())
                    getView().hideLoading();
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if (isViewActive())
                    getView().show_message("修改失败:" + errMsg);
            }
        });
    }

    @Override
    public void doGetPersonCaptureRecord(int personId, int type, int offset) {
        // The loading indicator is shown only for the first page (offset 0), so loading later
        // pages for paging does not bring up the dialog again.
        if(isViewActive() && offset == 0 ){
            getView().showLoading(getView().context().getString(R.string.loading_wait));
        }
        QueryParms parms = new QueryParms();
        // start is computed once and serves as the lower time bound for LATEST and the upper time
        // bound for RECENTLY, so the two windows meet at the start of today.
        long start = DateUtils.getDayStartMilli(System.currentTimeMillis());

        //某人当天的信息
        if (type == LATEST) {
            long end = DateUtils.getDayEndMilli(System.currentTimeMillis());
            // Only captures with status 1 for this person are requested, ordered on timestamp and
            // paged by offset with ConstantStr.limit rows per request.
            parms.equal("personId", personId).
                    equal("status", 1).
                    compare("timestamp", 1, start, 1, end).
                    order("timestamp", -1).offset(offset).limit(ConstantStr.limit);
            doGetPersonCapture(parms, type);
        }
        //某人在今天之前的进店记录
        else if (RECENTLY == type) {
            // Any type other than LATEST or RECENTLY falls through both branches, and no request
            // is sent.
            QueryParms parms1 = new QueryParms();
            // The lower bound value is null and the upper bound is the start of today, so this
            // query covers only records from before today.
            parms1.equal("personId", personId).
                    equal("status", 1).
                    compare("timestamp", 0, null,
                            1, start).
                    order("timestamp", -1).offset(offset).limit(ConstantStr.limit);
            doGetPersonCapture(parms1, type);
        }
    }

    /**
     * Runs the capture query for doGetPersonCaptureRecord; type is captured by the callback so
     * that the result reaches the list matching the query that was built.
     */
    private void doGetPersonCapture(QueryParms parms, int type) {
        ApiManager.capture_query(true, parms, new API.CaptureQueryCallback() {
            @Override
            public void onSuccess(List<Capture> captureList, int totalRecord) {
                if (isViewActive()) {
                    if (type == LATEST) {
                        getView().updateLatestData(captureList);
                    } else if (RECENTLY == type) {
                        getView().updateRecentlyData(captureList);
                    }
                }
            }

            @Override
            public void onResponse() {
                if(isViewActive())
                    getView().hideLoading();
            }

            @Override
            public void onFailed(String errMsg, @Nullable Throwable throwable) {
                if(isViewActive())
                    getView().show_message("请求失败:" + errMsg);
            }
        });
    }

    @Override
    public void doAbandonCapture(int captureId, boolean isRecord, int position) {
        if (isViewActive()) {
            getView().showLoading("正在移除...");
        }
        ApiManager.abandonCapture(captureId, new API.AbandonCaptureCallback() {
            @Override
            public void onSuccess() {
                if (isViewActive()) {
                    getView().show_message("移除成功");
                    // changeCaptureList is called on success with true and on failure with false,
                    // and both calls pass back the caller's isRecord and position so the view can
                    // find the affected item.
                    getView().changeCaptureList(true, isRecord, position);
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
                    getView().show_message("移除失败:" + errMsg);
                    getView().changeCaptureList(false, isRecord, position);
                }
            }
        });
    }
}
