/*
 * Watches its own scrolling and calls the load-more callback's onDone when the list moves forward
 * with its last item visible. This is checked only with a LinearLayoutManager and an adapter set.
 */
package com.calnovia.ehome.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.calnovia.ehome.listener.Callback2;

/**
 * A list that asks for the next page when it is scrolled to its last row.
 */
public class MyRecycleView extends RecyclerView {
    private Callback2 loadMoreListener;

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This fires on every such scroll event while the last row is visible, so one page
                // end can call the listener several times.
                if (dy > 0 && loadMoreListener != null && isAtEnd()) {
                    loadMoreListener.onDone();
                }
            }
        });
    }

    public void setOnLoadMoreListener(Callback2 listener) {
        this.loadMoreListener = listener;
    }

    private boolean isAtEnd() {
        if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return false;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Reaching the last index counts, for example 20 items with last visible position 19.
        return last >= getAdapter().getItemCount() - 1;
    }
}
