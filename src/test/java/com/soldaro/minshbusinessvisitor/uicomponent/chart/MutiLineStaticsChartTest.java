/*
 * Checks that MutiLineStaticsChart, given hourly data, places points on the x axis by their hour
 * rather than by their index in the list. After an exact 1000x1000 measure, the gap from 3:00 to
 * 9:00 must be six times the gap from 2:00 to 3:00, within half a pixel.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineBean;
import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MutiLineStaticsChartTest {

    @Test
    public void hourlyPointsStandAtTheirHourOnTheXAxis() {
        MutiLineItem item = new MutiLineItem();
        MutiLineBean two = new MutiLineBean(5, "2019-05-13 02:00:00");
        MutiLineBean three = new MutiLineBean(8, "2019-05-13 03:00:00");
        MutiLineBean nine = new MutiLineBean(3, "2019-05-13 09:00:00");
        // The points skip 04:00 to 08:00, so index-based spacing would make both gaps equal.
        item.setMutiLineItems(Arrays.asList(two, three, nine));
        MutiLineStaticsChart chart = new MutiLineStaticsChart(RuntimeEnvironment.getApplication());
        chart.setData(Collections.singletonList(item), MutiLineStaticsChart.TimePeriod.HOUR);
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        // The coordinates are read straight after measure, with no draw, so measuring alone must
        // place them.
        chart.measure(spec, spec);

        float gap = three.getCoordinateX() - two.getCoordinateX();
        assertEquals(6 * gap, nine.getCoordinateX() - three.getCoordinateX(), 0.5f);
        // A positive gap rules out all points sharing one x, where 6 * 0 = 0 would also pass.
        assertTrue(gap > 0);
    }
}
