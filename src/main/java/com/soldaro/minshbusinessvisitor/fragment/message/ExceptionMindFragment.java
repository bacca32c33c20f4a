/*
 * Shows device state-change records in a pull-to-refresh list, fetched page by page through the
 * presenter. Every query is built from the same shared fields: exception type, chosen store, start
 * and end time, and offset. Picking a store, picking dates or pulling down resets offset to 0, so
 * updateData replaces the list. Load-more keeps the offset that updateData last set, so the
 * results are appended. The store picker runs as a round trip: a tap asks the presenter for
 * stores, and the presenter answers through showStoreList, which opens the choice dialog.
 */
package com.soldaro.minshbusinessvisitor.fragment.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterFragment;
import cn.soldaro.soldaro_app_base.util.Dates;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.DeviceDetailActivity;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.ExFragmentContract;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceDateListener;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceItemsPosition;
import com.soldaro.minshbusinessvisitor.presenter.ExFragmentPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 异常信息界面
 */
public class ExceptionMindFragment extends PresenterFragment<ExFragmentContract.Presenter> implements ExFragmentContract.View, View.OnClickListener, PullRefreshLayout.OnRefreshListener{


    /**
     * Backs the adapter directly. updateData changes it in place and then tells the adapter
     * exactly what changed.
     */
    private List<PushDeviceBean> dataList = new ArrayList<>();
    /**
     * Index of the next record to request. While it is 0 the next result replaces the list, and
     * after every update it equals the number of rows held.
     */
    private int offset = 0;
    /**
     * Stays -1 until a store is picked in showStoreList, and is passed unchanged to every query.
     */
    private int currentStoreId = -1;
    private int exceptionType = ShareConfig.ALL_EXCEPTION; //异常类型
    /**
     * Query window in epoch milliseconds.
     */
    private long startTime, endTime;
    private TextView tv_show_store, tv_show_time;
    private SimpleRvAdapter<PushDeviceBean> mAdapter;
    private PullRefreshLayout refresh_layout;

    @Override protected int getLayoutResId() {
        return R.layout.fragment_exception_mind;
    }


    @Override protected void onInitView(@Nullable Bundle savedInstanceState) {
       initView();

       // Default window runs from the start of today to the moment of loading.
       startTime = DateUtils.getDayStartMilli(System.currentTimeMillis()); endTime = System.currentTimeMillis();
       offset = 0;
       exceptionType = ShareConfig.ALL_EXCEPTION;
       getPresenter().doQueryException(exceptionType, currentStoreId, startTime, endTime, offset);
    }

    private void initView() {
        $(R.id.img_choice_store).setOnClickListener(this);
        $(R.id.img_date).setOnClickListener(this);
        RecyclerView exception_list = $(R.id.exception_list);
        tv_show_store = $(R.id.tv_show_store); tv_show_store.setText("");
        // Label shows today's date to match the default window.
        tv_show_time = $(R.id.tv_show_time); tv_show_time.setText(Dates.dateToString(new Date(System.currentTimeMillis()), "yyyy年MM月dd日"));
        refresh_layout = $(R.id.refresh_layout);
        refresh_layout.setRefreshListener(this);
        // The adapter reads dataList itself, so every change to that list must be followed by a
        // notify call.
        mAdapter = new SimpleRvAdapter.Builder<PushDeviceBean>(getActivity()).overrideWidth(ConstantStr.OVER_WIDTH).itemLayout(R.layout.item_device_view)
                .dataSource(dataList)
                .whenConvert((adapter, holder, bean, position) -> {
                    holder.setText(R.id.tv_store_name, bean.getCustomerStoreName());
                    ImageView img_head = holder.getView(R.id.img_head);
                    holder.setText(R.id.tv_time, Dates.dateToString(new Date(bean.getTimestamp()), "HH:mm:ss"));
                    // toState chooses the icon, the caution badge and the colour of the status
                    // text: 2, 3 and 5 each have their own look, and any other value gets the
                    // default look.
                    if(bean.getToState() == 2) {
                        img_head.setImageResource(R.mipmap.img_monitor_online);
                        holder.setText(R.id.tv_describe, getString(R.string.online));
                        holder.setText(R.id.tv_info, getString(R.string.online)).setTextColor(R.id.tv_info, Color.BLUE);
                        holder.setVisibility(R.id.img_caution, View.GONE);
                    } else if(bean.getToState() == 3) {
                        img_head.setImageResource(R.mipmap.ing_monitor_caution);
                        holder.setVisibility(R.id.img_caution, View.VISIBLE);
                        holder.setImageResource(R.id.img_caution, R.mipmap.img_caution);
                        holder.setText(R.id.tv_info, getString(R.string.exception)).setTextColor(R.id.tv_info, Color.RED);
                    } else if(bean.getToState() == 5) {
                        img_head.setImageResource(R.mipmap.img_monitor_retreat);
                        holder.setVisibility(R.id.img_caution, View.VISIBLE);
                        holder.setImageResource(R.id.img_caution, R.mipmap.img_recover);
                        holder.setText(R.id.tv_info, getString(R.string.resolve_exception)).setTextColor(R.id.tv_info, Color.GREEN);
                    } else {
                        img_head.setImageResource(R.mipmap.img_monitor_default);
                        holder.setText(R.id.tv_describe, getString(R.string.default_device));
                        holder.setText(R.id.tv_info, "");
                        holder.setVisibility(R.id.img_caution, View.GONE);
                    }

                    // Runs after every branch, so the device name replaces whatever text the
                    // branch put in tv_describe.
                    holder.setText(R.id.tv_describe, bean.getDeviceName());

                })
                .setOnItemClickListener(new SimpleRvAdapter.OnItemClickListener() {
                    @Override public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {
                        Intent intent = new Intent(getActivity(), DeviceDetailActivity.class) ;
                        // The detail screen receives only a StoreDeviceBean whose id is this
                        // record's device serial.
                        StoreDeviceBean bean = new StoreDeviceBean(); bean.setId(dataList.get(position).getDeviceSerial());
                        intent.putExtra("storeDeviceBean", bean);
                        startActivity(intent);
                    }
                })
                .build();
        exception_list.setLayoutManager(new LinearLayoutManager(getActivity())); exception_list.setAdapter(mAdapter);


    }

