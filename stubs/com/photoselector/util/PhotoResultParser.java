// Replacement for the photo selector library (not served on Maven Central): reads the paths that the selector returns.
package com.photoselector.util;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class PhotoResultParser {
    public static final String EXTRA_PHOTOS = "photos";

    private PhotoResultParser() {
    }

    public static List<String> parse(Intent data) {
        ArrayList<String> photos = data == null ? null : data.getStringArrayListExtra(EXTRA_PHOTOS);
        return photos == null ? new ArrayList<String>() : photos;
    }
}
