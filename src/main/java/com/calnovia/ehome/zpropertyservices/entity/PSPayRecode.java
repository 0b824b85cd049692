package com.calnovia.ehome.zpropertyservices.entity;

import java.io.Serializable;

/**
 * A paid fee; visibility tells whether its details are unfolded.
 */
public class PSPayRecode implements Serializable {
    public String orderNo;
    public String carNo;
    public String content;
    public String payMonth;
    public String payTime;
    public String payType;
    public String price;
    public String status;
    public String type;
    public String addTime;
    public boolean visibility;
}
