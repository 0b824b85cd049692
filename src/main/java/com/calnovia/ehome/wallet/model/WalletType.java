package com.calnovia.ehome.wallet.model;

import java.io.Serializable;

/**
 * The wallet's balance and its totals in and out.
 */
public class WalletType implements Serializable {
    public String balance;
    public String income;
    public String expenditure;
}
