/*
 * A single shared controller that links a NavigationView to a list of fragments shown in one
 * container. initNavigation must be called first. It stores the activity's fragment manager, puts
 * the first fragment in the container and registers a click listener on the view. Each later tab
 * click swaps the container to the fragment at the clicked index. All of this state lives in the
 * singleton, so a second initNavigation call replaces the earlier activity, list and view.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.navigation;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import cn.soldaro.soldaro_app_base.base.BaseFragment;

import java.util.List;

/**
 * 导航栏组件
 */

public class NavigationManager {
    private static NavigationManager mNavigationManager;

    /**
     * Double-checked lazy creation: the second null check inside the lock keeps two threads that
     * both saw null from each building an instance.
     */
    public static NavigationManager getInstance() {
        if (null == mNavigationManager) {
            synchronized (NavigationManager.class) {
                if (null == mNavigationManager) {
                    mNavigationManager = new NavigationManager();
                }
            }
        }
        return mNavigationManager;
    }

    private NavigationManager() {
    }

    private FragmentManager mFragmentManager;
    private List<BaseFragment> mFragmentList;
    private int mFrameLayout;
    /**
     * Index into mFragmentList of the fragment now in the container. Tab positions from
     * NavigationView are used as the same indexes, so the tab list and the fragment list must line
     * up.
     */
    private int currentFragment = 0;
    private AppCompatActivity mAppCompatActivity;
    private NavigationView mNavigationView;

    /**
     * FrameLayout共享这FragmentContainerId
     *
     * @param frameLayoutId
     * @param appCompatActivity
     */
    public void initNavigation(int frameLayoutId,
                               AppCompatActivity appCompatActivity,
                               List<BaseFragment> fragmentList,
                               NavigationView view) {
        mNavigationView = view;
        mFrameLayout = frameLayoutId;
        mAppCompatActivity = appCompatActivity;
        mFragmentList = fragmentList;
        mFragmentManager = mAppCompatActivity.getSupportFragmentManager();
        // Index 0 is shown first, so fragmentList must not be empty.
        mFragmentManager
                .beginTransaction()
                .replace(mFrameLayout, mFragmentList.get(0))
                .commit();
        currentFragment = 0;
        bindFragment();
    }

    public void bindFragment() {
        mNavigationView.setNavigationOnClickListener(new NavigationView.NavigationClickListener() {
            @Override
            public void onNavigationClick(int position) {
                if (mFragmentManager != null) {
                    // Clicking the tab that is already shown commits no transaction.
                    if (currentFragment != position) {
                        mFragmentManager
                                .beginTransaction()
                                .hide(mFragmentList.get(currentFragment))
                                .replace(
                                        mFrameLayout,
                                        mFragmentList.get(position))
                                .commit();
                        currentFragment = position;
                    }
                }

            }
        });
    }
}
