package com.calnovia.ehome.zpropertyservices.entity;

import java.io.Serializable;

/**
 * A car of the user's.
 */
public class CarBo implements Serializable {
    public String id;
    public String carNo;
}
