package com.calnovia.ehome.event;

/**
 * An identity card read by the camera: name, ID number and the two saved card images.
 */
public class IdCardEvent {
    private final String name;
    private final String identity;
    private final String frontImagePath;
    private final String backImagePath;

    public IdCardEvent(String name, String identity, String frontImagePath, String backImagePath) {
        this.name = name;
        this.identity = identity;
        this.frontImagePath = frontImagePath;
        this.backImagePath = backImagePath;
    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    public String getFrontImagePath() {
        return frontImagePath;
    }

    public String getBackImagePath() {
        return backImagePath;
    }
}
