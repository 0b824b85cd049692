package com.calnovia.ehome.lib.NineGridView;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The pictures of a nine-grid: how many, and the view of each.
 */
public abstract class NineGridAdapter {
    protected Context context;
    protected List imageList;

    public NineGridAdapter(Context context, List list) {
        this.context = context;
        this.imageList = list;
    }

    public abstract int getCount();

    public abstract View getView(int position, View view);
}
