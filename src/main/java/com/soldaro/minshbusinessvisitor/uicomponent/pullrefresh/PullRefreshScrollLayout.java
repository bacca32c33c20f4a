/*
 * Clears loadMoreEnabled in its constructor and adapts a one-method refresh listener to the base
 * interface.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有下拉刷新的 PullRefreshLayout, 包裹 ScrollView 一类的内容
 */
public class PullRefreshScrollLayout extends PullRefreshLayout {

    /**
     * A separate interface with only the refresh callback; it does not extend the base one.
     */
    public interface OnRefreshListener {
        /** 下拉刷新触发 */
        void refreshFinished();
    }

    public PullRefreshScrollLayout(Context context) {
        this(context, null);
    }

    public PullRefreshScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off upward pulls: pullOffset returns 0 for them, so the footer never triggers.
        loadMoreEnabled = false;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        // Adapts the one-method listener to the base interface, with an empty load-more callback
        // that is reached only if loading is enabled again.
        super.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void refreshFinished() {
                listener.refreshFinished();
            }

            @Override
            public void loadMoreFinished() {
            }
        });
    }
}
