/*
 * Lists a user's houses (HouseDetailResult) in swipeable item_village_new rows showing the village
 * name, the building, a default tag and a change-default action. The content area, the delete
 * label and the change-default label share one listener per row. That listener first closes the
 * swipe menu, then hands the clicked view to the base class's model. The receiver therefore tells
 * the three actions apart by the view it is given.
 */
package com.ixvonia.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;
import com.ixvonia.view.SwipeMenuLayout;

import java.util.List;

public class MyHouseAdapter extends BaseRecyclerAdapter {
    private List<HouseDetailResult> houses;
    private LayoutInflater inflater;

    public MyHouseAdapter(Context context, List<HouseDetailResult> houses) {
        super(context);
        this.houses = houses;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A null house list shows no rows, and no bind happens.
        return houses == null ? 0 : houses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(houses.get(position));
        // Closing the menu before forwarding returns the row to its unswiped state whichever of
        // the three views was tapped, even when no model is set.
        DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                viewHolder.swipeMenuLayout.closeMenu();
                if (model != null) {
                    model.onItemClick(viewHolder, v);
                }
            }
        };
        // All three views share this listener instance; the view passed to onItemClick is the only
        // thing that separates delete, open and change-default.
        viewHolder.tvDelete.setOnClickListener(clickListener);
        viewHolder.layoutContent.setOnClickListener(clickListener);
        viewHolder.tvChangeDefault.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_village_new, parent, false));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(com.nnccom.opendoor.R.id.root)
        SwipeMenuLayout swipeMenuLayout;
        @Bind(R.id.layout_content)
        ConstraintLayout layoutContent;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.tv_default)
        TextView tvDefault;
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.iv_box)
        ImageView ivBox;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.tv_delete)
        TextView tvDelete;
        @Bind(R.id.tv_change_default)
        TextView tvChangeDefault;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        void bind(HouseDetailResult houseDetailResult) {

            name.setText(houseDetailResult.getVillageName());
            tvAddress.setText(houseDetailResult.getBuilding());
            // isNormalFlag drives the default tag; GONE also removes the space it would take when
            // the house is not the default.
            if (houseDetailResult.isNormalFlag()) {
                tvDefault.setVisibility(View.VISIBLE);
            } else {
                tvDefault.setVisibility(View.GONE);
            }

            // getIsAuthenticate is tested before getStatus, and equals is called on each result,
            // so each getter reached must return non-null.
            if (houseDetailResult.getIsAuthenticate().equals("0")) {
                tvStatus.setText("");
            } else if (houseDetailResult.getIsAuthenticate().equals("2")) {
                tvStatus.setText("");
            } else if (houseDetailResult.getStatus().equals("0")) {
                tvStatus.setText("");
            } else {
                tvStatus.setText("");
            }

            // A flag of "0" hides the change-default label and any other value shows it; getFlag
            // must not return null.
            if (houseDetailResult.getFlag().equals("0")) {
                tvChangeDefault.setVisibility(View.GONE);
            } else {
                tvChangeDefault.setVisibility(View.VISIBLE);
            }
        }
    }

}
