/*
 * Lists people whose type equals ShareConfig.OLD_CUSTOMER in a four-column grid, with a total
 * count, paging through the server 52 rows at a time. onInitView builds the adapter over
 * mDataSource and sends the first request. The pull-refresh listener methods reset or advance the
 * offset and call doGetNewCustomerStatics, whose success callback hands each page to
 * refreshRecyclerList. The offset and count fields and mDataSource are shared state.
 * refreshRecyclerList replaces the list when the offset field is 0 and appends otherwise, so that
 * field must be set before each request goes out.
 */
package com.soldaro.minshbusinessvisitor.fragment.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.base.BaseFragment;
import cn.soldaro.soldaro_app_base.util.Windows;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.CustomerDetailActivity;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class FrequenterCustomerFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener {

    private TextView tv_count;

    private RecyclerView recycler_frequenter_customer;

    private SimpleRvAdapter mAdapter;
    private List<Person> mDataSource = new ArrayList<Person>();


    private PullRefreshLayout pull_refresh;


    /**
     * Start index of the page being requested; refreshRecyclerList reads this field to choose
     * between replacing and appending.
     */
    private int offset = 0;
    /**
     * Number of pages loaded past the first; loadMoreFinished derives the next offset from it and
     * rolls it back when pages came back short.
     */
    private int count = 0;
    /**
     * 每次获取客流量的最大条数
     */
    private int limit = 52;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manager_frequenter_customer;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onInitView(@Nullable Bundle savedInstanceState) {

        tv_count = $(R.id.tv_count);
        recycler_frequenter_customer = $(R.id.recycler_frequenter_customer);

        pull_refresh = $(R.id.pull_refresh);

        // Without an activity there is no context or screen width, so setup stops here, leaving
        // mAdapter null and sending no request.
        if (getActivity() == null) return;
        // Each cell gets a quarter of the screen width less 40 to suit the four-column grid; a
        // width of 1080 gives 270, so items are sized to 230.
        int width = Windows.getScreenWidth(getActivity()) / 4;

        mAdapter = new SimpleRvAdapter.Builder<Person>(getActivity())
                .itemLayout(R.layout.item_new_customer_view)
                .dataSource(mDataSource)
                .overrideWidth(width-40)
                .whenConvert(new SimpleRvAdapter.Converter<Person>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, Person item, int position) {
                        holder.setText(R.id.tv_name, item.getName());
                        // Maps the gender code to the male or female label; any value other than
                        // the two constants shows the unknown label.
                        String sex = item.getGender() == ShareConfig.GENDER_MAN ? "男" : (item.getGender() == ShareConfig.GENDER_WOMAN ? "女" : "未知");
                        holder.setText(R.id.tv_sex_age, sex + "/" + item.getAgeByBirthday() + "岁");
                        ImageView imageView = holder.getView(R.id.img_head);
                        String urlImg = item.getFullFaceUrl();
                        GlideUtils.displayImageRect(urlImg, imageView);


                    }
                })
                .setOnItemClickListener(new SimpleRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {
                        // The position indexes mDataSource directly, so the list and the adapter
                        // must stay in step; the person id passed on is read through a Capture
                        // built from the Person.
                        Capture capture = new Capture(mDataSource.get(position));
                        Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
                        intent.putExtra("person_id",capture.getPersonId());
                        startActivity(intent);
                    }
                })
                .build();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recycler_frequenter_customer.setLayoutManager(gridLayoutManager);
        recycler_frequenter_customer.setAdapter(mAdapter);


        pull_refresh.setRefreshListener(this);
        // Resetting the field makes the first page replace the list rather than append to it.
        offset = 0;
        doGetNewCustomerStatics(offset);
    }


    private void doGetNewCustomerStatics(int offset) {
        // The dialog and toasts are guarded by isVisible, so a hidden fragment shows no popups.
        if (isVisible()) showLoadingDialog("正在获取数据...");
        QueryParms parms = new QueryParms();
        // The query asks for the newest rows first by createTime, one window of limit rows from
        // offset, filtered to the OLD_CUSTOMER type.
        parms.orderDesc("createTime");
        parms.offset(offset).limit(limit);
        parms.equal("type", ShareConfig.OLD_CUSTOMER);
        ApiManager.person_query(true, false, parms, new API.PersonQueryCallback() {
            @Override
            public void onSuccess(List<Person> data, int count) {
                if (data.size() != 0) {
                    refreshRecyclerList(data, count);
                } else {
                    // An empty first page still goes through refreshRecyclerList, so the old list
                    // is cleared and the total updated; an empty later page leaves the list as it
                    // is.
                    if (offset == 0) refreshRecyclerList(data, count);
                    if (isVisible()) toast("很抱歉,没有找到数据");
                }
            }

            @Override
            public void onResponse() {
                // Ends both the refresh and the load-more indicators, whichever one started the
                // request.
                if (isVisible()) {
                    hideLoadingDialog();
                    pull_refresh.refreshFinished();
                    pull_refresh.loadMoreFinished();
                }
            }

            @Override
            public void onFailed(String error, @Nullable Throwable throwable) {
                // Failure only shows a toast; mDataSource is unchanged, and the next
                // loadMoreFinished recomputes the offset from the list size.
                if (isVisible()) toast("请求失败:" + error);
            }
        });
    }

    private void refreshRecyclerList(List<Person> resultList, int countNum) {
        tv_count.setText("常客共计" + countNum + "人");


        // On a later page the offset equals the old list size, so the insert notice covers exactly
        // the new tail; for example, offset 52 with 30 results inserts rows 52 to 81.
        if (offset == 0) {
            mDataSource.clear();
            mDataSource.addAll(resultList);
            mAdapter.notifyDataSetChanged();
        } else {
            mDataSource.addAll(resultList);
            mAdapter.notifyItemRangeInserted(offset, resultList.size());
        }
    }

    @Override
    public void refreshFinished() {
        // Pulling to refresh restarts paging from the top, and the first-page response then
        // replaces mDataSource.
        offset = 0;
        count = 0;
        doGetNewCustomerStatics(offset);
    }

    @Override
    public void loadMoreFinished() {
        // Guesses the next offset as pages times limit, and falls back to the list size when a
        // short or empty page left fewer items. After 52 rows, count goes from 0 to 1 and offset
        // 52 matches. After only 30 rows, 52 differs, so count returns to 0 and offset becomes 30.
        offset = ++count * limit;
        if (offset != mDataSource.size()) {
            count--;
            offset = mDataSource.size();
        }
        doGetNewCustomerStatics(offset);
    }
}
