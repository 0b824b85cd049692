/*
 * Caches the four LinearLayout sections of one community row, each found by id once at
 * construction, so binding code can fill them or attach click handlers without looking them up
 * again on every bind.
 */
package com.calnovia.ehome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.nnccom.opendoor.R;

public class CommunityHolder extends RecyclerView.ViewHolder {

    public LinearLayout introLayout;
    public LinearLayout adLayout;
    public LinearLayout partyLayout;
    public LinearLayout lawLayout;

    public CommunityHolder(View itemView) {
        super(itemView);
        introLayout = itemView.findViewById(R.id.community_intro_lay);
        adLayout = itemView.findViewById(R.id.community_ad_lay);
        partyLayout = itemView.findViewById(R.id.community_dang_lay);
        lawLayout = itemView.findViewById(R.id.community_law_lay);
    }
}
