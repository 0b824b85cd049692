// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
// f.e is ImageSingleWrapper.
package com.yanzhenjie.album.f;

import android.content.Context;

public class e extends c {
    public e(Context context) {
        super(context);
    }
}
