/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/** Draws its BarData's bars plainly, upright, scaled from the left axis minimum to the largest bar. */
public class BarChart extends View {
    private static final DecimalFormat PLAIN = new DecimalFormat("0.#");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private BarData data;
    private int maxVisibleValueCount = 100;
    // kept only: a plain drawing has no shadows, grid, zoom, touch or highlight
    private boolean pinchZoom, drawGridBackground, drawBarShadow, highlightFullBar, touchEnabled = true, fitBars;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are written on the bars only while there are fewer entries than this. */
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBar = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /** Bars always fit: the x range is the bars' x plus and minus half a bar width. */
    public void setFitBars(boolean enabled) { fitBars = enabled; }
    public void setDescription(Description description) { this.description = description; }
    public Description getDescription() { return description; }
    public YAxis getAxisLeft() { return axisLeft; }
    /** Kept only; never drawn. */
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }
    public Legend getLegend() { return legend; }
    public BarData getData() { return data; }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only redraws; MPAndroidChart recomputes its axis ranges here, while this chart works them
     * out again in every onDraw.
     */
    public void notifyDataSetChanged() { invalidate(); }

    /** No animation: draws at once. */
    public void animateY(int durationMillis) { invalidate(); }

    boolean isHorizontal() { return false; }

    /** The rectangle of category fractions c0..c1 and value fractions v0..v1 inside p. */
    private RectF rect(RectF p, float c0, float c1, float v0, float v1) {
        // Horizontal bars run down from the top in x order, so the first entry is uppermost;
        // MPAndroidChart's horizontal chart puts the lowest x at the bottom.
        return isHorizontal()
                ? new RectF(p.left + v0 * p.width(), p.top + c0 * p.height(), p.left + v1 * p.width(), p.top + c1 * p.height())
                : new RectF(p.left + c0 * p.width(), p.bottom - v1 * p.height(), p.left + c1 * p.width(), p.bottom - v0 * p.height());
    }

    private void text(Canvas canvas, String s, float x, float y, Paint.Align align) {
        paint.setTextAlign(align);
        canvas.drawText(s, x, y + paint.getTextSize() / 3, paint);
    }

    private String axisLabel(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis) : PLAIN.format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing at all is drawn; MPAndroidChart writes its no-data text in the view
        // instead.
        if (data == null || data.getDataSetCount() == 0) return;
        // The value axis runs from the left axis minimum (0 unless set) exactly up to the largest
        // entry's y; MPAndroidChart derives its range from the data and leaves space above the top
        // bar.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = axisLeft.getAxisMinimum(), maxY = minY;
        int count = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
                count++;
            }
        }
        if (count == 0) return;
        // The plot keeps a fixed 30 dp margin on every side; MPAndroidChart sizes its offsets from
        // the axis labels and the legend.
        float d = getResources().getDisplayMetrics().density, m = 30 * d, bw = data.getBarWidth();
        float x0 = minX - bw / 2, xSpan = maxX - minX + bw, ySpan = maxY > minY ? maxY - minY : 1;
        boolean h = isHorizontal(), values = data.isDrawValues() && count < maxVisibleValueCount;
        RectF p = new RectF(getPaddingLeft() + m, getPaddingTop() + m, getWidth() - getPaddingRight() - m, getHeight() - getPaddingBottom() - m);
        int index = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                float c0 = (e.getX() - bw / 2 - x0) / xSpan, c1 = c0 + bw / xSpan, base = 0;
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                RectF r = null;
                for (int k = 0; k < vals.length; k++) {
                    r = rect(p, c0, c1, (base - minY) / ySpan, (base + vals[k] - minY) / ySpan);
                    base += vals[k];
                    paint.setColor(set.getColor(e.getYVals() != null ? k : i));
                    canvas.drawRect(r, paint);
                    if (!values) continue;
                    String s = data.getValueFormatter() != null
                            ? data.getValueFormatter().getFormattedValue(vals[k], e, index, viewPortHandler) : PLAIN.format(vals[k]);
                    paint.setColor(data.getValueTextColor());
                    paint.setTextSize(data.getValueTextSize() * d);
                    if (vals.length > 1 || !drawValueAboveBar) text(canvas, s, r.centerX(), r.centerY(), Paint.Align.CENTER);
                    else if (h) text(canvas, s, r.right + 3 * d, r.centerY(), Paint.Align.LEFT);
                    else text(canvas, s, r.centerX(), r.top - 6 * d, Paint.Align.CENTER);
                }
                if (xAxis.isEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    paint.setTextSize(10 * d);
                    if (h) text(canvas, axisLabel(xAxis, e.getX()), p.left - 4 * d, r.centerY(), Paint.Align.RIGHT);
                    else text(canvas, axisLabel(xAxis, e.getX()), r.centerX(), p.bottom + 10 * d, Paint.Align.CENTER);
                }
            }
            index++;
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(10 * d);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            if (h) canvas.drawLine(p.left, p.top, p.left, p.bottom, paint);
            else canvas.drawLine(p.left, p.bottom, p.right, p.bottom, paint);
        }
        if (axisLeft.isEnabled()) { // its least and greatest value at the ends of the value axis
            if (h) {
                if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(p.left, p.top, p.right, p.top, paint);
                text(canvas, axisLabel(axisLeft, minY), p.left, p.top - 10 * d, Paint.Align.CENTER);
                text(canvas, axisLabel(axisLeft, maxY), p.right, p.top - 10 * d, Paint.Align.CENTER);
            } else {
                if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(p.left, p.top, p.left, p.bottom, paint);
                text(canvas, axisLabel(axisLeft, minY), p.left - 4 * d, p.bottom, Paint.Align.RIGHT);
                text(canvas, axisLabel(axisLeft, maxY), p.left - 4 * d, p.top, Paint.Align.RIGHT);
            }
        }
        if (legend.isEnabled()) { // one row at the top right: a colour square and a label per stack (or per set)
            float f = legend.getFormSize() * d, gap = legend.getFormToTextSpace() * d, y = getPaddingTop() + 10 * d;
            float x = getWidth() - getPaddingRight() - 4 * d;
            for (int pass = 0; pass < 2; pass++) {
                float start = x;
                for (IBarDataSet set : data.getDataSets()) {
                    String[] labels = set.getStackLabels() != null ? set.getStackLabels() : new String[]{set.getLabel()};
                    for (int k = 0; k < labels.length; k++) {
                        if (pass == 1) {
                            paint.setColor(set.getColor(k));
                            canvas.drawRect(x, y - f / 2, x + f, y + f / 2, paint);
                            paint.setColor(Color.DKGRAY);
                            text(canvas, labels[k], x + f + gap, y, Paint.Align.LEFT);
                        }
                        x += f + gap + paint.measureText(labels[k]) + legend.getXEntrySpace() * d;
                    }
                }
                if (pass == 0) x = start - (x - start); // right-aligned: start one row's width to the left
            }
        }
    }
}
