/*
 * Describes one door-opening record as read-only strings plus an image entry, and turns the status
 * text into a success flag and a Chinese label for display.
 */
package com.calnovia.ehome.entity.result;

import java.io.Serializable;

/**
 * A door opening of the user: when, which door, how, and whether it opened ("1").
 */
public class OpenLogGetEntity implements Serializable {
    private String addtime;
    private String name;
    private String doorName;
    private String villageName;
    private String openType;
    /**
     * Only the string "1" counts as success; null or any other code gives the failure label.
     */
    private String status;
    private ImageItemBean imageItem;

    public String getAddtime() {
        return addtime;
    }

    public String getName() {
        return name;
    }

    public String getDoorName() {
        return doorName;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getOpenType() {
        return openType;
    }

    public ImageItemBean getImageItem() {
        return imageItem;
    }

    public boolean isSuccess() {
        return "1".equals(status);
    }

    public String getStatusDescription() {
        return isSuccess() ? "开门成功" : "开门失败";
    }
}
