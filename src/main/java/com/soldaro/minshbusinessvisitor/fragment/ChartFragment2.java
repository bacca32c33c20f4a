/*
 * Shows today's statistics as three charts (a gender pie, an age pie and a person-type rose
 * chart), each paired with a two-column description grid, plus the total captured and visitor
 * counts. onInitView binds the views, then each init method builds its grid adapter and asks the
 * presenter for figures bounded by DateUtils' start and end of the current day. Replies arrive
 * through the ChartContract.View callbacks, which turn the raw units into ChartDescription lists,
 * hand them to the chart, and refill the same lists when the chart reports its computed
 * descriptions. The three lists are shared by adapter and chart, so they are only cleared and
 * refilled, never reassigned.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterFragment;
import cn.soldaro.soldaro_app_base.util.Windows;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.ChartDescription;
import com.soldaro.minshbusinessvisitor.contract.ChartContract;
import com.soldaro.minshbusinessvisitor.http.response.ResultStaticsResponse;
import com.soldaro.minshbusinessvisitor.presenter.ChartPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.PieChartView;
import com.soldaro.minshbusinessvisitor.uicomponent.RoseChartView;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图表界面
 */
public class ChartFragment2 extends PresenterFragment<ChartContract.Presenter>
        implements ChartContract.View {
    /**
     * Labels made visible in place of a chart when its statistics come back null or empty, and
     * hidden again when data arrives.
     */
    private TextView tv_person_type_no_data;
    /**
     * Filled by staticsPersonCount with the captured total and the visitor count.
     */
    private TextView tv_capture_all;
    private TextView tv_visitor_count;
    private TextView tv_gender_no_data, tv_age_no_data;

    private PieChartView pie_chart_sex, pie_chart_age;
    private RoseChartView rc_chart_type;
    /**
     * Built only if the activity is attached during onInitView; each uses the matching list below
     * as its data source.
     */
    private SimpleRvAdapter<ChartDescription> ageAdapter;
    private SimpleRvAdapter<ChartDescription> typeAdapter;
    private SimpleRvAdapter<ChartDescription> sexAdapter;

    /**
     * Each list is the adapter's data source and also the chart's input, so it has to exist before
     * the adapters are built; the constructor creates all three for that reason.
     */
    private List<ChartDescription> ageList;
    private List<ChartDescription> sexList;
    private List<ChartDescription> typeList;

    @NonNull
    @Override
    protected ChartContract.Presenter onCreatePresenter() {
        return new ChartPresenter(this);
    }

    public ChartFragment2() {
        typeList = new ArrayList<>();
        sexList = new ArrayList<>();
        ageList = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chart_view;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        // The count views are bound before the totals request is sent, because the reply is
        // written into them by staticsPersonCount.
        tv_capture_all = $(R.id.tv_all);
        tv_visitor_count = $(R.id.tv_visitor);
        //查询全部人数
        getPresenter().staticAllPerson("day", false,
                false, false, true, "today", 1);

        //性别分析
        initGender();
        //年龄分析
        initAge();
        //人员类型统计
        initPersonType();
    }

    /**
     * 人员分析统计
     */
    private void initPersonType() {
        // Same sequence as initGender and initAge: bind the views, build a two-column grid adapter
        // over typeList, then request the current day's person-type figures.
        tv_person_type_no_data = $(R.id.tv_person_type_no_data);
        rc_chart_type = $(R.id.rc_chart_type);
        //初始化右侧的列表
        RecyclerView ry_type = $(R.id.ry_type);
        // Without an activity no adapter is built and no request is sent; the no-data label and
        // chart looked up above stay bound.
        if (getActivity() == null) return;
        int screenWidth = Windows.getScreenWidth(getActivity());
        // Each cell is half the screen wide to match the two grid columns, e.g. a 1080-pixel
        // screen gives 540 per cell, and shows the description and ratio separated by two spaces
        // beside its image.
        typeAdapter = new SimpleRvAdapter.Builder<>(getActivity())
                .dataSource(typeList)
                .overrideHeight(60)
                .overrideWidth(screenWidth / 2)
                .itemLayout(R.layout.item_description_view)
                .whenConvert((adapter, holder, bean, position) -> {
                    holder.setText(R.id.tv_value, bean.getDesc() + "  " + bean.getRadio());
                    holder.setImageResource(R.id.img_tag, bean.getImageSrc());
                })
                .build();
        ry_type.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ry_type.setAdapter(typeAdapter);

        //查询当天的人员类型统计
        getPresenter().personTypeStatics("day", DateUtils.getDayStartMilli(System.currentTimeMillis()),
                DateUtils.getDayEndMilli(System.currentTimeMillis()), true);
    }

    @Override
    public void initStaticsPersonType(List<ResultStaticsResponse.ResultBean.DataUnitsBean> list) {
        // Null or empty input only shows the no-data label; the previous list and chart are left
        // as they were.
        if (list == null || list.size() == 0) {
            tv_person_type_no_data.setVisibility(View.VISIBLE);
            return;
        }
        tv_person_type_no_data.setVisibility(View.GONE);
        // The raw list is rebuilt with each person type turned into display text by ConvertType,
        // paired with its count.
        typeList.clear();
        for (ResultStaticsResponse.ResultBean.DataUnitsBean dataUnitsBean : list) {
            String desc = ConvertType.personTypeConvert(dataUnitsBean.getPersonType());
            ChartDescription description = new ChartDescription(desc, dataUnitsBean.getCount());
            typeList.add(description);
        }
        //图表算出结果后刷新描述列表
        rc_chart_type.setChartResultDataListner(descriptions -> {
            // Contents are replaced in place because typeAdapter was built around this same list
            // object.
            typeList.clear();
            typeList.addAll(descriptions);
            typeAdapter.notifyDataSetChanged();
        });
        // The listener is set before setList so it is already registered when the chart hands back
        // its computed descriptions.
        rc_chart_type.setList(typeList);
    }

    /**
     * 性别图表显示+性别描述数据的显示
     */
    private void initGender() {
        tv_gender_no_data = $(R.id.tv_gender_no_data);
        pie_chart_sex = $(R.id.pie_chart_sex);

        //添加数据的适配器
        RecyclerView ry_sex = $(R.id.ry_sex);
        // Without an activity the gender adapter is not built and no gender request is sent.
        if (getActivity() == null) return;
        int screenWidth = Windows.getScreenWidth(getActivity());
        sexAdapter = new SimpleRvAdapter.Builder<>(getActivity())
                .dataSource(sexList)
                .overrideHeight(60)
                .overrideWidth(screenWidth / 2)
                .itemLayout(R.layout.item_description_view)
                .whenConvert((adapter, holder, bean, position) -> {
                    holder.setText(R.id.tv_value, bean.getDesc() + "  " + bean.getRadio());
                    holder.setImageResource(R.id.img_tag, bean.getImageSrc());
                })
                .build();
        ry_sex.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ry_sex.setAdapter(sexAdapter);

        // The two trailing flags are true, false here and false, true in initAge, which is all
        // that tells the two requests apart.
        getPresenter().staticsDistinctAgeOrGender("day",
                DateUtils.getDayStartMilli(System.currentTimeMillis()),
                DateUtils.getDayEndMilli(System.currentTimeMillis()), true, false);
    }

    /**
     * 性别图表显示+性别描述数据的显示
     */
    @Override
    public void initStaticsByGender(List<ResultStaticsResponse.ResultBean.DataUnitsBean> list) {
        // Empty or null gender data shows the no-data label and leaves the pie untouched.
        if (list == null || list.size() == 0) {
            tv_gender_no_data.setVisibility(View.VISIBLE);
            return;
        }
        tv_gender_no_data.setVisibility(View.GONE);
        sexList.clear();
        //对字符串类型进行转化
        for (ResultStaticsResponse.ResultBean.DataUnitsBean dataUnitsBean : list) {
            // Gender values are turned into display text by ConvertType before going to the pie
            // chart.
            String desc = ConvertType.genderConvert(dataUnitsBean.getGender());
            ChartDescription description = new ChartDescription(desc, dataUnitsBean.getCount());
            sexList.add(description);
        }
        // When the pie reports its computed descriptions they replace sexList's contents and the
        // grid is redrawn.
        pie_chart_sex.setChartResultDataListner(descriptions -> {
            sexList.clear();
            sexList.addAll(descriptions);
            sexAdapter.notifyDataSetChanged();
        });
        pie_chart_sex.setList(sexList);
    }

    /**
     * @param prospect_count 全部捕获的人数
     * @param visitor_count  访客的数目
     */
    @Override
    public void staticsPersonCount(int prospect_count, int visitor_count) {
        // Both numbers are shown as plain decimal text.
        tv_capture_all.setText(String.valueOf(prospect_count));
        tv_visitor_count.setText(String.valueOf(visitor_count));
    }

    /**
     * Same pattern as initGender, using the age views and ageList.
     */
    private void initAge() {
        tv_age_no_data = $(R.id.tv_age_no_data);
        pie_chart_age = $(R.id.pie_chart_age);
        RecyclerView ry_age = $(R.id.ry_age);
        if (getActivity() == null) return;
        int screenWidth = Windows.getScreenWidth(getActivity());
        ageAdapter = new SimpleRvAdapter.Builder<>(getActivity())
                .dataSource(ageList)
                .overrideHeight(60)
                .overrideWidth(screenWidth / 2)
                .itemLayout(R.layout.item_description_view)
                .whenConvert((adapter, holder, bean, position) -> {
                    holder.setText(R.id.tv_value, bean.getDesc() + "  " + bean.getRadio());
                    holder.setImageResource(R.id.img_tag, bean.getImageSrc());
                })
                .build();
        ry_age.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ry_age.setAdapter(ageAdapter);

        // Flags set the other way from initGender.
        getPresenter().staticsDistinctAgeOrGender("day",
                DateUtils.getDayStartMilli(System.currentTimeMillis()),
                DateUtils.getDayEndMilli(System.currentTimeMillis()), false, true);
    }

    @Override
    public void initStaticsByAge(List<ResultStaticsResponse.ResultBean.DataUnitsBean> list) {
        if (list == null || list.size() == 0) {
            tv_age_no_data.setVisibility(View.VISIBLE);
            return;
        }
        tv_age_no_data.setVisibility(View.GONE);
        ageList.clear();
        for (ResultStaticsResponse.ResultBean.DataUnitsBean dataUnitsBean : list) {
            // Entries with an empty or null generation are skipped, so ageList can end up empty
            // even though the no-data label was hidden above.
            if (TextUtils.isEmpty(dataUnitsBean.getGeneration())) {
                continue;
            }
            //去掉区间括号,逗号换成"~"
            String desc = dataUnitsBean.getGeneration().replace("(", "")
                    .replace("]", "").replace(",", "~")
                    .replace(")", "");
            // desc holds the range with its brackets stripped and the comma swapped, e.g.
            // "(20,30]" becomes "20,30]", then "20,30", then "20~30".
            ChartDescription description = new ChartDescription(desc, dataUnitsBean.getCount());
            ageList.add(description);
        }
        pie_chart_age.setChartResultDataListner(descriptions -> {
            ageList.clear();
            ageList.addAll(descriptions);
            ageAdapter.notifyDataSetChanged();
        });
        // Hands the cleaned ranges to the age pie, whose computed descriptions then refill ageList
        // through the listener above.
        pie_chart_age.setList(ageList);
    }

    /**
     * 请求网络进度框显示
     *
     * @param msg 显示的内容
     */
    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    /**
     * 请求网络进度框隐藏
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onStop() {
        // Closes any loading dialog left open before the fragment stops.
        hideLoadingDialog();
        super.onStop();
    }
}
