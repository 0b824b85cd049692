/*
 * Holds the root layout, two text views and the arrow image of one location family row, looked up
 * once per holder so the adapter reuses them on each bind.
 */
package com.calnovia.ehome.zlocation.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class LocationFamilyViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLay;
    public TextView nameTv,deviceTv;
    public ImageView arrowImg;
    public LocationFamilyViewHolder(View itemView) {
        super(itemView);
        // Cast to RelativeLayout, so the row's root_lay must be that type or construction fails.
        rootLay = (RelativeLayout) itemView.findViewById(R.id.root_lay);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        deviceTv = (TextView) itemView.findViewById(R.id.device_tv);
        arrowImg = (ImageView) itemView.findViewById(R.id.arrow_img);
    }
}
