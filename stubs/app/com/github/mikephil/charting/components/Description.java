/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here), written from the app's callers. */
package com.github.mikephil.charting.components;

/** Kept only: the chart draws no description. */
public class Description {
    private String text = "";
    private boolean enabled = true;

    public void setText(String text) { this.text = text; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
