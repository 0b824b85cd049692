// Renamed Glide 3.7.0 names that the app calls (Glide itself is the real library from Maven Central):
// a_2 is BitmapRequestBuilder.
package com.bumptech.glide;

import android.widget.ImageView;

public class a_2 {
    private final BitmapTypeRequest<?> request;

    a_2(BitmapTypeRequest<?> request) {
        this.request = request;
    }

    /** placeholder */
    public a_2 b_5(int resourceId) {
        request.placeholder(resourceId);
        return this;
    }

    /** dontAnimate */
    public a_2 e() {
        request.dontAnimate();
        return this;
    }

    /** centerCrop */
    public a_2 c_4() {
        request.centerCrop();
        return this;
    }

    /** into */
    public void a(ImageView view) {
        request.into(view);
    }
}
