/*
 * Turns face-capture statistics fetched through ApiManager into chart beans and hands them to the
 * view, and loads the store list for the same screen. doGetStaticsData requests the data and uses
 * the statistics flag to route the returned units to one of four builders: visit count, age band,
 * person type with gender, or stay time. Each builder sums unit counts into beans and posts the
 * result to the UI thread, where the view is updated only while it is active. The visit-count
 * builder keeps running totals in two fields, which are cleared after they are shown or by
 * doInitStaticsCount. doGetStoreList shows a loading indicator, queries stores and hides the
 * indicator when the response arrives.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;
import cn.soldaro.soldaro_app_base.util.Dates;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.StaticsBean;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.chart.GapPieChartBean;
import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineBean;
import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineItem;
import com.soldaro.minshbusinessvisitor.bean.chart.ScrewViewBean;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.ChartStaticsContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.http.response.ResultStaticsResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/********************************************
 * 功    能: 图表统计的presenter
 ********************************************/
public class ChartStaticsPresenter extends BasePresenter<ChartStaticsContract.View> implements ChartStaticsContract.Presenter {

    /**
     * Running sum of the count of every unit received by customerCount, passed as the first value
     * to showCustomerCount.
     */
    private int allCount = 0;//总人数
    /**
     * Running number of units received by customerCount, passed as the second value; both fields
     * persist between calls until they are shown or cleared.
     */
    private int personCount = 0;//总人次

    public ChartStaticsPresenter(ChartStaticsContract.View view) {
        super(view);
    }

    @Override
    public void doGetStaticsData(final StaticsBean staticsBean, final int staticsFlag) {
        // The callback may run off the main thread, so each view update below is posted with
        // runOnUiThread and guarded by isViewActive.
        ApiManager.staticFaceCapture(staticsBean, new API.CaptureStaticsCallback() {
            @Override
            public void onSuccess(List<ResultStaticsResponse.ResultBean.DataUnitsBean> dataUnitsBeans) {
                // A null list stops here with no message and no chart update.
                if (dataUnitsBeans == null) {
                    return;
                }
                // An empty list shows the no-data message but still falls through to the switch,
                // so the chosen builder runs with zero units; a flag matching no case does
                // nothing.
                if (dataUnitsBeans.size() == 0 && isViewActive()) {
                    runOnUiThread(() -> getView().show_message(getView().context().getString(R.string.no_data)));
                }
                switch (staticsFlag) {
                    case ShareConfig.CUSTOMER_COUNT://顾客人次
                        customerCount(dataUnitsBeans);
                        break;
                    case ShareConfig.CUSTOMER_AGE://顾客年龄
                        customerAge(dataUnitsBeans);
                        break;
                    case ShareConfig.CUSTOMER_TYPE://顾客类型
                        customerType(dataUnitsBeans);
                        break;
                    case ShareConfig.CUSTOMER_TIME://顾客停留时间
                        // Both ends are cut to day precision, so any two times within one calendar
                        // day compare equal: a start and end on the same day select DAY_HOUR,
                        // while a range spanning two days selects DATE_DAY.
                        String startDate = Dates.dateToString(new Date(staticsBean.getStartTime()), "yyyy.MM.dd");
                        String endDate = Dates.dateToString(new Date(staticsBean.getEndTime()), "yyyy.MM.dd");
                        //统计单天
                        if (startDate.equals(endDate)) {
                            customerStayTime(dataUnitsBeans, ChartStaticsContract.DAY_HOUR);
                        } else {
                            customerStayTime(dataUnitsBeans, ChartStaticsContract.DATE_DAY);
                        }
                        break;
                }
            }

            // Left empty because no loading indicator is shown for statistics requests.
            @Override
            public void onResponse() {
            }

            @Override
            public void onFailed(final String error_msg, @Nullable Throwable throwable) {
                // The failure text is shown as it is, without the request_fail prefix used by the
                // store query.
                if (isViewActive()) {
                    runOnUiThread(() -> getView().show_message(error_msg));
                }
            }
        });
    }

