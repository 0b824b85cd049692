/*
 * Wraps a single-text row; its only field is the TextView with id name, found once when the holder
 * is made.
 */
package com.calnovia.ehome.zlocation.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class UserViewHolder extends RecyclerView.ViewHolder  {

    public TextView tv;

    public UserViewHolder(View itemView) {
        super(itemView);
        tv = (TextView) itemView.findViewById(R.id.name);
    }

}
