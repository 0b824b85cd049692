/*
 * Serializable holder for a building and unit pair with a selection flag; only buildingName and
 * unitId have getters.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 *
 * 楼接口返回实体
 */
public class BuildBean implements Serializable {

    String buildingId;
    String buildingName;
    String unitId;
    String unitName;
    boolean isSelected;

    public String getBuildingName() {
        return buildingName;
    }

    public String getUnitId() {
        return unitId;
    }


}
