/*
 * Loads pages of device state log entries for a time window, optionally narrowed to one store, and
 * separately loads the store list. Results reach the view only while it is active. A loading text
 * is shown up front and cleared in onResponse. Paging is driven by the caller's offset, and the
 * page size comes from ConstantStr.limit.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.contract.ExFragmentContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.List;

public class ExFragmentPresenter extends BasePresenter<ExFragmentContract.View> implements ExFragmentContract.Presenter {

    public ExFragmentPresenter(ExFragmentContract.View view) {
        super(view);
    }

    @Override
    public void doQueryException(int excepType, int storeId, long startTime, long endTime, int offsetValue) {
        // An inactive view stops the call before any request, so no log query is sent for a view
        // that cannot show it.
        if (!isViewActive()) {
            return;
        }
        getView().showLoading(getView().context().getString(R.string.getting_data));
        QueryParms params = new QueryParms();
        // Restricts timestamp to the range from startTime to endTime. orderDesc then puts the
        // newest entries first.
        params.compare("timestamp", 1, startTime, 1, endTime);
        params.orderDesc("timestamp");
        // -1 means no store filter, so logs from all stores in the window are queried. For
        // example, storeId 7 adds customerStoreId equal to 7.
        if (storeId != -1) {
            params.equal("customerStoreId", storeId);
        }
        // offset and limit page through the descending results. For example, if ConstantStr.limit
        // were 20, offsetValue 40 would skip 40 entries and ask for entries 41 to 60.
        params.offset(offsetValue).limit(ConstantStr.limit);
        ApiManager.device_state_log_query(true, params, new API.DeviceStateLogQueryCallback() {
            @Override
            public void onSuccess(List<PushDeviceBean> deviceLogs) {
                // A null list is ignored, so the view keeps what it already shows. An empty list
                // is still passed on.
                if (isViewActive() && deviceLogs != null) {
                    getView().updateData(deviceLogs);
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
    public void doGetStoreList() {
        if (isViewActive()) {
            getView().showLoading(getContext().getString(R.string.loading_wait));
        }
        ApiManager.store_query(new QueryParms(), new API.StoreQueryCallback() {
            @Override
            public void onSuccess(List<Store> stores) {
                if (stores != null) {
                    if (isViewActive()) {
                        getView().showStoreList(stores);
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
                // The failure text is the request_fail string followed by the message from the
                // callback.
                if (isViewActive()) {
                    getView().show_message(getContext().getString(R.string.request_fail) + message);
                }
            }
        });
    }
}
