package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 * A plain answer of the server: one value, and the door it is for.
 */
public class CommEntity implements Serializable {
    private String value;
    private String doorId;

    public String getValue() {
        return value;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }
}
