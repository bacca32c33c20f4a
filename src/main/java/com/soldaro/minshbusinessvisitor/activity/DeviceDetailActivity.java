/*
 * Shows one device's details and its paged log of state changes, with pull-to-refresh. The
 * StoreDeviceBean passed in the intent supplies the id. Each onResume asks the presenter for the
 * details, and showDeviceInfo fills the header, keeps the Device, then calls refreshFinished to
 * load the first log page. Log pages arrive in showDeviceLog, which replaces or appends to
 * mDataSource, the list the adapter reads directly. offset and count are the paging state shared
 * by refreshFinished, loadMoreFinished and showDeviceLog.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;
import cn.soldaro.soldaro_app_base.util.Dates;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.contract.DeviceDetailContract;
import com.soldaro.minshbusinessvisitor.presenter.DeviceDetailPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceDetailActivity extends PresenterActivity<DeviceDetailContract.Presenter>implements DeviceDetailContract.View,PullRefreshLayout.OnRefreshListener{
    private TextView tv_device;
    private TextView tv_type;
    private TextView tv_local;
    private ImageView img_head;
    private TextView tv_device_ip;
    
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private List<PushDeviceBean> mDataSource = new ArrayList<>();
    private RecyclerView recycler_status;
    private PullRefreshLayout pull_refresh;
    private SimpleRvAdapter<PushDeviceBean> mDeviceLogAdapter;
    private StoreDeviceBean bean;
    /**
     * Position of the next log page to request. After every refresh or load-more it equals the
     * number of rows already held, and showDeviceLog treats zero as replace rather than append.
     */
    private int offset = 0;
    /**
     * Number of full pages loaded after the first, used in loadMoreFinished to compute offset as
     * count*32.
     */
    private  int count = 0;
    
    /**
     * Set only by showDeviceInfo, so it stays null until details arrive; the refresh callbacks and
     * the edit button read it.
     */
    private Device device;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_device_detail);
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.statusBar), true);
        // Null if the extra is absent, in which case onResume requests nothing.
        bean = (StoreDeviceBean)getIntent().getSerializableExtra("storeDeviceBean");
        initView ();
    }
    
    @Override
    protected void onResume (){
        super.onResume ();
        // Runs on every return to the screen, so the details and the first log page are fetched
        // again each time.
        if (bean !=null)getPresenter().doGetDeviceDetail(bean.getId());
    }
    
    @NonNull
    @Override
    protected DeviceDetailContract.Presenter onCreatePresenter () {
        return new DeviceDetailPresenter (this);
    }
    
    private void initView() {
        tv_device_ip = $(R.id.tv_device_ip);
        pull_refresh = $(R.id.pull_refresh);
        recycler_status = $(R.id.recycler_device_status_detail);
        tv_device = $(R.id.tv_device);
        tv_type = $(R.id.tv_type);
        tv_local = $(R.id.tv_local);
        img_head = $(R.id.img_head);
        ImageView img_back = $(R.id.img_back);
        img_back.setOnClickListener(v->finish());
        TextView tv_title = $(R.id.tv_title);
        TextView tv_other = $(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText(getString(R.string.edit));
        // Passes the current device, which is still null if the details have not loaded yet.
        tv_other.setOnClickListener(v->{
            Intent intent = new Intent(this,EditDeviceActivity.class);
            intent.putExtra("device",device);
            startActivity(intent);
        });
        tv_title.setText(getString(R.string.device_detail));
        initRecyclerList();
    }
    @Override
    public void showLoading (String msg) {
        super.showLoadingDialog(msg);
    }
    @Override
    public void hideLoading () {
        super.hideLoadingDialog();
    }
    @Override
    public void showDeviceInfo (Device result) {
        // Stored before the header is filled so that refreshFinished, called below, can read its
        // id.
        this.device = result;
        tv_device.setText("设备:"+result.getName());
        String deviceIp = "";
        // When properties are absent, only the store name is shown and the IP line keeps its
        // previous text.
        if (result.getProperties() !=null) {
            String address = result.getCustomerStoreName() +result.getInOutTypeName();
            tv_local.setText(address);
            if (!TextUtils.isEmpty(result.getProperties().getDeviceUrl())) {
                deviceIp = result.getProperties().getDeviceUrl().replace("http:","").replace("/", "");
            }else {
                deviceIp = "暂无IP";
            }
            tv_device_ip.setText("设备IP:" + deviceIp);
        }else tv_local.setText(result.getCustomerStoreName());
        img_head.setImageResource(R.mipmap.img_monitor_camera);
        tv_type.setText("型号:"+result.getProductName());
        // Chains straight into loading the first log page, so the log is requested only after the
        // details arrive.
        refreshFinished();
    }
    
    @Override
    public void showDeviceLog (List<PushDeviceBean> result) {
    
        // refreshFinished sets offset to zero before requesting, so zero here marks a fresh first
        // page that replaces the whole list.
        if (offset == 0) {
            mDataSource.clear();
            mDataSource.addAll(result);
            mDeviceLogAdapter.notifyDataSetChanged();
        } else {
            mDataSource.addAll(result);
            // New rows start at the old list size, which equals offset, so only the appended range
            // is redrawn.
            mDeviceLogAdapter.notifyItemRangeInserted(offset, result.size());
        }
    }
    private void initRecyclerList() {
        mDeviceLogAdapter = new SimpleRvAdapter.Builder<PushDeviceBean>(this)
                .dataSource(mDataSource)
                .itemLayout(R.layout.item_device_log_view).whenConvert((adapter,holder,pushDeviceBean,position)->{
                    // getTimestamp is read as milliseconds since the epoch, as java.util.Date
                    // expects.
                    holder.setText(R.id.tv_time,Dates.dateToString(new Date(pushDeviceBean.getTimestamp()),"yyyy-MM-dd HH:mm:ss"));
                    // toState picks the icon and text: 2 online, 3 exception, 4 maintenance, and
                    // any other value the default.
                    if (pushDeviceBean.getToState() == 2){
                        holder.setImageResource(R.id.img_head,R.mipmap.img_monitor_online);
                        holder.setText(R.id.tv_describe,getString(R.string.online_device));
                    }else if (pushDeviceBean.getToState() == 3){
                        holder.setImageResource(R.id.img_head,R.mipmap.ing_monitor_caution);
                        holder.setText(R.id.tv_describe,getString(R.string.exception_device));
                    }else if (pushDeviceBean.getToState() == 4){
                        holder.setImageResource(R.id.img_head,R.mipmap.img_monitor_default);
                        holder.setText(R.id.tv_describe,getString(R.string.maintain_device));
                    }else {
                        holder.setImageResource(R.id.img_head,R.mipmap.img_monitor_default);
                        holder.setText(R.id.tv_describe,getString(R.string.default_device));
                    }
                }).build();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_status.setLayoutManager(linearLayoutManager);
        recycler_status.setAdapter(mDeviceLogAdapter);
        // Pull-down and pull-up events come back to this activity through refreshFinished and
        // loadMoreFinished.
        pull_refresh.setRefreshListener (this);
    }
    
    @Override
    public void pullRefreshFinish () {
        pull_refresh.refreshFinished ();
        pull_refresh.loadMoreFinished ();
    }
    
    @Override
    public void refreshFinished () {
        // Without loaded details there is no id to page by, so the indicator is stopped and a
        // message is shown instead.
        if (device == null) {
            pull_refresh.refreshFinished ();
            show_message(getString(R.string.data_not_found));
            return;
        }
        // Resets paging so that the response, arriving at offset zero, replaces the list.
        offset = 0;
        count = 0;
        getPresenter().doGetDeviceLog(device.getId(),offset);
    }
    
    @Override
    public void loadMoreFinished () {
        if (device == null) {
            pull_refresh.loadMoreFinished ();
            show_message(getString(R.string.data_not_found));
            return;
        }
        // First assumes every earlier page was full; e.g. with 32 rows held, count becomes 1 and
        // offset 32, which matches the list.
        count ++;
        offset = count*32;
        // A short page breaks that assumption: with 20 rows, count*32 gives 32, so count is rolled
        // back and offset becomes 20, the real row count.
        if (offset != mDataSource.size()) {
            count -- ;
            offset = mDataSource.size();
        }
        getPresenter().doGetDeviceLog(device.getId(),offset);
    }
}
