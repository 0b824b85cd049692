/*
 * Caches the eleven views of one smart device row, looked up once per holder so a recycled row
 * needs no new searches when rebound. Field names do not always match ids: entiryNameTv is the
 * view with id phone_tv, while phone is the one with id phone, so a layout change must follow the
 * ids.
 */
package com.calnovia.ehome.zlocation.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;

public class SmartDeviceViewHolder extends RecyclerView.ViewHolder {

    public TextView nameTv,name;
    public TextView entiryNameTv,deleteTv,phone,qinqinghao;
    public ImageView arrowImg;

    public LinearLayout rootLay;
    public LinearLayout overlay;
    public RelativeLayout contentLay;
    public CircleImageView headImg;
    public SmartDeviceViewHolder(View itemView) {
        super(itemView);
        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        name = (TextView) itemView.findViewById(R.id.name);
        entiryNameTv = (TextView) itemView.findViewById(R.id.phone_tv);
        arrowImg = (ImageView) itemView.findViewById(R.id.arrow_img);
        rootLay = (LinearLayout) itemView.findViewById(R.id.root_lay);
        contentLay = (RelativeLayout) itemView.findViewById(R.id.content_lay);
        deleteTv = (TextView) itemView.findViewById(R.id.delete_tv);
        phone = (TextView) itemView.findViewById(R.id.phone);
        overlay = (LinearLayout) itemView.findViewById(R.id.overlay);
        // Must be a CircleImageView in the layout; a missing head_img leaves this null rather than
        // failing.
        headImg = (CircleImageView) itemView.findViewById(R.id.head_img);
        qinqinghao = (TextView) itemView.findViewById(R.id.qinqinghao);

    }
}