    @Override
    public void doInitStaticsCount() {
        // Clears the totals that customerCount accumulates, so the next result starts from zero
        // instead of adding to values kept while the view was inactive.
        allCount = 0;
        personCount = 0;
    }

    //人员停留时间，按时间段汇总短时停留与长时停留的数据
    final void customerStayTime(List<ResultStaticsResponse.ResultBean.DataUnitsBean> dataUnitsBeans, int staticTag) {
        // An absent or empty list still reaches the view, as a null item list with the same tag.
        if (dataUnitsBeans == null || dataUnitsBeans.size() == 0) {
            runOnUiThread(() -> {
                if (isViewActive()) {
                    getView().showMutiLineChart(null, staticTag);
                }
            });
            return;
        }
        // Four series are built in parallel with one point each per time period: shortBarItem gets
        // the number of posType 1 units and longBarItem their summed count, shortMutiLineItem the
        // number of posType 2 units and longMutiLineItem their summed count.
        List<MutiLineItem> mMutiLineItems = new ArrayList<>();
        //长时停留点数的折线
        MutiLineItem shortMutiLineItem = new MutiLineItem();
        shortMutiLineItem.setColorId(R.color.new_blue);
        shortMutiLineItem.setDotColor(R.color.new_blue);
        //长时停留计数的折线
        MutiLineItem longMutiLineItem = new MutiLineItem();
        longMutiLineItem.setColorId(R.color.radar_line);
        longMutiLineItem.setDotColor(R.color.radar_line);
        //短时停留点数的柱形图
        MutiLineItem shortBarItem = new MutiLineItem();
        shortBarItem.setColorId(R.color.indoor_many);
        shortBarItem.setDotColor(R.color.indoor_many_dot);

        //短时停留计数的柱形图
        MutiLineItem longBarItem = new MutiLineItem();
        longBarItem.setColorId(R.color.indoor_count);
        longBarItem.setDotColor(R.color.indoor_count_dot);

        // Each posType keeps the period it is accumulating, plus its unit tally and count sum; a
        // period is written out only when a unit with a different period arrives or the list ends.
        int shortTime = 0;//短时停留的点数
        String shortBefore = null;
        int shortCount = 0;

        int longTime = 0;//常时停留的点数
        String longBefore = null;
        int longCount = 0;

        for (int i = 0; i < dataUnitsBeans.size(); i++) {
            ResultStaticsResponse.ResultBean.DataUnitsBean itemBean = dataUnitsBeans.get(i);
            // Units whose posType is neither 1 nor 2 are skipped.
            switch (itemBean.getPosType()) {
                case 1:
                    // The first type-1 unit opens its period when none is open yet.
                    if (shortBefore == null) {
                        shortBefore = itemBean.getTimePeriod();
                    }
                    if (shortBefore.equals(itemBean.getTimePeriod())) { //小时段相同
                        // A unit that is not the last only accumulates. The last unit is added
                        // straight into the values written, hence the +1 and the added count.
                        if (i != dataUnitsBeans.size() - 1) { //不是最后一个元素
                            shortTime++;
                            shortCount += itemBean.getCount();
                        } else {    //最后一个元素
                            MutiLineBean lineBar = new MutiLineBean(shortTime + 1, itemBean.getTimePeriod());
                            MutiLineBean itemBar = new MutiLineBean(shortCount + itemBean.getCount(), itemBean.getTimePeriod());
                            shortBarItem.getMutiLineItems().add(lineBar);
                            longBarItem.getMutiLineItems().add(itemBar);

                            // The type-2 totals of the same period are flushed alongside, so all
                            // four series keep the same number of points.
                            MutiLineBean bean = new MutiLineBean(longTime, itemBean.getTimePeriod());
                            MutiLineBean longBean = new MutiLineBean(longCount, itemBean.getTimePeriod());
                            shortMutiLineItem.getMutiLineItems().add(bean);
                            longMutiLineItem.getMutiLineItems().add(longBean);
                        }

                    } else {    //小时段不相同
                        // A new period closes the open one: all four series get a point labelled
                        // with the old period, using the type-2 totals gathered for it.
                        MutiLineBean lineBar = new MutiLineBean(shortTime, shortBefore);
                        MutiLineBean itemBar = new MutiLineBean(shortCount, shortBefore);
                        shortBarItem.getMutiLineItems().add(lineBar);
                        longBarItem.getMutiLineItems().add(itemBar);

                        MutiLineBean bean = new MutiLineBean(longTime, shortBefore);
                        MutiLineBean longBean = new MutiLineBean(longCount, shortBefore);
                        shortMutiLineItem.getMutiLineItems().add(bean);
                        longMutiLineItem.getMutiLineItems().add(longBean);
                        //最后一个元素,补上当前时段的数据
                        if (i == dataUnitsBeans.size() - 1) {
                            MutiLineBean mutiLineBean = new MutiLineBean(1, itemBean.getTimePeriod());
                            MutiLineBean lineBean = new MutiLineBean(itemBean.getCount(), itemBean.getTimePeriod());
                            shortBarItem.getMutiLineItems().add(mutiLineBean);
                            longBarItem.getMutiLineItems().add(lineBean);

                            MutiLineBean shortBean = new MutiLineBean(0, itemBean.getTimePeriod());
                            MutiLineBean longLineBean = new MutiLineBean(0, itemBean.getTimePeriod());
                            shortMutiLineItem.getMutiLineItems().add(shortBean);
                            longMutiLineItem.getMutiLineItems().add(longLineBean);
                        } else {    //开始统计新的时段
                            // Otherwise the unit seeds the new period with its count and a tally
                            // of one for type 1 and zeros for type 2, and the open period of both
                            // types moves to it.
                            shortCount = itemBean.getCount();
                            shortBefore = itemBean.getTimePeriod();

                            longBefore = itemBean.getTimePeriod();

                            shortTime = 1;
                            longTime = 0;
                            longCount = 0;
                        }
                    }
                    break;
                case 2:
                    // Mirrors the type-1 branch with the roles of the two pairs of totals swapped.
                    if (longBefore == null) {
                        longBefore = itemBean.getTimePeriod();
                    }

                    if (longBefore.equals(itemBean.getTimePeriod())) {  //小时段相同
                        if (i != dataUnitsBeans.size() - 1) {
                            longTime++;
                            longCount += itemBean.getCount();
                        } else {
                            // For the last unit of the open period, the type-2 values include it
                            // and the type-1 values are flushed as gathered.
                            MutiLineBean lineBar = new MutiLineBean(shortTime, longBefore);
                            MutiLineBean itemBar = new MutiLineBean(shortCount, longBefore);
                            shortBarItem.getMutiLineItems().add(lineBar);
                            longBarItem.getMutiLineItems().add(itemBar);

                            MutiLineBean bean = new MutiLineBean(longTime + 1, longBefore);
                            MutiLineBean longBean = new MutiLineBean(longCount + itemBean.getCount(), longBefore);
                            shortMutiLineItem.getMutiLineItems().add(bean);
                            longMutiLineItem.getMutiLineItems().add(longBean);
                        }
                    } else {    //小时段不相同
                        // Closing a period here labels all four points with the type-2 period.
                        MutiLineBean lineBar = new MutiLineBean(shortTime, longBefore);
                        MutiLineBean itemBar = new MutiLineBean(shortCount, longBefore);
                        shortBarItem.getMutiLineItems().add(lineBar);
                        longBarItem.getMutiLineItems().add(itemBar);

                        MutiLineBean bean = new MutiLineBean(longTime, longBefore);
                        MutiLineBean longBean = new MutiLineBean(longCount, longBefore);
                        shortMutiLineItem.getMutiLineItems().add(bean);
                        longMutiLineItem.getMutiLineItems().add(longBean);

                        // A unit that is not the last seeds the new period with a type-2 tally of
                        // one and its count, and clears the type-1 totals.
                        if (i != dataUnitsBeans.size() - 1) {
                            longTime = 1;
                            shortTime = 0;
                            shortCount = 0;

                            longCount = itemBean.getCount();
                            shortBefore = itemBean.getTimePeriod();
                            longBefore = itemBean.getTimePeriod();
                        } else {    //最后一个元素,补上当前时段的数据
                            // For the last unit in a new period, the type-2 lines get one unit and
                            // its count and the bars get zero.
                            MutiLineBean mutiLineBean = new MutiLineBean(1, itemBean.getTimePeriod());
                            MutiLineBean lineBean = new MutiLineBean(itemBean.getCount(), itemBean.getTimePeriod());
                            shortMutiLineItem.getMutiLineItems().add(mutiLineBean);
                            longMutiLineItem.getMutiLineItems().add(lineBean);

                            MutiLineBean shortBean = new MutiLineBean(0, itemBean.getTimePeriod());
                            MutiLineBean longLineBean = new MutiLineBean(0, itemBean.getTimePeriod());
                            shortBarItem.getMutiLineItems().add(shortBean);
                            longBarItem.getMutiLineItems().add(longLineBean);
                        }
                    }
                    break;
            }
        }
        // The view receives the four series in this order.
        mMutiLineItems.add(longBarItem);
        mMutiLineItems.add(shortBarItem);
        mMutiLineItems.add(longMutiLineItem);
        mMutiLineItems.add(shortMutiLineItem);
        runOnUiThread(() -> {
            if (isViewActive()) {
                getView().showMutiLineChart(mMutiLineItems, staticTag);
            }
        });
    }

