/*
 * Serializable holder for one address answer: a type string plus community, building and house
 * parts. Its getters map the short field names vE, vbuList and vhE to readable names.
 */
package com.ixvonia.entity;

import java.io.Serializable;

public class NewAddressResult implements Serializable {
    private String type;
    private NewCommunityBean vE;
    private NewBuildingBean vbuList;
    private NewHouseBean vhE;

    public NewBuildingBean getBuilding() {
        return vbuList;
    }

    public NewCommunityBean getCommunity() {
        return vE;
    }

    public NewHouseBean getHouse() {
        return vhE;
    }

    public String getType() {
        return type;
    }
}
