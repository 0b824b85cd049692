/*
 * Shows a list of buildings as padded text rows in a RecyclerView and highlights one chosen row in
 * orange. The adapter keeps the caller's list by reference and builds each row as a TextView in
 * code. On bind, it colours the row by comparing its position with selectedPosition, then sets the
 * building name. If the base class's model is present, it also wires a debounced tap to that
 * model. setSelectedPosition redraws all rows, so both the old and the new selection repaint.
 */
package com.ixvonia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.entity.BuildBean;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DensityUtils;
import com.nnccom.opendoor.R;

import java.util.List;

public class BuildAdapter extends BaseRecyclerAdapter {

    private List<BuildBean> builds;
    /**
     * -1 matches no adapter position, so no row starts highlighted.
     */
    private int selectedPosition = -1;
    /**
     * Holds 4 dp converted to pixels; the row padding is built from multiples of it.
     */
    private int padding;

    public BuildAdapter(Context context, List<BuildBean> list) {
        super(context);
        builds = list;
        padding = DensityUtils.dp2px(this.context, 4f);
    }

    @Override
    public int getItemCount() {
        return builds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BuildHolder buildHolder = (BuildHolder) holder;
        // Both branches set a colour because holders are recycled; without the else, a reused row
        // would keep the orange of an earlier binding.
        if (position == selectedPosition) {
            buildHolder.textView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            buildHolder.textView.setTextColor(context.getResources().getColor(R.color.black_333));
        }

        BuildBean buildBean = builds.get(position);
        buildHolder.bind(buildBean);

        // With no braces, the if covers only the setOnClickListener statement, so no listener is
        // attached here while model is null.
        if (model != null)
        buildHolder.textView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                model.onItemClick(buildHolder, v);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Left padding is 16 dp and the other sides are 8 dp; for example, at density 2 that is 32
        // px on the left and 16 px elsewhere.
        textView.setPadding(padding * 4, padding * 2,
                padding * 2, padding * 2);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BuildHolder(textView);
    }

    public class BuildHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public BuildHolder(View itemView) {
            super(itemView);
            // The item view is always the TextView made in onCreateViewHolder, so this cast holds.
            textView = (TextView) itemView;
        }

        void bind(BuildBean bean) {
            textView.setText(bean.getBuildingName());
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyDataSetChanged rebinds every row, not only the two whose colour changed.
        notifyDataSetChanged();
    }
}
