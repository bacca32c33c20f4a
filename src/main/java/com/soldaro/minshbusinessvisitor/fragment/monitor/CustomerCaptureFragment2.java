/*
 * Shows captured customers in a pull-to-refresh list whose data comes from an owner through
 * OnUpdateRefreshListener. A pull gesture calls refreshFinished or loadMoreFinished, which report
 * offset 0 or the current row count. The owner answers with refreshData or loadMoreData, which
 * close the spinner and replace or append rows. face1vnRefresh fills the list from face-search
 * matches instead.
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

public class CustomerCaptureFragment2 extends BaseFragment implements PullRefreshLayout.OnRefreshListener{
    private SimpleRvAdapter<Capture> mAdapter;
    private List<Capture> mDataSource = new ArrayList<>();
    /**
     * 0 after a refresh. Otherwise it holds the rows present when load-more was requested, and in
     * loadMoreData it also serves as the insertion start.
     */
    private int mOffset = 0;  // 请求数据的起始下标

    private OnUpdateRefreshListener onUpdateRefreshListener;

    private PullRefreshLayout refresh_layout;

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
                .overrideHeight(Windows.getScreenHeight(getActivity())>=1900?220:176)
                .itemLayout(R.layout.item_capture_customer)
                .whenConvert((adapter, holder, item, position) -> {
                    // Tapping the face opens the full-screen viewer at this row; a tap on the row
                    // opens the customer detail screen with its person id.
                    holder.setOnClickListener(R.id.img_head, view -> showImageDialog(position));

                    ImageView img_head = holder.getView(R.id.img_head);

                    GlideUtils.displayImageRect(item.getFullFaceUrl(), img_head);

                    holder.setText(R.id.tv_store_name, item.getStoreName());
                    holder.setText(R.id.tv_time, Dates.dateToString(Dates.longToDate(item.getTimestamp()), "HH:mm:ss"));
                    holder.setImageResource(R.id.img_vip, R.mipmap.vip);
                    if(item.getPersonType() == ShareConfig.VIP_CUSTOMER) {
                        holder.setVisibility(R.id.tv_level, View.GONE);
                        holder.setVisibility(R.id.img_vip, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.tv_level, View.VISIBLE);
                        holder.setText(R.id.tv_level, ConvertType.personTypeConvert(item.getPersonType()));
                        holder.setVisibility(R.id.img_vip, View.GONE);
                    }
                    // Prefers the person's age and gender when they are non-null and falls back to
                    // the capture's own fields. The null check shows getPersonAge is boxed, and it
                    // is unboxed into an int here.
                    int age = item.getPersonAge() == null? item.getAge(): item.getPersonAge();
                    String gender = ConvertType.genderConvert(item.getPersonGender() ==  null?item.getGender(): item.getPersonGender());

                    // Shows 未知 when there is no name; otherwise name/gender/age.
                    holder.setText(R.id.tv_info, TextUtils.isEmpty(item.getPersonName())?"未知":item.getPersonName()+"/"+gender+"/"+age);
                })
                .setOnItemClickListener((adapter, view, position) -> {
                    Intent intent = new Intent();
                    intent.putExtra("person_id", mDataSource.get(position).getPersonId());
                    intent.setClass(getActivity(), CustomerDetailActivity.class);
                    startActivity(intent);
                })
                .build();

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        recycler.setAdapter(mAdapter);

        refresh_layout = $(R.id.refresh_layout);
        refresh_layout.setRefreshListener(this);

    }

    private void showImageDialog(int position) {
        DialogUtils.showFullScreenDialog(position, mDataSource, this.getActivity());
    }


    public void setOnUpdateRefreshListener(OnUpdateRefreshListener onUpdateRefreshListener) {
        this.onUpdateRefreshListener = onUpdateRefreshListener;
    }

    /**
     * faceSearchBeanList must be non-null. The whole list is replaced with one Capture per matched
     * person.
     */
    public void face1vnRefresh(List<FaceSearchBean> faceSearchBeanList) {
        mOffset = 0;
        mDataSource.clear();

        for(int i = 0; i < faceSearchBeanList.size(); i++) {
            Capture capture = new Capture(faceSearchBeanList.get(i).getMatchedObject().getPerson());
            mDataSource.add(capture);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * data must be non-null. It replaces every row and ends the refresh spinner.
     */
    public void refreshData(List<Capture> data) {
        mOffset = 0;
        refreshEnd();
        mDataSource.clear();
        mDataSource.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void loadMoreData(List<Capture> data) {
        loadMoreEnd();
        // The rows held before the append become both the offset and the insertion start. Example:
        // 20 rows held and 10 arrive, so positions 20 to 29 are inserted.
        mOffset = mDataSource.size();
        mDataSource.addAll(data);
        mAdapter.noticeItemRangeInserted(mOffset, data.size());
    }

    /**
     * The null check lets this run before onInitView has looked up the layout.
     */
    public void refreshEnd() {
        if(refresh_layout != null) {
            refresh_layout.refreshFinished();
        }
    }

    public void loadMoreEnd() {
        if(refresh_layout != null) {
            refresh_layout.loadMoreFinished();
        }
    }

    @Override
    public void refreshFinished() {
        // The spinner closes as soon as the request is reported, before any data arrives.
        refreshEnd();
        if(onUpdateRefreshListener != null) {
            mOffset = 0;
            onUpdateRefreshListener.updateRefresh(mOffset);
        }
    }

    @Override
    public void loadMoreFinished() {
        loadMoreEnd();
        if(onUpdateRefreshListener != null) {
            // The next request starts after the last row held. Example: 35 rows means offset 35.
            mOffset = mDataSource.size();
            onUpdateRefreshListener.updateRefresh(mOffset);
        }
    }

}
