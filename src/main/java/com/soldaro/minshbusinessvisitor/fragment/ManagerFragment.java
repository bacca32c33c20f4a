/*
 * Runs the in-store management screen: it tints the status bar, wires click targets that open the
 * management activities, and shows device counts and a person chart supplied by ManagerPresenter2.
 * onInitView binds every view before calling the presenter's start, since the presenter's
 * callbacks write into those views. showPersonChart gives the data to a ScrewView, which reports
 * its processed entries back through a listener that refills dataList, the list behind the
 * description adapter, and then plays an entrance animation on the chart's parent.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterFragment;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.CaptureRecordActivity;
import com.soldaro.minshbusinessvisitor.activity.CustomerManagerActivity;
import com.soldaro.minshbusinessvisitor.activity.DeviceManagerActivity;
import com.soldaro.minshbusinessvisitor.activity.SettingActivity;
import com.soldaro.minshbusinessvisitor.activity.StoreManagerActivity;
import com.soldaro.minshbusinessvisitor.anim.base.EnterAnimLayout;
import com.soldaro.minshbusinessvisitor.anim.style.WheelAnim;
import com.soldaro.minshbusinessvisitor.bean.chart.ScrewViewBean;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.contract.ManagerContract2;
import com.soldaro.minshbusinessvisitor.presenter.ManagerPresenter2;
import com.soldaro.minshbusinessvisitor.uicomponent.chart.ScrewView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店内管理界面
 */
