// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.f.e;

public final class Album {
    private static b_2 config;

    private Album() {
    }

    /** initialize */
    public static void a(b_2 albumConfig) {
        config = albumConfig;
    }

    public static b_2 getAlbumConfig() {
        return config;
    }

    /** image */
    public static Images b(Context context) {
        return new Images(context);
    }

    public static class Images {
        private final Context context;

        Images(Context context) {
            this.context = context;
        }

        /** singleChoice */
        public e a() {
            return new e(context);
        }
    }
}
