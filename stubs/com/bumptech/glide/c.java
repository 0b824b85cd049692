// Renamed Glide 3.7.0 names that the app calls (Glide itself is the real library from Maven Central):
// c is DrawableRequestBuilder; the app calls it by both its renamed and its plain member names.
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class c {
    private final DrawableTypeRequest<?> request;

    c(DrawableTypeRequest<?> request) {
        this.request = request;
    }

    /** placeholder */
    public c b_5(int resourceId) {
        request.placeholder(resourceId);
        return this;
    }

    /** error */
    public c a_9(int resourceId) {
        request.error(resourceId);
        return this;
    }

    /** centerCrop */
    public c c_4() {
        request.centerCrop();
        return this;
    }

    /** dontAnimate */
    public c d_4() {
        request.dontAnimate();
        return this;
    }

    /** crossFade */
    public c f() {
        request.crossFade();
        return this;
    }

    /** asBitmap */
    public a_2 h() {
        return new a_2(request.asBitmap());
    }

    public c a_10(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    public c diskCacheStrategy(DiskCacheStrategy strategy) {
        request.diskCacheStrategy(strategy);
        return this;
    }

    public c a_11(boolean skip) {
        return skipMemoryCache(skip);
    }

    public c skipMemoryCache(boolean skip) {
        request.skipMemoryCache(skip);
        return this;
    }

    public void a(ImageView view) {
        into(view);
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
