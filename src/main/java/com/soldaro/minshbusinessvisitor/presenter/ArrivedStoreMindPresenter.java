/*
 * Loads the store list and pages through capture records for a view, using the same loading and
 * error-message pattern for both requests. The capture query combines a timestamp range,
 * descending order, a status filter, an optional store filter, paging and an optional person-type
 * filter in one QueryParms.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.ArrivedStoreMindContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;

import java.util.List;

public class ArrivedStoreMindPresenter extends BasePresenter<ArrivedStoreMindContract.View> implements ArrivedStoreMindContract.Presenter {

    public ArrivedStoreMindPresenter(ArrivedStoreMindContract.View view) {
        super(view);
    }

    @Override
    public void doGetStoreList() {
        if (isViewActive()) {
            // Loading and failure texts come from string resources through getContext().
            getView().showLoading(getContext().getString(R.string.loading_wait));
        }
        ApiManager.store_query(new QueryParms(), new API.StoreQueryCallback() {
            @Override
            public void onSuccess(List<Store> storeList) {
                // A null list is ignored, so the view keeps whatever it showed before.
                if(storeList != null) {
                    if(isViewActive()) {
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
            public void onFailed(String message, @Nullable Throwable e) {
                if (isViewActive()) {
                    getView().show_message(getContext().getString(R.string.request_fail) + message);
                }
            }
        });
    }

    @Override
    public void doQueryCapture(int type, int storeId, long timeMillisStart, long timeMillisEnd, int offset) {
        if (isViewActive()) {
            getView().showLoading(getContext().getString(R.string.loading_wait));
        }
        QueryParms queryParms = new QueryParms();
        // Both millisecond bounds go into one compare condition on "timestamp".
        queryParms.compare("timestamp", 1, timeMillisStart, 1, timeMillisEnd);
        queryParms.orderDesc("timestamp");
        queryParms.equal("status", 1);
        // Passing -1 leaves out the store condition, so captures from every store are included.
        if(storeId != -1) {     //storeId为-1代表全部
            queryParms.equal("customerStoreId", storeId);
        }
        // The offset is the caller's start point, and each call passes ConstantStr.limit as the
        // page size.
        queryParms.offset(offset).limit(ConstantStr.limit);//查询开始点
        // The incoming type is converted by ConvertType before the check. When the converted value
        // equals ShareConfig.ALL_CUSTOMER, no personType condition is added.
        type = ConvertType.personTypeInt2Int(type);
        if(type != ShareConfig.ALL_CUSTOMER) {
            queryParms.equal("personType", type);
        }
        ApiManager.capture_query(true, queryParms, new API.CaptureQueryCallback() {
            @Override
            public void onSuccess(List<Capture> result, int total) {
                // A null result is skipped; otherwise the page is handed to updateData.
                if(isViewActive() && result != null) {
                    getView().updateData(result);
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
                    getView().show_message(getContext().getString(R.string.request_fail) + message);
                }
            }
        });
    }
}
