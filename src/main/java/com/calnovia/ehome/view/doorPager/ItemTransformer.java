package com.calnovia.ehome.view.doorPager;

import android.view.View;

/**
 * Shrinks and fades a door card by its distance from the centre: fraction 0 is the centre card,
 * 1 a whole card away.
 */
public class ItemTransformer {
    static final float MIN_SCALE = 0.8f;
    static final float MIN_ALPHA = 0.6f;

    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float f = Math.min(1f, Math.abs(fraction));
        float scale = 1f - (1f - MIN_SCALE) * f;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(1f - (1f - MIN_ALPHA) * f);
    }
}
