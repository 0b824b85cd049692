/*
 * Gathers a real-name check as five strings set and read through accessors; the image appears only
 * as the id in imageUuid, not as a file or as data.
 */
package com.calnovia.ehome.entity.request;

import java.io.Serializable;

/**
 * A real-name verification: the name, the ID number, its kind and the uploaded image.
 */
public class AuthNameRequest implements Serializable {
    private String name;
    /**
     * The identity number stays a string, so leading zeros and letters are kept exactly as
     * entered.
     */
    private String identity;
    private String realType;
    private String clientUserVillageId;
    private String imageUuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getRealType() {
        return realType;
    }

    public void setRealType(String realType) {
        this.realType = realType;
    }

    public String getClientUserVillageId() {
        return clientUserVillageId;
    }

    public void setClientUserVillageId(String clientUserVillageId) {
        this.clientUserVillageId = clientUserVillageId;
    }

    public String getImageUuid() {
        return imageUuid;
    }

    public void setImageUuid(String imageUuid) {
        this.imageUuid = imageUuid;
    }
}
