/*
 * Shows a list of doors in a RecyclerView, each row with its name, an image loaded by Glide and a
 * toggle whose state is written straight into the shared DoorBo objects. Tapping a toggle updates
 * that door's isChecked flag and dims or undims its frame. It also posts a message carrying
 * isChange=true to the handler the caller supplied, so the owner learns of changes.
 * getSelectedDoors then rebuilds the caller's selectedDoors list from those flags, so the door
 * list is the source of truth and the selection list only mirrors it.
 */
package com.calnovia.ehome.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calnovia.ehome.entity.DoorBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;

import java.util.List;

public class DoorAdapter extends RecyclerView.Adapter<DoorAdapter.DoorViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show up only after a notify call
     * refreshes the rows.
     */
    private List<DoorBo> doors;

    /**
     * Caller-owned list that getSelectedDoors empties and refills on every call, discarding
     * whatever it held before.
     */
    private List<DoorBo> selectedDoors;

    private Context context;

    /**
     * Receives one message per toggle tap; the message sets no what code and carries only the
     * isChange flag in its data bundle.
     */
    private Handler handler;

    public DoorAdapter(Context context, List<DoorBo> doors,  List<DoorBo> selectedDoors,Handler handler) {
        this.context = context;
        this.doors = doors;
        this.selectedDoors = selectedDoors;
        this.handler  =handler;
    }

    @Override
    public int getItemCount() {
        return doors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DoorViewHolder holder, int position) {
        if(doors.size()>0) {
            DoorBo doorBo = doors.get(position);
            holder.doorName.setText(doorBo.name);
            DrawableTypeRequest<String> requestBuilder =
                    Glide.with(context).load(doorBo.image.originalImage);
            requestBuilder.placeholder(R.drawable.no_door_place);
            requestBuilder.into(holder.doorImage);
            // The checked state drives both the toggle and the frame alpha: checked rows are fully
            // opaque, unchecked rows are drawn at half opacity.
            if (doorBo.isChecked) {
                holder.selectToggle.setChecked(true);
                holder.frame.setAlpha(1f);
            } else {
                holder.selectToggle.setChecked(false);
                holder.frame.setAlpha(0.5f);
            }
            // A new listener replaces the old one on every bind, so a recycled holder always acts
            // on the DoorBo of its current position. The toggle has already flipped itself when
            // the click runs, so isChecked() reads the new state.
            holder.selectToggle.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    if (holder.selectToggle.isChecked()) {
                        doorBo.setChecked(true);
                        holder.frame.setAlpha(1f);
                    } else {
                        doorBo.setChecked(false);
                        holder.frame.setAlpha(0.5f);
                    }
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isChange", true);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
        }
    }


    @NonNull
    @Override
    public DoorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.door_recycle_item, viewGroup, false);
        return new DoorViewHolder(view);
    }


    class DoorViewHolder extends RecyclerView.ViewHolder {

        private ImageView doorImage;
        private TextView doorName;
        private ToggleButton selectToggle;
        private FrameLayout frame;

        public DoorViewHolder(@NonNull View itemView) {
            super(itemView);
            doorImage = itemView.findViewById(R.id.sort_door_image);
            doorName = itemView.findViewById(R.id.door_name);
            selectToggle = itemView.findViewById(R.id.door_selected);
            frame = itemView.findViewById(R.id.frameLayout);
        }
    }


    /**
     * Walks doors in order and copies each checked entry, e.g. doors A (checked), B, C (checked)
     * give [A, C]; returns the same list object the constructor received.
     */
    public List<DoorBo> getSelectedDoors(){
        selectedDoors.clear();
        for(DoorBo doorBo : doors){
           if(doorBo.isChecked){
               selectedDoors.add(doorBo);
           }
        }
        return selectedDoors;
    }

}
