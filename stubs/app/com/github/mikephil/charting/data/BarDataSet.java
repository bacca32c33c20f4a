/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private String[] stackLabels;
    private boolean drawIcons; // kept only: entries carry no icons

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    /**
     * Only swaps the list; MPAndroidChart's setValues also recalculates the set's minimum and
     * maximum, which this stub does not track.
     */
    public void setValues(List<BarEntry> values) { this.values = values; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public void setColors(int... colors) { this.colors = colors; }
    public void setColor(int color) { colors = new int[]{color}; }
    public void setStackLabels(String[] labels) { stackLabels = labels; }

    @Override public List<BarEntry> getValues() { return values; }
    @Override public int getColor(int index) { return colors[index % colors.length]; }
    @Override public String getLabel() { return label; }
    @Override public String[] getStackLabels() { return stackLabels; }
}
