/*
 * Serializable city and code entry whose display name falls back to the city when no name is set.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

public class CommNameCodeBean implements Serializable {
    private String city;
    private String code;
    private boolean isSelected;

    private String id;
    private String name;

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    /**
     * 获取显示名称
     * 有可能name为空问题，先加安全容错校验
     */
    public String getDisplayName() {
        // Only null triggers the fallback; an empty name is returned as it is.
        return name==null ? city : name;
    }

}
