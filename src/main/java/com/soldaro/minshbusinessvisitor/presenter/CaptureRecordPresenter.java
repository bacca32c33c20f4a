/*
 * Drives the capture-record screen. It loads the store list used for filtering and queries capture
 * records page by page for a chosen store, person type and time window. Both requests follow the
 * same pattern: show a loading indicator, call ApiManager asynchronously, then hide the indicator
 * or push data or a failure message from the callbacks. Each step is guarded by isViewActive, so a
 * detached view is never touched.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.CaptureRecordContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;

import java.util.List;

public class CaptureRecordPresenter extends BasePresenter<CaptureRecordContract.View> implements CaptureRecordContract.Presenter {
    public CaptureRecordPresenter(CaptureRecordContract.View view) {
        super(view);
    }

    @Override
    public void doGetStoreList() {
        if (isViewActive()) {
            getView().showLoading(getContext().getString(R.string.loading_wait));
        }
        // An empty QueryParms adds no filter, so the store query is sent without conditions.
        ApiManager.store_query(new QueryParms(), new API.StoreQueryCallback() {
            @Override
            public void onSuccess(List<Store> responseDatas) {
                // A null list is ignored rather than passed to the view.
                if (responseDatas != null && isViewActive()) {
                    getView().showStoreList(responseDatas);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) getView().hideLoading();

            }

            @Override
            public void onFailed(String fail_reason, @Nullable Throwable exception) {
                if (isViewActive()) {
                    getView().show_message(getContext().getString(R.string.request_fail) + fail_reason);
                }
            }
        });
    }

    @Override
    public void doQueryCapture(int type, int storeId, long startTime, long endTime, int page) {
        if (isViewActive()) {
            getView().showLoading(getContext().getString(R.string.loading_wait));
        }
        QueryParms parms = new QueryParms();
        // Captures are restricted by timestamp using startTime and endTime and sorted newest
        // first, so each page continues in descending time order.
        parms.compare("timestamp", 1, startTime, 1, endTime).orderDesc("timestamp");
        parms.equal("status", 1);
        // A storeId of -1 means no store filter, so captures from all stores are included.
        if (storeId != -1) parms.equal("customerStoreId", storeId);
        // The page argument is passed directly as the offset, and each request asks for
        // ConstantStr.limit records.
        parms.offset(page).limit(ConstantStr.limit);
        int personTypeInt = ConvertType.personTypeInt2Int(type);
        // When the converted type equals ShareConfig.ALL_CUSTOMER, no personType condition is
        // added and every person type matches.
        if (personTypeInt != ShareConfig.ALL_CUSTOMER){
            parms.equal("personType", personTypeInt);
        }
        ApiManager.capture_query(true, parms, new API.CaptureQueryCallback() {
            @Override
            public void onSuccess(List<Capture> captures, int capture_count) {
                // capture_count is not used here. Only this page's list is sent to the view, and a
                // null list is skipped.
                if (isViewActive() && captures != null) getView().updateData(captures);
            }

            @Override
            public void onResponse() {
                if (isViewActive()) getView().hideLoading();
            }

            @Override
            public void onFailed(String fail_reason, @Nullable Throwable exception) {
                if (isViewActive()) {
                    getView().show_message(getContext().getString(R.string.request_fail) + fail_reason);
                }
            }
        });
    }
}
