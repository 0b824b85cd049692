package com.calnovia.ehome.callback;

import android.view.View;

/**
 * A tap on an item of a dialog or list: the parent, the tapped view and its position.
 */
public interface OnItemClickListener {
    void onItemClick(View parent, View view, int position);
}
