/*
 * Holds the footer row's views. The adapter toggles the root layout, spinner icon and message text
 * to show loading, finished or no-more states, and hides spaceView on every bind.
 */
package com.calnovia.ehome.adapter3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class LoadMoreHolder extends RecyclerView.ViewHolder {
    public LinearLayout rootLayout;
    public ImageView loadingIcon;
    public TextView  loadingText, spaceView ;
    public LoadMoreHolder(View itemView) {
        super(itemView);
        loadingIcon = (ImageView) itemView.findViewById(R.id.loading_iv);
        loadingText = (TextView) itemView.findViewById(R.id.loading_tv);
        spaceView = (TextView) itemView.findViewById(R.id.space);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
    }
}