    //顾客类型与性别
    final void customerType(List<ResultStaticsResponse.ResultBean.DataUnitsBean> dataUnitsBeans) {
        // Only a null list returns early; an empty list still posts five type slices and two
        // gender arcs with nothing added to them.
        if (dataUnitsBeans == null) {
            return;
        }
        // The male and female arcs collect gender totals, and the five slices below collect
        // person-type totals.
        GapPieChartBean maleChart = new GapPieChartBean();
        maleChart.setDesc("男");
        GapPieChartBean femaleChart = new GapPieChartBean();
        femaleChart.setDesc("女");
        List<ScrewViewBean> screwViewBeans = new ArrayList<>();
        ScrewViewBean vipViewBean = new ScrewViewBean();
        vipViewBean.setColorId(R.color.short_blue);
        vipViewBean.setDesc("会员");
        ScrewViewBean regularViewBean = new ScrewViewBean();
        regularViewBean.setColorId(R.color.short_blue1);
        regularViewBean.setDesc("常客");
        ScrewViewBean newViewBean = new ScrewViewBean();
        newViewBean.setColorId(R.color.short_green);
        newViewBean.setDesc("新客");
        ScrewViewBean blackViewBean = new ScrewViewBean();
        blackViewBean.setColorId(R.color.short_red);
        blackViewBean.setDesc("黑名单");
        ScrewViewBean staffViewBean = new ScrewViewBean();
        staffViewBean.setColorId(R.color.yellow);
        staffViewBean.setDesc("员工");

        for (ResultStaticsResponse.ResultBean.DataUnitsBean item : dataUnitsBeans) {
            // A unit whose person type matches none of the five cases adds to no slice but still
            // counts toward gender.
            switch (item.getPersonType()) {
                case ShareConfig.VIP_CUSTOMER://会员
                    vipViewBean.setData(vipViewBean.getData() + item.getCount());
                    break;
                case ShareConfig.EMPLOYEE://员工
                    staffViewBean.setData(staffViewBean.getData() + item.getCount());
                    break;
                case ShareConfig.OLD_CUSTOMER://常客
                    regularViewBean.setData(regularViewBean.getData() + item.getCount());
                    break;
                case ShareConfig.NEW_CUSTOMER://新客
                    newViewBean.setData(newViewBean.getData() + item.getCount());
                    break;
                case ShareConfig.BLACK_LIST://黑名单
                    blackViewBean.setData(blackViewBean.getData() + item.getCount());
                    break;
            }
            staticsGender(item, maleChart, femaleChart);
        }
        // Slices are listed in this fixed order whatever their totals.
        screwViewBeans.add(vipViewBean);
        screwViewBeans.add(regularViewBean);
        screwViewBeans.add(newViewBean);
        screwViewBeans.add(blackViewBean);
        screwViewBeans.add(staffViewBean);
        runOnUiThread(() -> {
            if (isViewActive()) {
                List<GapPieChartBean> arcList = new ArrayList<>();
                // The larger gender total gets yellow and the smaller gets new_yellow; a tie
                // favours the male arc, so male 4 and female 4 colour the male arc yellow.
                if (maleChart.getData() >= femaleChart.getData()) {
                    maleChart.setColorId(R.color.yellow);
                    femaleChart.setColorId(R.color.new_yellow);

                } else {
                    maleChart.setColorId(R.color.new_yellow);
                    femaleChart.setColorId(R.color.yellow);
                }
                arcList.add(maleChart);
                arcList.add(femaleChart);

                // Both charts are updated in one posted task, gender arcs first with 0 as the
                // second argument.
                getView().showCustomerType(arcList, 0);
                getView().showPersonTypeChart(screwViewBeans);
            }
        });
    }

