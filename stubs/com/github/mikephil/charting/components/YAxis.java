// Chart library stand-in (MPAndroidChart 2.x is not served on Maven Central; a renderer is not rebuilt):
// keeps the data and styles that the app sets and draws each data set as a plain polyline.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    public void setPosition(YAxisLabelPosition position) { }
    public void setAxisLineColor(int color) { }
    public void setGridColor(int color) { }
    public void setGridLineWidth(float width) { }
    public void setDrawLabels(boolean draw) { }
}
