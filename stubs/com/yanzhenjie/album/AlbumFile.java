// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
package com.yanzhenjie.album;

public class AlbumFile {
    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    /** getPath */
    public String d() {
        return path;
    }
}
