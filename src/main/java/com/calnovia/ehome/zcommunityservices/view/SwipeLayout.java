/*
 * Pull-to-refresh layout that turns refreshing off while a chosen child is scrolled down and back
 * on when that child returns to the top. onTouchEvent disables it once the target's scrollY
 * exceeds 1 pixel, and the touch listener installed by setViewGroup re-enables it at 1 pixel or
 * less.
 */
package com.calnovia.ehome.zcommunityservices.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SwipeLayout extends SwipeRefreshLayout {
    ViewGroup scrollTarget;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ViewGroup getViewGroup() {
        return scrollTarget;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both branches still pass the event to SwipeRefreshLayout; the only difference is that
        // refreshing is disabled first.
        if (scrollTarget != null && scrollTarget.getScrollY() > 1) {
            this.setEnabled(false);
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void setViewGroup(ViewGroup mScrollTarget) {
        this.scrollTarget = mScrollTarget;
        // Replaces any touch listener already on the target, which must not be null. Returning
        // false leaves the touch to the target's own handling.
        this.scrollTarget.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Re-enable pull-to-refresh once the target is scrolled back to the top
                if (scrollTarget.getScrollY() <= 1) {
                    setEnabled(true);
                }
                return false;
            }
        });
    }
}
