/*
 * Holds the views of one paid-fee row, looked up once from the row layout so the adapter can fill
 * them and show or hide them without searching again. Every field is public and set only in the
 * constructor.
 */
package com.calnovia.ehome.property.listadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nnccom.opendoor.R;

/**
 * A paid fee in the list: its head (tap to unfold), the car row and the details.
 */
public class PayRecordHolder extends RecyclerView.ViewHolder {
    public View headerLayout;
    public ImageView arrowIcon;
    public TextView typeView;
    public TextView monthView;
    public TextView priceView;
    public TextView statusView;
    public TextView timeView;
    public View carLayout;
    public TextView carNoView;
    public View detailLayout;
    public TextView orderNoView;

    /**
     * The casts assume each id names a view of that type in the row layout; an id whose view is
     * another type throws ClassCastException here, and an id that is absent leaves the field null.
     */
    public PayRecordHolder(View itemView) {
        super(itemView);
        headerLayout = itemView.findViewById(R.id.header_layout);
        arrowIcon = (ImageView) itemView.findViewById(R.id.arrow_icon);
        typeView = (TextView) itemView.findViewById(R.id.type_view);
        monthView = (TextView) itemView.findViewById(R.id.month_view);
        priceView = (TextView) itemView.findViewById(R.id.price_view);
        statusView = (TextView) itemView.findViewById(R.id.status_view);
        timeView = (TextView) itemView.findViewById(R.id.time_view);
        carLayout = itemView.findViewById(R.id.car_layout);
        carNoView = (TextView) itemView.findViewById(R.id.car_no_view);
        detailLayout = itemView.findViewById(R.id.detail_layout);
        orderNoView = (TextView) itemView.findViewById(R.id.order_no_view);
    }
}
