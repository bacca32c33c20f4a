/*
 * Shows a paged list of face-capture records that can be filtered by person type, store and time
 * range, with pull-to-refresh and load-more. The filter values live in fields. Each filter change
 * sets offset back to 0 and calls the presenter's doQueryCapture with all five values. Results
 * come back through updateData, which uses offset to decide whether to replace or append rows,
 * then moves offset to the new row count. Choosing a store takes two steps: doGetStoreList is
 * requested first, and the choice dialog opens when showStoreList receives the list.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;
import cn.soldaro.soldaro_app_base.util.Dates;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.contract.CaptureRecordContract;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceItemsPosition;
import com.soldaro.minshbusinessvisitor.presenter.CaptureRecordPresenter;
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
 * Acts as the view for CaptureRecordPresenter and also listens for refresh gestures and clicks.
 * Every query reads the shared filter fields, so any handler that changes a filter must also reset
 * offset before it queries.
 */
public class CaptureRecordActivity extends PresenterActivity<CaptureRecordContract.Presenter> implements CaptureRecordContract.View, PullRefreshLayout.OnRefreshListener, View.OnClickListener {
    private PullRefreshLayout refresh_layout;
    private SimpleRvAdapter<Capture> mAdapter;
    /**
     * The adapter is built on this same list instance, and the item click and full-screen dialog
     * index into it. It is changed in place with clear and addAll and never reassigned, so the
     * adapter keeps seeing its rows.
     */
    private List<Capture> dataList = new ArrayList<>();
    /**
     * This is the number of records currently loaded. It is sent as the paging start, and a value
     * of 0 tells updateData to replace the list instead of appending.
     */
    private int offset = 0;
    private TextView tv_show_store;
    private TextView tv_show_time;

    // 参数
    private long startTime;
    /**
     * startTime and endTime are the epoch-millisecond bounds of the query range.
     */
    private long endTime;
    /**
     * This value is sent as the store filter until a store is picked in showStoreList.
     */
    private int currentStoreId = -1; // 查询参数
    /**
     * This person-type code is sent until one is chosen in showPersonTypeChoiceDialog; onCreate
     * assigns it again before the first query.
     */
    private int currentPersonType = 5; // 查询参数

