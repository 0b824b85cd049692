/*
 * Builds on LinearLayoutManager. attach installs it on a list, asks for a start position and hooks
 * a scroll listener that restyles every card on each scroll and picks the centre card once
 * scrolling stops. The first completed layout after attach spends pending on centring that card;
 * later layouts restyle and select again. The selected position is kept in selected, the listener
 * is told only when it changes, and a() reads it.
 */
package com.calnovia.ehome.view.doorPager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal gallery of door cards: the card nearest the centre is the selected one, the others
 * are transformed by their distance to it, and the listener hears each new selection.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener listener;
    /**
     * Starting at -1 makes the first centre pick always count as a change and reach the listener.
     */
    private int selected = -1;
    /** The position to bring to the centre on the first layout, then -1. */
    private int pending = -1;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    /** Sets this as the list's layout; the given position comes to the centre and is reported as selected. */
    public void attach(RecyclerView recyclerView, int selectedPosition, GallerySnapHelper snapHelper) {
        this.recyclerView = recyclerView;
        this.pending = selectedPosition;
        recyclerView.setLayoutManager(this);
        // Scrolling to the position first puts its card among the laid-out children before the
        // centring in onLayoutCompleted.
        scrollToPosition(selectedPosition);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformChildren();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCenter();
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The selected position. */
    public int a() {
        return selected;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (pending >= 0 && getChildCount() > 0) {
            int position = pending;
            pending = -1;
            // The offset uses the first child's width as a card's width: a 1080-pixel list with
            // 720-pixel cards puts the card's left edge at 180. The scroll requests another
            // layout, whose completion then restyles and selects.
            scrollToPositionWithOffset(position, (getWidth() - getChildAt(0).getWidth()) / 2);
            return;
        }
        transformChildren();
        selectCenter();
    }

    /** A smooth scroll brings the card to the centre, where the selection follows it. */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The result moves the card's centre onto the list's centre: for the box 0 to 1080
                // and the card at 900 to 1620, it returns 540 minus 1260, so -720.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private View centerChild() {
        int center = getWidth() / 2;
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - center);
            // The strict comparison keeps the earlier child when two are equally near.
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private void selectCenter() {
        View child = centerChild();
        if (child == null) {
            return;
        }
        int position = getPosition(child);
        if (position != selected) {
            selected = position;
            if (listener != null) {
                listener.onItemSelected(recyclerView, child, position);
            }
        }
    }

    private void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // At least 1 keeps an unmeasured zero-wide child from dividing by zero.
            int width = Math.max(1, child.getWidth());
            // The fraction counts card widths from the centre, signed by side: a 720-pixel card
            // centred at 1260 in a 1080-pixel list gives 1.
            float fraction = ((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center) / width;
            itemTransformer.transformItem(this, child, fraction);
        }
    }
}
