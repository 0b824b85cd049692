package com.calnovia.ehome.callback;

/**
 * Receives a server answer as it came.
 */
public interface StringCallback {
    void onSuccess(String result);
}
