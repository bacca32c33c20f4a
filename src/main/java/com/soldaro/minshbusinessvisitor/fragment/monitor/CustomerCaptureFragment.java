/*
 * Shows captured customers in a pull-to-refresh list without fetching data itself. Pull gestures
 * report a request offset to an OnUpdateRefreshListener, and the owner hands the results back
 * through refreshData, loadMoreData or face1vnRefresh. The offset is worked out from three values:
 * count, the number of load-more pages requested; limit, the page size; and gapValue, the rows
 * missing from pages shorter than limit. All three are reset on each full reload.
 */
package com.soldaro.minshbusinessvisitor.fragment.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.soldaro.soldaro_app_base.base.BaseFragment;
import cn.soldaro.soldaro_app_base.util.Dates;
import cn.soldaro.soldaro_app_base.util.Windows;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.CustomerDetailActivity;
import com.soldaro.minshbusinessvisitor.bean.FaceSearchBean;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.interfaces.OnUpdateRefreshListener;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerCaptureFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener{
    private SimpleRvAdapter<Capture> mAdapter;
    private List<Capture> mDataSource = new ArrayList<>();
    /**
     * Worked out in loadMoreFinished from count, limit and gapValue.
     */
    private int mOffset = 0;  // 请求数据的起始下标

    private OnUpdateRefreshListener onUpdateRefreshListener;

    private PullRefreshLayout refresh_layout;
    /**
     * Page size assumed for every request when computing the next offset.
     */
    private int limit = 20;
    private int count = 0;
    /**
     * Running total of rows missing from short pages, subtracted from count * limit.
     */
    private int gapValue = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_caputure;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        // Without a host activity the list is not built.
        if(getActivity() == null) {return;}

        RecyclerView recycler = $(R.id.recycler);
        mAdapter = new SimpleRvAdapter.Builder<Capture>(getActivity())

                .dataSource(mDataSource)
                .overrideHeight(Windows.getScreenHeight(getActivity())>=2000?220:200)
                .itemLayout(R.layout.item_capture_customer)
                .whenConvert(new SimpleRvAdapter.Converter<Capture>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder holder, Capture item, int position) {
                        // Tapping the face opens the full-screen viewer at this row; tapping
                        // elsewhere in the row opens the customer detail screen.
                        holder.setOnClickListener(R.id.img_head, view -> showImageDialog(position));

                        ImageView img_head = holder.getView(R.id.img_head);

                        GlideUtils.displayImageRect(item.getFullFaceUrl(), img_head);

                        holder.setText(R.id.tv_store_name, item.getStoreName());
                        holder.setText(R.id.tv_time, Dates.dateToString(Dates.longToDate(item.getTimestamp()), "HH:mm:ss"));
                        holder.setImageResource(R.id.img_vip, R.mipmap.vip);
                        // VIP customers show the badge image; every other type shows a text level
                        // converted from personType.
                        if(item.getPersonType() == ShareConfig.VIP_CUSTOMER) {
                            holder.setVisibility(R.id.tv_level, View.GONE);
                            holder.setVisibility(R.id.img_vip, View.VISIBLE);
                        } else {
                            holder.setVisibility(R.id.tv_level, View.VISIBLE);
                            holder.setText(R.id.tv_level, ConvertType.personTypeConvert(item.getPersonType()));
                            holder.setVisibility(R.id.img_vip, View.GONE);
                        }

                        // Shows 未知 when there is no name; otherwise name/gender/age.
                        holder.setText(R.id.tv_info, TextUtils.isEmpty(item.getPersonName())?"未知":item.getPersonName()+"/"+ ConvertType.genderConvert(item.getGender())+"/"+item.getAge());
                    }
                })
                .setOnItemClickListener(new SimpleRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View view, int position) {
                        Intent intent = new Intent();
                        intent.putExtra("person_id", mDataSource.get(position).getPersonId());
                        intent.setClass(getActivity(), CustomerDetailActivity.class);
                        startActivity(intent);
                    }
                })
                .build();

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(mAdapter);

        refresh_layout = $(R.id.refresh_layout);
        refresh_layout.setRefreshListener(this);

    }

    private void showImageDialog(int position) {
        DialogUtils.showFullScreenDialog(position, mDataSource, getActivity());
    }


    public void setOnUpdateRefreshListener(OnUpdateRefreshListener onUpdateRefreshListener) {
        this.onUpdateRefreshListener = onUpdateRefreshListener;
    }

    /**
     * Replaces the list with one Capture per face-search result, built from the matched person,
     * and resets the paging counters. A null list just clears the rows.
     */
    public void face1vnRefresh(List<FaceSearchBean> faceSearchBeanList) {
        count = 0;
        gapValue = 0;
        mOffset = 0;
        mDataSource.clear();

        if(faceSearchBeanList == null) {mAdapter.notifyDataSetChanged(); return;}
        for(int i = 0; i < faceSearchBeanList.size(); i++) {
            Capture capture = new Capture(faceSearchBeanList.get(i).getMatchedObject().getPerson());
            mDataSource.add(capture);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void refreshData(List<Capture> data) {
        count = 0;
        gapValue = 0;
        mOffset = 0;
        // Ends the refresh spinner before the null and empty checks, so those cases close it too.
        refresh_layout.refreshFinished();

        mDataSource.clear();

        if(data == null) {mAdapter.notifyDataSetChanged(); return;}

        if(data.size() == 0) {mAdapter.notifyDataSetChanged(); return;}

        // A short first page records its shortfall. Example: 5 rows gives gapValue 15, so the next
        // load asks for 1*20-15, which is 5.
        if(data.size() < limit) {gapValue = limit - data.size();}

        mDataSource.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void loadMoreData(List<Capture> data) {
        // Ends the load-more spinner first, so a null result closes it too.
        refresh_layout.loadMoreFinished();
        if(data == null) {return;}

        // An empty page undoes the count increment made in loadMoreFinished, so the next request
        // repeats the same offset.
        if(data.size() == 0) { count--; return;}

        // Each short page adds to the gap. Example: pages of 20 and then 12 leave gapValue at 8,
        // so the next offset is 2*20-8, which is 32, the number of rows held.
        if(data.size() < limit) {gapValue += limit - data.size();}

        int start = mDataSource.size();
        mDataSource.addAll(data);

        mAdapter.noticeItemRangeInserted(start, data.size());
    }


    @Override
    public void refreshFinished() {
        if(onUpdateRefreshListener != null) {
            // A refresh always asks for offset 0; the counters are reset only when refreshData
            // delivers.
            onUpdateRefreshListener.updateRefresh(0);
        }
    }

    @Override
    public void loadMoreFinished() {
        if(onUpdateRefreshListener != null) {
            // count advances only when a listener is set, so no request means no change to the
            // offset.
            count++;
            mOffset = count * limit - gapValue;
            onUpdateRefreshListener.updateRefresh(mOffset);
        }
    }


}
