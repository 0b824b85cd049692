package com.calnovia.ehome.entity.result;

import java.io.Serializable;

/**
 * The user's address for an invitation.
 */
public class VariableResult implements Serializable {
    private String address;

    public String getAddress() {
        return address;
    }
}
