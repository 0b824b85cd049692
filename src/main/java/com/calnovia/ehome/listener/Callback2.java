/*
 * Callback with a single no-argument, no-result method, onDone.
 */
package com.calnovia.ehome.listener;

public interface Callback2 {
    void onDone();
}
