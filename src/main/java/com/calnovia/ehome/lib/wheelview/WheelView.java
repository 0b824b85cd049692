/*
 * Shows a vertical window of adapter rows around the current item and rebuilds every row whenever
 * the item, the adapter or the window size changes. setCurrentItem clamps the index, rebuilds, and
 * notifies change listeners only when the index moved; taps reach it through each row's click
 * listener, and drags reach it through onTouchEvent. The intercept and touch methods share lastY
 * and dragged.
 */
package com.calnovia.ehome.lib.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: it shows the visible items around the current one; dragging up or down turns it
 * one item per row height, tapping a row selects it.
 */
public class WheelView extends LinearLayout {
    private WheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;
    private float dragged;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setVisibleItems(int count) {
        // A zero or negative count becomes 1, so at least one row is always shown.
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored, and currentItem keeps its value.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamps to the item range: with ten items, 12 becomes 9 and -3 becomes 0.
        int item = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        int old = currentItem;
        currentItem = item;
        // Rebuilds even when the index is unchanged, which refreshes the row styles.
        rebuild();
        if (old != item) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, item);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Must run before getItem so the adapter highlights the right row and starts a fresh list
        // of views.
        adapter.setCurrentItem(currentItem);
        int half = visibleItems / 2;
        // With five visible rows and ten items, current 7 shows items 5 to 9, and current 9 shows
        // only 7 to 9 because the window is not shifted back; with no items, last is -1 and no row
        // is added.
        int first = Math.max(0, currentItem - half);
        int last = Math.min(adapter.getItemsCount() - 1, first + visibleItems - 1);
        for (int i = first; i <= last; i++) {
            final int index = i;
            addView(adapter.getItem(i, null, this));
            getChildAt(getChildCount() - 1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    setCurrentItem(index);
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            dragged = 0;
        }
        // A move of more than 8 px from the press takes the gesture away from the rows, so taps
        // still reach their click listeners while drags come to onTouchEvent.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) > 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Returning true on a press that no row took keeps the following moves coming
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A zero drag marks the start of a gesture, so the started callback fires once per
                // drag.
                if (dragged == 0) {
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // After an intercept, lastY still holds the press point, so the first move counted
                // here includes the whole distance since the press.
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Row height is the view height divided by the rows shown, at least 1 px to avoid
                // dividing by zero; 500 px over 5 rows gives 100.
                int rowHeight = getChildCount() == 0 ? 1 : Math.max(1, getHeight() / getChildCount());
                if (Math.abs(dragged) >= rowHeight) {
                    // Dragging down moves to earlier items: 250 px down gives current - 2, and
                    // -250 px gives current + 2, because the cast truncates toward zero.
                    setCurrentItem(currentItem - (int) (dragged / rowHeight));
                    // The remainder, 50 or -50 in those examples, carries into the next move; an
                    // exact multiple becomes 0.01 so the started callback does not fire again
                    // within the same gesture.
                    dragged = dragged % rowHeight == 0 ? 0.01f : dragged % rowHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finished is sent on every release or cancel that reaches this method, even when
                // no drag started.
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
