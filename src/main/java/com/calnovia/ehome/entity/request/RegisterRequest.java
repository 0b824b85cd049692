/*
 * Holds the fields for registering, adding a family member or adding a house, all as optional
 * strings set and read through accessors; nothing here requires any of them, so the caller decides
 * which ones are filled.
 */
package com.calnovia.ehome.entity.request;

import java.io.Serializable;

/**
 * What a registration, an added family member or a new house sends.
 */
public class RegisterRequest implements Serializable {
    private String mobile;
    /**
     * Kept as plain text in the object and serialized with the other fields, because no field is
     * marked transient.
     */
    private String password;
    private String msgCode;
    private String pushToken;
    private String codeType;
    private String houseId;
    private String name;
    private String type;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
