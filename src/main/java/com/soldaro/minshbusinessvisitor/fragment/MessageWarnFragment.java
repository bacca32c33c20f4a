/*
 * Shows one of two child fragments in the fl_content container, either arrived-store reminders or
 * exception reminders, and switches between them when the user taps one of two tab labels. The int
 * currentFragment indexes mFragmentList and records which child is on screen, while two flag views
 * mark the active tab.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.base.BaseFragment;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.fragment.message.ArrivedStoreMindFragment;
import com.soldaro.minshbusinessvisitor.fragment.message.ExceptionMindFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageWarnFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the children in a fixed order: index 0 is the arrived-store child and index 1 is the
     * exception child, which matches the two values currentFragment takes.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();

    private View arrived_flag;
    private View exception_flag;
    private int currentFragment = 0;

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        currentFragment = 0;
        TextView exception_remind = $(R.id.tv_exception_remind);
        exception_remind.setOnClickListener(this);
        TextView arrived_remind = $(R.id.tv_arrived_remind);
        arrived_remind.setOnClickListener(this);
        arrived_flag = $(R.id.arrived_flag);
        exception_flag = $(R.id.exception_flag);

        // The add order sets the indices that onClick uses when it picks a child.
        mFragmentList.add(new ArrivedStoreMindFragment());
        mFragmentList.add(new ExceptionMindFragment());
        // commitNow runs the transaction synchronously, so the arrived-store child is already in
        // the container when initView returns.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, mFragmentList.get(currentFragment))
                .commitNow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exception_remind:
                // Tapping the tab that is already active returns early, so no transaction runs and
                // the flags stay as they are.
                if (currentFragment == 1) return;
                currentFragment = 1;
                arrived_flag.setVisibility(View.GONE);
                exception_flag.setVisibility(View.VISIBLE);
                // The replace puts the chosen child into fl_content in place of whatever is shown
                // there.
                getChildFragmentManager().beginTransaction()
                        .hide(mFragmentList.get(0))
                        .replace(R.id.fl_content, mFragmentList.get(currentFragment))
                        .commitNow();
                break;
            case R.id.tv_arrived_remind:
                if (currentFragment == 0) return;
                currentFragment = 0;
                arrived_flag.setVisibility(View.VISIBLE);
                exception_flag.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction()
                        .hide(mFragmentList.get(1))
                        .replace(R.id.fl_content, mFragmentList.get(currentFragment))
                        .commitNow();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message_remind;
    }


}
