/*
 * Shows a list of CommNameCodeBean entries as plain TextViews built in code, each showing the
 * bean's display name. The row at the selected position is coloured orange and every other row
 * dark grey. The caller chooses that row with setSelectedPosition, which stores the index and
 * redraws the whole list. When a model is set on the base class, a click on a row's text is passed
 * to it together with the holder and the clicked view.
 */
package com.ixvonia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.entity.CommNameCodeBean;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DensityUtils;
import com.nnccom.opendoor.R;

import java.util.List;

public class CommNameAdapter extends BaseRecyclerAdapter {

    private List<CommNameCodeBean> items;
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    private int padding;


    public CommNameAdapter(Context context, List<CommNameCodeBean> items) {
        super(context);
        this.items = items;
        // Base unit for the row padding, taken from DensityUtils.dp2px with 4.0F;
        // onCreateViewHolder multiplies it by 4 for the left side and by 2 for the other sides.
        padding = DensityUtils.dp2px(this.context, 4.0F);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CommNameHolder commHolder = (CommNameHolder) holder;

        // The colour is set in both branches because holders are recycled, and a reused view would
        // otherwise keep the orange of a row it showed before.
        final int theSelectedPosition = selectedPosition;
        if (position == theSelectedPosition) {
            commHolder.textView.setTextColor(context.getResources().getColor(R.color.orange));

        } else {
            commHolder.textView.setTextColor(context.getResources().getColor(R.color.black_333));
        }
        commHolder.bind(items.get(position));
        // The listener is attached only if a model exists when the row is bound, so a model set
        // later reaches a row only after it is bound again.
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

        // With a padding of 12 px, the row gets 48 px on the left and 24 px on the top, right and
        // bottom.
        v.setPadding(4 * padding, 2 * padding, 2 * padding, 2 * padding);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommNameHolder(v);

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every row repaints both the previously selected row and the new one; an index
        // outside 0..size-1 leaves no row highlighted.
        notifyDataSetChanged();
    }


    public class CommNameHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public CommNameHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        void bind(CommNameCodeBean bean) {
            textView.setText(bean.getDisplayName());
        }
    }
}
