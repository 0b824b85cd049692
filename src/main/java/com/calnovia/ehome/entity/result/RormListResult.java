/*
 * Wraps the room entries of a response in a single list, which stays null when the response fills
 * none.
 */
package com.calnovia.ehome.entity.result;

import com.calnovia.ehome.entity.RoomBean;
import java.io.Serializable;
import java.util.List;

/**
 * The rooms of a building unit.
 */
public class RormListResult implements Serializable {
    private List<RoomBean> list;

    public List<RoomBean> getList() {
        return list;
    }
}
