/*
 * Runs a management screen driven by ManagerPresenter: it tints the status bar, binds the status
 * views, gives each row a click action that opens an activity or shows a toast, then starts the
 * presenter. The presenter's replies fill device and staff figures as "count/total" text, and
 * colour the exception figures and their labels gray when there are none and red otherwise.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterFragment;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.BlackListManagerActivity;
import com.soldaro.minshbusinessvisitor.activity.CustomerManagerActivity;
import com.soldaro.minshbusinessvisitor.activity.DeviceManagerActivity;
import com.soldaro.minshbusinessvisitor.activity.SettingActivity;
import com.soldaro.minshbusinessvisitor.activity.StoreManagerActivity;
import com.soldaro.minshbusinessvisitor.contract.ManagerContract;
import com.soldaro.minshbusinessvisitor.presenter.ManagerPresenter;

public class ManagerFragment2 extends PresenterFragment<ManagerContract.Presenter> implements ManagerContract.View {

    /**
     * Device and staff figures plus the two labels recoloured with them when exceptions appear.
     */
    private TextView tv_device_normal;
    private TextView tv_device_bad;
    private TextView tv_exception_txt;
    private TextView tv_delay_text;
    private TextView tv_staff_normal;
    private TextView tv_staff_late;

    @NonNull
    @Override
    protected ManagerContract.Presenter onCreatePresenter() {
        return new ManagerPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manager_view;
    }


    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        int statusBarColor = Color.rgb(23, 134, 253);
        // With no activity the status bar, views and presenter are all left unset.
        if (getActivity() == null) return;
        StatusBarCompat.setStatusBarColor(getActivity(), statusBarColor, true);
        initView();
        // Called after initView so the figure views are bound before any callback writes to them.
        getPresenter().start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*初始化控件,给控件设置点击事件*/
    private void initView() {
        // Each row gets its own lambda listener, so no shared onClick is needed.
        tv_exception_txt = $(R.id.tv_exception_txt);
        tv_delay_text = $(R.id.tv_delay_text);
        tv_staff_normal = $(R.id.tv_staff_normal);
        tv_staff_late = $(R.id.tv_staff_late);
        tv_device_normal = $(R.id.tv_device_normal);
        tv_device_bad = $(R.id.tv_device_bad);
        RelativeLayout rl_device = $(R.id.rl_device);
        //设备管理
        rl_device.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), DeviceManagerActivity.class));
        });
        //员工管理界面
        RelativeLayout rl_staff = $(R.id.rl_staff);
        // Staff management is not opened; the row only shows the "function not open" message.
        rl_staff.setOnClickListener(v -> toast(getString(R.string.function_no_open)));
        //门店管理界面
        RelativeLayout rl_manager_store = $(R.id.rl_manager_store);
        rl_manager_store.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), StoreManagerActivity.class));
        });

        //客流管理
        RelativeLayout rl_edit_customer = $(R.id.rl_edit_customer);
        rl_edit_customer.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CustomerManagerActivity.class)));

        //黑白名单管理
        RelativeLayout rl_black_list = $(R.id.rl_black_list);
        rl_black_list.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), BlackListManagerActivity.class)));
        //系统设置
        RelativeLayout rl_setting = $(R.id.rl_setting);
        rl_setting.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SettingActivity.class)));
    }

    @Override
    public void showDeviceListCondition(int total, int normal, int exception) {
        // For total 10, normal 8 and exception 2 the views read "8/10" and "2/10"; the %s format
        // passes the joined string through unchanged.
        tv_device_normal.setText(String.format("%s", normal + "/" + total));
        tv_device_bad.setText(String.format("%s", exception + "/" + total));
        // The label and its figure are recoloured together: gray when there are no exceptions, red
        // otherwise.
        if (exception == 0) {
            tv_device_bad.setTextColor(getResources().getColor(R.color.gray));
            tv_exception_txt.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tv_device_bad.setTextColor(getResources().getColor(R.color.red));
            tv_exception_txt.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void showEmployeeSignCondition(int total, int normal, int exception) {
        // Same layout as the device figures, e.g. 9 normal and 1 late out of 10 give "9/10" and
        // "1/10".
        tv_staff_normal.setText(String.format("%s", normal + "/" + total));
        tv_staff_late.setText(String.format("%s", exception + "/" + total));
        // Zero late staff turns the late figure and its label gray; any other count turns them
        // red.
        if (exception == 0) {
            tv_staff_late.setTextColor(getResources().getColor(R.color.gray));
            tv_delay_text.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tv_staff_late.setTextColor(getResources().getColor(R.color.red));
            tv_delay_text.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onStop() {
        // Closes any loading dialog before the fragment stops.
        hideLoadingDialog();
        super.onStop();
    }
}
