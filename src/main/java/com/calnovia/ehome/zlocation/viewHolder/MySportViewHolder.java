/*
 * Keeps the step, distance and ranking views of a sport summary row, resolved once in the
 * constructor for reuse by the adapter.
 */
package com.calnovia.ehome.zlocation.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.view.RunningTextView;
import com.nnccom.opendoor.R;

public class MySportViewHolder extends RecyclerView.ViewHolder{

    public RunningTextView stepNum;
    public TextView distanceNum,rankingNum,ranking;

    public MySportViewHolder(View itemView) {
        super(itemView);
        // step_num must be a RunningTextView in this layout, unlike the plain TextView rows
        // elsewhere, or the cast fails.
        stepNum = (RunningTextView) itemView.findViewById(R.id.step_num);
        distanceNum = (TextView) itemView.findViewById(R.id.distance_num);
        rankingNum = (TextView) itemView.findViewById(R.id.ranking_num);
        ranking = (TextView) itemView.findViewById(R.id.ranking);
    }
}
