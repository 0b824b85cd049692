/*
 * Rebuilds all tab views from the titles list, the visible count and the current index each time
 * any of them changes, so each tab's click handler holds its own position. A tap makes that tab
 * current and redraws before the listener hears of it.
 */
package com.calnovia.ehome.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs: the first showCount titles are shown, the current one in the app's blue; tapping a
 * tab tells the listener its position.
 */
public class Indicator extends LinearLayout {
    private final List<String> titles = new ArrayList<>();
    private ItemClickListener<String> listener;
    private int showCount;
    private int current;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItemClickListener(ItemClickListener<String> listener) {
        this.listener = listener;
    }

    public void setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        // Every title is shown by default; a smaller setShowCount afterwards hides the tabs past
        // it.
        showCount = titles.size();
        rebuild();
    }

    public void setTitle(int index, String title) {
        // Missing positions up to index are filled with empty titles, so a tab past showCount
        // stays hidden until the count is raised.
        while (titles.size() <= index) {
            titles.add("");
        }
        titles.set(index, title);
        rebuild();
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
        rebuild();
    }

    public void setCurrent(int current) {
        this.current = current;
        rebuild();
    }

    public int getCurrent() {
        return current;
    }

    private void rebuild() {
        removeAllViews();
        int count = Math.min(showCount, titles.size());
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 16, 24, 16);
            // A current index outside the shown tabs leaves every tab dark grey.
            tab.setTextColor(i == current ? Color.rgb(47, 124, 246) : Color.rgb(51, 51, 51));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updating current and rebuilding first means getCurrent() already returns the
                    // tapped position inside the listener.
                    current = position;
                    rebuild();
                    if (listener != null) {
                        listener.onItemClick(v, titles, position);
                    }
                }
            });
            addView(tab);
        }
    }
}
