/*
 * Immutable EventBus message with one flag, posted by AppStateManager.setStateChanged.
 */
package com.calnovia.ehome.state;

/**
 * The user's verification state changed.
 */
public class StateChangeEvent {
    private final boolean changed;

    public StateChangeEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
