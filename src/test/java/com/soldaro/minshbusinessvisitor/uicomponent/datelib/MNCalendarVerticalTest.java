/*
 * Taps two day cells of MNCalendarVertical, the later date first, and checks that the range
 * listener fires only after the second tap with the earlier date as start. Day cells are found by
 * their text among the calendar's direct children, so the first match in child order is the one
 * tapped.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.datelib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MNCalendarVerticalTest {

    private Date start, end;

    private static TextView day(MNCalendarVertical calendar, String text) {
        // The loop has no bound and ends only on a match; a text not found runs past the last
        // child and fails on the null view.
        for (int i = 0; ; i++) {
            TextView view = (TextView) calendar.getChildAt(i);
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
    }

    private static String ymd(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH is zero-based, but both sides of each assertion go through ymd, so the
        // comparison stays consistent.
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void twoTapsReportTheRangeInOrder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MNCalendarVertical calendar = new MNCalendarVertical(activity);
        activity.setContentView(calendar);
        ShadowLooper.idleMainLooper();
        calendar.setOnCalendarRangeChooseListener((s, e) -> {
            start = s;
            end = e;
        });

        day(calendar, "12").performClick();
        ShadowLooper.idleMainLooper();
        // A single tap reports no range yet.
        assertEquals(null, start);
        day(calendar, "5").performClick();

        Calendar first = Calendar.getInstance();
        // The first matching cells lie in the month 23 before the current one, so the expected
        // dates are days 5 and 12 of that month.
        first.add(Calendar.MONTH, -23);
        first.set(Calendar.DAY_OF_MONTH, 5);
        assertEquals(ymd(first.getTime()), ymd(start));
        first.set(Calendar.DAY_OF_MONTH, 12);
        assertEquals(ymd(first.getTime()), ymd(end));
    }
}
