/*
 * Wraps the buildings of a response in one list field, which stays null when nothing fills it.
 */
package com.calnovia.ehome.entity.result;

import com.calnovia.ehome.entity.BuildBean;
import java.io.Serializable;
import java.util.List;

/**
 * The buildings of an estate.
 */
public class BuildListResult implements Serializable {
    private List<BuildBean> list;

    public List<BuildBean> getList() {
        return list;
    }
}
