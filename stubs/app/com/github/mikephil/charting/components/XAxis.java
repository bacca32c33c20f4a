/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.components;

/** Kept only: the position (always bottom) and label count; every bar gets its label. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private int labelCount;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setLabelCount(int count) { labelCount = count; }
}
