/*
 * Shows the list of stores and lets the user add a store or edit one. The presenter fetches the
 * list on every resume and on each pull-to-refresh, and reports back through showLoading,
 * hideLoading and showStoreList. showStoreList drops unnamed stores, refills mDataSource in place
 * and tells the adapter to redraw. Tapping a row sends the Store at that position to
 * EditStoreActivity, and the add button opens AddStoreActivity. Coming back from either screen
 * runs onResume, which fetches the list again.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.StoreManagerContract;
import com.soldaro.minshbusinessvisitor.presenter.StoreManagerPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;

import java.util.ArrayList;
import java.util.List;

public class StoreManagerActivity extends PresenterActivity<StoreManagerContract.Presenter> implements PullRefreshLayout.OnRefreshListener, StoreManagerContract.View {
    /**
     * This list is given to the adapter builder and read by the row click handler by position, so
     * showStoreList refills it in place instead of replacing it.
     */
    private List<Store> mDataSource = new ArrayList<>();
    private SimpleRvAdapter mAdapter;
    private PullRefreshLayout refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manager);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back into view, so stores added or edited on the
        // other screens show up without a manual pull.
        getPresenter().doGetStoreList();
    }

    @NonNull
    @Override
    protected StoreManagerContract.Presenter onCreatePresenter() {
        return new StoreManagerPresenter(this);
    }

    private void initView() {
        $(R.id.img_back).setOnClickListener((view) -> {
            this.finish();
        });
        refresh_layout = $(R.id.refresh_layout);
        TextView tv_title = $(R.id.tv_title);
        TextView tv_other = $(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText(getString(R.string.add));
        tv_other.setOnClickListener((view) -> {
            this.startActivity(new Intent(StoreManagerActivity.this, AddStoreActivity.class));
        });
        tv_title.setText(getString(R.string.manager_area));
        RecyclerView recycler_store = findViewById(R.id.recycler_store);
        mAdapter = new SimpleRvAdapter.Builder<Store>(this)
                .dataSource(mDataSource)
                .overrideHeight(ConvertSize.dp2px(this, 80))
                .itemLayout(R.layout.item_store_manager_view)
                .whenConvert((adapter, holder, store, position) -> {
                    holder.setImageResource(R.id.img_head, R.mipmap.manager_store);
                    holder.setText(R.id.tv_store_name, store.getName());
                    holder.setText(R.id.tv_address, store.getAddress());
                })
                .setOnItemClickListener((adapter, view, position) -> {
                    Intent intent = new Intent(this, EditStoreActivity.class);
                    // Indexes mDataSource, which holds only the named stores, so the position
                    // matches the row that was tapped.
                    intent.putExtra("store", mDataSource.get(position));
                    startActivity(intent);
                })
                .build();
        recycler_store.setLayoutManager(new LinearLayoutManager(this));
        recycler_store.setAdapter(mAdapter);
        refresh_layout.setRefreshListener(this);
    }

    /**
     * PullRefreshLayout calls this when the user pulls down. It fetches the list again, and
     * showStoreList ends the refresh once a result arrives, empty or not.
     */
    @Override
    public void refreshFinished() {
        getPresenter().doGetStoreList();
    }

    @Override
    public void loadMoreFinished() {
        refresh_layout.loadMoreFinished();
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
    public void showStoreList(List<Store> list) {
        // An empty result shows a toast, and the rows already on screen stay as they were.
        if (list.size() == 0) {
            toast(getString(R.string.no_data));
        } else {
            List<Store> stores = new ArrayList<>();
            for (Store store : list) {
                // Stores with a null or empty name are skipped. For example, a result of three
                // stores with one unnamed store shows two rows.
                if (!TextUtils.isEmpty(store.getName())) {
                    stores.add(store);
                }
            }
            mDataSource.clear();
            mDataSource.addAll(stores);
            mAdapter.notifyDataSetChanged();
        }
        refresh_layout.refreshFinished();
    }
}
