package com.calnovia.ehome.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A tap on a list row: the row's holder and the tapped view.
 */
public interface ItemModel {
    void onItemClick(RecyclerView.ViewHolder holder, View view);
}
