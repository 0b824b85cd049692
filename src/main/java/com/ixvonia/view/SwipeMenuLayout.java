/*
 * Row view: the first child fills the width, the others sit in a line past its right edge, and the
 * row reveals them by scrolling after a horizontal drag.
 */
package com.ixvonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children are buttons hidden on its
 * right; swiping left shows them, swiping right or closeMenu hides them again.
 */
public class SwipeMenuLayout extends ViewGroup {
    private float downX;
    /**
     * Sum of the widths of every child after the first: the farthest the row scrolls.
     */
    private int menuWidth;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        // Moves beyond 16 pixels are taken over; taps and small moves still reach the children.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // With menuWidth 200 and down at 300, release at 150 drags 150, more than 100, so the
            // row opens to 200; release at 250 drags 50 and it closes.
            scrollTo(downX - event.getX() > menuWidth / 2f ? menuWidth : 0, 0);
        }
        // Returns true so the row keeps receiving the rest of the gesture.
        return true;
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }
}
