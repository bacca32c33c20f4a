/*
 * During a drag, moves its content, header and footer together with setTranslationY, at half the
 * finger distance. onInterceptTouchEvent takes a gesture only when the content sits at the edge it
 * is pulled from. onTouchEvent then tracks the offset and, on release, either holds the header or
 * footer open and notifies the listener or springs back. The state field keeps a held indicator in
 * place until the matching finish call returns it to IDLE.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;

/**
 * 下拉刷新 / 上拉加载更多, 包裹一个可滚动的子 View (RecyclerView 等).
 * 子 View 在顶部时下拉超过头部高度松手, 回调 OnRefreshListener.refreshFinished();
 * 在底部时上拉超过同样距离松手, 回调 loadMoreFinished().
 * 页面取完数据后调用本类的 refreshFinished() 或 loadMoreFinished() 收起头部 / 底部.
 */
public class PullRefreshLayout extends FrameLayout {

    /**
     * Despite the method names, these are called when a pull crosses the threshold. The page then
     * calls this layout's own refreshFinished() or loadMoreFinished() to close the indicator.
     */
    public interface OnRefreshListener {
        /** 下拉刷新触发 */
        void refreshFinished();

        /** 上拉加载更多触发 */
        void loadMoreFinished();
    }

    /**
     * IDLE shows nothing; PULLING follows the finger; REFRESHING and LOADING keep the header or
     * footer open until the matching finish call.
     */
    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3;

    /**
     * Protected so a subclass can turn off the upward pull; pullOffset checks it only for upward
     * drags.
     */
    protected boolean loadMoreEnabled = true;
    private OnRefreshListener listener;
    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;
    private float downY;
    private int state = IDLE;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50dp is both the indicator height and the offset that triggers an action; with half
        // damping the finger has to travel 100dp.
        indicatorHeight = ConvertSize.dp2px(context, 50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are added first, as children 0 and 1, so content() takes child 2. The
        // wrapped view must be the first child added after them.
        header = indicator(Gravity.TOP);
        footer = indicator(Gravity.BOTTOM);
        // Parks the header one indicator height above its top gravity and the footer one below its
        // bottom gravity. No content exists yet, which move skips.
        move(0);
    }

    private TextView indicator(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.gray));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, gravity));
        return view;
    }

    /** 内容 View: 头部、底部之后加入的第一个子 View */
    private View content() {
        return getChildAt(2);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** 结束刷新, 收起头部 (加载更多进行中时不动) */
    public void refreshFinished() {
        // Does nothing while LOADING, so it cannot close an open footer; it also ends a short pull
        // released in onTouchEvent.
        if (state != LOADING) {
            state = IDLE;
            move(0);
        }
    }

    /** 结束加载更多, 收起底部 */
    public void loadMoreFinished() {
        // Acts only while LOADING, so a call after a refresh, or while idle, changes nothing.
        if (state == LOADING) {
            state = IDLE;
            move(0);
        }
    }

    /** 手指移动 dy 时的拉动距离: 顶部可下拉, 底部可上拉, 阻尼一半 */
    private float pullOffset(float dy) {
        View content = content();
        // canScrollVertically(-1) false means the content is at its top, and (1) false means it is
        // at its bottom. A 120px downward drag at the top gives 60px; the same drag in mid-list
        // gives 0.
        if (dy > 0 && !content.canScrollVertically(-1)
                || dy < 0 && loadMoreEnabled && !content.canScrollVertically(1)) {
            return dy / 2;
        }
        return 0;
    }

    private void move(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        // At offset 0 header and footer sit just outside the visible area; at offset ==
        // indicatorHeight the header is fully shown.
        header.setTranslationY(offset - indicatorHeight);
        footer.setTranslationY(offset + indicatorHeight);
        // Labels change only during a drag, so the move right after release does not overwrite the
        // refreshing or loading text.
        if (state != PULLING) {
            return;
        }
        // The text flips once the damped offset reaches the indicator height; the footer negates
        // the offset because an upward pull is negative.
        header.setText(offset >= indicatorHeight ? R.string.ui_release_to_refresh : R.string.ui_pull_to_refresh);
        footer.setText(-offset >= indicatorHeight ? R.string.ui_release_to_load : R.string.ui_pull_to_load);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded even though the event is not intercepted, so a later move can measure dy
            // from it.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            float dy = ev.getY() - downY;
            // Takes the gesture only after the finger passes the touch slop and the content cannot
            // scroll that way; otherwise the child keeps scrolling.
            return Math.abs(dy) > touchSlop && pullOffset(dy) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while refreshing or loading, so the open header or footer
                // stays put.
                if (state == IDLE || state == PULLING) {
                    state = PULLING;
                    // dy is measured from downY, so the offset follows the whole drag; if the
                    // content can scroll that way again, pullOffset returns 0 and everything snaps
                    // back.
                    move(pullOffset(ev.getY() - downY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state != PULLING) {
                    break;
                }
                // The content's translation is the damped offset that move applied last, and it
                // decides which threshold was crossed.
                float offset = content().getTranslationY();
                if (offset >= indicatorHeight) {
                    state = REFRESHING;
                    header.setText(R.string.ui_refreshing);
                    // Holds the header fully open until the page calls refreshFinished(). The
                    // listener must be set by now, because it is called without a null check.
                    move(indicatorHeight);
                    listener.refreshFinished();
                } else if (-offset >= indicatorHeight) {
                    state = LOADING;
                    footer.setText(R.string.loading);
                    move(-indicatorHeight);
                    listener.loadMoreFinished();
                } else {
                    // A pull short of both thresholds springs back: state is PULLING, not LOADING,
                    // so refreshFinished resets it to IDLE.
                    refreshFinished();
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so this layout keeps getting the rest of a gesture
        // once it has taken it.
        return true;
    }
}
