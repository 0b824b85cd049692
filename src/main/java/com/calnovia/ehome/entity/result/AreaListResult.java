/*
 * Wraps the district name-and-code entries of a response; getList returns null when no list was
 * filled in.
 */
package com.calnovia.ehome.entity.result;

import com.calnovia.ehome.entity.CommNameCodeBean;
import java.io.Serializable;
import java.util.List;

/**
 * The districts of a city.
 */
public class AreaListResult implements Serializable {
    private List<CommNameCodeBean> list;

    public List<CommNameCodeBean> getList() {
        return list;
    }
}
