/*
 * Keeps the container, icon and name views of a category row, found once by id so the adapter can
 * bind them directly.
 */
package com.calnovia.ehome.property.listadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nnccom.opendoor.R;

/**
 * A repair category to choose: its icon and name.
 */
public class RepairCategoryHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public ImageView iconView;
    public TextView nameView;

    public RepairCategoryHolder(View itemView) {
        super(itemView);
        // itemLayout is the row's container, kept as a plain View so a click listener can be set
        // on it.
        itemLayout = itemView.findViewById(R.id.item_layout);
        iconView = (ImageView) itemView.findViewById(R.id.icon_view);
        nameView = (TextView) itemView.findViewById(R.id.name_view);
    }
}
