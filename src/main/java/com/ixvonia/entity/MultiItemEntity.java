/*
 * Serializable id and name pair that also serves as a TextProvider; getLabel and getName both
 * return the same name field.
 */
package com.ixvonia.entity;

import com.calnovia.ehome.listener.TextProvider;

import java.io.Serializable;

public class MultiItemEntity implements Serializable, TextProvider {

    private String id;
    private String name;

    public MultiItemEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
