package com.calnovia.ehome.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * A list adapter with the context and the inflater its rows need; subclasses give the count and the
 * rows.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
