/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Writes a value shown on a bar (a stacked bar's part value, its entry, its set's index). */
public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
