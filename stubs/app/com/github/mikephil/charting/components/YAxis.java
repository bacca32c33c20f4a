/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.components;

/** The value axis. */
public class YAxis extends AxisBase {
}
