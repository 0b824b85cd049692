/*
 * Keeps every view of a repair row, found once by id in the constructor, so the adapter fills them
 * on each bind without new lookups. All fields are public and are never reassigned after
 * construction.
 */
package com.calnovia.ehome.property.listadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nnccom.opendoor.R;

/**
 * A repair the user asked for: kind, state, time, who serves it, and cancelling it.
 */
public class RepairRecordHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public ImageView iconView;
    public TextView typeView;
    public TextView categoryView;
    public TextView statusView;
    public TextView timeView;
    public TextView serviceUserView;
    public TextView remarkView;
    /**
     * A TextView serves as the cancel control. Like itemLayout, it is kept so the adapter can
     * attach its own click handling.
     */
    public TextView cancelButton;

    /**
     * Each cast expects the matching view type in the row layout. Any other view type throws
     * ClassCastException, and a missing id leaves that field null.
     */
    public RepairRecordHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        iconView = (ImageView) itemView.findViewById(R.id.icon_view);
        typeView = (TextView) itemView.findViewById(R.id.type_view);
        categoryView = (TextView) itemView.findViewById(R.id.category_view);
        statusView = (TextView) itemView.findViewById(R.id.status_view);
        timeView = (TextView) itemView.findViewById(R.id.time_view);
        serviceUserView = (TextView) itemView.findViewById(R.id.service_user_view);
        remarkView = (TextView) itemView.findViewById(R.id.remark_view);
        cancelButton = (TextView) itemView.findViewById(R.id.cancel_button);
    }
}
