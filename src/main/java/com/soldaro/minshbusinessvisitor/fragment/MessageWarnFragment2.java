/*
 * Shows two paged lists, face-capture messages and device state-change logs, each in its own
 * PullRefreshLayout and RecyclerView, and two tab labels choose which list is visible. The
 * presenter fetches a page for a given offset and returns it through showCaptureMind or
 * showDeviceChangeLog, which replace the list when the offset is 0 and append otherwise.
 * Pull-to-refresh and load-more callbacks pick their target list by checking whether
 * message_refresh_layout is visible, so the tab state also decides which list is paged. Red dots
 * on the tabs reflect the push flags stored in Prefs: onResume and the presenter turn them on, and
 * a tap on a tab turns its own dot off and clears its flag.
 */
package com.soldaro.minshbusinessvisitor.fragment;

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
import cn.soldaro.soldaro_app_base.util.Prefs;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.CustomerDetailActivity;
import com.soldaro.minshbusinessvisitor.activity.DeviceDetailActivity;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.broadcast.MessageServerManager;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.MessageWarnContract;
import com.soldaro.minshbusinessvisitor.presenter.MessageWarnPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * describe: 消息提醒Fragment
 */

public class MessageWarnFragment2 extends PresenterFragment<MessageWarnContract.Presenter>
        implements MessageWarnContract.View, PullRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView message_recycler;
    private RecyclerView device_recycler;
    private PullRefreshLayout message_refresh_layout;
    private PullRefreshLayout device_refresh_layout;

    private SimpleRvAdapter<Capture> mMessageAdapter;
    private SimpleRvAdapter<PushDeviceBean> mDeviceAdapter;
    private TextView tv_device;
    private TextView tv_message;
    /**
     * Offset of the next capture page to request: 0 means the first page, and load-more sets it to
     * the current list size.
     */
    private int personOffset = 0;
    /**
     * Offset of the next device-log page to request, handled the same way as personOffset.
     */
    private int deviceOffset = 0;
    private View view_capture_dot;
    private View view_device_dot;

    /**
     * These lists are handed to the adapters, which read them directly, so they are changed in
     * place and the adapter is notified after each change.
     */
    private List<Capture> mMessageDataSource = new ArrayList<>();
    private List<PushDeviceBean> mDeviceDataSource = new ArrayList<>();

    @NonNull
    @Override
    protected MessageWarnContract.Presenter onCreatePresenter() {
        return new MessageWarnPresenter(this);
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        // Leaves the views uninitialised when the fragment has no activity, and the presenter is
        // not started in that case.
        if (getActivity() == null) return;
        initView();
        // Runs after initView, so the adapters and views exist before the presenter can call back
        // into this view.
        getPresenter().start();
    }

    /**
     * Only turns dots on from the stored push flags and never hides them, because hiding happens
     * when a tab is tapped in onClick.
     */
    @Override
    public void onResume() {
        //判断是否有新的消息返回，如果有就做一下提示
        boolean push_capture_message = Prefs.getBoolean(getActivity(), "push_capture_message", false);
        if (push_capture_message) {
            view_capture_dot.setVisibility(View.VISIBLE);
        }
        boolean push_device_message = Prefs.getBoolean(getActivity(), "push_device_message", false);
        if (push_device_message) {
            view_device_dot.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    private void initView() {
        view_capture_dot = $(R.id.view_capture_dot);
        view_device_dot = $(R.id.view_device_dot);
        ImageView img_back = $(R.id.img_back);
        img_back.setVisibility(View.GONE);
        tv_message = $(R.id.tv_message);
        tv_device = $(R.id.tv_device);
        tv_message.setOnClickListener(this);
        tv_device.setOnClickListener(this);

        TextView tv_title = $(R.id.tv_title);
        tv_title.setText(getString(R.string.message_record));

        message_refresh_layout = $(R.id.message_refresh_layout);
        device_refresh_layout = $(R.id.device_refresh_layout);

        message_recycler = $(R.id.message_recycler);
        device_recycler = $(R.id.device_recycler);

        // Both adapters are built before initData asks for data, so showCaptureMind always has an
        // adapter to notify.
        initPersonMessage();
        initDevice();
        initData();
    }

    private void initDevice() {
        // Resets paging, so the first device request starts at offset 0.
        deviceOffset = 0;
        mDeviceAdapter = new SimpleRvAdapter.Builder<>(getActivity())
                .dataSource(mDeviceDataSource)
                .overrideHeight(ConstantStr.OVER_HEIGHT)
                .itemLayout(R.layout.item_device_view)
                .whenConvert((adapter, holder, pushDeviceBean, position) -> {
                    holder.setText(R.id.tv_store_name, pushDeviceBean.getCustomerStoreName());
                    ImageView img_head = holder.getView(R.id.img_head);
                    holder.setText(R.id.tv_time, Dates.dateToString(new Date(pushDeviceBean.getTimestamp()), "yyyy-MM-dd HH:mm:ss"));
                    // toState selects the row style: 2 shows online with blue text, 3 shows
                    // exception with red text and a caution icon, 5 shows the exception as
                    // resolved with green text and a recover icon, and any other value shows the
                    // default icon with empty info text.
                    if (pushDeviceBean.getToState() == 2) {
                        img_head.setImageResource(R.mipmap.img_monitor_online);
                        holder.setText(R.id.tv_describe, getString(R.string.online));
                        holder.setText(R.id.tv_info, getString(R.string.online)).setTextColor(R.id.tv_info, Color.BLUE);
                        // Rows are recycled, so the caution icon is hidden explicitly here; a
                        // holder reused from an exception row would otherwise keep showing it.
                        holder.setVisibility(R.id.img_caution, View.GONE);
                    } else if (pushDeviceBean.getToState() == 3) {
                        img_head.setImageResource(R.mipmap.ing_monitor_caution);
                        holder.setVisibility(R.id.img_caution, View.VISIBLE);
                        holder.setImageResource(R.id.img_caution, R.mipmap.img_caution);
                        holder.setText(R.id.tv_info, getString(R.string.exception)).setTextColor(R.id.tv_info, Color.RED);
                    } else if (pushDeviceBean.getToState() == 5) {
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
                    // Runs after the state branches, so the device name replaces any tv_describe
                    // text that a branch set.
                    holder.setText(R.id.tv_describe, pushDeviceBean.getDeviceName());
                })
                .setOnItemClickListener((adapter, view, position) -> {
                    Intent intent = new Intent(getActivity(), DeviceDetailActivity.class);
                    StoreDeviceBean storeDeviceBean = new StoreDeviceBean();
                    // The detail screen receives a StoreDeviceBean whose id is the device serial
                    // of the tapped row, and no other field is set.
                    storeDeviceBean.setId(mDeviceDataSource.get(position).getDeviceSerial());
                    intent.putExtra("storeDeviceBean", storeDeviceBean);
                    startActivity(intent);
                })
                .build();
        LinearLayoutManager deviceLayoutManager = new LinearLayoutManager(getActivity());
        device_recycler.setLayoutManager(deviceLayoutManager);
        device_recycler.setAdapter(mDeviceAdapter);
        device_refresh_layout.setRefreshListener(this);
    }

    private void initPersonMessage() {
        personOffset = 0;
        // The capture list starts out visible, so the first refresh or load-more action is aimed
        // at captures.
        message_refresh_layout.setVisibility(View.VISIBLE);
        mMessageAdapter = new SimpleRvAdapter.Builder<>(getActivity())
                .dataSource(mMessageDataSource)
                .overrideHeight(ConstantStr.OVER_HEIGHT)
                .itemLayout(R.layout.item_capture_customer)
                .whenConvert((adapter, holder, capture, position) -> {
                    ImageView img_head = holder.getView(R.id.img_head);
                    // Glide is called only when a face URL is present.
                    if (!TextUtils.isEmpty(capture.getFullFaceUrl())) {
                        GlideUtils.displayImageRect(capture.getFullFaceUrl(), img_head);
                    }

                    holder.setText(R.id.tv_store_name, capture.getStoreName());
                    holder.setText(R.id.tv_time, Dates.dateToString(new Date(capture.getTimestamp()), "yyyy-MM-dd HH:mm:ss"));
                    if (capture.getPersonType() == ShareConfig.VIP_CUSTOMER) {
                        holder.setImageResource(R.id.img_vip, R.mipmap.vip);
                        holder.setVisibility(R.id.img_vip, View.VISIBLE);
                        holder.setVisibility(R.id.tv_level, View.GONE);
                    } else {
                        holder.setVisibility(R.id.img_vip, View.GONE);
                        holder.setVisibility(R.id.tv_level, View.VISIBLE);
                        holder.setText(R.id.tv_level, ConvertType.personTypeConvert(capture.getPersonType()));
                    }
                    // Prefers personAge and falls back to age when it is null. For example,
                    // personAge null and age 30 give 30. The same rule applies to gender on the
                    // next line.
                    int personAge = capture.getPersonAge() == null ? capture.getAge() : capture.getPersonAge();
                    int personGender = capture.getPersonGender() == null ? capture.getGender() : capture.getPersonGender();
                    String gender = ConvertType.genderConvert(personGender);
                    // An empty person name shows only 未知. Otherwise the text joins name, converted
                    // gender and age with slashes, such as name/gender/30.
                    holder.setText(R.id.tv_info, TextUtils.isEmpty(capture.getPersonName()) ? "未知" : capture.getPersonName() + "/" + gender + "/" + personAge);
                })
                .setOnItemClickListener((adapter, view, position) -> {
                    if (getActivity() == null) return;
                    Intent intent = new Intent();
                    // Position indexes mMessageDataSource directly, so the list and the adapter's
                    // rows must stay in step.
                    intent.putExtra("person_id", mMessageDataSource.get(position).getPersonId());
                    intent.setClass(getActivity(), CustomerDetailActivity.class);
                    startActivity(intent);
                })
                .build();
        LinearLayoutManager messageLayoutManager = new LinearLayoutManager(getActivity());
        message_recycler.setLayoutManager(messageLayoutManager);
        message_recycler.setAdapter(mMessageAdapter);
        message_refresh_layout.setRefreshListener(this);
    }

    private void initData() {
        // Requests only the first capture page. The device log is first fetched when its tab is
        // tapped.
        getPresenter().faceCaptureMind(personOffset);
    }

    @Override
    public void showCaptureMind(List<Capture> captures, int offset) {
        // An offset of 0 replaces the whole list. Any other offset appends and reports an
        // insertion starting at personOffset, which loadMoreFinished set to the old size. For
        // example, with 20 rows loaded, personOffset becomes 20, a page of 10 arrives, the list
        // grows to 30, and rows 20 to 29 are reported as inserted.
        if (offset == 0) {
            mMessageDataSource.clear();
            mMessageDataSource.addAll(captures);
            mMessageAdapter.notifyDataSetChanged();
        } else {
            mMessageDataSource.addAll(captures);
            mMessageAdapter.notifyItemRangeInserted(personOffset, captures.size());
        }
    }

    @Override
    public void showDeviceChangeLog(List<PushDeviceBean> data, int offset) {
        // Same replace-or-append rule as showCaptureMind, with deviceOffset as the start of the
        // inserted range.
        if (offset == 0) {
            mDeviceDataSource.clear();
            mDeviceDataSource.addAll(data);
            mDeviceAdapter.notifyDataSetChanged();
        } else {
            mDeviceDataSource.addAll(data);
            mDeviceAdapter.notifyItemRangeInserted(deviceOffset, data.size());
        }
    }

    @Override
    public void refreshFinished() {
        // A pull-to-refresh stops the layout's indicator, resets the offset of the visible list to
        // 0 and requests its first page again, and that page replaces the list when it arrives.
        if (message_refresh_layout.getVisibility() == View.VISIBLE) {
            message_refresh_layout.refreshFinished();
            personOffset = 0;
            getPresenter().faceCaptureMind(personOffset);
        } else {
            device_refresh_layout.refreshFinished();
            deviceOffset = 0;
            getPresenter().deviceMessageMind(deviceOffset);
        }
    }

    @Override
    public void loadMoreFinished() {
        // Load-more sets the offset of the visible list to its current size and requests the page
        // that follows.
        if (message_refresh_layout.getVisibility() == View.VISIBLE) {
            message_refresh_layout.loadMoreFinished();
            personOffset = mMessageDataSource.size();
            getPresenter().faceCaptureMind(personOffset);
        } else {
            device_refresh_layout.loadMoreFinished();
            deviceOffset = mDeviceDataSource.size();
            getPresenter().deviceMessageMind(deviceOffset);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tab tap clears the message_come flag and notifies MessageServerManager, whichever
        // tab was tapped.
        Prefs.put(getActivity(), "message_come", false);
        MessageServerManager.notifyMessageCome(getActivity());
        switch (v.getId()) {
            case R.id.tv_message:
                view_capture_dot.setVisibility(View.GONE);
                // Clearing the stored flag keeps onResume from showing the capture dot again.
                Prefs.put(getActivity(), "push_capture_message", false);
                tv_message.setTextColor(getResources().getColor(R.color.statusBar));
                tv_message.setBackgroundResource(R.drawable.shape_rect_left_white);
                tv_device.setTextColor(getResources().getColor(R.color.white));
                tv_device.setBackgroundResource(R.drawable.shape_rect_right_blue);
                device_refresh_layout.setVisibility(View.GONE);
                message_refresh_layout.setVisibility(View.VISIBLE);
                // Switching to captures does not refetch them, so the list keeps the data it
                // already had.
                break;
            case R.id.tv_device:
                Prefs.put(getActivity(), "push_device_message", false);
                view_device_dot.setVisibility(View.GONE);
                tv_device.setTextColor(this.getResources().getColor(R.color.statusBar));
                tv_device.setBackgroundResource(R.drawable.shape_rect_right_white);
                tv_message.setTextColor(this.getResources().getColor(R.color.white));
                tv_message.setBackgroundResource(R.drawable.shape_rect_left_blue);
                device_refresh_layout.setVisibility(View.VISIBLE);
                message_refresh_layout.setVisibility(View.GONE);
                // Each tap on the device tab requests offset 0, so the device list is replaced
                // with a fresh first page every time.
                getPresenter().deviceMessageMind(0);
                break;
        }
    }

    @Override
    public void loadFinish(boolean person) {
        if (person) {
            message_refresh_layout.loadMoreFinished();
        } else {
            device_refresh_layout.loadMoreFinished();
        }
    }

    @Override
    public void refreshFinish(boolean person) {
        if (person) {
            message_refresh_layout.refreshFinished();
        } else {
            device_refresh_layout.refreshFinished();
        }
    }

    @Override
    public void showCaptureRedDot() {
        // Called by the presenter to show the capture dot. It does not write the Prefs flag that
        // onResume reads.
        view_capture_dot.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeviceLogRedDot() {
        view_device_dot.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(String hint) {
        showLoadingDialog(hint);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onStop() {
        // Dismisses any loading dialog when the fragment stops, so it does not remain over another
        // screen.
        hideLoadingDialog();
        super.onStop();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_warn;
    }


}
