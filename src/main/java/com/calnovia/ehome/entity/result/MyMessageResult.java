/*
 * Wraps one page of messages in a list field; getList returns that same list, or null if none was
 * filled in.
 */
package com.calnovia.ehome.entity.result;

import com.calnovia.ehome.entity.MyMessageBo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's messages.
 */
public class MyMessageResult implements Serializable {
    private List<MyMessageBo> list;

    public List<MyMessageBo> getList() {
        return list;
    }
}
