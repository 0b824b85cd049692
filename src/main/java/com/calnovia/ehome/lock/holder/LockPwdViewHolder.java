/*
 * Looks up each row's views once, when the holder is created, so LockPwdAdapter can fill them on
 * every bind without searching the view tree again.
 */
package com.calnovia.ehome.lock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class LockPwdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout rootLayout;
    public RelativeLayout contentLayout;
    public LinearLayout overlay;
    /**
     * deleteButton is a TextView whose click listener LockPwdAdapter sets to raise a delete.
     */
    public TextView deleteButton, pwdText, useText, timeText;

    public LockPwdViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root_lay);
        contentLayout = itemView.findViewById(R.id.content_lay);
        deleteButton = itemView.findViewById(R.id.delete_tv);
        overlay = itemView.findViewById(R.id.overlay);
        pwdText = itemView.findViewById(R.id.pwd_tv);
        useText = itemView.findViewById(R.id.use_tv);
        timeText = itemView.findViewById(R.id.time_tv);
    }
}