public class ManagerFragment extends PresenterFragment<ManagerContract2.Presenter> implements
        ManagerContract2.View, View.OnClickListener {
    private TextView tv_store_mange;
    private TextView tv_capture;
    private TextView tv_setting;
    /**
     * Device figures filled by showDeviceListCondition; the total appears twice, once beside the
     * normal count and once beside the exception count.
     */
    private TextView tv_device_normal;
    private TextView tv_device_total;
    private TextView tv_device_exception;
    private TextView tv_device_total2;
    private TextView tv_total;
    private ScrewView screw_view;
    private SimpleRvAdapter<ScrewViewBean> mAdapter;

    /**
     * Data source of mAdapter; refilled in place by the ScrewView listener, never reassigned.
     */
    private List<ScrewViewBean> dataList = new ArrayList<>();

    @NonNull
    @Override
    protected ManagerContract2.Presenter onCreatePresenter() {
        return new ManagerPresenter2(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manager;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        int statusBarColor = Color.rgb(23, 134, 253);
        // With no activity nothing below runs: no status bar colour, no view binding and no
        // presenter start.
        if (getActivity() == null) return;
        StatusBarCompat.setStatusBarColor(getActivity(), statusBarColor, true);
        initView();
        // Started only after initView, so every view the presenter's callbacks touch is already
        // bound.
        getPresenter().start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*初始化控件,给控件设置点击事件*/
    private void initView() {
        // Every click target here reports to onClick, which picks the action by view id.
        RelativeLayout rl_staff_manager = $(R.id.rl_staff_manager);
        rl_staff_manager.setOnClickListener(this);
        //设备管理
        RelativeLayout rl_device = $(R.id.rl_device);
        rl_device.setOnClickListener(this);
        //客流量管理
        LinearLayout ll_person_manager = $(R.id.ll_person_manager);
        ll_person_manager.setOnClickListener(this);
        //门店管理
        tv_store_mange = $(R.id.tv_store_mange);
        //抓拍记录
        tv_capture = $(R.id.tv_capture);
        //设置
        tv_setting = $(R.id.tv_setting);

        tv_store_mange.setOnClickListener(this);
        tv_capture.setOnClickListener(this);
        tv_setting.setOnClickListener(this);

        //正常设备
        tv_device_normal = $(R.id.tv_device_normal);
        //全部设备
        tv_device_total = $(R.id.tv_device_total);
        //异常设备
        tv_device_exception = $(R.id.tv_device_exception);
        //全部设备
        tv_device_total2 = $(R.id.tv_device_total2);
        tv_total = $(R.id.tv_total);
        screw_view = $(R.id.screw_view);

        // The list is set up last, after all the views it shares the screen with are bound.
        initPersonTypeList();
    }

    /*初始化数据集合列表*/
    private void initPersonTypeList() {
        RecyclerView recyclerView = $(R.id.person_type_list);
        // Rows use a fixed width from ConstantStr and a vertical linear layout, with dataList as
        // the source.
        mAdapter = new SimpleRvAdapter.Builder<>(getActivity())
                .overrideWidth(ConstantStr.OVER_WIDTH)
                .itemLayout(R.layout.item_age_desc)
                .dataSource(dataList)
                .whenConvert((adapter, holder, bean, position) -> {
                    TextView tv_desc = holder.getView(R.id.tv_desc);
                    tv_desc.setText(bean.getDesc());
                    /* ----设置字体的颜色---- */
                    tv_desc.setTextColor(getResources().getColor(bean.getColorId()));
                    TextView tv_radio = holder.getView(R.id.tv_radio);
                    // Count without decimals, then the ratio as a percentage to one decimal, e.g.
                    // data 12 and radio 0.256 give "12/25.6%"; String.format uses the default
                    // locale, so the decimal mark follows the device setting.
                    tv_radio.setText(String.format("%.0f", bean.getData()) + "/"
                            + String.format("%.1f", bean.getRadio() * 100) + "%");
                })
                .build();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showDeviceListCondition(int total, int normal, int exception) {
        // For total 10, normal 8 and exception 2 the views read "8", "/10台", "2" and "/10台".
        tv_device_normal.setText("" + normal);
        tv_device_total.setText("/" + total + "台");
        //异常设备
        tv_device_exception.setText("" + exception);
        tv_device_total2.setText("/" + total + "台");
    }

    @Override
    public void showEmployeeSignCondition(int total, int normal, int exception) {

    }

    /*显示loading*/
    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    /*解除loading*/
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /*人员统计,显示人流图*/
    @Override
    public void showPersonChart(List<ScrewViewBean> list, int total) {
        //设置数据转变状态
        screw_view.setOnDataChangeListener(new ScrewView.OnDataChangeListener() {
            /*数据转变就进行刷新*/
            @Override
            public void onDataChange(List<ScrewViewBean> list) {
                // Cleared and refilled rather than reassigned because mAdapter holds this same
                // list.
                dataList.clear();
                dataList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        });
        //添加数据并且绘制
        screw_view.setDataAndDraw(list);
        // The cast needs the layout to place screw_view directly inside an EnterAnimLayout,
        // otherwise it throws ClassCastException.
        EnterAnimLayout enterAnimLayout = (EnterAnimLayout) screw_view.getParent();
        // A new WheelAnim is started on every call.
        new WheelAnim(enterAnimLayout).startAnimation(1000);
        // The total passed in is shown as is, not summed from the list.
        tv_total.setText(String.valueOf(total));
    }

    @Override
    public void onStop() {
        // Dismisses any loading dialog still showing before the fragment stops.
        hideLoadingDialog();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Staff management only shows the "function not open" toast; each other id starts its
        // activity, and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.rl_staff_manager://员工管理
                toast(getResources().getString(R.string.function_no_open));
                break;
            case R.id.ll_person_manager://客流管理
                startActivity(new Intent(getActivity(), CustomerManagerActivity.class));
                break;
            case R.id.tv_capture://抓拍记录
                startActivity(new Intent(getActivity(), CaptureRecordActivity.class));
                break;
            case R.id.tv_setting://设置界面
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_device://设备管理
                startActivity(new Intent(getActivity(), DeviceManagerActivity.class));
                break;
            case R.id.tv_store_mange://门店管理
                startActivity(new Intent(getActivity(), StoreManagerActivity.class));
                break;
            default:
                break;
        }
    }
}