    /**
     * The dialog is built once in initDateDialog and reused each time the date icon is tapped.
     */
    private AlertDialog dateAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_record);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
        initDateDialog();

        // The default range runs from the start of today to the current moment, which matches the
        // date label set in initView.
        startTime = DateUtils.getDayStartMilli(System.currentTimeMillis());
        endTime = System.currentTimeMillis();
        offset = 0;
        currentPersonType = 5;
        getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
    }

    private void initView() {
        $(R.id.img_back).setOnClickListener(v -> {
            this.finish();
        });
        $(R.id.img_choice_store).setOnClickListener(this);
        $(R.id.img_date).setOnClickListener(this);
        $(R.id.img_choice_person_type).setOnClickListener(this);
        tv_show_store = $(R.id.tv_show_store);
        tv_show_store.setText("");
        tv_show_time = $(R.id.tv_show_time);
        tv_show_time.setText(Dates.dateToString(new Date(System.currentTimeMillis()),"yyyy年MM月dd日"));
        refresh_layout = $(R.id.refresh_layout);
        refresh_layout.setRefreshListener(this);

        RecyclerView arrived_list = $(R.id.arrived_list);
        mAdapter = new SimpleRvAdapter.Builder<Capture>(this)
                .overrideWidth(ConstantStr.OVER_WIDTH)
                .itemLayout(R.layout.item_capture_info)
                .dataSource(dataList)
                .whenConvert((adapter, holder, item, position) -> {
                    ImageView img_head = holder.getView(R.id.img_head);
                    // The image is only loaded when a face URL is present.
                    if (!TextUtils.isEmpty(item.getFullFaceUrl())) {
                        GlideUtils.displayImageRect(item.getFullFaceUrl(), img_head);
                    }
                    img_head.setOnClickListener(v -> {
                        // The dialog receives both the tapped position and the whole list.
                        DialogUtils.showFullScreenDialog(position, dataList, CaptureRecordActivity.this);
                    });

                    holder.setText(R.id.tv_store, item.getStoreName());
                    holder.setText(R.id.tv_location, item.getDeviceName() + "/" + ConvertType.locationToString(item.getLocationType()));
                    holder.setText(R.id.tv_time, Dates.dateToString(new Date(item.getTimestamp()), "yyyy-MM-dd HH:mm:ss"));
                    TextView tv_level = holder.getView(R.id.tv_level);
                    tv_level.setText(ConvertType.personTypeConvert(item.getPersonType()));
                    tv_level.setBackgroundResource(ConvertType.getPersonTypeBackground(item.getPersonType()));
                    // personAge and personGender take priority, and age and gender are used only
                    // when those are null.
                    int age = item.getPersonAge() == null ? item.getAge() : item.getPersonAge();
                    String sex = ConvertType.genderConvert(item.getPersonGender() == null ? item.getGender() : item.getPersonGender());
                    // The slash is added only when a gender string exists, so the label reads
                    // "Name/Gender/30" or "Name/30". If the name is empty, the whole label is
                    // blank.
                    if (!TextUtils.isEmpty(sex)) {
                        sex = sex + "/";
                    }
                    holder.setText(R.id.tv_name_sex_and_age, TextUtils.isEmpty(item.getPersonName()) ? "" : item.getPersonName() + "/" + sex + age);
                })
                .setOnItemClickListener(new SimpleRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> rvAdapter, View itemView, int position) {
                        Intent intent = new Intent(CaptureRecordActivity.this, PersonDetailActivity.class);
                        // The adapter position indexes dataList directly, which works because the
                        // adapter was built on that list.
                        intent.putExtra("person_id", dataList.get(position).getPersonId());
                        startActivity(intent);
                    }
                })
                .build();

        arrived_list.setLayoutManager(new LinearLayoutManager(this));
        arrived_list.setAdapter(mAdapter);
    }

    @NonNull
    @Override
    protected CaptureRecordContract.Presenter onCreatePresenter() {
        return new CaptureRecordPresenter(this);
    }


    @Override
    public void showStoreList(List<Store> storeList) {
        // An empty list shows a toast and no dialog opens.
        if (storeList.size() == 0) {
            toast(getString(R.string.no_data));
            return;
        }
        // 过滤掉无名店
        List<Store> list = new ArrayList<>();
        for (Store store : storeList) {
            if (!TextUtils.isEmpty(store.getName())) {
                list.add(store);
            }
        }

        // names is filled in the same order as the filtered list, so the dialog's position maps
        // straight to list.get(position) when the id is read below.
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getName())) {
                names[i] = list.get(i).getName();
            }
        }

        DialogUtils.showChoiceItemDialog(this, getString(R.string.choice_store), names, new ChoiceItemsPosition() {
            @Override
            public void onItemOnChoice(String itemValue, int position) {
                // Choosing a new store restarts paging from the first record.
                offset = 0;
                tv_show_store.setText(itemValue);
                currentStoreId = list.get(position).getId();
                getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
            }
        });
    }

    @Override
    public void updateData(List<Capture> dataList) {
        // The toast also appears when a load-more request returns nothing, even though earlier
        // rows stay on screen.
        if (dataList.size() == 0) {
            toast(getString(R.string.no_data));
        }

        // When offset is 0 the rows are replaced in full. Otherwise they are appended and only the
        // inserted range is announced. For example, with 20 rows shown and 20 arriving, rows 20 to
        // 39 are inserted and offset becomes 40.
        if (offset == 0) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        } else {
            int start = this.dataList.size();
            this.dataList.addAll(dataList);
            mAdapter.notifyItemRangeInserted(start, dataList.size());
        }
        // The next loadMoreFinished call requests records starting at this count.
        offset = this.dataList.size();
    }

    private void showDateDialog() {
        // show() is skipped while the dialog is already open. The height is then set to 360dp,
        // converted to pixels, on every call.
        if (dateAlertDialog != null && !dateAlertDialog.isShowing()) {
            dateAlertDialog.show();
        }

        if(dateAlertDialog != null){
            Window dialogWindow = dateAlertDialog.getWindow();
            if(dialogWindow != null) {
                WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                params.height = ConvertSize.dp2px(this, 360);    // 高度
                dialogWindow.setAttributes(params);
            }
        }
    }

    private void initDateDialog() {
        View dateview = LayoutInflater.from(this).inflate(R.layout.dialog_date_choice, null);
        dateAlertDialog = new AlertDialog.Builder(this).setView(dateview).create();
        // Because the dialog cannot be cancelled, it closes only through a range pick or the
        // cancel button.
        dateAlertDialog.setCancelable(false);

        MNCalendarVertical mn_calendar = dateview.findViewById(R.id.date_choice);
        mn_calendar.setOnCalendarRangeChooseListener((start, end) -> {
            // The chosen dates are widened to whole days, from the start of the first day to the
            // end of the last.
            startTime = DateUtils.getDayStartMilli(start.getTime());
            endTime = DateUtils.getDayEndMilli(end.getTime());
            offset = 0;

            String startString = Dates.dateToString(start, "yyyy年MM月dd日");
            String endString = Dates.dateToString(end, "yyyy年MM月dd日");
            // A single-day range shows one date. A longer range shows "start至" and "end" on two
            // lines.
            if (startString.equals(endString)) {
                tv_show_time.setText(startString);
            } else {
                tv_show_time.setText(startString+"至\n"+endString);
            }


            getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
            // The query is sent before the dialog closes, and the results arrive through
            // updateData.
            dateAlertDialog.dismiss();
        });

        TextView tv_cancel = dateview.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> {
            dateAlertDialog.dismiss();
        });
        mn_calendar.localTodyPosition();
    }

    private void showPersonTypeChoiceDialog() {
        // The selected label text is what gets turned into a type code, not the position in this
        // array.
        String[] personTypes = new String[]{"所有", "常客", "新客", "会员", "黑名单"};
        DialogUtils.showChoiceItemDialog(this, getString(R.string.choice_person_type), personTypes, new ChoiceItemsPosition() {
            @Override
            public void onItemOnChoice(String itemValue, int position) {
                int personType = ConvertType.personTypeString2Int(itemValue);
                offset = 0;
                currentPersonType = personType;
                getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
            }
        });
    }

    @Override
    public void refreshFinished() {
        // A pull-to-refresh reloads from the first record.
        offset = 0;
        String nowTime = Dates.dateToString(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        String endTimeString = Dates.dateToString(new Date(endTime), "yyyy-MM-dd");
        // The dates are compared as yyyy-MM-dd strings. If the range ends today, endTime moves
        // forward to now so newer captures are included, while a range ending on a past day keeps
        // its end-of-day bound.
        if (endTimeString.equals(nowTime)) {
            // 说明是选中当日
            endTime = System.currentTimeMillis();
        }

        getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
        // The refresh indicator stops as soon as the request is sent, not when the data arrives.
        refresh_layout.refreshFinished();
    }

    @Override
    public void loadMoreFinished() {
        // The current offset and filters are kept, so the next page starts right after the rows
        // already shown.
        getPresenter().doQueryCapture(currentPersonType, currentStoreId, startTime, endTime, offset);
        refresh_layout.loadMoreFinished();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_choice_store:
                // The store list is requested on each tap, and showStoreList opens the dialog once
                // the list arrives.
                getPresenter().doGetStoreList();
                break;
            case R.id.img_date:
                showDateDialog();
                break;
            case R.id.img_choice_person_type:
                showPersonTypeChoiceDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(String message) {
        // Loading messages from the presenter are shown in the base activity's loading dialog.
        showLoadingDialog(message);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}
