/*
 * Holds the name and picture views of one door card and fills them from a door object in bind.
 */
package com.ixvonia.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnovia.ehome.entity.DoorBo;
import com.nnccom.opendoor.R;

/**
 * A door card of the home screen's gallery: its name and picture; the card's tag is its position.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final TextView name;
    private final ImageView image;

    public ViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.tv_door_name);
        image = (ImageView) itemView.findViewById(R.id.iv_door);
    }

    public void bind(DoorBo door, int position) {
        // Rebinding replaces the tag, so it always names the position of the door currently shown.
        itemView.setTag(position);
        name.setText(door.name);
        // Without an image object or original image path the placeholder is set directly; with
        // one, Glide shows the same placeholder while loading.
        if (door.image != null && door.image.originalImage != null) {
            Glide.with(image.getContext()).load(door.image.originalImage).placeholder(R.drawable.no_door_place).into(image);
        } else {
            image.setImageResource(R.drawable.no_door_place);
        }
    }
}