    /**
     * Adds the unit's count to the male or female arc by its gender code. A null gender or any
     * other code adds to neither, so gender totals can sum to less than the type totals.
     */
    private void staticsGender(ResultStaticsResponse.ResultBean.DataUnitsBean item, GapPieChartBean maleChart, GapPieChartBean femaleChart) {
        if (item.getGender() == null) {
            return;
        }
        if (item.getGender() == ShareConfig.GENDER_MAN) {    //男性
            maleChart.setData(maleChart.getData() + item.getCount());
        } else if (item.getGender() == ShareConfig.GENDER_WOMAN) { //女性
            femaleChart.setData(femaleChart.getData() + item.getCount());
        }
    }

    //顾客年龄
    final void customerAge(List<ResultStaticsResponse.ResultBean.DataUnitsBean> dataUnitsBeans) {
        // Only null returns early; an empty list posts five bands with nothing added to them.
        if (dataUnitsBeans == null) {
            return;
        }
        List<ScrewViewBean> pieViewBeans = new ArrayList<>();
        ScrewViewBean age0To18Bean = new ScrewViewBean();
        age0To18Bean.setColorId(R.color.short_blue);
        age0To18Bean.setDesc("0~18岁");

        ScrewViewBean age18To30Bean = new ScrewViewBean();
        age18To30Bean.setColorId(R.color.short_blue1);
        age18To30Bean.setDesc("18~30岁");

        ScrewViewBean age30To40Bean = new ScrewViewBean();
        age30To40Bean.setColorId(R.color.short_green);
        age30To40Bean.setDesc("30~40岁");

        ScrewViewBean age40To50Bean = new ScrewViewBean();
        age40To50Bean.setColorId(R.color.yellow);
        age40To50Bean.setDesc("40~50岁");

        ScrewViewBean otherPeriodBean = new ScrewViewBean();
        otherPeriodBean.setColorId(R.color.short_red);
        otherPeriodBean.setDesc("50岁以上");

        List<ScrewViewBean> screwViewBeans = new ArrayList<>();
        for (int i = 0; i < dataUnitsBeans.size(); i++) {
            // Bands match the generation labels exactly, and any other label adds to no band; a
            // unit labelled (18,30] with count 7 raises the 18~30 band by 7.
            switch (dataUnitsBeans.get(i).getGeneration()) {
                case "(0,18]":
                    age0To18Bean.setData(age0To18Bean.getData() + dataUnitsBeans.get(i).getCount());
                    break;
                case "(18,30]":
                    age18To30Bean.setData(age18To30Bean.getData() + dataUnitsBeans.get(i).getCount());
                    break;
                case "(30,40]":
                    age30To40Bean.setData(age30To40Bean.getData() + dataUnitsBeans.get(i).getCount());
                    break;
                case "(40,50]":
                    age40To50Bean.setData(age40To50Bean.getData() + dataUnitsBeans.get(i).getCount());
                    break;
                case "(50,*)":
                    otherPeriodBean.setData(otherPeriodBean.getData() + dataUnitsBeans.get(i).getCount());
                    break;
            }
        }
        // Bands are added youngest first; this is the order the view draws them in.
        screwViewBeans.add(age0To18Bean);
        screwViewBeans.add(age18To30Bean);
        screwViewBeans.add(age30To40Bean);
        screwViewBeans.add(age40To50Bean);
        screwViewBeans.add(otherPeriodBean);

        // The view gets a second list holding the same beans in the same band order.
        for (ScrewViewBean item : screwViewBeans) {
            pieViewBeans.add(item);
        }

        runOnUiThread(() -> {
            if (isViewActive()) {
                getView().showCustomerAge(pieViewBeans);
            }
        });
    }

