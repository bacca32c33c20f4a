/*
 * Lists blacklisted people in a pull-to-refresh list, fetched from the presenter in pages of 50.
 * Each query passes an offset, and showBlackList replaces the list when offset is 0 and appends
 * otherwise. So offset is shared state that must be set before each doQueryBlackList call and must
 * still match when the results arrive. Pull-down and onResume reload from 0, and pull-up requests
 * the next page. Tapping a row opens that person's detail screen, and the header button opens the
 * add screen with personType 4.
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
import cn.soldaro.soldaro_app_base.util.Dates;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.contract.BlackListManagerContract;
import com.soldaro.minshbusinessvisitor.presenter.BlackListManagerPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.uicomponent.timeselector.Utils.TextUtil;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 黑名单管理界面
 */
public class BlackListManagerActivity extends PresenterActivity<BlackListManagerContract.Presenter>
        implements PullRefreshLayout.OnRefreshListener, BlackListManagerContract.View {
    private SimpleRvAdapter<Person> mAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by notify calls,
     * never replaced.
     */
    private List<Person> mDataSource = new ArrayList<>();
    private PullRefreshLayout refreshLayout;
    /**
     * offset is the start index of the pending query; count is how many full pages have been
     * loaded past the first.
     */
    private int offset = 0, count = 0;
    private static final int limit = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_manager);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
    }

    @NonNull
    @Override
    protected BlackListManagerContract.Presenter onCreatePresenter() {
        return new BlackListManagerPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from the first page each time the screen becomes visible; count is
        // left as it was.
        offset = 0;
        getPresenter().doQueryBlackList(offset);
    }

    private void initView() {
        $(R.id.img_back).setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_other = findViewById(R.id.tv_other);
        tv_other.setText(getString(R.string.add));
        tv_other.setVisibility(View.VISIBLE);
        tv_other.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddCustomerActivity.class);
            intent.putExtra("personType", 4);
            startActivity(intent);
        });
        tv_title.setText(getString(R.string.black_list));
        RecyclerView rv = findViewById(R.id.recycler_black_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        mAdapter = new SimpleRvAdapter.Builder<Person>(this).overrideHeight(200).dataSource(mDataSource).itemLayout(R.layout.item_black_list_view)
                .whenConvert((adapter, holder, data, position) -> {
                    // Either missing properties or an empty comment shows the "none" text after
                    // the note label.
                    if (data.getProperties() != null) {
                        holder.setText(R.id.tv_note, getString(R.string.node) + (TextUtil.isEmpty(data.getProperties().getComment()) ? getString(R.string.have_no) :
                                data.getProperties().getComment()));
                    } else {
                        holder.setText(R.id.tv_note, getString(R.string.node) + getString(R.string.have_no));
                    }
                    ImageView img_head = holder.getView(R.id.img_head);
                    GlideUtils.displayImageRect(data.getFullFaceUrl(), img_head);
                    // createTime is passed to Date as epoch milliseconds and shown to the second,
                    // followed by the add label.
                    holder.setText(R.id.tv_time, Dates.dateToString(new Date(data.getCreateTime()), "yyyy-MM-dd HH:mm:ss") + getString(R.string.add));
                }).setOnItemClickListener((adapter, view, pos) -> {
                    Intent intent = new Intent(this, CustomerDetailActivity.class);
                    // pos indexes mDataSource directly, which matches the rows because the adapter
                    // was built on this same list.
                    intent.putExtra("person_id", mDataSource.get(pos).getId());
                    startActivity(intent);
                }).build();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
        refreshLayout.setRefreshListener(this);
    }

    @Override
    public void refreshFinished() {
        offset = 0;
        count = 0;
        getPresenter().doQueryBlackList(offset);
    }

    @Override
    public void loadMoreFinished() {
        // Predicts the next offset as full pages times 50. If the list holds exactly that many
        // items, it asks for the next page; otherwise count is rolled back and the query starts at
        // the current size. Example: if the first page returned 50, count becomes 1 and offset 50
        // equals size 50, so it queries at 50. If the first page returned 30, offset 50 differs,
        // count returns to 0 and the query starts at 30.
        offset = ++count * limit;
        if (offset == mDataSource.size()) {
            getPresenter().doQueryBlackList(offset);
        } else {
            count--;
            offset = mDataSource.size();
            getPresenter().doQueryBlackList(offset);
        }
    }

    @Override
    public void showLoading(String loadMsg) {
        showLoadingDialog(loadMsg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showBlackList(List<Person> bodyData) {
        if (offset == 0) {
            mDataSource.clear();
            mDataSource.addAll(bodyData);
            mAdapter.notifyDataSetChanged();
        } else {
            mDataSource.addAll(bodyData);
            // The new rows sit at the end, so the inserted range starts at the old size.
            mAdapter.notifyItemRangeInserted(mDataSource.size() - bodyData.size(), bodyData.size());
        }

    }

    @Override
    public void refreshFinish() {
        // Stops both indicators, whichever one was running.
        refreshLayout.refreshFinished();
        refreshLayout.loadMoreFinished();
    }
}
