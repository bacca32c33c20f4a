/*
 * Shows a paged list of store-arrival captures, filtered by person type, store and a time range,
 * and lets the user change each filter. Every query goes through the presenter's doQueryCapture
 * with the four filter fields plus offset. Each filter change or refresh resets offset to 0, so
 * updateData replaces the list rather than appending to it. updateData then sets offset to the
 * list size, so the next load-more continues after the last row. Choosing a store takes two steps:
 * the click calls doGetStoreList, and showStoreList builds the picker from the stores it is given.
 */
package com.soldaro.minshbusinessvisitor.fragment.message;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterFragment;
import cn.soldaro.soldaro_app_base.util.Dates;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.PersonDetailActivity;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.ArrivedStoreMindContract;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceItemsPosition;
import com.soldaro.minshbusinessvisitor.presenter.ArrivedStoreMindPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.datelib.MNCalendarVertical;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述： 人员到店提醒
 */

public class ArrivedStoreMindFragment extends PresenterFragment<ArrivedStoreMindContract.Presenter>
        implements ArrivedStoreMindContract.View, PullRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SimpleRvAdapter<Capture> mAdapter;
    /**
     * Backing list handed to the adapter through dataSource; it is only changed in place and never
     * reassigned, so the adapter and the click handlers always index the same rows.
     */
    private List<Capture> dataList = new ArrayList<>();
    private PullRefreshLayout refresh_layout;
    private TextView tv_show_store;
    private TextView tv_show_time;
    private AlertDialog dateAlertDialog;

    /**
     * Number of rows already loaded, sent as the paging offset; 0 means the next result replaces
     * the list.
     */
    private int offset = 0;

    /**
     * Query bounds in epoch milliseconds.
     */
    private long startTime, endTime;
    /**
     * Sent unchanged in every query until a store is picked in showStoreList.
     */
    private int currentStoreId = -1;
    private int currentPersonType = ShareConfig.ALL_CUSTOMER;

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        initView();
        initDateDialog();
        // The default range runs from the start of today to this moment, so at 14:30 it covers
        // 00:00 to 14:30.
        startTime = DateUtils.getDayStartMilli(System.currentTimeMillis());
        endTime = System.currentTimeMillis();
        offset = 0;
        currentPersonType = ShareConfig.ALL_CUSTOMER;
        // First page of the default filters, with offset 0 so the result fills an empty list.
        getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
    }

    private void initView() {

        $(R.id.img_choice_store).setOnClickListener(this);
        $(R.id.img_date).setOnClickListener(this);
        $(R.id.img_choice_person_type).setOnClickListener(this);
        tv_show_store = $(R.id.tv_show_store);
        // The store label stays empty until a store is chosen.
        tv_show_store.setText("");
        tv_show_time = $(R.id.tv_show_time);
        // Matches the default range set in onInitView, which covers only today.
        tv_show_time.setText(Dates.dateToString(new Date(System.currentTimeMillis()), "yyyy年MM月dd日"));

        refresh_layout = $(R.id.refresh_layout);
        refresh_layout.setRefreshListener(this);

        RecyclerView arrivedList = $(R.id.arrived_list);
        mAdapter = new SimpleRvAdapter.Builder<>(getActivity())
                .overrideWidth(ConstantStr.OVER_WIDTH)
                .itemLayout(R.layout.item_arrived_mind)
                .dataSource(dataList)
                .whenConvert((adapter, holder, capture, position) -> {
                    ImageView headView = holder.getView(R.id.img_head);
                    // The head image is loaded only when a full-face URL is present.
                    if (!TextUtils.isEmpty(capture.getFullFaceUrl())) {
                        GlideUtils.displayImageRect(capture.getFullFaceUrl(), headView);
                    }
                    headView.setOnClickListener(p-> {
                        // Tapping the head opens a full-screen dialog with this row's position and
                        // the whole list.
                        DialogUtils.showFullScreenDialog(position, dataList, getActivity());
                    });
                    holder.setText(R.id.tv_store_and_time, capture.getStoreName() + "\n" + Dates.dateToString(new Date(capture.getTimestamp()), "MM.dd HH:mm"));
                    holder.setText(R.id.tv_seven_and_month_arrived, "七天内:" + capture.getArrivalIn7Days() + "  本月内:" + capture.getArrivalInThisMonth());
                    // A previous arrival time of 0 means no earlier visit, so the label is shown
                    // without a time.
                    if (capture.getPreviousArrivalTime() != 0) {
                        holder.setText(R.id.tv_last_time, "上一次:" + Dates.dateToString(new Date(capture.getPreviousArrivalTime()), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        holder.setText(R.id.tv_last_time, "上一次:");
                    }
                    // Missing properties or tastes show "none". Text longer than 10 characters is
                    // cut to its first 5 plus "...": a 12-character value shows 5 characters and
                    // the ellipsis, while a 10-character value is shown whole.
                    if (capture.getPersonProperties() == null) {
                        holder.setText(R.id.tv_cost_hobby, "消费偏好:暂无");
                    } else if(capture.getPersonProperties().getConsumerTastes() == null) {
                        holder.setText(R.id.tv_cost_hobby, "消费偏好:暂无");
                    } else {
                        String consumerTastes = capture.getPersonProperties().getConsumerTastes();
                        holder.setText(R.id.tv_cost_hobby, "消费偏好:" + (consumerTastes.length() > 10 ? consumerTastes.substring(0, 5) + "..." : consumerTastes));
                    }

                    TextView levelView = holder.getView(R.id.tv_level);
                    levelView.setText(ConvertType.personTypeConvert(capture.getPersonType()));
                    levelView.setBackgroundResource(ConvertType.getPersonTypeBackground(capture.getPersonType()));
                    // The VIP icon shows only when a notification message exists; INVISIBLE keeps
                    // its space so the row layout does not shift. Tapping the icon shows the
                    // message in a tips dialog.
                    if (capture.getPersonProperties() == null || TextUtils.isEmpty(capture.getPersonProperties().getNotifMsg())) {
                        holder.setVisibility(R.id.img_vip, View.INVISIBLE);
                    } else {
                        holder.setVisibility(R.id.img_vip, View.VISIBLE);
                        holder.setOnClickListener(R.id.img_vip, p-> {
                            DialogUtils.showTipsDialog(getActivity(), "到店提醒", capture.getPersonProperties().getNotifMsg());
                        });
                    }
                    holder.setText(R.id.tv_name, TextUtils.isEmpty(capture.getPersonName()) ? "" : capture.getPersonName());
                    // Person-level age and gender win over the capture's own values, which are
                    // used only when the person-level ones are null.
                    int age = capture.getPersonAge() == null ? capture.getAge() : capture.getPersonAge();
                    String genderStr = ConvertType.genderConvert(capture.getPersonGender() == null ? capture.getGender() : capture.getPersonGender());
                    // Age 0 counts as unknown. Gender and age combine as "gender/age"; when only
                    // one is known, it is shown alone.
                    if (TextUtils.isEmpty(genderStr)) {
                        if (age != 0) {
                            holder.setText(R.id.tv_sex_and_age, String.valueOf(age));
                        }
                    } else {
                        if (age != 0) {
                            holder.setText(R.id.tv_sex_and_age, genderStr + "/" + age);
                        } else {
                            holder.setText(R.id.tv_sex_and_age, genderStr);
                        }
                    }
                })
                .setOnItemClickListener(new SimpleRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {
                        // Opens the person detail screen, passing the row's person id under
                        // "person_id".
                        Intent intent = new Intent(getActivity(), PersonDetailActivity.class);
                        intent.putExtra("person_id", dataList.get(position).getPersonId());
                        startActivity(intent);
                    }
                })
                .build();
        arrivedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        arrivedList.setAdapter(mAdapter);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_arrived_mind;
    }

    @Override
    public void updateData(List<Capture> data) {
        // An empty result still shows the toast and then goes through the branch below, so with
        // offset 0 it clears the list.
        if (data.size() == 0) {
            toast(getString(R.string.no_data));
        }
        // With offset 0 the list is replaced. Otherwise rows are appended and only the new range
        // is announced: 20 existing plus 20 new calls notifyItemRangeInserted(20, 20), and offset
        // becomes 40.
        if (offset == 0) {
            dataList.clear();
            dataList.addAll(data);
            mAdapter.notifyDataSetChanged();
        } else {
            int positionStart = dataList.size();
            dataList.addAll(data);
            mAdapter.notifyItemRangeInserted(positionStart, data.size());
        }
        offset = dataList.size();
    }



    private void showDateDialog() {
        // The dialog is built once in initDateDialog and reused on every click.
        if (dateAlertDialog != null && ! dateAlertDialog.isShowing()) {
            dateAlertDialog.show();
        }

        // The height is applied after show(), fixed at 360dp converted to pixels for this screen.
        if (dateAlertDialog != null && dateAlertDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dateAlertDialog.getWindow().getAttributes();
            layoutParams.height = ConvertSize.dp2px(getActivity(), 360);
            dateAlertDialog.getWindow().setAttributes(layoutParams);
        }
    }


    private void initDateDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_choice, null);
        dateAlertDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
        // Back and outside taps do not close the dialog; it closes only through the cancel text or
        // a chosen range.
        dateAlertDialog.setCancelable(false);

        MNCalendarVertical calendarVertical = dialogView.findViewById(R.id.date_choice);
        calendarVertical.setOnCalendarRangeChooseListener((start, end) -> {
            // The picked range is widened to whole days: from the start of the first day to the
            // end of the last.
            startTime = DateUtils.getDayStartMilli(start.getTime());
            endTime = DateUtils.getDayEndMilli(end.getTime());
            offset = 0;
            String startDate = Dates.dateToString(start, "yyyy年MM月dd日");
            String endDate = Dates.dateToString(end, "yyyy年MM月dd日");
            // A one-day range shows a single date; a longer range shows both dates joined by "至"
            // and a line break.
            if (startDate.equals(endDate)) {
                tv_show_time.setText(startDate);
            } else {
                tv_show_time.setText(startDate + "至\n" + endDate);
            }
            // Reloads from the first page with the new range before the dialog closes.
            getPresenter().doQueryCapture(currentPersonType,currentStoreId, startTime, endTime, offset);
            dateAlertDialog.dismiss();
        });
        TextView cancel = dialogView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(p-> dateAlertDialog.dismiss());
        calendarVertical.localTodyPosition();
    }

    private void showPersonTypeChoiceDialog() {
        // The chosen label is mapped back to a type value through personTypeString2Int; the index
        // argument is not used.
        String[] personTypes = new String[]{"所有", "常客", "新客", "会员", "黑名单"};
        DialogUtils.showChoiceItemDialog(getActivity(), getString(R.string.choice_person_type), personTypes, new ChoiceItemsPosition() {
            @Override
            public void onItemOnChoice(String item, int which) {
                int personTypePosition = ConvertType.personTypeString2Int(item);
                offset = 0;
                currentPersonType = personTypePosition;
                getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
            }
        });
    }



    /**
     * 显示门店列表
     */
    @Override
    public void showStoreList(List<Store> data) {
        // An empty store list only shows a toast, and no picker opens.
        if (data.size() == 0) {
            toast(getString(R.string.no_data));
            return;
        }
        // Stores with empty names are dropped first, so storeNames and storeList share indexes and
        // the picker position maps directly to a store.
        List<Store> storeList = new ArrayList<>();
        for (Store s: data) {
            if (! TextUtils.isEmpty(s.getName())) {
                storeList.add(s);
            }
        }
        String[] storeNames = new String[storeList.size()];
        for (int i = 0; i < storeList.size(); i++) {
            if (!TextUtils.isEmpty(storeList.get(i).getName()))
            storeNames[i] = storeList.get(i).getName();
        }
        DialogUtils.showChoiceItemDialog(getActivity(), getString(R.string.choice_store), storeNames, new ChoiceItemsPosition() {
            @Override
            public void onItemOnChoice(String value, int position) {
                offset = 0;
                tv_show_store.setText(value);
                // Maps the picker position back to the filtered store list to get the id used in
                // later queries.
                currentStoreId = storeList.get(position).getId();
                getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
            }
        });
    }

    @Override
    public void refreshFinished() {
        // Refresh restarts from the first page. The comparison below uses month and day only, so a
        // range ending today has its end moved to now and picks up captures made since the last
        // query.
        offset = 0;
        String now = Dates.dateToString(new Date(System.currentTimeMillis()), "MM-dd");
        String endDate = Dates.dateToString(new Date(endTime), "MM-dd");
        if (endDate.equals(now)) {
            // 如果之前设置的时间范围是包含今天的话，则更新结束时间
            endTime = System.currentTimeMillis();
        }
        getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
        // The refresh indicator is stopped right after the query is issued, without waiting for
        // updateData.
        refresh_layout.refreshFinished();
    }

    @Override
    public void loadMoreFinished() {
        // Requests the next page starting at offset, which updateData has set to the number of
        // rows already loaded.
        getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
        refresh_layout.loadMoreFinished();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_date:
                showDateDialog();
                break;
            case R.id.img_choice_store:
                // The store picker opens only once the store list has been fetched and passed to
                // showStoreList.
                getPresenter().doGetStoreList();
                break;
            case R.id.img_choice_person_type:
                showPersonTypeChoiceDialog();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides any loading dialog when the fragment stops, so it does not stay up over the next
        // screen.
        hideLoading();
    }

    @NonNull
    @Override
    protected ArrivedStoreMindContract.Presenter onCreatePresenter() {
        // The presenter gets this fragment as its view, so results come back through updateData
        // and showStoreList.
        return new ArrivedStoreMindPresenter(this);
    }

    @Override
    public void showLoading(String message) {
        // Delegates to the base fragment's loading dialog.
        showLoadingDialog(message);
    }

    @Override
    public void hideLoading() {
        // Also called from onStop, so it must be harmless when no dialog is showing.
        hideLoadingDialog();
    }
}
