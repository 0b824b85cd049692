/*
 * Measures every child first, then runs one row-wrapping pass in onMeasure to find its height and
 * the same pass again in onLayout to place the children, so the measured height and the placement
 * agree. Its width is the size the parent gives. The children must carry margin layout params,
 * which the overrides at the end ensure.
 */
package com.calnovia.ehome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tags) out left to right, starting a new row when one doesn't fit.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the tags out again after they changed. */
    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the rows' total plus top and bottom padding; with no children it is the
        // padding alone.
        setMeasuredDimension(width, placeChildren(width, false) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l, true);
    }

    /**
     * Walks the measured children row by row within the given width; when layout is true each
     * child is also placed. Returns the height of all rows.
     */
    private int placeChildren(int totalWidth, boolean layout) {
        int width = totalWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only when the child would overflow and the row already holds something,
            // so a child wider than the row gets a row of its own instead of an empty row before
            // it. For width 100 and children 40 wide, two fit at x 0 and 40, and the third, ending
            // at 120, starts row two.
            if (x + w > width && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
