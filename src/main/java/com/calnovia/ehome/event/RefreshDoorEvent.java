package com.calnovia.ehome.event;

/**
 * The user's houses changed; the doors reload.
 */
public class RefreshDoorEvent {
    private final boolean refresh;

    public RefreshDoorEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
