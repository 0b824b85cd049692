package com.calnovia.ehome.utils;

import com.baidu.aip.fl.model.DynamicParams;

import org.xutils.http.RequestParams;

/**
 * Builds the requests to the app's server. The server's address comes from the system property
 * "opendoor.server", so every run can point the app at a server of its own.
 */
public class ApiRequest {
    public static final String BASE_URL = System.getProperty("opendoor.server", "http://127.0.0.1:8080");
    private static final int TIMEOUT = 15 * 1000;

    /**
     * A request to path on the server; the caller adds the token, as a header or a query parameter.
     */
    public static RequestParams buildParams(String path) {
        RequestParams params = new RequestParams(BASE_URL + path);
        params.setConnectTimeout(TIMEOUT);
        return params;
    }

    public static DynamicParams buildDynamicParams() {
        return new DynamicParams();
    }
}
