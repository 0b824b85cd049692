// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
// b_2 is AlbumConfig: a(context) is newBuilder(context); b_3 is its Builder.
package com.yanzhenjie.album;

import android.content.Context;

public class b_2 {
    private final c loader;

    private b_2(c loader) {
        this.loader = loader;
    }

    public c getLoader() {
        return loader;
    }

    public static b_3 a(Context context) {
        return new b_3();
    }

    public static class b_3 {
        private c loader;

        /** setAlbumLoader */
        public b_3 a(c loader) {
            this.loader = loader;
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2(loader);
        }
    }
}
