/*
 * Describes one invitation code as strings read through getters, and turns the shareable flag into
 * a boolean; it has no setters or constructor arguments, so every value is filled from outside the
 * class.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 * An invitation code: the visitor, the address and when the code is valid.
 */
public class VisitorCodeBo implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String address;
    private String date;
    private String startTime;
    private String endTime;
    private String code;
    private String type;
    private String peopleCount;
    /**
     * Only the exact string "1" makes isShareable true; null or any other value means not
     * shareable.
     */
    private String shareable;
    /**
     * A primitive, so it reads 0 when no value was filled in, unlike the string fields, which stay
     * null.
     */
    private int groupSize;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public int getGroupSize() {
        return groupSize;
    }

    /** "1" when the code may be shared with the visitor. */
    public boolean isShareable() {
        return "1".equals(shareable);
    }
}
