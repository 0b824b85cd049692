/*
 * Caches the child views of one family phone list row so an adapter can fill them without repeated
 * lookups. The constructor resolves eight ids from the inflated row and casts each to a fixed
 * widget type. A layout lacking one of the ids leaves that field null, and a view of a different
 * type throws ClassCastException when the holder is built.
 */
package com.calnovia.ehome.zlocation.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class FamilyPhoneViewHolder extends RecyclerView.ViewHolder {

    public TextView numTv;
    public TextView nameTv, phoneTv;
    public TextView deleteTv;
    public TextView sosTv;

    public LinearLayout rootLay;
    public LinearLayout overlay;
    public RelativeLayout contentLay;
    public FamilyPhoneViewHolder(View itemView) {
        super(itemView);
        contentLay = (RelativeLayout) itemView.findViewById(R.id.content_lay);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        phoneTv = (TextView) itemView.findViewById(R.id.phone_tv);
        deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
        sosTv = (TextView) itemView.findViewById(R.id.sos_tv);
        overlay = (LinearLayout) itemView.findViewById(R.id.overlay);
        numTv = (TextView) itemView.findViewById(R.id.num_tv);
        rootLay = (LinearLayout) itemView.findViewById(R.id.root_lay);

    }
}
