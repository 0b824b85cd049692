/*
 * Lists FenceBo entries with their name and radius, and reports delete taps by index to a FenceInf
 * set by the caller. Data comes in through setList. The nested FenceViewHolder looks up its views
 * once, when the row is created.
 */
package com.calnovia.ehome.zlocation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.zlocation.entity.FenceBo;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class FenceApdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<FenceBo> list;


    public FenceApdater(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FenceViewHolder viewHolder = (FenceViewHolder) holder;
        viewHolder.fenceName.setText(list.get(position).name);
        // Appending an empty string turns the radius into text before it reaches setText.
        viewHolder.fenceRadiu.setText(list.get(position).radius + "");
        viewHolder.fenceDelete.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                if (fenceInf != null) {
                    // Reports the position captured when the row was bound; since the listener is
                    // replaced on every bind, it holds the index from this holder's most recent
                    // bind.
                    fenceInf.delete(position);
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FenceViewHolder(inflater.inflate(R.layout.item_fence, parent, false));
    }


    public void setList(List<FenceBo> list) {
        // Clears the old list object, then keeps the passed reference as the adapter's data; a
        // null here makes getItemCount report zero.
        this.list.clear();
        this.list = list;
        notifyDataSetChanged();
    }

    private FenceInf fenceInf;

    public void setFenceInf(FenceInf fenceInf) {
        this.fenceInf = fenceInf;
    }

    public interface FenceInf {
        void delete(int position);
    }


    /**
     * Caches the three row views so binding does not search the layout each time a row is reused.
     */
    public static class FenceViewHolder extends RecyclerView.ViewHolder {
        private TextView fenceName;
        private TextView fenceRadiu;
        private TextView fenceDelete;

        public FenceViewHolder(View itemView) {
            super(itemView);
            fenceName = itemView.findViewById(R.id.fence_name_tv);
            fenceRadiu = itemView.findViewById(R.id.fence_long_tv);
            fenceDelete = itemView.findViewById(R.id.delete_tv);
        }
    }
}
