/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.data;

/** A bar: one value, or stacked values whose sum is its y. */
public class BarEntry extends Entry {
    private float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** data: an object the caller may hang on the entry; the callers hand none, so it is not kept. */
    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals));
        yVals = vals;
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) s += v;
        return s;
    }

    /** The stacked values, null for a single value. */
    public float[] getYVals() { return yVals; }
}
