// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
// f.c is BasicChoiceWrapper: a(boolean) is camera, a(int) is columnCount.
package com.yanzhenjie.album.f;

import android.content.Context;

public class c extends a_2 {
    boolean camera;
    int columnCount = 2;

    c(Context context) {
        super(context);
    }

    public c a(boolean hasCamera) {
        this.camera = hasCamera;
        return this;
    }

    public c a(int count) {
        this.columnCount = count;
        return this;
    }
}
