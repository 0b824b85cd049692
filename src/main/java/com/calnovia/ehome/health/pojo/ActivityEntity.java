/*
 * Holds the type and content strings of a health activity, readable through getters only.
 */
package com.calnovia.ehome.health.pojo;

import java.io.Serializable;

/**
 * The content of a health activity.
 */
public class ActivityEntity implements Serializable {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
