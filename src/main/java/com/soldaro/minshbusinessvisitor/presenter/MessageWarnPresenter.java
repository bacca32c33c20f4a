/*
 * Backs a message screen with two paged lists, face captures and device state logs, plus red dots
 * for new items. On start it registers two listeners with the MessageServerRegister singleton, and
 * each one only asks the view to show a red dot. faceCaptureMind builds a capture query from four
 * boolean preferences, while deviceMessageMind asks for state logs. Both use the caller's offset
 * and the page size ConstantStr.limit, and both hand that offset back with the results so the view
 * can tell a first page from a further one.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;
import cn.soldaro.soldaro_app_base.util.Prefs;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.broadcast.MessageServerRegister;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.MessageWarnContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.ArrayList;
import java.util.List;

public class MessageWarnPresenter extends BasePresenter<MessageWarnContract.View> implements MessageWarnContract.Presenter {
    /**
     * Made once in the constructor and kept in fields, so each call to start registers the same
     * instances.
     */
    private MessageServerRegister.OnCaptureMessageComeListener captureMessageComeListener;
    private MessageServerRegister.OnDeviceLogStateChangeListener deviceLogStateChangeListener;

    public MessageWarnPresenter(MessageWarnContract.View view) {
        super(view);
        captureMessageComeListener = () -> {
            if (isViewActive()) getView().showCaptureRedDot();
        };

        deviceLogStateChangeListener = () -> {
            if (isViewActive()) getView().showDeviceLogRedDot();
        };
    }

    @Override
    public void start() {
        super.start();
        // Registration happens in start, not in the constructor, so red dots are only requested
        // once the presenter has been started.
        MessageServerRegister.getInstance().setOnCaptureMessageComeListener(captureMessageComeListener);
        MessageServerRegister.getInstance().setOnDeviceLogStateChangeListener(deviceLogStateChangeListener);
    }

    @Override
    public void faceCaptureMind(int offset) {
        // Returns before any work when the view is gone, because the preferences below are read
        // through the view's context.
        if (!isViewActive()) return;
        getView().showLoading(getView().context().getString(R.string.getting_data));
        //是否勾选了 新客
        boolean isEnableNew = Prefs.getBoolean(getView().context(), "ENABLE_NEW", false);
        //是否勾选了老客
        boolean isEnableOld = Prefs.getBoolean(getView().context(), "ENABLE_OLD", false);
        //是否勾选了会员
        boolean isEnableVip = Prefs.getBoolean(getView().context(), "ENABLE_VIP", false);
        //是否勾选了黑名单
        boolean isEnableBlacklist = Prefs.getBoolean(getView().context(), "ENABLE_BLACK_LIST", false);

        QueryParms parms = new QueryParms();
        List<Object> personTypes = new ArrayList<>();
        if (isEnableNew) personTypes.add(ShareConfig.NEW_CUSTOMER);
        if (isEnableOld) personTypes.add(ShareConfig.OLD_CUSTOMER);
        if (isEnableVip) personTypes.add(ShareConfig.VIP_CUSTOMER);
        if (isEnableBlacklist) personTypes.add(ShareConfig.BLACK_LIST);
        // Only checked types go into the filter. For example, with only ENABLE_NEW and ENABLE_VIP
        // set, personType must be NEW_CUSTOMER or VIP_CUSTOMER. With none set, no personType
        // filter is added at all, so captures of every type are asked for rather than none.
        if (personTypes.size() > 0) parms.in("personType", personTypes.toArray());

        // Sorts on timestamp with direction -1, keeps only status 1 captures, pages by offset and
        // ConstantStr.limit, and asks the server to skip counting the total.
        parms.order("timestamp",-1);
        parms.equal("status", 1);
        parms.offset(offset).limit(ConstantStr.limit);
        parms.doNotCount(true);
        ApiManager.capture_query(true,parms, new API.CaptureQueryCallback() {
            @Override
            public void onSuccess(List<Capture> captures, int count) {
                if (isViewActive()) {
                    // An empty page ends both refresh and load-more with true and shows the
                    // no-data message. A non-empty page goes to the view with its offset.
                    if (captures == null || captures.size() == 0) {
                        getView().refreshFinish(true);
                        getView().loadFinish(true);
                        getView().show_message(getView().context().getString(R.string.no_data));
                    }else {
                        getView().showCaptureMind(captures,offset);
                    }
                }
            }

            @Override
            public void onResponse()  {
                if (isViewActive()) getView().hideLoading();
            }

            @Override
            public void onFailed(String message, @Nullable Throwable throwable)  {
                // Ends refresh and load-more and hides the dialog here as well as in onResponse,
                // so the view is reset on failure too.
                if (isViewActive()) {
                    getView().refreshFinish(true);
                    getView().loadFinish(true);
                    getView().hideLoading();
                    getView().show_message(message);
                }
            }
        });
    }

    @Override
    public void deviceMessageMind(int offset) {
        if (!isViewActive()) return;
        getView().showLoading(getView().context().getString(R.string.getting_data));

        // Unlike the capture query, no type or status filter is applied here: only the timestamp
        // order with -1 and paging.
        QueryParms parms = new QueryParms();
        parms.order("timestamp",-1);
        parms.offset(offset).limit(ConstantStr.limit);
        ApiManager.device_state_log_query(true,parms, new API.DeviceStateLogQueryCallback() {
            @Override
            public void onSuccess(List<PushDeviceBean> pushDeviceBeans) {
                if (isViewActive()) {
                    if (pushDeviceBeans==null || pushDeviceBeans.size()==0) {
                        getView().show_message(getView().context().getString(R.string.no_data));
                        // This list passes false to refreshFinish and loadFinish on empty or
                        // failed pages, while the capture list passes true in the same cases.
                        getView().refreshFinish(false);
                        getView().loadFinish(false);
                    }else {
                        getView().showDeviceChangeLog(pushDeviceBeans,offset);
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
                    getView().refreshFinish(false);
                    getView().loadFinish(false);
                    getView().hideLoading();
                    getView().show_message(message);
                }
            }
        });
    }
}
