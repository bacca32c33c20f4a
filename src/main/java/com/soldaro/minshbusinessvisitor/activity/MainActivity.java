/*
 * Hosts the home screen with four tabs. A bottom bar of four clickable areas swaps a chart,
 * message-warning, manager or monitor fragment into the fl_layout container, and currentFragment is the
 * index into listFragments of the fragment on show. isNotify can pick the message tab as the
 * starting tab, or send the user to LoginActivity, when the activity is opened with a notify
 * extra. A red dot on the message tab follows the shared "message_come" preference, and this class
 * clears that flag whenever the message tab is shown. It also starts MessageNotificationService
 * and passes permission requests and results between the system and the presenter.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.base.BaseFragment;
import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;
import cn.soldaro.soldaro_app_base.util.Prefs;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.contract.MainContract;
import com.soldaro.minshbusinessvisitor.fragment.ChartFragment;
import com.soldaro.minshbusinessvisitor.fragment.ManagerFragment;
import com.soldaro.minshbusinessvisitor.fragment.MessageWarnFragment;
import com.soldaro.minshbusinessvisitor.fragment.MonitorFragment;
import com.soldaro.minshbusinessvisitor.presenter.MainPresenter;
import com.soldaro.minshbusinessvisitor.service.MessageNotificationService;
import com.soldaro.minshbusinessvisitor.utils.MessageMindUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * main
 */

