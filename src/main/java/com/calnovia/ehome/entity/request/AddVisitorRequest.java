/*
 * Collects the fields of a new visitor invitation, each set on its own and read back through a
 * matching getter; nothing is checked or formatted here, so empty or null values pass through as
 * given.
 */
package com.calnovia.ehome.entity.request;

import java.io.File;
import java.io.Serializable;

/**
 * A visitor invitation: who, when, how the door opens and the face photo.
 */
public class AddVisitorRequest implements Serializable {
    private String num;
    private String address;
    private String type;
    private String name;
    private String mobile;
    /**
     * Start and end times are plain strings; neither their format nor whether the start comes
     * before the end is checked here.
     */
    private String startTime;
    private String endTime;
    /**
     * Holds a local File, not an uploaded address; java.io.File is itself Serializable, so the
     * request still serializes with a file set.
     */
    private File image;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public File getImage() {
        return image;
    }

    public void setImage(File image) {
        this.image = image;
    }
}
