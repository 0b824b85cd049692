// Chart library stand-in (MPAndroidChart 2.x is not served on Maven Central; a renderer is not rebuilt):
// keeps the data and styles that the app sets and draws each data set as a plain polyline.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = 0xff000000;
    private float lineWidth = 1f;
    private ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public int getColor() { return color; }
    public float getLineWidth() { return lineWidth; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setColor(int color) { this.color = color; }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public void setValueFormatter(ValueFormatter formatter) { this.valueFormatter = formatter; }
    public void setCircleColor(int color) { }
    public void setCircleColorHole(int color) { }
    public void setCircleSize(float size) { }
    public void setDrawFilled(boolean filled) { }
    public void setDrawHighlightIndicators(boolean draw) { }
    public void setFillAlpha(int alpha) { }
    public void setFillColor(int color) { }
    public void setHighLightColor(int color) { }
    public void setValueTextSize(float size) { }
}
