/*
 * Links an Indicator to a ViewPager in both directions: a tab tap moves the pager to that page,
 * and a page selection, by swipe or by that tap, makes its tab current.
 */
package com.calnovia.ehome.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.calnovia.ehome.listener.ItemClickListener;

import java.util.List;

/**
 * Tabs over a pager: a tab shows its page, and turning the pages moves the current tab.
 */
public class IndicatorBar extends Indicator {

    public IndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        setItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onItemClick(View view, List<String> list, int position) {
                pager.setCurrentItem(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When a tap changed the page, this sets the same index again and rebuilds the
                // tabs once more.
                setCurrent(position);
            }
        });
    }
}
