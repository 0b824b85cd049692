package com.calnovia.ehome.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A linear layout for a list inside a scrolling page: it measures all its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
