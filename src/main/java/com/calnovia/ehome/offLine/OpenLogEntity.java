package com.calnovia.ehome.offLine;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A door opening made without network, kept until it is uploaded: the door, the user's phone, the
 * time in seconds and how it was opened.
 */
@Table(name = "OpenLogEntity")
public class OpenLogEntity {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "doorId")
    private String doorID;
    @Column(name = "phone")
    private String phone;
    @Column(name = "timestamp")
    private String timestamp;
    @Column(name = "status")
    private String status;

    public void setDoorID(String doorID) {
        this.doorID = doorID;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