    //顾客人次
    final void customerCount(List<ResultStaticsResponse.ResultBean.DataUnitsBean> dataUnitsBeans) {
        if (dataUnitsBeans == null) {
            return;
        }
        // Sums the unit counts: units with counts 2 and 3 add 5 to allCount and 2 to personCount.
        int count = 0;
        for (ResultStaticsResponse.ResultBean.DataUnitsBean dataUnitsBean : dataUnitsBeans) {
            count += dataUnitsBean.getCount();
        }
        allCount += count;
        personCount += dataUnitsBeans.size();
        // The posted task reads the fields when it runs and then zeroes them. If the view is
        // inactive they are kept, and the next call adds to them.
        runOnUiThread(() -> {
            if (isViewActive()) {
                getView().showCustomerCount(allCount, personCount);
                allCount = 0;
                personCount = 0;
            }
        });
    }

    //获取商店列表
    @Override
    public void doGetStoreList() {
        // Loading is shown before the request and hidden in onResponse; these view calls are made
        // directly, without runOnUiThread.
        if (isViewActive()) {
            getView().showLoading(getContext().getString(R.string.loading_wait));
        }
        ApiManager.store_query(new QueryParms(), new API.StoreQueryCallback() {
            @Override
            public void onResponse() {
                if (isViewActive()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onSuccess(List<Store> storeList) {
                // A null list leaves the view unchanged.
                if (storeList != null) {
                    if (isViewActive()) {
                        getView().showStoreList(storeList);
                    }

                }
            }

            @Override
            public void onFailed(String error_msg, @Nullable Throwable throwable) {
                if (isViewActive()) {
                    // The error message is shown after the request_fail text.
                    getView().show_message(getContext().getString(R.string.request_fail) + error_msg);
                }
            }
        });
    }

    //得到时间，返回形如 08-11
    private String getDate(String timeStr) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        // A value with one space is read as a date then a time, so a-b-c t gives b-c; with more
        // than one space the input is returned unchanged.
        if (timeStr.contains(" ")) {
            String[] timeStrs = timeStr.split(" ");
            if (timeStrs.length != 2) {
                return timeStr;
            }
            String dateStr = timeStrs[0];
            String[] months = dateStr.split("-");
            // The date part must split into exactly three dash-separated fields, otherwise the
            // input comes back as is.
            if (months.length != 3) {
                return timeStr;
            }
            return months[1] + "-" + months[2];
        } else {
            // Without a space the whole string is split the same way, so a-b-c gives b-c.
            String[] months = timeStr.split("-");
            if (months.length != 3) {
                return timeStr;
            }
            return months[1] + "-" + months[2];
        }
    }
}
