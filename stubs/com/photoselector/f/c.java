// Replacement for the photo selector library (not served on Maven Central): c is the renamed PhotoResultParser: a(data) is parse(data).
package com.photoselector.f;

import android.content.Intent;

import com.photoselector.util.PhotoResultParser;

import java.util.List;

public final class c {
    private c() {
    }

    public static List<String> a(Intent data) {
        return PhotoResultParser.parse(data);
    }
}
