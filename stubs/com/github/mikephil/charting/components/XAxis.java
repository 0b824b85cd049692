// Chart library stand-in (MPAndroidChart 2.x is not served on Maven Central; a renderer is not rebuilt):
// keeps the data and styles that the app sets and draws each data set as a plain polyline.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public int mAxisLabelModulus = 1;

    public void setPosition(XAxisPosition position) { }
    public void setLabelsToSkip(int count) { mAxisLabelModulus = count + 1; }
    public void setAxisLineColor(int color) { }
    public void setGridColor(int color) { }
    public void setDrawGridLines(boolean draw) { }
}
