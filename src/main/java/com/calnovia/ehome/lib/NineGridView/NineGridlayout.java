/*
 * Lays out at most nine adapter views in a grid three wide and measures each one as a square whose
 * side comes from the width. setAdapter rebuilds all children at once and wires each child's click
 * to the listener with its index. onMeasure and onLayout both use cell(), so sizes and positions
 * always agree.
 */
package com.calnovia.ehome.lib.NineGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Up to nine pictures in rows of three square cells; one picture fills the width. Tapping a cell
 * tells the listener its index.
 */
public class NineGridlayout extends ViewGroup {
    static final int COLUMNS = 3;
    private final int gap;
    private NineGridAdapter adapter;
    private NineGridItemClickListener listener;

    public interface NineGridItemClickListener {
        void onItemClick(View view, int position);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp gap converted to pixels; at density 2 it is 8 px.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListerner(NineGridItemClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(NineGridAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // A null adapter clears the grid, and more than nine items are cut to the first nine.
        int count = Math.min(adapter == null ? 0 : adapter.getCount(), COLUMNS * COLUMNS);
        for (int i = 0; i < count; i++) {
            // Copied into a final local so that each click listener keeps its own index.
            final int position = i;
            View child = adapter.getView(i, null);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after setAdapter still
                    // receives taps.
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            addView(child);
        }
        requestLayout();
    }

    private int cell(int width) {
        // A single child takes the full width. Otherwise, a width of 1080 px with an 8 px gap
        // gives (1080 - 16) / 3 = 354, and the 2 px remainder is left unused at the right.
        return getChildCount() == 1 ? width : (width - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cell(width);
        // Rounds up: five children give (5 + 2) / 3 = 2 rows, so the height is 2 * 354 + 8 = 716.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cell(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Child 4 sits in column 1, row 1, at left = top = 354 + 8 = 362, measured from this
            // view's own origin.
            int left = (i % COLUMNS) * (cell + gap);
            int top = (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
