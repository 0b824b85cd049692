// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
// c is AlbumLoader.
package com.yanzhenjie.album;

import android.widget.ImageView;

public interface c {
    void a(ImageView imageView, AlbumFile albumFile);

    void a(ImageView imageView, String url);
}
