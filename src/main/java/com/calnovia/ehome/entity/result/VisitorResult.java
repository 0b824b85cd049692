/*
 * Wraps one page of visitors in a list field, which stays null when nothing fills it.
 */
package com.calnovia.ehome.entity.result;

import com.calnovia.ehome.entity.VisitorBo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's visitors.
 */
public class VisitorResult implements Serializable {
    private List<VisitorBo> list;

    public List<VisitorBo> getList() {
        return list;
    }
}
