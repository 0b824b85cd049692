package com.calnovia.ehome.entity.result;

import java.io.Serializable;

/**
 * An image of the server: its original and compressed address.
 */
public class ImageItemBean implements Serializable {
    private String originalImage;
    private String compressImage;

    public String getOriginalImage() {
        return originalImage;
    }

    public String getCompressImage() {
        return compressImage;
    }

    public String getUrl() {
        return originalImage;
    }
}
