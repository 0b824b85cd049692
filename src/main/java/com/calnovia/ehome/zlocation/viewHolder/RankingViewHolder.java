/*
 * Resolves the seven views of one ranking row once, when the holder is created, so an adapter
 * binding recycled rows only changes their contents. Each lookup is cast to a fixed type, and a
 * missing id leaves its field null.
 */
package com.calnovia.ehome.zlocation.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;

public class RankingViewHolder extends RecyclerView.ViewHolder {

    public ImageView rankingImg;
    public TextView rankingNum;
    public CircleImageView headImg;
    public TextView name;
    public TextView stepNum;
    public TextView line;
    public TextView null_item;


    public RankingViewHolder(View itemView) {
        super(itemView);
        rankingImg = (ImageView) itemView.findViewById(R.id.ranking_img);
        rankingNum = (TextView) itemView.findViewById(R.id.ranking_num);
        // headImg requires the head_img view to be a CircleImageView; any other view type makes
        // construction throw.
        headImg = (CircleImageView) itemView.findViewById(R.id.head_img);
        name = (TextView) itemView.findViewById(R.id.name);
        stepNum = (TextView) itemView.findViewById(R.id.step_num);
        line = (TextView) itemView.findViewById(R.id.line);
        null_item = (TextView) itemView.findViewById(R.id.null_item);
    }
}
