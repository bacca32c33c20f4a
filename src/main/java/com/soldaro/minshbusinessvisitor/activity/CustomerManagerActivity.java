/*
 * Shows a four-column grid of people that the presenter returns page by page, filtered by person
 * type, store and date range. A tap opens a person's details, or in selection mode picks people to
 * merge. Every filter change resets offset to 0 and calls doQueryPerson with the current filter
 * fields. updateData then replaces or appends to mDataSource and sets offset to the new size, so a
 * load-more continues from the list's end. Selection mode lives in showChoiceFlag and the
 * tv_finish label, and mergeTips ends it and reloads after a successful merge.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;
import cn.soldaro.soldaro_app_base.util.Dates;
import cn.soldaro.soldaro_app_base.util.Windows;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.contract.CustomerManagerContract2;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceDateListener;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceItemsPosition;
import com.soldaro.minshbusinessvisitor.presenter.CustomerManagerPresenter2;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 顾客管理
 */
public class CustomerManagerActivity extends PresenterActivity<CustomerManagerContract2.Presenter>
        implements CustomerManagerContract2.View,View.OnClickListener,PullRefreshLayout.OnRefreshListener{

    private TextView tv_return;//返回
    private TextView tv_finish;//完成
    private ImageView img_merge_person;//选择人员合并

    private PullRefreshLayout pull_refresh;  //刷新
    private SimpleRvAdapter  mAdapter;
    private TextView  tv_show_time;//日期筛选框
    private TextView tv_show_store;//门店选择


    /**
     * Count of people already loaded. It is sent as the paging offset and reset to 0 whenever the
     * list must be rebuilt from the first page.
     */
    private int offset=0;//分页查询偏移量
    /**
     * Stays -1 until a store is chosen in the store dialog, and is sent unchanged in every query.
     */
    private int currentStoreId=-1;//当前门店ID
    private int currentPersonType=5;//当前顾客类型，默认查询所有

    /**
     * Both bounds are epoch milliseconds. The first range runs from 0 to the moment the screen
     * opens.
     */
    private long startTime;//起始时间
    private long endTime;//结束时间

    private List<Person> mDataSource=new ArrayList<>();
    /**
     * True while selection mode is on. The item binder and the click handler branch on it, and
     * pull-to-refresh skips reloading while it is set.
     */
    private boolean showChoiceFlag=false;//显示选择按钮



   /**
    * Holds the people picked in selection mode, in tap order. These are the same objects as in
    * mDataSource, and the list is emptied when the mode ends.
    */
   private List<Person> mergeList=new ArrayList<>();//待合并的照片


    /**
     * Builds the views, then issues the first query from the first page over the whole time range.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_manager2);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.statusBar),true);//设置状态栏颜色
        initView();
        //查询所有人员
        mergeList.clear();
        startTime=0;
        endTime=System.currentTimeMillis();
        offset=0;
        currentPersonType=5;
        getPresenter().doQueryPerson(currentPersonType,currentStoreId,startTime,endTime,offset);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @NonNull
    @Override
    protected CustomerManagerContract2.Presenter onCreatePresenter() {
        return new CustomerManagerPresenter2(this);
    }


    private void initView() {
         $(R.id.img_back).setOnClickListener(view -> finish());


        ((TextView)$(R.id.tv_title)).setText(getString(R.string.person_manager));

        tv_show_store=$(R.id.tv_show_store);
        tv_show_time=$(R.id.tv_show_time);
        tv_show_time.setText(Dates.dateToString(new Date(System.currentTimeMillis()),"yyyy年MM月dd日"));

        //门店选择
        $(R.id.img_choice_store).setOnClickListener(this);
        //日期选择
        $(R.id.img_date).setOnClickListener(this);

        //类型选择
        $(R.id.img_choice_person_type).setOnClickListener(this);

        tv_return=$(R.id.tv_return);
        tv_finish=$(R.id.tv_finish);
        tv_return.setOnClickListener(this);
        tv_finish.setOnClickListener(this);

        // The label doubles as state. onClick compares it with these exact strings to choose
        // between adding a person and finishing a merge, so the texts here, in showPersonMerge, in
        // hideChoice and in onClick must stay in step.
        tv_finish.setText("添加");
        tv_finish.setVisibility(View.VISIBLE);
        tv_return.setVisibility(View.GONE);

        img_merge_person=$(R.id.img_merge_person);
        img_merge_person.setOnClickListener(this);

        initPersonList();
    }


    /**
     * 初始化人员数据
     */
    private void initPersonList() {
         pull_refresh=$(R.id.pull_refresh);
        RecyclerView person_list=$(R.id.person_list);
        int screenWidth= Windows.getScreenWidth(this);
         // Each item is forced to a quarter of the screen width to match the four-column grid. On
         // a 1080-pixel screen that is 270 pixels.
         mAdapter=new SimpleRvAdapter.Builder<>(this)
                .itemLayout(R.layout.item_person_list)
                   .overrideWidth(screenWidth/4)
                .dataSource(mDataSource)
                .whenConvert(new SimpleRvAdapter.Converter<Person>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder viewHolder, Person person, int position) {
                        // Outside selection mode, binding also clears the person's flag, so flags
                        // left from an ended selection are dropped as items are redrawn.
                        if (!showChoiceFlag) {
                            viewHolder.setVisibility(R.id.view_choice_flag, View.GONE);
                            person.setChoice(false);
                        } else {
                            View view = viewHolder.getView(R.id.view_choice_flag);
                            view.setVisibility(View.VISIBLE);
                            if (person.isChoice()) {
                                //选中
                                view.setBackgroundResource(R.drawable.shape_circle_green);
                            } else
                                view.setBackgroundResource(R.drawable.shape_ring_green);
                        }
                        //头像
                        ImageView img_head = viewHolder.getView(R.id.img_head);
                        GlideUtils.displayImageRect(person.getFullFaceUrl(), img_head);
                    }
                }).setOnItemClickListener(new SimpleRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter<ViewHolder> adapter, View itemView, int pos) {
                        // pos indexes mDataSource directly, since the adapter was built on that
                        // same list.
                        if (!showChoiceFlag) {
                            int personId = mDataSource.get(pos).getId();
                            //查看顾客详情
                            Intent intent = new Intent(CustomerManagerActivity.this, PersonDetailActivity.class);
                            intent.putExtra("person_id", personId);
                            startActivity(intent);
                        } else {
                            //选择顾客
                            View view_choice_flag = itemView.findViewById(R.id.view_choice_flag);
                            // Toggles the flag and mergeList together and repaints only the tapped
                            // marker, without notifying the adapter.
                            if (mDataSource.get(pos).isChoice()) {
                                //已选中，取消选择
                                mDataSource.get(pos).setChoice(false);
                                view_choice_flag.setBackgroundResource(R.drawable.shape_ring_green);
                                mergeList.remove(mDataSource.get(pos));
                            } else {
                                mDataSource.get(pos).setChoice(true);
                                view_choice_flag.setBackgroundResource(R.drawable.shape_circle_green);
                                mergeList.add(mDataSource.get(pos));
                            }
                        }
                    }
                })
                .build();
         // Four columns, matching the width override given to each item.
         person_list.setLayoutManager(new GridLayoutManager(this,4));
        person_list.setAdapter(mAdapter);
         pull_refresh.setRefreshListener(this);
        offset=0;

    }

    /**
     * 显示日期选择对话框
     */
    private void showDateDialog() {
        DialogUtils.showDateChoiceDialog(this, new ChoiceDateListener() {
            @Override
            public void onChoiceDate(Date startTimeDate, Date endTimeDate) {
                // Widens the picked dates to whole days, from the start of the first day to the
                // end of the last.
                startTime= DateUtils.getDayStartMilli(startTimeDate.getTime());
                endTime=DateUtils.getDayEndMilli(endTimeDate.getTime());
                offset=0;
                 String startTimeShow=Dates.dateToString(startTimeDate,"yyyy年MM月dd日");
                 String endTimeShow=Dates.dateToString(endTimeDate,"yyyy年MM月dd日");
                // A one-day range shows a single date. Otherwise the two dates are shown on two
                // lines.
                if (startTimeShow.equals(endTimeShow)){
                   tv_show_time.setText(startTimeShow);
                } else
                    tv_show_time.setText(startTimeShow+"至\n"+endTimeShow);
                getPresenter().doQueryPerson(currentPersonType,currentStoreId,startTime,endTime,offset);
            }
        });
    }


    @Override
    public void showStoreList(List<Store> storeList) {
         // With an empty list only a toast is shown, and no dialog opens.
         if (storeList.size()==0){
            toast(getString(R.string.no_data));
            return;
        }
        // Stores with empty names are dropped before the dialog is built. The dialog's
        // itemPosition therefore indexes this filtered list, not storeList.
        final List<Store> list=new ArrayList<>();
        for (Store store:storeList){
            if (!TextUtils.isEmpty(store.getName()))
                list.add(store);
        }
        String[] storeNameList=new String[list.size()];
        for (int i = 0; i <list.size() ; i++) {
            if (!TextUtils.isEmpty(list.get(i).getName()))
                storeNameList[i]=list.get(i).getName();
        }
        DialogUtils.showChoiceItemDialog(this ,getString(R.string.choice_store), storeNameList, new ChoiceItemsPosition() {
            @Override
            public void onItemOnChoice(String itemName, int itemPosition) {
                //选择门店
                offset=0;
                tv_show_store.setText(itemName);
                currentStoreId=list.get(itemPosition).getId();
                getPresenter().doQueryPerson(currentPersonType,currentStoreId,startTime,endTime,offset);
           }
        });
    }

    /**
     * 显示顾客类型选择
     */
    private void showPersonTypeChoiceDialog() {
        String[] personTypeArray = new String[]{"所有","常客", "新客", "会员","员工","黑名单"};
        DialogUtils.showChoiceItemDialog(this,getString(R.string.choice_person_type), personTypeArray, new ChoiceItemsPosition() {
            @Override
            public void onItemOnChoice(String itemName, int itemPosition) {
                // The chosen label, not its position, is passed to ConvertType to get the type
                // code sent to the presenter.
                int  type=ConvertType.personTypeString2Int(itemName);
                offset=0;
                currentPersonType=type;
                getPresenter().doQueryPerson(currentPersonType,currentStoreId,startTime,endTime,offset);
            }
        });
    }



    /**
     * 显示合并照片选项筛选样式
     */
    private void showPersonMerge() {
        // Acts only when selection mode is off and the adapter exists, so a second tap while
        // selecting does nothing.
        if (!showChoiceFlag&&mAdapter!=null){
            //显示选择框
            tv_return.setVisibility(View.VISIBLE);
            tv_finish.setText("完成");
            showChoiceFlag=true;
            mAdapter.notifyDataSetChanged();
        } else {
            return;
        }
    }

    /**
     * 恢复顾客列表样式
     */
    private void hideChoice() {
        tv_finish.setText("添加");
        tv_return.setVisibility(View.GONE);
        // Clearing mergeList and the flag before redrawing lets the binder reset each person's
        // flag as items are rebound.
        mergeList.clear();
        showChoiceFlag=false;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 合并已选照片
     */
    private void choiceFinish() {
        // A merge needs at least two people. With zero or one picked, only a toast is shown.
        if (mergeList.size()<2){
            toast("请选择两张以上的合并照片");
            return;
        }
        getPresenter().doMergePerson(mergeList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_choice_store://选择门店
                getPresenter().doGetStoreList();
                break;
            case R.id.img_date://日期选择
                showDateDialog();
                break;
            case R.id.img_choice_person_type://顾客类型选择
                showPersonTypeChoiceDialog();
                break;

            case R.id.img_merge_person://合并顾客照片
                showPersonMerge();
                break;
            case R.id.tv_return://返回
                hideChoice();
                break;
            case R.id.tv_finish://添加或完成
                String finishText=tv_finish.getText().toString().trim();
                if ("添加".equals(finishText)){
                    startActivity(new Intent(this,AddCustomerActivity.class));
                }else if ("完成".equals(finishText)){
                    choiceFinish();
                }
                break;
        }
    }

    @Override
    public void updateData(List<Person> personList) {
        // An empty page still shows the toast, and on the first page the list is then cleared.
        if (personList.size()==0){
            toast(getString(R.string.no_data));
        }
        // Offset 0 means a new query, so the list is replaced. Otherwise the page is appended and
        // only the new range is announced to the adapter.
        if (offset==0){
            mDataSource.clear();
            mDataSource.addAll(personList);
            mAdapter.notifyDataSetChanged();
        } else {
            int originSize=mDataSource.size();
            mDataSource.addAll(personList);
            mAdapter.notifyItemRangeInserted(originSize,personList.size());
        }
        // The next offset is the loaded count. After a first page of 20 and a second of 20, offset
        // goes 0, 20, 40.
        offset=mDataSource.size();
    }

    @Override
    public void mergeTips(boolean success, String tips) {
        toast(tips);
        // On success, selection mode ends and the list reloads from the first page.
        if (success){
           hideChoice();
           refreshData();
        }
    }



    @Override
    public void showLoading(String tips) {
        showLoadingDialog(tips);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void refreshFinished() {
        // In selection mode the indicator is stopped without reloading, because a reload would
        // replace mDataSource while mergeList still holds the picked people.
        if (showChoiceFlag){
            //当前是照片合并时ui，不允许刷新
            pull_refresh.refreshFinished();
        } else {
            refreshData();
            pull_refresh.refreshFinished();
        }

    }

    /**
     * 刷新后重新获取用户列表
     */
    public void refreshData(){
        offset=0;
        //刷新时候，如果结束时间是今天，重新获取当前系统时间，保证可以获取最新的用户
        String dayFlag=Dates.dateToString(new Date(System.currentTimeMillis()),"yyyy-MM-dd");
        // The dates are compared as yyyy-MM-dd strings. If the range ends today, endTime moves to
        // now so people recorded since the last query are included: an end of 09:00 today becomes
        // 15:00 when refreshing at 15:00. Ranges ending on an earlier day keep their end.
        if (Dates.dateToString(new Date(endTime),"yyyy-MM-dd").equals(dayFlag)){
            endTime=System.currentTimeMillis();
        }
        getPresenter().doQueryPerson(currentPersonType,currentStoreId,startTime,endTime,offset);
    }

    @Override
    public void loadMoreFinished() {
        // Asks for the next page using offset, which updateData last set to the loaded count, then
        // ends the load-more indicator.
        getPresenter().doQueryPerson(currentPersonType,currentStoreId,startTime,endTime,offset);
        pull_refresh.loadMoreFinished();

    }
}
