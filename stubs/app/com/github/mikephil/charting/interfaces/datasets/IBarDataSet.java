/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getValues();

    /** The colour of a single-value bar by entry index, or of a stacked bar's part by stack index. */
    int getColor(int index);

    String getLabel();

    /** Legend labels of the stack parts, or null. */
    String[] getStackLabels();
}
