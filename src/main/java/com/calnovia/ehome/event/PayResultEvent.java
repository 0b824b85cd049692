package com.calnovia.ehome.event;

/**
 * The result of a WeChat payment: success, and WeChat's error code.
 */
public class PayResultEvent {
    private final boolean success;
    private final int code;

    public PayResultEvent(boolean success, int code) {
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
