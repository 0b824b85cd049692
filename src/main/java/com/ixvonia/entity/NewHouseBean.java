/*
 * Serializable, read-only description of one house: its id and name plus its building and unit
 * names, each returned as stored.
 */
package com.ixvonia.entity;

import java.io.Serializable;

public class NewHouseBean implements Serializable {
    private String buildingName;
    private String id;
    private String name;
    private String unitName;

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
