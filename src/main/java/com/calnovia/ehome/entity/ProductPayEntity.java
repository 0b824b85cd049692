/*
 * Holds each parameter of a payment order as a public string, read and written directly with no
 * accessors or checks.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 * The parameters of a WeChat payment.
 */
public class ProductPayEntity implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageStr;
    public String noncestr;
    public String timestamp;
    public String sign;
}
