/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.utils;

/** Handed to value formatters by the chart; the app's formatters do not read it, so it holds nothing. */
public class ViewPortHandler {
}
