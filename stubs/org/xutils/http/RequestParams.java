// Replacement for xUtils3 (not served on Maven Central): the URL, headers, query and body of one request.
package org.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<String[]> queryParams = new ArrayList<>();
    private final List<Object[]> bodyParams = new ArrayList<>();
    private boolean multipart;
    private int connectTimeout = 15000;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addHeader(String name, String value) {
        // A header name added twice keeps only its last value in this stub, unlike xUtils3, whose
        // addHeader keeps both and leaves replacing an existing header to setHeader.
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
        multipart = true;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public List<Object[]> getBodyParams() {
        return bodyParams;
    }

    /** The uri with the query string parameters appended. */
    public String buildUrl() {
        StringBuilder url = new StringBuilder(uri);
        char sep = uri.contains("?") ? '&' : '?';
        for (String[] p : queryParams) {
            url.append(sep).append(encode(p[0])).append('=').append(encode(p[1]));
            sep = '&';
        }
        return url.toString();
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return buildUrl();
    }
}
