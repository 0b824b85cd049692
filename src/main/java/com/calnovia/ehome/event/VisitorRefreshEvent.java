package com.calnovia.ehome.event;

/**
 * A visitor was added; visitor lists reload.
 */
public class VisitorRefreshEvent {
    private final boolean code;

    public VisitorRefreshEvent(boolean code) {
        this.code = code;
    }

    public boolean getCode() {
        return code;
    }
}
