/*
 * Shows door entries as fixed-width cards in a RecyclerView and reports taps by position. Each
 * DoorBo is handed with its position to the shared ViewHolder's bind. A debounced listener on the
 * item view reads the position back from the view's tag and passes it to the listener set through
 * setOnItemClickListener. Card width comes from DoorGalleryHelper.itemWidth. It is read when the
 * first holder is created and then reused for every card.
 */
package com.ixvonia.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.entity.DoorBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;
import com.ixvonia.view.ViewHolder;
import com.ixvonia.widget.DoorGalleryHelper;

import java.util.List;

public class DoorAdapter extends BaseRecyclerAdapter {

    private List<DoorBo> doors;
    /**
     * Receives the tapped position; setOnItemClickListener must be called before any tap, since
     * onClicks uses this field without a null check.
     */
    private OnItemClickListener listener;
    private ViewGroup.LayoutParams layoutParams;

    public DoorAdapter(Context context, List<DoorBo> list) {
        super(context);
        doors = list;
    }

    @Override
    public int getItemCount() {
        return doors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        DoorBo doorBo = doors.get(position);
        vh.bind(doorBo, position);

        DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // v is the item view, so this relies on itemView carrying an Integer tag at tap
                // time; any other tag type fails the cast.
                listener.onItemClick((int) v.getTag());
            }
        };
        vh.itemView.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Devices below API 21 use a separate item layout
        if (Build.VERSION.SDK_INT >= 21) {
            v = LayoutInflater.from(context).inflate(R.layout.item_door_home, parent, false);
            // One LayoutParams object is created lazily and shared by every item view, so a later
            // change to DoorGalleryHelper.itemWidth does not reach new cards.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(DoorGalleryHelper.itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            v.setLayoutParams(layoutParams);
            return new ViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_door_home_v19, parent, false);
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(DoorGalleryHelper.itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            v.setLayoutParams(layoutParams);
            return new ViewHolder(v);
        }
    }

    /**
     * Callback that receives the adapter position read from the tapped view's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
