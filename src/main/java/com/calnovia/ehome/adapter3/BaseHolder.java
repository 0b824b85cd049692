/*
 * A base RecyclerView holder that inflates the given layout into the parent without attaching it.
 * bind does nothing until a subclass overrides it.
 */
package com.calnovia.ehome.adapter3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(int layoutRes, ViewGroup parent, int viewType) {
        super(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, parent, false));
    }

    public void bind(T entity, int position) {
    }

}
