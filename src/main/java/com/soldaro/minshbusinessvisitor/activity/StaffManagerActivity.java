/*
 * Lists stores, each with its staff, in an expandable list and links to the add-staff screen. The
 * list is filled locally in initData with ten stores of five staff each, and no presenter call is
 * made. initView must run before initData, because setData attaches the adapter to the
 * RecyclerView that initView looks up.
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

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.contract.StaffManagerContract;
import com.soldaro.minshbusinessvisitor.presenter.StaffManagerPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.staffmanager.ExpandRecyclerAdapter;
import com.soldaro.minshbusinessvisitor.uicomponent.staffmanager.StaffAndStoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员工
 */
public class StaffManagerActivity extends PresenterActivity<StaffManagerContract.Presenter> implements StaffManagerContract.View {

    private ExpandRecyclerAdapter mAdapter;

    /**
     * 门店员工
     */
    private RecyclerView recyclerStoreStaff;

    private List<StaffAndStoreBean> mDataSource = new ArrayList<>();

    private ImageView img_back;
    /**
     * Running counter shared by all stores, so the staff get ids 1 to 50 in creation order and no
     * two are the same.
     */
    int id = 0;
    /**
     * 标题
     */
    private TextView tv_title;
    /**
     * 添加
     */
    private TextView tv_other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_manager);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
        initData();
    }

    @Override
    @NonNull
    protected StaffManagerContract.Presenter onCreatePresenter() {
        return new StaffManagerPresenter(this);
    }

    private void initView() {
        img_back = $(R.id.img_back);
        img_back.setOnClickListener(v -> finish());

        tv_title = findViewById(R.id.tv_title);

        tv_other = findViewById(R.id.tv_other);

        tv_title.setText("管理员工");
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setText("添加");
        // The header's spare text view is reused as the "添加" button that opens AddStaffActivity.
        tv_other.setOnClickListener(v -> startActivity(new Intent(StaffManagerActivity.this, AddStaffActivity.class)));
        recyclerStoreStaff = findViewById(R.id.recycler_staff_manager);
    }

    private void initData() {
        for (int i = 0; i < 10; i++) {
            StaffAndStoreBean staffAndStoreBean = new StaffAndStoreBean("示例一号店", false);
            // The store id is its loop index as a string, "0" to "9".
            staffAndStoreBean.setID("" + i);
            List<StaffAndStoreBean.Staff> staffBeanList = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                // The second argument alternates between 0 and 1 by store index, so all staff in
                // one store share the value.
                staffBeanList.add(new StaffAndStoreBean.Staff("工仔一号", i % 2, "05-13 13:24:56到店", ++id));
            }
            staffAndStoreBean.setChildBeanList(staffBeanList);
            mDataSource.add(staffAndStoreBean);
        }
        setData();
    }

    private void setData() {
        recyclerStoreStaff.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only after mDataSource is complete; entries added later would
        // need the adapter to be notified.
        mAdapter = new ExpandRecyclerAdapter(this, mDataSource);
        recyclerStoreStaff.setAdapter(mAdapter);

        // The adapter asks the activity to scroll, because the activity owns the RecyclerView.
        mAdapter.setOnScrollListener(new ExpandRecyclerAdapter.OnScrollListener() {
            @Override
            public void scrollTo(int position) {
                recyclerStoreStaff.scrollToPosition(position);
            }
        });
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }
}
