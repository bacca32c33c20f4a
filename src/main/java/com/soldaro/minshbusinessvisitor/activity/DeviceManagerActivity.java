/*
 * Lists stores and their devices in an expandable list and opens a QR scan screen to add a device.
 * Each onResume calls the presenter's start, which sends data back through initStoreAndDevice.
 * That method replaces the contents of mDataSource, the list the ExpandRecyclerAdapter was built
 * with, and then refreshes the adapter.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.contract.DeviceManagerContract;
import com.soldaro.minshbusinessvisitor.presenter.DeviceManagerPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.ExpandRecyclerAdapter;
import com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle.StoreDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerActivity extends PresenterActivity<DeviceManagerContract.Presenter>implements DeviceManagerContract.View{
    
    private RecyclerView recyclerStoreDevice;
    
    private ExpandRecyclerAdapter mAdapter;
    /**
     * Shared with mAdapter, so it is cleared and refilled, never replaced.
     */
    private List<StoreDeviceBean> mDataSource = new ArrayList<>();
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_device_manager);
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.statusBar), true);
        initView();
    }
    
    @Override
    protected void onResume (){
        super.onResume ();
        // Reloads on every return to the screen, for example after coming back from the scan
        // screen.
        getPresenter().start();
    }
    
    @NonNull
    @Override
    protected DeviceManagerContract.Presenter onCreatePresenter () {
        return new DeviceManagerPresenter (this);
    }
    
    private void initView() {
        ImageView img_back = $(R.id.img_back);
        img_back.setOnClickListener(v -> finish());
        TextView textTitle = $(R.id.tv_title);
        TextView tv_other = $(R.id.tv_other);
        textTitle.setText(getString(R.string.device));
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText(getString(R.string.add));
        tv_other.setOnClickListener(v -> startActivity(new Intent(DeviceManagerActivity.this,QRCodeScanActiveActivity.class)));
        recyclerStoreDevice = findViewById(R.id.recycler_store_device);
        setData();
    }
    private void setData() {
        recyclerStoreDevice.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExpandRecyclerAdapter(this, mDataSource);
        recyclerStoreDevice.setAdapter(mAdapter);
        // Lets the adapter ask the RecyclerView to scroll to a position it reports.
        mAdapter.setOnScrollListener((position)->recyclerStoreDevice.scrollToPosition(position));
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
    public void initStoreAndDevice (List<StoreDeviceBean> list) {
        // Clearing first leaves no stale entries; an empty list leaves the screen with no rows.
        mDataSource.clear();
        mDataSource.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
