package com.calnovia.ehome.offLine;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * How often the user (phone) opened a door, which orders the doors on the home screen.
 */
@Table(name = "OpenCountEntity")
public class OpenCountEntity {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "doorId")
    private String doorID;
    @Column(name = "phone")
    private String phone;
    @Column(name = "num")
    private int num;

    public String getDoorID() {
        return doorID;
    }

    public void setDoorID(String doorID) {
        this.doorID = doorID;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
