/*
 * Describes one invited visitor as four strings with getters only, so its values are filled from
 * outside, such as by deserialization, and this class offers no way to change them.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 * A visitor the user invited.
 */
public class VisitorBo implements Serializable {
    private String name;
    private String mobile;
    private String type;
    private String faceImage;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getFaceImage() {
        return faceImage;
    }
}
