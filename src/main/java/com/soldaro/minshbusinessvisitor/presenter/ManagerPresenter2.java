/*
 * Drives a manager dashboard with two requests that start together and run independently: a device
 * status summary and a count of people by type. Device results are reduced to total, online and
 * offline counts. Person results are turned into five chart slices with fixed colours and labels,
 * plus a grand total, for the view's chart. Only the device request shows a loading dialog. Every
 * view call in the callbacks is checked with isViewActive() first, because answers can arrive
 * after the view has gone.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.PersonStaticsCount;
import com.soldaro.minshbusinessvisitor.bean.chart.ScrewViewBean;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.ManagerContract2;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.util.ArrayList;
import java.util.List;

public class ManagerPresenter2 extends BasePresenter<ManagerContract2.View> implements ManagerContract2.Presenter {

    public ManagerPresenter2(ManagerContract2.View view) {
        super(view);
    }

    @Override
    public void start() {
        super.start();
        // The two requests are fired back to back without waiting, so either may answer first and
        // the view must accept the two results in any order.
        doGetDeviceList();
        doStaticsPerson();
    }

    @Override
    public void doGetDeviceList() {
        if (isViewActive())
            getView().showLoading(getView().context().getString(R.string.loading_wait));
        ApiManager.device_query(false, new QueryParms(), new API.DeviceQueryCallback() {
            @Override
            public void onSuccess(List<Device> devices) {
                if (isViewActive()) {
                    int total = 0;
                    int online = 0;
                    int offline = 0;
                    // Every device adds to total, but only the two known states are split out. For
                    // example, three devices that are online, online and in some other state give
                    // total 3, online 2, offline 0.
                    for (Device device : devices) {
                        if (device.getDeviceState()==ShareConfig.ONLINE_DEVICE) {
                            online++;
                        } else if (device.getDeviceState()==ShareConfig.OFFLINE_DEVICE) {
                            offline++;
                        }
                        total++;
                    }

                    getView().showDeviceListCondition(total,online,offline);
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) getView().hideLoading();
            }

            @Override
            public void onFailed(String message, @Nullable Throwable throwable) {
                if (isViewActive()) getView().show_message("获取失败:"+message);
            }
        });
    }

    @Override
    public void doStaticsPerson() {
        ApiManager.queryPersonCount(new API.QueryPersonStaticsCallback() {
            @Override
            public void onSuccess(List<PersonStaticsCount.PersonCountListBean> personStaticsCounts) {
                if (isViewActive()) {
                    // A null or empty list only shows the no-data message and draws no chart, so
                    // the previous chart, if any, stays on screen.
                    if (personStaticsCounts==null || personStaticsCounts.size()==0) {
                        getView().show_message(getView().context().getString(R.string.no_data));
                    }else {
                        staticsPersonCount(personStaticsCounts);
                    }
                }
            }

            @Override
            public void onFailed(String message, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    getView().show_message(message);
                }
            }

            // Left empty because this request never showed a loading dialog, so there is nothing
            // to close.
            @Override
            public void onResponse(){}
        });
    }

    /**
     * Builds one slice per person type with a fixed colour resource and label, then fills in each
     * slice's count from the matching server entry.
     */
    private void staticsPersonCount(List<PersonStaticsCount.PersonCountListBean> personCounts){
        List<ScrewViewBean> screwBeans = new ArrayList<>();
        ScrewViewBean member = new ScrewViewBean();
        member.setColorId(R.color.short_blue);
        member.setDesc("会员");
        ScrewViewBean regular = new ScrewViewBean();
        regular.setColorId(R.color.short_blue1);
        regular.setDesc("常客");
        ScrewViewBean newCust = new ScrewViewBean();
        newCust.setColorId(R.color.short_green);
        newCust.setDesc("新客");
        ScrewViewBean staff = new ScrewViewBean();
        staff.setColorId(R.color.deep_blue);
        staff.setDesc("员工");
        ScrewViewBean blackList = new ScrewViewBean();
        blackList.setColorId(R.color.yellow);
        blackList.setDesc("黑名单");

        // allCount sums every entry, including types that match no case. For example, the entries
        // NEW_CUSTOMER 3, EMPLOYEE 2 and an unknown type 4 give allCount 9, with newCust 3, staff
        // 2 and the other slices left as built. If a type appears twice, its slice keeps only the
        // last count, while allCount adds both.
        int allCount = 0;

        for (PersonStaticsCount.PersonCountListBean personCount : personCounts) {
            allCount = allCount + personCount.getCount();
            // The case labels must be compile-time constants of the same type as getPersonType().
            // Types with no case match are dropped from the slices but still counted in allCount.
            switch (personCount.getPersonType()){
                case ShareConfig.NEW_CUSTOMER://新客
                    newCust.setData(personCount.getCount());
                    break;
                case ShareConfig.VIP_CUSTOMER://会员
                    member.setData(personCount.getCount());
                    break;
                case ShareConfig.EMPLOYEE://员工
                    staff.setData(personCount.getCount());
                    break;
                case ShareConfig.OLD_CUSTOMER://常客
                    regular.setData(personCount.getCount());
                    break;
                case ShareConfig.BLACK_LIST://黑名单
                    blackList.setData(personCount.getCount());
                    break;
            }
        }

        // The order of this list fixes the chart's slice order: member, regular, new, staff,
        // blacklist. It does not follow the order the server sends.
        screwBeans.add(member);
        screwBeans.add(regular);
        screwBeans.add(newCust);
        screwBeans.add(staff);
        screwBeans.add(blackList);

        if (isViewActive()) getView().showPersonChart(screwBeans,allCount);

    }
}
