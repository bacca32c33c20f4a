/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    private IAxisValueFormatter valueFormatter;
    /**
     * 0 until set, and always used; MPAndroidChart derives the minimum from the data unless one
     * was set.
     */
    private float axisMinimum;
    private boolean enabled = true, drawAxisLine = true;
    private boolean drawGridLines = true; // kept only: no grid is drawn

    public void setValueFormatter(IAxisValueFormatter f) { valueFormatter = f; }
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
}
