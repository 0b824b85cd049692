/*
 * Limits how fast a fling can go by clamping each velocity component before handing it to
 * RecyclerView's normal fling.
 */
package com.calnovia.ehome.view.pager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SpeedRecyclerView extends RecyclerView {
    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // caps the fling velocity at 8000 in either direction
    private int clampVelocity(int velocity) {
        // The sign picks the bound, so direction is kept: 12000 becomes 8000, -9500 becomes -8000,
        // and 0 stays 0.
        return velocity > 0 ? Math.min(velocity, 8000) : Math.max(velocity, -8000);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampVelocity(velocityX), clampVelocity(velocityY));
    }
}
