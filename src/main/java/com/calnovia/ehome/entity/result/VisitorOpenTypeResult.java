package com.calnovia.ehome.entity.result;

import java.io.Serializable;

/**
 * How visitors may open the doors: codes 1 phone, 2 password, 3 QR code, 4 face, comma-separated.
 */
public class VisitorOpenTypeResult implements Serializable {
    private String visitorPermission;

    public String getVisitorPermission() {
        return visitorPermission;
    }
}
