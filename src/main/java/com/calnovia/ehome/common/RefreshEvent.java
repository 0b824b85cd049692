package com.calnovia.ehome.common;

/**
 * The user's houses changed; lists of houses reload.
 */
public class RefreshEvent {
    private final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
