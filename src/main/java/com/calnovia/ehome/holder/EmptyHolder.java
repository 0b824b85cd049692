/*
 * Wraps an item view that needs no child views bound, for rows with nothing to show.
 */
package com.calnovia.ehome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyHolder  extends RecyclerView.ViewHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
