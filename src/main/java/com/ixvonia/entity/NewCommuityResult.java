/*
 * Serializable wrapper around a community list; getList returns the field as stored, without
 * copying.
 */
package com.ixvonia.entity;

import java.io.Serializable;
import java.util.List;

public class NewCommuityResult implements Serializable {
    List<NewCommunityBean> list;

    public List<NewCommunityBean> getList() {
        return list;
    }
}
