/*
 * Measures and draws the app's chart views under Robolectric. A Canvas subclass records a copy of
 * each arc's oval and each path, so tests read back drawn geometry instead of pixels. Other
 * drawing calls reach the bitmap unrecorded. The tests check default sizes under an AT_MOST spec,
 * that each pie or rose chart sizes its arc from its own latest measurement, and that a line chart
 * of default points draws no arc or path.
 */
package com.soldaro.minshbusinessvisitor.uicomponent;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.soldaro.minshbusinessvisitor.bean.ChartDescription;
import com.soldaro.minshbusinessvisitor.bean.chart.LineChartBean;
import com.soldaro.minshbusinessvisitor.uicomponent.chart.GapPieChartView;
import com.soldaro.minshbusinessvisitor.uicomponent.chart.LineChartView;
import com.soldaro.minshbusinessvisitor.uicomponent.chart.ScrewView;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chart views measured as a layout measures them and drawn onto a canvas that notes what is drawn. */
@RunWith(RobolectricTestRunner.class)
public class ChartViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so the line chart test starts with an empty list;
     * arcWidth clears it before each draw.
     */
    private final List<Object> drawn = new ArrayList<>();
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            // A copy is kept in case the view reuses and changes its RectF after the call.
            drawn.add(new RectF(oval));
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            drawn.add(path);
        }
    };

    private static int spec(int size, int mode) {
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    /** Measures the view at w x h exactly, as a match_parent or fixed size in its layout, and draws it. */
    private float arcWidth(View view, int w, int h) {
        view.measure(spec(w, View.MeasureSpec.EXACTLY), spec(h, View.MeasureSpec.EXACTLY));
        drawn.clear();
        view.draw(canvas);
        // Only the first recorded call is read; a drawPath recorded before any arc would make the
        // cast fail.
        return ((RectF) drawn.get(0)).width();
    }

    @Test
    public void chartsTakeTheirDefaultSizeWhenWrappedAndTheirGivenHeight() {
        // The AT_MOST cap of 1000 lies above every asserted default, so each view reports its
        // default size unclipped.
        int wrap = spec(1000, View.MeasureSpec.AT_MOST);
        View[] views = {new LineChartView(context), new ScrewView(context), new GapPieChartView(context)};
        // Default width and height in dp, in the order of views; dp2px converts them for the test
        // density.
        int[][] sizes = {{300, 150}, {200, 200}, {120, 120}};
        for (int i = 0; i < views.length; i++) {
            views[i].measure(wrap, wrap);
            assertEquals(ConvertSize.dp2px(context, sizes[i][0]), views[i].getMeasuredWidth());
            assertEquals(ConvertSize.dp2px(context, sizes[i][1]), views[i].getMeasuredHeight());
        }
        FunnelChart funnel = new FunnelChart(context);
        funnel.measure(spec(300, View.MeasureSpec.EXACTLY), spec(200, View.MeasureSpec.EXACTLY));
        // FunnelChart takes the exact 200 px height it is given.
        assertEquals(200, funnel.getMeasuredHeight());
    }

    @Test
    public void eachPieDrawsAtItsOwnLatestSize() {
        List<ChartDescription> data = Arrays.asList(new ChartDescription("男", 3), new ChartDescription("女", 1));
        PieChartView sex = new PieChartView(context), age = new PieChartView(context);
        RoseChartView type = new RoseChartView(context), other = new RoseChartView(context);
        sex.setList(data);
        age.setList(data);
        type.setList(data);
        other.setList(data);

        // Each arc's width equals the smaller side of its last measure, e.g. 300 for 300x360 or
        // 360x300; measuring sex again at 200 must give 200, so a size kept from an earlier
        // measure or shared between instances would fail.
        assertEquals(300, arcWidth(sex, 300, 360), 0);
        assertEquals(150, arcWidth(age, 150, 360), 0);
        assertEquals(200, arcWidth(sex, 200, 360), 0); // re-laid out narrower
        assertEquals(300, arcWidth(type, 360, 300), 0);
        assertEquals(150, arcWidth(other, 360, 150), 0);
        assertEquals(200, arcWidth(type, 360, 200), 0);
    }

    @Test
    public void lineChartOfZeroesDrawsNoLineAtTheOrigin() {
        LineChartView chart = new LineChartView(context);
        // Two LineChartBean points left at their defaults, plotted with the hour flag.
        chart.setDataAndDraw(Arrays.asList(new LineChartBean(), new LineChartBean()), LineChartView.HOUR_FLAG);
        chart.measure(spec(400, View.MeasureSpec.EXACTLY), spec(300, View.MeasureSpec.EXACTLY));
        chart.draw(canvas);
        // Nothing recorded means no arc and no path at all, not only no line at the origin.
        assertEquals(0, drawn.size());
    }
}
