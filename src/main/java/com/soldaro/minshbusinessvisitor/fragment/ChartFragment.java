/*
 * Shows visitor statistics for a chosen time range and, optionally, one store: visitor counts, age
 * groups, customer types, a gender split and a multi-line chart. The time range lives in startTime
 * and endTime, and the store in currentStoreId. statics() turns these into four StaticsBean
 * requests sent to the presenter, which is built with this fragment as its view. The contract's
 * show methods take the results and fill the charts, lists and labels. The date dialog, the store
 * picker and pull-to-refresh each change that shared state and then call statics() again, so every
 * request always uses the same range and store.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterFragment;
import cn.soldaro.soldaro_app_base.util.Dates;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.anim.base.EnterAnimLayout;
import com.soldaro.minshbusinessvisitor.anim.style.WheelAnim;
import com.soldaro.minshbusinessvisitor.bean.StaticsBean;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.chart.GapPieChartBean;
import com.soldaro.minshbusinessvisitor.bean.chart.LineChartBean;
import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineItem;
import com.soldaro.minshbusinessvisitor.bean.chart.ScrewViewBean;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.ChartStaticsContract;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceDateListener;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceItemsPosition;
import com.soldaro.minshbusinessvisitor.presenter.ChartStaticsPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.chart.GapPieChartView;
import com.soldaro.minshbusinessvisitor.uicomponent.chart.MutiLineStaticsChart;
import com.soldaro.minshbusinessvisitor.uicomponent.chart.ScrewView;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshScrollLayout;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ChartFragment extends PresenterFragment<ChartStaticsContract.Presenter> implements ChartStaticsContract.View, View.OnClickListener, PullRefreshScrollLayout.OnRefreshListener {
    private ScrewView screw_view_age;
    private TextView tv_show_store;
    /**
     * Start of the range in epoch milliseconds, set to the start of a day when a range is set in
     * onInitView or the date dialog.
     */
    private long startTime;
    /**
     * End of the range in epoch milliseconds; statics() moves it to the current moment whenever it
     * falls on today's date.
     */
    private long endTime;
    private TextView tv_customer_count, tv_all_count, tv_show_time;
    /**
     * -1 means no store filter: while it holds -1, no request bean gets a store id.
     */
    private int currentStoreId = -1;
    private TextView tv_woman;
    private TextView tv_man;
    private View view_woman_flg, view_man_flag;
    private GapPieChartView pie_sex;
    private ScrewView screw_customer_type;
    private SimpleRvAdapter<ScrewViewBean> mAgeAdapter;
    private LinearLayout ll_statics_count;
    /**
     * Data source of the age adapter; it is refilled in place with clear and addAll whenever the
     * age chart reports new data.
     */
    private List<ScrewViewBean> ageDataList = new ArrayList<>();
    /**
     * Data source of the customer-type adapter, refilled in place the same way from the
     * customer-type chart.
     */
    private List<ScrewViewBean> personTypeDataList = new ArrayList<>();
    private SimpleRvAdapter<ScrewViewBean> mPersonTypeAdapter;
    private PullRefreshScrollLayout pull_refresh;

    @NonNull
    @Override
    protected ChartStaticsContract.Presenter onCreatePresenter() {
        return new ChartStaticsPresenter(this);
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        // Reset to "all stores" on each view creation so that a store picked earlier does not
        // carry over.
        currentStoreId = -1;
        initView();
        // The first range runs from the start of today up to now, so the first screen shows
        // today's figures so far.
        startTime = DateUtils.getDayStartMilli(System.currentTimeMillis());
        endTime = System.currentTimeMillis();
        statics();
    }

    private void initView() {
        // Runs before the other lookups; it only needs its own two views, so this order has no
        // further effect.
        initPersonTypeList();
        ll_statics_count = $(R.id.ll_statics_count);
        pull_refresh = $(R.id.pull_refresh);
        pull_refresh.setRefreshListener(this);

        view_woman_flg = $(R.id.view_woman_flg);
        view_man_flag = $(R.id.view_man_flag);
        initAgeRecyView();
        pie_sex = $(R.id.pie_sex);
        screw_view_age = $(R.id.screw_view_age);
        tv_all_count = $(R.id.tv_all_count);
        tv_customer_count = $(R.id.tv_customer_count);
        tv_show_store = $(R.id.tv_show_store);
        tv_show_time = $(R.id.tv_show_time);
        // The date label starts on today's date to match the initial range set in onInitView.
        tv_show_time.setText(Dates.dateToString(new Date(System.currentTimeMillis()), "yyyy年MM月dd日"));
        $(R.id.img_choice_store).setOnClickListener(this);
        $(R.id.img_date).setOnClickListener(this);

        tv_woman = $(R.id.tv_woman);
        tv_man = $(R.id.tv_man);
    }

    private void initAgeRecyView() {
        RecyclerView ageList = $(R.id.age_list);
        // Each age row shows the bucket's description in its own color and its ratio as a
        // percentage with one decimal, e.g. a ratio of 0.253 shows "25.3%".
        mAgeAdapter = new SimpleRvAdapter.Builder<>(getActivity()).overrideWidth(ConstantStr.OVER_WIDTH)
                .itemLayout(R.layout.item_age_desc)
                .dataSource(ageDataList)
                .whenConvert((adapter, holder, bean, position) -> {
                    TextView tv_desc = holder.getView(R.id.tv_desc);
                    tv_desc.setText(bean.getDesc());
                    tv_desc.setTextColor(getResources().getColor(bean.getColorId()));
                    TextView tv_radio = holder.getView(R.id.tv_radio);
                    tv_radio.setText(String.format("%.1f", bean.getRadio() * 100) + "%");
                })
                .build();
        ageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ageList.setAdapter(mAgeAdapter);
    }

    private void initPersonTypeList() {
        screw_customer_type = $(R.id.screw_customer_type);
        RecyclerView personTypeList = $(R.id.person_type_list);
        mPersonTypeAdapter = new SimpleRvAdapter.Builder<>(getActivity()).overrideWidth(ConstantStr.OVER_WIDTH)
                .itemLayout(R.layout.item_age_desc)
                .dataSource(personTypeDataList)
                .whenConvert((adapter, holder, bean, position) -> {
                    TextView tv_desc = holder.getView(R.id.tv_desc);
                    tv_desc.setText(bean.getDesc());
                    tv_desc.setTextColor(getResources().getColor(bean.getColorId()));
                    TextView tv_radio = holder.getView(R.id.tv_radio);
                    // Each row shows the raw count with no decimals and then the ratio as a
                    // percentage, e.g. data 12 and ratio 0.4 give "12/40.0%".
                    tv_radio.setText(String.format("%.0f", bean.getData()) + "/" + String.format("%.1f", bean.getRadio() * 100) + "%");
                })
                .build();
        personTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        personTypeList.setAdapter(mPersonTypeAdapter);

    }


    private void showDateDialog() {
        DialogUtils.showDateChoiceDialog(getActivity(), new ChoiceDateListener() {
            @Override
            public void onChoiceDate(Date startDate, Date endDate) {
                // The range is widened to whole days: the start moves to the start of its day and
                // the end to the end of its day, so one picked day covers all 24 hours.
                startTime = DateUtils.getDayStartMilli(startDate.getTime());
                endTime = DateUtils.getDayEndMilli(endDate.getTime());
                String startTimeStr = Dates.dateToString(startDate, "yyyy年MM月dd日");
                String endTimeStr = Dates.dateToString(endDate, "yyyy年MM月dd日");
                // One day shows a single date; a longer range shows both dates joined by "至" and a
                // line break.
                if (startTimeStr.equals(endTimeStr)) {
                    tv_show_time.setText(startTimeStr);
                } else {

                    tv_show_time.setText(startTimeStr + "至\n" + endTimeStr);
                }
                // Reloads every statistic with the new range, keeping the current store filter.
                statics();
            }
        });
    }

    private void statics() {
        // If the range ends today, the end is clamped to now, so "today" means up to this moment.
        // An end on an earlier day is left as the end of that day.
        if (Dates.dateToString(new Date(System.currentTimeMillis()), "yyyy.MM.dd").equals(Dates.dateToString(new Date(endTime), "yyyy.MM.dd"))) {
            endTime = System.currentTimeMillis();
        }
        // Each request builds a fresh bean from the same startTime, endTime and currentStoreId,
        // and is tagged with a different ShareConfig key that tells the four requests apart.
        staticsCustomerCount();
        staticsAge();
        staticsCustomerType();
        staticsStayTime();
    }

    /**
     * 统计逛店时长: 同一天 timeUnit 为 hour, 否则为 day
     */
    private void staticsStayTime() {
        StaticsBean bean = new StaticsBean();
        // Compares calendar dates, not milliseconds: a range from 00:00 to 18:30 on the same day
        // gives "hour", while any range that crosses midnight gives "day".
        if (Dates.dateToString(new Date(startTime), "yyyy.MM.dd").equals(Dates.dateToString(new Date(endTime), "yyyy.MM.dd"))) {
            bean.setTimeUnit("hour");
        } else {
            bean.setTimeUnit("day");
        }
        bean.setDistinctPosType(true);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        // The store id is set only when a store was picked; otherwise the bean leaves it unset,
        // meaning all stores.
        if (currentStoreId != -1) {
            bean.setStoreId(currentStoreId);
        }
        bean.setDistinctPersonId(true);
        getPresenter().doGetStaticsData(bean, ShareConfig.CUSTOMER_TIME);
    }

    /**
     * 客户类型分布统计 : timeUnit 为DAY 的所有类型
     */
    private void staticsCustomerType() {
        StaticsBean bean = new StaticsBean();
        bean.setTimeUnit("day");
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        // Asks for figures split by both person type and gender, grouped by day.
        bean.setDistinctPersonType(true);
        bean.setDistinctGender(true);
        if (currentStoreId != -1) {
            bean.setStoreId(currentStoreId);
        }
        getPresenter().doGetStaticsData(bean, ShareConfig.CUSTOMER_TYPE);
    }

    private void staticsCustomerCount() {
        StaticsBean bean = new StaticsBean();
        bean.setTimeUnit("day");
        // Counts each person once by id, grouped by day.
        bean.setDistinctPersonId(true);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        if (currentStoreId != -1) {
            bean.setStoreId(currentStoreId);
        }
        getPresenter().doGetStaticsData(bean, ShareConfig.CUSTOMER_COUNT);
    }

    private void staticsAge() {
        StaticsBean bean = new StaticsBean();
        bean.setTimeUnit("day");
        // Asks for figures grouped by age generation and by day.
        bean.setDistinctAgeGeneration(true);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        if (currentStoreId != -1) {
            bean.setStoreId(currentStoreId);
        }
        getPresenter().doGetStaticsData(bean, ShareConfig.CUSTOMER_AGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_choice_store:
                // The store dialog is not opened here; it opens once the presenter delivers the
                // list to showStoreList.
                getPresenter().doGetStoreList();
                break;
            case R.id.img_date:
                showDateDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chart;
    }


    @Override
    public void showPersonTypeChart(List<ScrewViewBean> data) {
        // The listener copies whatever data the chart reports into the list's data source and
        // refreshes the rows, so the list below mirrors the chart.
        screw_customer_type.setOnDataChangeListener(new ScrewView.OnDataChangeListener() {
            @Override
            public void onDataChange(List<ScrewViewBean> data) {
                personTypeDataList.clear();
                personTypeDataList.addAll(data);
                mPersonTypeAdapter.notifyDataSetChanged();
            }
        });
        screw_customer_type.setDataAndDraw(data);
        // The chart's parent must be an EnterAnimLayout, or this cast throws; the wheel animation
        // runs on that parent for 1000 ms.
        EnterAnimLayout parent = (EnterAnimLayout) screw_customer_type.getParent();
        WheelAnim anim = new WheelAnim(parent);
        anim.startAnimation(1000);
    }

    @Override
    public void showCustomerCount(int totalCount, int newCount) {
        // Total and new visitors go into two labels, e.g. 120 and 15 show "120" and "/15".
        tv_all_count.setText(String.format("%s", totalCount));
        tv_customer_count.setText(String.format("/%s", newCount));
    }

    @Override
    public void showCustomerAge(List<ScrewViewBean> data) {
        screw_view_age.setDataAndDraw(data);
        screw_view_age.setOnDataChangeListener(new ScrewView.OnDataChangeListener() {
            @Override
            public void onDataChange(List<ScrewViewBean> data) {
                ageDataList.clear();
                ageDataList.addAll(data);
                // Rows are sorted by the text of their description, compared as strings, so the
                // order does not depend on the order the chart reports.
                Collections.sort(ageDataList, new Comparator<ScrewViewBean>() {
                    @Override
                    public int compare(ScrewViewBean o1, ScrewViewBean o2) {
                        return o1.getDesc().compareTo(o2.getDesc());
                    }
                });
                mAgeAdapter.notifyDataSetChanged();
            }
        });
        EnterAnimLayout parent = (EnterAnimLayout) screw_view_age.getParent();
        WheelAnim anim = new WheelAnim(parent);
        anim.startAnimation(1000);
    }


    @Override
    public void showCustomerType(List<GapPieChartBean> data, int sum) {
        // The pie and the gender labels are filled only when sum is 0; with any other sum, only
        // the enter animation runs.
        if (sum == 0) {
            pie_sex.setDataAndDraw(data);
            float allCount = 0;
            for (GapPieChartBean bean :
                    data) {
                // Shares are worked out from the sum of the slices' own data, not from sum, e.g.
                // men 30 and women 10 give 40 in total.
                allCount += bean.getData();
            }
            // With no visitors at all, the method stops here, before any division by zero and
            // before the animation.
            if (allCount == 0) {
                return;
            }
            for (GapPieChartBean bean :
                    data) {
                // The gender is found by matching "男" or "女" in the description. The marker uses
                // the solid yellow circle when the slice color is yellow and the other circle
                // otherwise.
                if (bean.getDesc().contains("男")) {
                    view_man_flag.setBackgroundResource(bean.getColorId());
                    if (bean.getColorId()==R.color.yellow){
                        view_man_flag.setBackgroundResource(R.drawable.shape_circle_yellow);
                    }else {
                        view_man_flag.setBackgroundResource(R.drawable.shape_circle_short_yellow);
                    }
                    // Two decimals: 30 out of 40 gives "男  75.00%".
                    tv_man.setText("男  " + String.format("%.2f", bean.getData() / allCount * 100) + "%");
                } else if (bean.getDesc().contains("女")) {
                    if (bean.getColorId()==R.color.yellow){
                        view_woman_flg.setBackgroundResource(R.drawable.shape_circle_yellow);
                    }else {
                        view_woman_flg.setBackgroundResource(R.drawable.shape_circle_short_yellow);
                    }
                    tv_woman.setText("女  " + String.format("%.2f", bean.getData() / allCount * 100) + "%");
                }
            }
        }
        EnterAnimLayout parent = (EnterAnimLayout) pie_sex.getParent();
        WheelAnim anim = new WheelAnim(parent);
        anim.startAnimation(1000);
    }

    //逛店时长统计图
    @Override
    public void showCustomerStayTime(List<LineChartBean> data) {
    }

    @Override
    public void showMutiLineChart(List<MutiLineItem> list, int type) {
        // A null list hides the whole block; otherwise any previous chart is removed, so the block
        // holds exactly one chart.
        if (list == null) {
            ll_statics_count.setVisibility(View.GONE);
            return;
        }
        ll_statics_count.setVisibility(View.VISIBLE);
        ll_statics_count.removeAllViews();
        MutiLineStaticsChart mutiLineStaticsChart = new MutiLineStaticsChart(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A DATE_DAY type draws day spacing on the time axis; any other type draws hours.
        if (ChartStaticsContract.DATE_DAY == type) {
            mutiLineStaticsChart.setData(list, MutiLineStaticsChart.TimePeriod.DAY_DISTANCE);
        } else {
            mutiLineStaticsChart.setData(list, MutiLineStaticsChart.TimePeriod.HOUR);
        }
        ll_statics_count.addView(mutiLineStaticsChart, params);
    }

    @Override
    public void showStoreList(List<Store> data) {
        // Stores with an empty name are dropped, so the dialog index matches this filtered list
        // and not the one the presenter delivered.
        final List<Store> list = new ArrayList<>();
        for (Store store :
                data) {
            if (!TextUtils.isEmpty(store.getName())) {
                list.add(store);
            }
        }
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getName())) {
                items[i] = list.get(i).getName();
            }
        }
        DialogUtils.showChoiceItemDialog(getActivity(), getString(R.string.choice_store), items, new ChoiceItemsPosition() {
            @Override
            public void onItemOnChoice(String storeName, int position) {
                tv_show_store.setText(storeName);
                // The picked position indexes the filtered list, so the id belongs to the store
                // whose name was tapped; all statistics then reload for it.
                currentStoreId = list.get(position).getId();
                statics();
            }
        });
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onStop() {
        // Closes any open loading dialog before the fragment stops, so it does not stay on screen.
        hideLoadingDialog();
        super.onStop();
    }

    @Override
    public void refreshFinished() {
        // Ends the pull indicator first, then reloads every statistic with the current range and
        // store.
        pull_refresh.refreshFinished();
        statics();
    }
}
