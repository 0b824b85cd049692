/*
 * Keeps the order number, user name, step count and circular head image of one step ranking row,
 * found once at construction for reuse across binds.
 */
package com.calnovia.ehome.zlocation.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;

public class StepOrderViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView circleImageView;

    public TextView orderNumTv;
    public TextView userNameTv;
    public TextView stepTv;

    public StepOrderViewHolder(View itemView) {
        super(itemView);
        orderNumTv = (TextView) itemView.findViewById(R.id.order_num);
        userNameTv = (TextView) itemView.findViewById(R.id.user_tv);
        stepTv = (TextView) itemView.findViewById(R.id.step_tv);
        // The head image comes from id info_head_img, not head_img as in the other holders.
        circleImageView = (CircleImageView) itemView.findViewById(R.id.info_head_img);
    }
}
