/*
 * Shows a customer-capture monitoring screen made of three parts: a horizontal row of
 * customer-type tabs, a date banner with a range picker, and a child capture-list fragment. Tab
 * picks, range picks, the back button and the child's refresh requests all end in the same
 * presenter query. That query is built from the shared fields currentCustomerType, startTime,
 * endTime and currentOffset, so each caller sets them before calling it. Results come back in
 * updateData, which replaces the list when the offset is 0 and appends otherwise. The face button
 * opens a photo or album dialog, and results from activities launched for it are passed to the
 * presenter in onActivityResult.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterFragment;
import cn.soldaro.soldaro_app_base.util.Dates;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.Face1v1IdentifyActivity;
import com.soldaro.minshbusinessvisitor.bean.FaceSearchBean;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.bean.monitor.TitleBean;
import com.soldaro.minshbusinessvisitor.config.ShareConfig;
import com.soldaro.minshbusinessvisitor.contract.MonitorContract;
import com.soldaro.minshbusinessvisitor.fragment.monitor.CustomerCaptureFragment2;
import com.soldaro.minshbusinessvisitor.interfaces.OnUpdateRefreshListener;
import com.soldaro.minshbusinessvisitor.presenter.MonitorPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.datelib.MNCalendarVertical;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonitorFragment extends PresenterFragment<MonitorContract.Presenter> implements MonitorContract.View, OnUpdateRefreshListener {

    private CustomerCaptureFragment2 captureFragment;
    /**
     * Paging offset of the most recent query. 0 means a fresh first page, and updateData reads it
     * to choose between replacing and appending.
     */
    private int currentOffset = 0;
    private SimpleRvAdapter<TitleBean> mAdapter;
    private RelativeLayout rl_date;
    private ImageView img_date, img_time_back;
    private View view_line;
    private TextView tv_date;
    private int currentCustomerType;
    /**
     * The default window runs from the start of today to the moment this fragment is created. A
     * later refresh at offset 0 may move endTime forward (see updateRefresh).
     */
    private long startTime = DateUtils.getDayStartMilli(System.currentTimeMillis());
    private long endTime = System.currentTimeMillis();
    /**
     * Tab models behind mAdapter. The item click handler keeps exactly one of them marked as
     * clicked.
     */
    private List<TitleBean> titleList = new ArrayList<>();

    @NonNull
    @Override
    protected MonitorContract.Presenter onCreatePresenter() {
        return new MonitorPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frgment_monitor_view2;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        int color = getResources().getColor(R.color.statusBar);
        // The colour is read before this check. The status bar tint, view setup and first query
        // are all skipped if no activity is attached.
        if (getActivity() == null) return;
        StatusBarCompat.setStatusBarColor(getActivity(), color, true);
        initView();
        // The dialog is built once here and reused by every later showDateDialog call.
        initDateDialog();
        // 初始化选中“所有”
        currentCustomerType = ShareConfig.ALL_CUSTOMER;
        // 调用查询接口
        getPresenter().queryCustomer(currentCustomerType, startTime, endTime, 0);
    }


    @Override
    public void updateData(int customerType, List<Capture> captureList) {
        // Results are dropped if the child list fragment was never created.
        if (captureFragment == null) return;
        // The branch relies on the offset stored by the last query, not on a value carried with
        // the result. A response that arrives late is therefore handled according to whatever
        // offset is current.
        if (this.currentOffset == 0) {
            captureFragment.refreshData(captureList);
        } else {
            captureFragment.loadMoreData(captureList);
        }
    }

    /**
     * Called by the child fragment through OnUpdateRefreshListener, with 0 to reload from the top
     * or a larger offset to fetch the next page.
     */
    @Override
    public void updateRefresh(int currentOffset) {
        this.currentOffset = currentOffset;
        // 最新数据以当前时间计算
        if (this.currentOffset == 0) {
            String nowDate = Dates.dateToString(new Date(System.currentTimeMillis()), "MM-dd");
            String endDate = Dates.dateToString(new Date(endTime), "MM-dd");
            // Suppose the window ends today at 09:00 and the user pulls to refresh at 10:30. Both
            // "MM-dd" strings match, so endTime becomes 10:30 and newer captures are included. A
            // window ending on an earlier day keeps its end.
            if (endDate.equals(nowDate)) {
                endTime = System.currentTimeMillis();
            }
        }
        getPresenter().queryCustomer(currentCustomerType, startTime, endTime, currentOffset);
    }


    @Override
    public void face1vnSearch(List<FaceSearchBean> faceSearchBeanList) {
        if (captureFragment != null) {
            captureFragment.face1vnRefresh(faceSearchBeanList);
        }
    }

    @Override
    public void startCapture(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }


    /**
     * Camera and album results are handed to the presenter together with the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().dealOnActivityResult(requestCode, resultCode, data, getActivity());
    }


    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }


    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    // *************************************** 以下从上往下 ***************************************

    private void initView() {
        view_line = $(R.id.view_line);
        img_time_back = $(R.id.img_time_back);
        rl_date = $(R.id.rl_date);

        ImageView img_1v1 = $(R.id.img_1v1);
        // The 1:1 face screen is started directly, without going through the presenter.
        img_1v1.setOnClickListener(view ->
                startActivity(new Intent(getActivity(), Face1v1IdentifyActivity.class)));

        initTitle();

        tv_date = $(R.id.tv_date);
        tv_date.setTextSize(13);
        // The pattern carries literal text, so the banner shows today's date followed by the
        // monitoring label.
        String str = Dates.dateToString(new Date(), "yyyy年MM月dd日    监控中");
        tv_date.setText(str);

        ImageView img_face = $(R.id.img_face);
        img_date = $(R.id.date);
        img_date.setOnClickListener(view -> showDateDialog());
        img_face.setOnClickListener(view -> showGetPictureDialog());

        // Registering this fragment as the listener before adding the child lets the child's
        // refresh and load-more requests reach updateRefresh.
        captureFragment = new CustomerCaptureFragment2();
        captureFragment.setOnUpdateRefreshListener(this);
        addFragment(R.id.fl_content, captureFragment);
    }

    private void initTitle() {
        // Clearing first keeps the tab list from gaining duplicates if this runs again.
        titleList.clear();
        RecyclerView mRecyclerView = $(R.id.ry_title);
        String[] titles = {"所有", "常客", "新客", "会员", "黑名单"};
        for (String title : titles) {
            TitleBean titleBean = new TitleBean();
            // "所有" starts selected, which matches the ALL_CUSTOMER type set in onInitView before
            // the first query.
            if ("所有".equals(title)) titleBean.setClick(true);
            titleBean.setTitle(title);
            titleList.add(titleBean);
        }
        mAdapter = new SimpleRvAdapter.Builder<TitleBean>(getActivity())
                .dataSource(titleList)
                .overrideWidth(300)
                .itemLayout(R.layout.item_monitor_title)
                .whenConvert((adapter, holder, titleBean, position) -> {
                    TextView tv_title = holder.getView(R.id.tv_title);
                    tv_title.setText(titleBean.getTitle());
                    // The selected tab shows the indicator image with 18-size white text. Every
                    // other tab hides the indicator and uses 16-size blue text.
                    holder.setVisibility(R.id.img_show, titleBean.isClick() ? View.VISIBLE : View.GONE);
                    if (titleBean.isClick()) {
                        tv_title.setTextColor(getResources().getColor(R.color.white));
                        tv_title.setTextSize(18);
                    } else {
                        tv_title.setTextColor(getResources().getColor(R.color.shortBlue));
                        tv_title.setTextSize(16);
                    }
                })
                .setOnItemClickListener((adapter, view, position) -> {
                    // Tapping the tab that is already selected does nothing, so it never starts a
                    // duplicate query.
                    if (!titleList.get(position).isClick()) {
                        for (TitleBean title : titleList) {
                            title.setClick(false);
                        }
                        titleList.get(position).setClick(true);
                        mAdapter.notifyDataSetChanged();

                        if (captureFragment != null) {
                            currentOffset = 0;
                            // The tab text is converted to a customer type by ConvertType, so the
                            // strings in titles must stay in step with what that converter
                            // accepts. The current date window is kept unchanged.
                            currentCustomerType = ConvertType.personTypeString2Int(titleList.get(position).getTitle());
                            getPresenter().queryCustomer(currentCustomerType, startTime, endTime, currentOffset);
                        }
                    }
                })
                .build();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    // 显示日期选择
    private AlertDialog dateAlertDialog;

    private void showDateDialog() {
        // The dialog is shown only if it is not already showing. Its height is then forced to a
        // fixed 800 pixels on each call.
        if (dateAlertDialog != null && !dateAlertDialog.isShowing()) {
            dateAlertDialog.show();
        }
        if (dateAlertDialog == null || dateAlertDialog.getWindow() == null) return;
        WindowManager.LayoutParams layoutParams = dateAlertDialog.getWindow().getAttributes();
        layoutParams.height = 800;
        dateAlertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * The dialog cannot be cancelled by the user, so it closes only through the cancel text or a
     * completed range pick.
     */
    private void initDateDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_choice, null);
        dateAlertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        dateAlertDialog.setCancelable(false);
        MNCalendarVertical calendarView = view.findViewById(R.id.date_choice);
        calendarView.setOnCalendarRangeChooseListener((startDate, endDate) -> {
            // A range from day A to day C becomes the start of day A through the end of day C. The
            // banner then reads "A-C   监控记录", with each day formatted as yyyy.MM.dd.
            startTime = DateUtils.getDayStartMilli(startDate.getTime());
            endTime = DateUtils.getDayEndMilli(endDate.getTime());
            String startDateString = Dates.dateToString(new Date(startTime), "yyyy.MM.dd");
            String endDateString = Dates.dateToString(new Date(endTime), "yyyy.MM.dd");
            tv_date.setBackgroundColor(getResources().getColor(R.color.lightBlue));
            rl_date.setBackgroundColor(getResources().getColor(R.color.lightBlue));
            img_date.setVisibility(View.GONE);
            img_time_back.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.GONE);
            // Each range pick sets a new back listener, replacing the previous one.
            img_time_back.setOnClickListener(v -> {
                img_date.setVisibility(View.VISIBLE);
                img_time_back.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);
                tv_date.setTextColor(getResources().getColor(R.color.gray));
                // The text size depends on the banner's current pixel width: 300 or narrower gets
                // size 10, anything wider gets 12.
                if (tv_date.getWidth() <= 300) {
                    tv_date.setTextSize(10);
                } else {
                    tv_date.setTextSize(12);
                }
                // Going back resets the window to the whole of today, ending at end of day rather
                // than at the current time. A later refresh at offset 0 sees that the end date is
                // today and moves endTime back to the current time.
                startTime = DateUtils.getDayStartMilli(System.currentTimeMillis());
                endTime = DateUtils.getDayEndMilli(System.currentTimeMillis());
                String firstDt = Dates.dateToString(new Date(startTime), "yyyy年MM月dd日");
                String str = firstDt + "   监控中";
                tv_date.setText(String.format("%s", str));
                tv_date.setBackgroundColor(getResources().getColor(R.color.white));
                rl_date.setBackgroundColor(getResources().getColor(R.color.white));
                // The offset is reset so that updateData replaces the list instead of appending to
                // it.
                currentOffset = 0;
                getPresenter().queryCustomer(currentCustomerType, startTime, endTime, currentOffset);
            });
            if (tv_date.getWidth() <= 300) {
                tv_date.setTextSize(10);
            } else {
                tv_date.setTextSize(12);
            }
            String str = startDateString + "-" + endDateString + "   监控记录";
            tv_date.setText(String.format("%s", str));
            tv_date.setTextColor(getResources().getColor(R.color.white));
            currentOffset = 0;
            getPresenter().queryCustomer(currentCustomerType, startTime, endTime, currentOffset);
            // The dialog is only dismissed, not discarded, so showDateDialog can show the same
            // instance again.
            dateAlertDialog.dismiss();
        });

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // Cancel closes the dialog and leaves the current window and banner unchanged.
        tv_cancel.setOnClickListener(v -> dateAlertDialog.dismiss());

        calendarView.localTodyPosition();
    }

    // 显示选择拍照或者选择相册
    private void showGetPictureDialog() {
        // A new picture dialog is inflated on every tap of the face button.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_picture_view, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        alertDialog.show();
        TextView tv_choice_album = view.findViewById(R.id.tv_choice_album);
        TextView tv_take_photo = view.findViewById(R.id.tv_take_photo);
        // Both choices go through the presenter. startCapture is this view's hook for launching an
        // activity with a request code, and its result comes back through onActivityResult.
        tv_choice_album.setOnClickListener(v -> {
            getPresenter().choiceAlbum();
            alertDialog.dismiss();
        });
        tv_take_photo.setOnClickListener(v -> {
            getPresenter().capturePhoto();
            alertDialog.dismiss();
        });
        if (alertDialog.getWindow() == null) return;
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // The width is set to full screen after show(), on the dialog's window attributes.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
    }


    @Override
    public void onStop() {
        // Hiding the loading dialog on stop keeps it from staying on screen after the fragment is
        // no longer visible.
        hideLoadingDialog();
        super.onStop();
    }
}
