package com.calnovia.ehome.zpropertyservices.entity;

import java.io.Serializable;

/**
 * A repair category.
 */
public class PSPReapir implements Serializable {
    public String name;
    public String type;

    /** A category the user can choose: it has a name. */
    public boolean isValid() {
        return name != null && !name.isEmpty();
    }
}
