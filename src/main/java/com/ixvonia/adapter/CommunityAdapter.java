/*
 * Lists NewCommunityBean entries as TextViews created in code, each showing the community name.
 * One selected position is painted orange and all others dark grey. setSelectedPosition stores a
 * new index and refreshes every row. Text clicks go to the base class's model with the holder and
 * the view, but only if the model was non-null at bind time.
 */
package com.ixvonia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DensityUtils;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewCommunityBean;

import java.util.List;

public class CommunityAdapter extends BaseRecyclerAdapter {

    private List<NewCommunityBean> items;
    /**
     * Starts at -1, which no row has, so nothing is highlighted at first.
     */
    private int selectedPosition = -1;

    private int padding;

    public CommunityAdapter(Context context, List<NewCommunityBean> items) {
        super(context);
        this.items = items;
        // Padding unit from DensityUtils.dp2px(4.0F), later scaled to four units on the left and
        // two units on the other sides of each row.
        padding = DensityUtils.dp2px(this.context, 4.0F);

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CommunityHolder commHolder = (CommunityHolder) holder;

        // Both colour branches are needed because a recycled holder keeps the colour it was last
        // given.
        final int theSelectedPosition = selectedPosition;
        if (position == theSelectedPosition) {
            commHolder.textView.setTextColor(context.getResources().getColor(R.color.orange));

        } else {
            commHolder.textView.setTextColor(context.getResources().getColor(R.color.black_333));
        }
        commHolder.bind(items.get(position));
        // A holder bound while model was null gets no click listener until it is bound again.
        if (model != null) {

            commHolder.textView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    model.onItemClick(commHolder, v);

                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView v = new TextView(context);

        // For example, a unit of 8 px gives 32 px of left padding and 16 px on the top, right and
        // bottom.
        v.setPadding(4 * padding, 2 * padding, 2 * padding, 2 * padding);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommunityHolder(v);

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound, so the old highlight is cleared and the new one drawn in a single
        // pass; a position past the end simply highlights nothing.
        notifyDataSetChanged();
    }


    public class CommunityHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public CommunityHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        void bind(NewCommunityBean newCommunityBean) {
            textView.setText(newCommunityBean.getName());
        }
    }
}
