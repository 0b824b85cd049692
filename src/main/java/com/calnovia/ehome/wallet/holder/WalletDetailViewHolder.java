package com.calnovia.ehome.wallet.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

public class WalletDetailViewHolder extends RecyclerView.ViewHolder {

    public TextView title,time,money;
    public WalletDetailViewHolder(View itemView) {
        super(itemView);
        // title and time resolve through com.kwad.sdk.R, while money and line resolve through the
        // app's own R.
        title = itemView.findViewById(R.id.title);
        time = itemView.findViewById(R.id.time);
        money = itemView.findViewById(com.nnccom.opendoor.R.id.money);
        TextView line = itemView.findViewById(com.nnccom.opendoor.R.id.line);
    }
}
