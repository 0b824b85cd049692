/*
 * Shows a list of doors in a focusable, content-sized popup window and reports the tapped door to
 * a caller-supplied listener. The popup inflates its layout once in the constructor. An inner
 * RecyclerView adapter reads the popup's door list and selected door id directly, so setDoors and
 * setSelectedDoor only replace that state and ask the adapter to rebind. Tapping a row passes that
 * door to the listener and then dismisses the popup, so a listener is expected to be registered
 * before any row is tapped.
 */
package com.calnovia.ehome.znfc;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.entity.DoorBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectorPopup extends PopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private View contentView;
    /**
     * Shared with the caller: setDoors stores the given list itself rather than a copy, and the
     * adapter reads it on every bind, so later edits to that list appear after a rebind.
     */
    private List<DoorBo> doors;
    private DoorAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Id of the door whose row shows the check icon; null or empty means no row is marked.
     */
    private String selectedDoorId = null;
    private OnDoorSelectedListener doorSelectedListener;

    public TopicSelectorPopup(Context context) {
        super(context);
        this.context = context;
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        ).inflate(R.layout.popupwindow_topic_selector, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The colour has an alpha byte of zero, so the window background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));

        doors = new ArrayList<>();
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DoorAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * Null is ignored and keeps the current selection; otherwise only the id is kept and every row
     * is rebound so the check icon moves to the matching door.
     */
    public void setSelectedDoor(DoorBo doorBo) {
        if (doorBo == null) {
            return;
        }

        selectedDoorId = doorBo.doorId;
        adapter.notifyDataSetChanged();
    }

    public void setOnDoorSelectedListener(OnDoorSelectedListener listener) {
        this.doorSelectedListener = listener;
    }

    public void setDoors(List<DoorBo> doorBos) {
        doors = doorBos;
        adapter.setList();
    }

    private class DoorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public DoorAdapter() {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DoorViewHolder(inflater.inflate(R.layout.item_pop_topic, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list, for example after setDoors(null), yields zero rows instead of failing
            // in size().
            return doors == null ? 0 : doors.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            DoorViewHolder viewHolder = (DoorViewHolder) holder;

            viewHolder.nameText.setText(doors.get(position).name);

            // Rows are recycled, so every branch sets the icon visibility explicitly; INVISIBLE
            // keeps the icon's space so the names stay aligned.
            if (!TextUtils.isEmpty(selectedDoorId)) {
                if (doors.get(position).doorId.equals(selectedDoorId)) {
                    viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }

            viewHolder.itemLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // Sends the door at the position this row was bound for, then closes the
                    // popup, so one tap makes exactly one choice.
                    doorSelectedListener.onDoorSelected(doors.get(position));
                    dismiss();
                }
            });
        }

        public void setList() {
            notifyDataSetChanged();
        }

        class DoorViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public ImageView selectedIcon;
            public RelativeLayout itemLayout;

            public DoorViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.name);
                selectedIcon = (ImageView) itemView.findViewById(R.id.position_img);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_lay);
            }
        }
    }

    public interface OnDoorSelectedListener {
        void onDoorSelected(DoorBo doorBo);
    }
}
