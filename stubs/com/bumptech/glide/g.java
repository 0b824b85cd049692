// Renamed Glide 3.7.0 names that the app calls (Glide itself is the real library from Maven Central):
// g is Glide: a(context) and b(context) are with(context), a(model) is load(model).
package com.bumptech.glide;

import android.content.Context;

import java.io.File;

public class g {
    private final RequestManager manager;

    private g(RequestManager manager) {
        this.manager = manager;
    }

    public static g a(Context context) {
        return new g(Glide.with(context));
    }

    public static g b(Context context) {
        return a(context);
    }

    public c a(String url) {
        return new c(manager.load(url));
    }

    public c a(File file) {
        return new c(manager.load(file));
    }
}
