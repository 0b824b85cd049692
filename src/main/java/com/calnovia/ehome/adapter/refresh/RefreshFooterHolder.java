/*
 * Holds the two views of a list footer row, a progress image and a status text, looked up once by
 * id when the holder is built so the adapter can update them without searching the row again.
 */
package com.calnovia.ehome.adapter.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class RefreshFooterHolder extends RecyclerView.ViewHolder {
    public ImageView progressView;
    public TextView statusView;

    public RefreshFooterHolder(View itemView) {
        super(itemView);

        LinearLayout root = itemView.findViewById(R.id.root);
        progressView = itemView.findViewById(com.nnccom.opendoor.R.id.iv_normal_refresh_footer_chrysanthemum);
        statusView = itemView.findViewById(com.nnccom.opendoor.R.id.tv_normal_refresh_footer_status);
    }
}
