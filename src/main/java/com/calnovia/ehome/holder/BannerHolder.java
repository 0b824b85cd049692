/*
 * Holds the views of one banner row for a RecyclerView, looking up the container layout and the
 * title text by id once, when the holder is built.
 */
package com.calnovia.ehome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.zcommunityservices.view.BannerView;
import com.nnccom.opendoor.R;

public class BannerHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public BannerView banner;
    public TextView titleView;

    public BannerHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.lay);
        titleView = itemView.findViewById(com.nnccom.opendoor.R.id.title);
    }
}
