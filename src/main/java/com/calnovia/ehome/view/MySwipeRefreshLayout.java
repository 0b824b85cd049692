package com.calnovia.ehome.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.nnccom.opendoor.R;

/**
 * The pull-to-refresh of the app's lists, in the app's colour.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.blue_color);
    }
}
