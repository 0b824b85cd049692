/*
 * Caches the title, time and money views of one wallet detail row; WalletDetailAdapter fills them
 * and recolours money on each bind.
 */
package com.calnovia.ehome.wallet.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class WalletDetailViewHolder extends RecyclerView.ViewHolder {

    public TextView title,time,money;
    public WalletDetailViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        time = itemView.findViewById(R.id.time);
        money = itemView.findViewById(com.nnccom.opendoor.R.id.money);
        TextView line = itemView.findViewById(com.nnccom.opendoor.R.id.line);
    }
}