    private void showDateDialog() {
        DialogUtils.showDateChoiceDialog(getActivity(), new ChoiceDateListener() {
            @Override public void onChoiceDate(Date startDate, Date endDate) {
                // Widens the chosen dates to whole days, from the start of the first day to the
                // end of the last. Offset is reset so the result replaces the list.
                startTime = DateUtils.getDayStartMilli(startDate.getTime());
                endTime = DateUtils.getDayEndMilli(endDate.getTime());
                offset = 0;
                String startDateStr = Dates.dateToString(startDate, "yyyy年MM月dd日"); String endDateStr = Dates.dateToString(endDate, "yyyy年MM月dd日");
                // If the same day is picked twice, one date is shown; otherwise the label shows
                // two lines, start 至 and then the end date.
                if(startDateStr.equals(endDateStr)) {
                    tv_show_time.setText(startDateStr);
                } else {
                    tv_show_time.setText(startDateStr + "至\n" + endDateStr);
                }
                getPresenter().doQueryException(exceptionType, currentStoreId, startTime, endTime, offset);
            }
        });
    }


    @Override public void onStop() {
        super.onStop();
        // Closes any loading dialog so it does not stay over a stopped fragment.
        hideLoading();
    }

    /**
     * The refresh layout calls this on pull-down, and it reloads from offset 0. When the window
     * ends on today, comparing month and day only, endTime is moved to now so records that arrived
     * since the last load are included.
     */
    @Override public void refreshFinished() {
        offset = 0;
        String curDateStr = Dates.dateToString(new Date(System.currentTimeMillis()), "MM-dd");
        if(Dates.dateToString(new Date(endTime), "MM-dd").equals(curDateStr)) {
            endTime = System.currentTimeMillis();
        }
        getPresenter().doQueryException(exceptionType, currentStoreId, startTime, endTime, offset);
        // Stops the spinner right after sending the query, without waiting for the result.
        refresh_layout.refreshFinished();
    }

    @Override public void loadMoreFinished() {
        // Requests from the current offset. Example: 20 rows held means the next page starts at
        // 20.
        getPresenter().doQueryException(exceptionType, currentStoreId, startTime, endTime, offset);
        refresh_layout.loadMoreFinished();
    }

    @SuppressLint("NonConstantResourceId") @Override public void onClick(View v) {
        switch (v.getId()) {
            // The presenter fetches the stores and hands them back through showStoreList.
            case R.id.img_choice_store: getPresenter().doGetStoreList(); break;
            case R.id.img_date: showDateDialog(); break;
            default: break;
        }
    }

    @NonNull @Override protected ExFragmentContract.Presenter onCreatePresenter() {
        return new ExFragmentPresenter(this);
    }

    @Override public void showStoreList(List<Store> storeList) {
        // An empty store list shows a toast and opens no dialog.
        if(storeList.size() == 0) { toast(getString(R.string.no_data)); return; }
        final List<Store> list  = new ArrayList<>();
        // Stores without a name are dropped, so dialog positions index into list, not storeList.
        for(Store store: storeList) {
            if(!TextUtils.isEmpty(store.getName())) {
                list.add(store);
            }
        }

        // The array is built from the filtered list, so array[i] and list.get(i) always name the
        // same store.
        String[] array = new String[list.size()];
        for(int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(list.get(i).getName())) {
                array[i] =  list.get(i).getName();
            }
        }

        DialogUtils.showChoiceItemDialog(getActivity(), getString(R.string.choice_store), array, new ChoiceItemsPosition() {
            @Override public void onItemOnChoice(String value, int position) {
                // A new store resets offset so its results replace the current list.
                offset = 0;
                tv_show_store.setText(value);
                currentStoreId = list.get(position).getId();
                getPresenter().doQueryException(exceptionType, currentStoreId, startTime, endTime, offset);
            }
        });
    }

    @Override public void updateData(List<PushDeviceBean> devices) {
        // An empty result still shows the toast and, when offset is 0, clears the shown list.
        if(devices.size() == 0) { toast(getString(R.string.no_data)); }

        // At offset 0 the content is replaced; otherwise only the inserted range is notified.
        // Example: 20 rows held and 15 arrive, so positions 20 to 34 are inserted and offset
        // becomes 35.
        if(offset == 0) {
            dataList.clear();
            dataList.addAll(devices);
            mAdapter.notifyDataSetChanged();
        } else {
            int positionStart = dataList.size();
            dataList.addAll(devices);
            mAdapter.notifyItemRangeInserted(positionStart, devices.size());
        }
        offset = dataList.size();
    }

    @Override public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override public void hideLoading() {
        hideLoadingDialog();
    }
}
