package com.calnovia.ehome.app;

/**
 * The user's type in a house changed.
 */
public class RoomChangeEvent {
    private final String type;

    public RoomChangeEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
