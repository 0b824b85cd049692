/*
 * Keeps the icon, text and root layout of one information row, found by id when the holder is
 * built, so binding code can set them directly on each bind without looking them up again.
 */
package com.calnovia.ehome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class InformationHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    public ImageView icon;
    public TextView text;

    public InformationHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.information_iv);
        text = itemView.findViewById(R.id.information_tv);
        rootLayout = itemView.findViewById(com.nnccom.opendoor.R.id.root);
    }
}
