package com.calnovia.ehome.entity.result;

import com.calnovia.ehome.entity.CommNameCodeBean;
import java.io.Serializable;
import java.util.List;

/**
 * A list of places (cities or districts).
 */
public class AddressListResult implements Serializable {
    private List<CommNameCodeBean> list;

    public List<CommNameCodeBean> getList() {
        return list;
    }
}
