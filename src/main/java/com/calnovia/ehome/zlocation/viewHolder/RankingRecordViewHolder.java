/*
 * Caches the step count, ranking and time text views of one ranking record row so an adapter can
 * fill them on each bind without searching the view tree again.
 */
package com.calnovia.ehome.zlocation.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nnccom.opendoor.R;

public class RankingRecordViewHolder extends RecyclerView.ViewHolder {

    public TextView stepNum;
    public TextView rankingNum;
    public TextView time;

    public RankingRecordViewHolder(View itemView) {
        super(itemView);
        stepNum = (TextView) itemView.findViewById(R.id.step_num);
        rankingNum = (TextView) itemView.findViewById(R.id.ranking_num);
        time = (TextView) itemView.findViewById(com.nnccom.opendoor.R.id.time);

    }
}
