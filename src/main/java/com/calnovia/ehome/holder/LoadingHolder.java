/*
 * Caches the icon, text, space view and root layout of a loading row when the holder is built.
 */
package com.calnovia.ehome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class LoadingHolder  extends RecyclerView.ViewHolder {

    public ImageView loadingIcon;
    public TextView loadingText;
    public TextView spaceView;
    public LinearLayout rootLayout;


    public LoadingHolder(View itemView) {
        super(itemView);
        loadingIcon = itemView.findViewById(R.id.loading_iv);
        loadingText = itemView.findViewById(R.id.loading_tv);
        spaceView = itemView.findViewById(R.id.space);
        rootLayout = itemView.findViewById(com.nnccom.opendoor.R.id.root);
        // The space view starts out gone, so it takes no room until binding code makes it visible.
        spaceView.setVisibility(View.GONE);
    }
}
