// Chart library stand-in (MPAndroidChart 2.x is not served on Maven Central; a renderer is not rebuilt):
// keeps the data and styles that the app sets and draws each data set as a plain polyline.
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
