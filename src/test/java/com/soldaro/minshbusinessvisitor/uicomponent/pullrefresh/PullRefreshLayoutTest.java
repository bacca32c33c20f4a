/*
 * Drives PullRefreshLayout with StandIn.drag gestures over a child that says whether it can scroll
 * down, and records the listener's callbacks in order in calls. Pulling down at the top triggers
 * refresh. Pulling up triggers load-more only once the child is at its bottom. Each finished call
 * returns the child's translationY to 0 only for its own kind of action.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.soldaro.minshbusinessvisitor.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshLayoutTest {

    /** A list that can scroll down only until atBottom is set. */
    static class List extends View {
        boolean atBottom;

        List(Context context) {
            super(context);
            setClickable(true);
        }

        @Override
        public boolean canScrollVertically(int direction) {
            // Upward scrolling (negative direction) is never possible, so the list always counts
            // as at its top; pulling up is blocked until atBottom is set.
            return direction > 0 && !atBottom;
        }
    }

    private final StringBuilder calls = new StringBuilder();

    @Test
    public void pullDownAtTopRefreshesAndPullUpAtBottomLoadsMore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullRefreshLayout layout = new PullRefreshLayout(activity);
        List list = new List(activity);
        layout.addView(list);
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
        layout.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void refreshFinished() {
                calls.append("refresh ");
            }

            @Override
            public void loadMoreFinished() {
                calls.append("more ");
            }
        });

        // A drag from y 100 to 400 is a downward pull with the list at its top.
        StandIn.drag(layout, 100, 400);
        assertEquals("refresh ", calls.toString());
        layout.refreshFinished();
        // refreshFinished brings the child back to translationY 0.
        assertEquals(0f, list.getTranslationY(), 0f);

        StandIn.drag(layout, 400, 100); // not at the bottom yet: the list scrolls
        assertEquals("refresh ", calls.toString());
        list.atBottom = true;
        StandIn.drag(layout, 400, 100);
        assertEquals("refresh more ", calls.toString());
        layout.refreshFinished(); // ends only a refresh: the load-more footer stays
        // A negative translation is the child still shifted up above the load-more footer.
        assertTrue(list.getTranslationY() < 0);
        layout.loadMoreFinished();
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
