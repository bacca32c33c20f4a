/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
