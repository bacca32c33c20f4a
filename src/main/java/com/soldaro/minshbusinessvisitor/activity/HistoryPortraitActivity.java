/*
 * Lists a customer's earlier portraits in a four-column grid and lets the user pick one as the new
 * portrait. The Person passed as the customer extra supplies the id used to query portraits page
 * by page through ApiManager. The offset field holds how many rows are loaded and decides whether
 * a page replaces or extends the list. Pull-to-refresh resets offset to zero and reloads;
 * load-more fetches from the current offset. Choosing a cell asks for confirmation, downloads that
 * image to a file and returns its path with RESULT_OK.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.base.BaseActivity;
import cn.soldaro.soldaro_app_base.util.Windows;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.HistoryPortrait;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.interfaces.ImageDownListener;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史头像
 */

public class HistoryPortraitActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener {

    private PullRefreshLayout pull_refresh;
    private SimpleRvAdapter mAdapter;
    private Person person;

    /**
     * Handed to the adapter builder and afterwards changed only in place, each change followed by
     * an adapter notify call.
     */
    List<HistoryPortrait> mDataSource = new ArrayList<>();
    /**
     * Number of portraits loaded so far and the paging offset of the next request; 0 means the
     * next page replaces the list.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_portrait);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);

        person = getIntent().getParcelableExtra("customer");

        // Without a customer there is no id to query by, so the screen closes before any setup or
        // request.
        if (person == null) {

            finish();
            return;

        }

        initView();

        offset = 0;

        doGetHistoryPortrait(person.getId(), offset);

    }

    private void initView() {

        ImageView img_back = $(R.id.img_back);
        img_back.setOnClickListener((v) -> finish());
        TextView tv_title = $(R.id.tv_title);
        tv_title.setText("历史头像");

        initPersonList();

    }

    private void initPersonList() {

        pull_refresh = $(R.id.pull_refresh);
        RecyclerView mRvPerson = $(R.id.person_list);

        int width = Windows.getScreenWidth(this);

        // Each cell gets a quarter of the screen width, matching the four columns of the
        // GridLayoutManager set below.
        mAdapter = new SimpleRvAdapter.Builder<>(this)
                .itemLayout(R.layout.item_person_list)
                .overrideWidth(width / 4)
                .dataSource(mDataSource)
                .whenConvert(new SimpleRvAdapter.Converter<HistoryPortrait>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, HistoryPortrait data, int position) {

                        ImageView img_head = holder.getView(R.id.img_head);
                        GlideUtils.displayImageRect(data.getFullFaceUrl(), img_head);

                    }
                })
                .setOnItemClickListener(new SimpleRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {

                        // After confirmation, the image at the clicked position's URL is
                        // downloaded, and its file path is returned to the caller under
                        // portrait_data.
                        DialogUtils.showConfirmTips(HistoryPortraitActivity.this, "提示", "是否选择当前图像作为头像?", () -> GlideUtils.downLoadImage(HistoryPortraitActivity.this, mDataSource.get(position).getFullFaceUrl(), new ImageDownListener() {
                            @Override
                            public void downFinish(File file) {

                                runOnUiThread(() -> {

                                    Intent intent = new Intent(HistoryPortraitActivity.this, EditCustomerActivity.class);
                                    intent.putExtra("portrait_data", file.getPath());
                                    setResult(RESULT_OK, intent);
                                    finish();

                                });

                            }

                        }));

                    }
                })
                .build();

        mRvPerson.setLayoutManager(new GridLayoutManager(this, 4));
        mRvPerson.setAdapter(mAdapter);

        pull_refresh.setRefreshListener(this);

        offset = 0;

    }

    public void updateData(List<HistoryPortrait> mNewDatas) {

        // An empty page still runs the code below: on offset 0 it empties the list, and on a later
        // page it appends nothing.
        if (mNewDatas.size() == 0) {
            toast(getString(R.string.no_data));
        }

        // Offset 0 means a first load or a refresh, so the old rows are replaced. Otherwise the
        // page is appended and only the new range is announced; for example, with 20 rows shown
        // and 20 returned, items 20 to 39 are inserted and offset becomes 40.
        if (offset == 0) {

            mDataSource.clear();
            mDataSource.addAll(mNewDatas);
            mAdapter.notifyDataSetChanged();

        } else {

            int current = mDataSource.size();
            mDataSource.addAll(mNewDatas);
            mAdapter.notifyItemRangeInserted(current, mNewDatas.size());

        }

        // Offset follows the list size, so the next load-more request starts right after the last
        // row shown.
        offset = mDataSource.size();

    }

    @Override
    public void refreshFinished() {

        offset = 0;
        doGetHistoryPortrait(person.getId(), offset);
        // The pull indicator closes as soon as the request is sent; the loading dialog covers the
        // wait for the answer.
        pull_refresh.refreshFinished();

    }

    @Override
    public void loadMoreFinished() {

        doGetHistoryPortrait(person.getId(), offset);
        pull_refresh.loadMoreFinished();

    }

    private void doGetHistoryPortrait(int personId, int offset) {

        showLoadingDialog(getString(R.string.loading_wait));
        QueryParms queryParms = new QueryParms();
        // One page of at most ConstantStr.limit rows, starting at the given offset and filtered to
        // this person's id.
        queryParms.doNotCount(true);
        queryParms.limit(ConstantStr.limit);
        queryParms.offset(offset);
        queryParms.equal("personId", personId);

        ApiManager.queryHistoryPortrait(queryParms, new API.QueryHistoryPortraitCallback() {
            @Override
            public void onSuccess(List<HistoryPortrait> datas) {

                // A null list is skipped, leaving the rows and offset unchanged.
                if (datas != null) {
                    updateData(datas);
                }

            }

            @Override
            public void onResponse() {

                // The loading dialog is closed here rather than in onSuccess or onFailed.
                hideLoadingDialog();

            }

            @Override
            public void onFailed(String errorMsg, @Nullable Throwable e) {

                toast(errorMsg);

            }

        });

    }

}
