/*
 * A Serializable holder for an estate or building choice, with ids and display names; only code
 * and name can be set through this class, the rest are read-only here.
 */
package com.ixvonia.entity;

import java.io.Serializable;

/**
 * An estate (or a building of it) the user can choose.
 */
public class NewCommunityBean implements Serializable {
    /**
     * Java serialization keys on these field names, so renaming one changes the serialized form.
     */
    private String id;
    private String code;
    private String name;
    private String villageId;
    private String villageName;
    private String building;
    private String buildingName;
    private String unitId;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVillageId() {
        return villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getBuilding() {
        return building;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getUnitId() {
        return unitId;
    }
}
