/*
 * Keeps the three text views of a fee row, found once by id so the adapter can set their text on
 * each bind.
 */
package com.calnovia.ehome.property.listadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nnccom.opendoor.R;

/**
 * A fee to pay: what for, which month, how much.
 */
public class PropertyFeeHolder extends RecyclerView.ViewHolder {
    public TextView contentView;
    public TextView monthView;
    public TextView priceView;

    public PropertyFeeHolder(View itemView) {
        super(itemView);
        contentView = (TextView) itemView.findViewById(R.id.content_view);
        monthView = (TextView) itemView.findViewById(R.id.month_view);
        priceView = (TextView) itemView.findViewById(R.id.price_view);
    }
}
