package com.calnovia.ehome.view.pager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays a list out like a pager of cards in a row: the card at the scroll offset sits in the middle,
 * the others follow at the interval g(), and subclasses style each card by its distance c(view, x).
 * Fields: e is the middle card's left edge, n the interval, b one card's width.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {
    protected int e;
    protected float n;
    protected int b;
    private float offset;

    /** How much the scroll moves the cards for one pixel of finger; 1 follows the finger. */
    protected abstract float b();

    /** Styles a card that stands x pixels from the middle. */
    protected abstract void c(View view, float x);

    /** The distance between two cards. */
    protected abstract float g();

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            return;
        }
        View probe = recycler.getViewForPosition(0);
        measureChildWithMargins(probe, 0, 0);
        b = getDecoratedMeasuredWidth(probe);
        e = (getWidth() - b) / 2;
        n = g();
        offset = Math.max(0, Math.min(offset, (state.getItemCount() - 1) * n));
        removeAndRecycleView(probe, recycler);
        layoutCards(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || n <= 0) {
            return 0;
        }
        float ratio = b();
        float max = (getItemCount() - 1) * n;
        float wanted = offset + dx * (ratio == Float.MAX_VALUE ? 1f : ratio);
        float moved = Math.max(0, Math.min(max, wanted)) - offset;
        offset += moved;
        detachAndScrapAttachedViews(recycler);
        layoutCards(recycler, state);
        return ratio == 0 || ratio == Float.MAX_VALUE ? (int) moved : (int) (moved / ratio);
    }

    private void layoutCards(RecyclerView.Recycler recycler, RecyclerView.State state) {
        for (int i = 0; i < state.getItemCount(); i++) {
            float x = i * n - offset;
            if (e + x + b < 0 || e + x > getWidth()) {
                continue;
            }
            View card = recycler.getViewForPosition(i);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int left = (int) (e + x);
            int top = (getHeight() - getDecoratedMeasuredHeight(card)) / 2;
            layoutDecorated(card, left, top, left + getDecoratedMeasuredWidth(card), top + getDecoratedMeasuredHeight(card));
            c(card, x);
        }
    }
}
