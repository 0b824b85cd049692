/*
 * Public string fields named exactly as the order's keys, including the snake_case names and the
 * leading underscore of _input_charset; every value, total_fee included, is kept as text.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

/**
 * The fields of an Alipay order.
 */
public class AliOrderBo implements Serializable {
    public String service;
    public String partner;
    public String _input_charset;
    public String notify_url;
    public String out_trade_no;
    public String subject;
    public String payment_type;
    public String seller_id;
    public String total_fee;
    public String body;
    public String it_b_pay;
    public String return_url;
    public String sign;
    public String sign_type;
    public String orderNo;
}
