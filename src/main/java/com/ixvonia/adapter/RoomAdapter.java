/*
 * Shows a list of rooms as padded text rows in a RecyclerView and marks the selected one in
 * orange. The caller's list is kept by reference, and each row is a TextView created in code.
 * Binding colours the row by checking its position against selectedPosition, writes the room name,
 * and forwards debounced taps to the base class's model when one exists. Calling
 * setSelectedPosition repaints every row, clearing the old highlight and showing the new one.
 */
package com.ixvonia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.entity.RoomBean;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DensityUtils;
import com.nnccom.opendoor.R;

import java.util.List;

public class RoomAdapter extends BaseRecyclerAdapter {

    private List<RoomBean> rooms;
    /**
     * Starts at -1, which equals no position, so nothing is highlighted until a selection is set.
     */
    private int selectedPosition = -1;
    /**
     * 4 dp in pixels, computed once in the constructor and multiplied for each side of the row.
     */
    private int padding;

    public RoomAdapter(Context context, List<RoomBean> list) {
        super(context);
        rooms = list;
        padding = DensityUtils.dp2px(this.context, 4f);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RoomHolder roomHolder = (RoomHolder) holder;
        // The colour is set on every bind, because a recycled holder may still carry orange from a
        // previous position.
        if (position == selectedPosition) {
            roomHolder.textView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            roomHolder.textView.setTextColor(context.getResources().getColor(R.color.black_333));
        }

        RoomBean roomBean = rooms.get(position);
        roomHolder.bind(roomBean);

        // The missing braces mean only the next statement is conditional; a null model leaves the
        // row without a new listener.
        if (model != null)
        roomHolder.textView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                model.onItemClick(roomHolder, v);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Padding is 16 dp on the left and 8 dp on top, right and bottom; with 4 dp equal to 12
        // px, that is 48 px and 24 px.
        textView.setPadding(padding * 4, padding * 2, padding * 2, padding * 2);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RoomHolder(textView);
    }

    public class RoomHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public RoomHolder(View itemView) {
            super(itemView);
            // The cast is valid because onCreateViewHolder passes in the TextView it just built.
            textView = (TextView) itemView;
        }

        void bind(RoomBean bean) {
            textView.setText(bean.getName());
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds the whole list, which repaints both the previously selected row and the new one.
        notifyDataSetChanged();
    }
}
