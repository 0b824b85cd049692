package com.calnovia.ehome.entity.result;

import com.calnovia.ehome.entity.VisitorCodeBo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's invitation codes.
 */
public class VisitorCodeResult implements Serializable {
    private List<VisitorCodeBo> list;

    public List<VisitorCodeBo> getList() {
        return list;
    }
}
