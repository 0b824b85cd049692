// Chart library stand-in (MPAndroidChart 2.x is not served on Maven Central; a renderer is not rebuilt):
// keeps the data and styles that the app sets and draws each data set as a plain polyline.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;
    private boolean drawValues = true;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() { return xVals; }
    public List<LineDataSet> getDataSets() { return dataSets; }
    public boolean isDrawValues() { return drawValues; }

    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }
}
