package com.baidu.aip.fl.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a face request, in the order they were put.
 */
public class DynamicParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void putParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
