package com.calnovia.ehome.callback;

import com.calnovia.ehome.entity.RoomBean;
import com.ixvonia.entity.NewCommunityBean;

/**
 * The user chose an estate and a room in it.
 */
public interface RoomSelectListener {
    void onRoomSelected(NewCommunityBean community, RoomBean room);
}
