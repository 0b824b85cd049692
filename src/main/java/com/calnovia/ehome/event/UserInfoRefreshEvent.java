package com.calnovia.ehome.event;

/**
 * The user's data changed; the user's screens reload.
 */
public class UserInfoRefreshEvent {
    private final boolean refresh;

    public UserInfoRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
