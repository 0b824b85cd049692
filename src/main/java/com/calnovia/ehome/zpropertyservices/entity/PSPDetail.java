package com.calnovia.ehome.zpropertyservices.entity;

import java.io.Serializable;

/**
 * A fee to pay: what for, how much, for which months.
 */
public class PSPDetail implements Serializable {
    public String id;
    public String name;
    public String mobile;
    public String carNo;
    public String content;
    public String payMonth;
    public String payType;
    public String price;
    public String status;
    public String type;
    public String userId;
    public String villageId;
    public String addTime;
}
