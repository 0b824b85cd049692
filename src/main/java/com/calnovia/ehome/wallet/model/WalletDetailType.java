package com.calnovia.ehome.wallet.model;

import java.io.Serializable;

/**
 * A movement of the wallet; type 1, 2 or 3 is the list it belongs to.
 */
public class WalletDetailType implements Serializable {
    public String addTime;
    public String detail;
    public String price;
    public String startAccountPrice;
    public String endAccountPrice;
    public String status;
    public String useType;
    public String havaType;
    public String type;
}
