/*
 * Serializable house record with room, unit, building and village ids plus display names; only the
 * room id, name, building name and unit name have getters.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 *
 * 房屋的bean类
 */
public class RoomBean implements Serializable{

    private String name;
    private String id;
    private String callId;
    private String houseType;
    private String unitName;
    private String buildingName;
    private String unitId;
    private String buildingId;
    private String villageId;

    public String getBuildingName() {
        return buildingName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnitName() {
        return unitName;
    }
}