public class MainActivity extends PresenterActivity<MainContract.Presenter> implements
        MainContract.View, View.OnClickListener {

    private ImageView img_message, img_chart_second
        , img_manager, img_dot_blue, img_monitor_bg;

    private RelativeLayout rl_chart_img, rl_manager, rl_monitor, rl_message_mind;

    private TextView tv_chart, tv_monitor, tv_message, tv_manager;
    /**
     * Filled once in initView in the order chart, message warning, manager, monitor, so the indices
     * 0, 1, 2 and 3 stand for those tabs everywhere in this class.
     */
    private List<BaseFragment> listFragments = new ArrayList<>();
    /**
     * Stays null until initFragmentManager runs; onClick skips the fragment swap while it is null.
     */
    private FragmentManager mFragmentManager;
    /**
     * Red dot on the message tab. Its visibility depends on the "message_come" preference and on
     * MessageMindUtils.isMessageMind.
     */
    private View view_red_warning;
    /**
     * Index into listFragments of the fragment currently in fl_layout. It starts at 0, the chart
     * tab.
     */
    private int currentFragment = 0;

    @NonNull
    @Override
    protected MainContract.Presenter onCreatePresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarCompat.setStatusBarColor(this, getResources()
                .getColor(R.color.statusBar),true);
        // The order matters. isNotify touches views that initView looks up, and
        // initFragmentManager reads the fragment list that initView fills and the tab that
        // isNotify may choose.
        initView();
        isNotify();
        initFragmentManager();
        getPresenter().start();
        startService(new Intent(this, MessageNotificationService.class));
    }

    private void isNotify() {
        // The extra defaults to false, so a normal launch skips both branches and keeps the chart
        // tab.
        boolean msg_notify = getIntent().getBooleanExtra("notify",false);
        if (msg_notify){
            // Handled once: the later isNotify calls of onResume see no notify extra.
            getIntent().removeExtra("notify");
            String token = Prefs.getString(this,"token","");
            String token_time = Prefs.getString(this,"TOKEN_TIME","");
            // token is valid for one hour
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(token_time) &&
                    (System.currentTimeMillis() -
                            Long.valueOf(token_time))< 3600000L){
                // Example: a token_time of 1,000,000 with the clock at 2,800,000 gives 1,800,000
                // ms, which is under the limit, so this branch runs. token_time must hold a
                // decimal millisecond count for Long.valueOf to parse it.
                SoldaroApplication.setToken(token);
                initViewStatus();
                // Set before initFragmentManager runs, so the message fragment at index 1 is the
                // one placed in the container.
                currentFragment = 1;
                img_message.setImageResource(R.mipmap.push_msg_blue);
                tv_message.setTextColor(getResources().getColor(R.color.statusBar));
                view_red_warning.setVisibility(View.GONE);
                // Opening the message tab counts as seeing the new messages, so the flag that
                // drives the red dot is cleared.
                Prefs.put(this,"message_come",false);
            }else{
                // An empty or older token sends the user to log in, and the notify flag is passed
                // along to LoginActivity.
                Intent login = new Intent(this,LoginActivity.class);
                login.putExtra("notify",true);
                startActivity(login);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass gets the result first, and then the presenter decides what the grant
        // results mean.
        getPresenter().process_request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public void request_permission(int requestCode, String... pers) {
        // The presenter calls this when it needs permissions, and the answer comes back through
        // onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(this, pers, requestCode);
    }

    @Override
    public void showMessageMind() {
        // This only acts when isMessageMind is true. Otherwise the dot keeps whatever visibility
        // it already had.
        if (MessageMindUtils.isMessageMind(this)){
            boolean message_come = Prefs.getBoolean(this,"message_come",false);
            if (message_come){
                view_red_warning.setVisibility(View.VISIBLE);
            }else{
                view_red_warning.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This step can only hide the dot, never show it, so a dot that was cleared elsewhere
        // disappears on return.
        if (!Prefs.getBoolean(this,"message_come",false)){
            view_red_warning.setVisibility(View.GONE);
        }
        // Runs on every resume. The first isNotify call removed the notify extra, so later calls
        // change nothing, and the replace names the fragment already on show, which leaves it be.
        isNotify();
        initFragmentManager();
    }

    private void initView() {
        view_red_warning = $(R.id.view_red_warning);
        // The dot starts out visible only when a message has arrived and message reminders are on.
        if (Prefs.getBoolean(this,"message_come",false)){
            if (MessageMindUtils.isMessageMind(this)){
                view_red_warning.setVisibility(View.VISIBLE);
            }
        }
        rl_chart_img = $(R.id.rl_chart_img);
        rl_manager = $(R.id.rl_manager);
        rl_monitor = $(R.id.rl_monitor);
        rl_message_mind = $(R.id.rl_message_mind);
        img_message = $(R.id.img_message);
        img_chart_second = $(R.id.img_chart_second);
        img_manager = $(R.id.img_manager);
        img_monitor_bg = $(R.id.img_monitor_bg);
        img_dot_blue = $(R.id.img_dot_blue);

        tv_chart = $(R.id.tv_chart);
        // The chart label starts highlighted to match currentFragment 0. isNotify may later gray
        // it out again through initViewStatus.
        tv_chart.setTextColor(getResources().getColor(R.color.statusBar));
        tv_manager = $(R.id.tv_manager);
        tv_monitor = $(R.id.tv_monitor);
        tv_message = $(R.id.tv_message);

        rl_chart_img.setOnClickListener(this);
        rl_manager.setOnClickListener(this);
        rl_monitor.setOnClickListener(this);
        rl_message_mind.setOnClickListener(this);

        listFragments.add(new ChartFragment());
        listFragments.add(new MessageWarnFragment());
        listFragments.add(new ManagerFragment());
        listFragments.add(new MonitorFragment());
    }

    private void initFragmentManager() {
        mFragmentManager = getSupportFragmentManager();
        // Must run after initView, because get(currentFragment) on an empty list throws
        // IndexOutOfBoundsException. Unlike the commitNow call in onClick, commit() here is
        // applied asynchronously.
        mFragmentManager.beginTransaction().replace(R.id.fl_layout, listFragments
                .get(currentFragment)).commit();
    }

    @Override
    public void onClick(View v) {
        // Every tab is reset to its gray look first, so only the tab clicked below ends up
        // highlighted.
        initViewStatus();
        // Defaults to 0, so the chart area and any id without a case below select the chart
        // fragment.
        int position = 0;
        switch (v.getId()) {
            case R.id.rl_chart_img:
                img_chart_second.setImageResource(R.mipmap.sector_blue);
                // Spins the whole chart area one full turn in 1000 ms.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(rl_chart_img, "rotation", 0f, 360f);
                animator1.setDuration(1000);
                animator1.start();
                tv_chart.setTextColor(getResources().getColor(R.color.statusBar));
                break;
            case R.id.rl_manager:
                img_manager.setImageResource(R.mipmap.setting_blue);
                // The icon ends the animation rotated 100 degrees and stays that way until it is
                // clicked again, when the next animation restarts from 0.
                ObjectAnimator animator = ObjectAnimator.ofFloat(img_manager, "rotation", 0f, 100);
                animator.setDuration(1000);
                animator.start();
                tv_manager.setTextColor(getResources().getColor(R.color.statusBar));
                position = 2;
                break;
            case R.id.rl_message_mind:
                img_message.setImageResource(R.mipmap.push_msg_blue);
                tv_message.setTextColor(getResources().getColor(R.color.statusBar));
                // A wiggle: the area swings from 30 degrees to -30 degrees and settles back at 0
                // within 1000 ms.
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(rl_message_mind, "rotation"
                        , 30f, -30f, 0f);
                animator2.setDuration(1000);
                animator2.start();
                position = 1;
                view_red_warning.setVisibility(View.GONE);
                Prefs.put(this,"message_come",false);
                break;
            case R.id.rl_monitor:
                img_dot_blue.setVisibility(View.VISIBLE);
                tv_monitor.setTextColor(getResources().getColor(R.color.statusBar));
                position = 3;
                break;
        }
        // Clicking the tab that is already shown only replays its highlight and animation.
        // Example: on tab 0, clicking the manager area hides index 0, puts in index 2
        // synchronously, then records 2.
        if (mFragmentManager != null && currentFragment != position) {
            mFragmentManager.beginTransaction()
                    .hide(listFragments.get(currentFragment))
                    .replace(R.id.fl_layout, listFragments.get(position)).commitNow();
            currentFragment = position;
        }
    }

    private void initViewStatus() {
        // Resets every tab to its unselected look: gray labels, white or gray icons and a hidden
        // blue dot.
        tv_chart.setTextColor(getResources().getColor(R.color.gray3));
        tv_manager.setTextColor(getResources().getColor(R.color.gray3));
        tv_monitor.setTextColor(getResources().getColor(R.color.gray3));
        tv_message.setTextColor(getResources().getColor(R.color.gray3));

        img_chart_second.setImageResource(R.mipmap.sector_white);
        img_dot_blue.setVisibility(View.GONE);
        img_monitor_bg.setImageResource(R.mipmap.monitor_default);
        img_manager.setImageResource(R.mipmap.setting_white);
        img_message.setImageResource(R.mipmap.push_msg_gray);
    }

}
