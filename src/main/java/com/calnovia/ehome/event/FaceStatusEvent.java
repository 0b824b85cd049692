package com.calnovia.ehome.event;

/**
 * Face sign-up finished; face login can be switched on.
 */
public class FaceStatusEvent {
    private final boolean enabled;

    public FaceStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
