/*
 * Caches the root, title, new icon, time and line views of one news row, so a row can be filled on
 * every bind without repeated findViewById calls.
 */
package com.calnovia.ehome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nnccom.opendoor.R;

/**
 * All fields are set once per item view.
 */
public class NewsHolder extends RecyclerView.ViewHolder {

    public final LinearLayout rootLayout;
    public final TextView titleView;
    public final ImageView newIcon;
    public final TextView timeView;
    public final View lineView;


    public NewsHolder(View itemView) {
        super(itemView);

        rootLayout = itemView.findViewById(R.id.root);
        titleView = itemView.findViewById(R.id.title);
        newIcon = itemView.findViewById(com.nnccom.opendoor.R.id.new_iv);
        timeView = itemView.findViewById(R.id.time);
        lineView = itemView.findViewById(com.nnccom.opendoor.R.id.line);
    }
}
