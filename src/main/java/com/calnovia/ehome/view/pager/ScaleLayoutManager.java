/*
 * Lays out pager items with a scale and an alpha set from each item's distance to the centre, and
 * horizontal scrolling can be turned off through scrollEnabled.
 */
package com.calnovia.ehome.view.pager;

import android.view.View;

public class ScaleLayoutManager extends ViewPagerLayoutManager {
    private float edgeScale;
    private float distanceFactor;
    private int extraOffset;
    private boolean scrollEnabled = true;

    private float edgeAlpha = 1f;
    private float centerAlpha = 1f;

    @Override
    protected float b() {
        // A zero distanceFactor returns Float.MAX_VALUE instead of dividing by zero; a
        // distanceFactor of 0.5 gives 2.
        return 0 == distanceFactor ? Float.MAX_VALUE : 1 / distanceFactor;
    }

    @Override
    protected void c(View view, float position) {
        float scale = computeScale(e + position);
        view.setScaleX(scale);
        view.setScaleY(scale);

        float alpha = computeAlpha(position);
        view.setAlpha(alpha);
    }

    private float computeAlpha(float offset) {
        offset = Math.abs(offset);
        return offset >= n ? edgeAlpha : (edgeAlpha - centerAlpha) / n * offset + centerAlpha;
    }


    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    protected float g() {
        return extraOffset + b;
    }

    /**
     * Called with e + position, so subtracting e leaves the distance itself. Example: with b at
     * 300 and edgeScale at 0.8, a distance of 150 gives 0.9, and a distance of 450 is clamped to
     * 300 and gives 0.8.
     */
    private float computeScale(float x) {
        x = Math.abs(x - e);

        // distances beyond one item are clamped
        x = x - b > 0 ? b : x;
        float scale = 1 - x / (float) b * (1 - edgeScale);
        return scale;
    }
}
