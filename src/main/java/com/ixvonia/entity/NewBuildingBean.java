/*
 * Serializable record of building and unit ids and names; it exposes no accessors.
 */
package com.ixvonia.entity;

import java.io.Serializable;

public class NewBuildingBean implements Serializable {
    private String buildingId;
    private String buildingName;
    private String unitId;
    private String unitName;
}
