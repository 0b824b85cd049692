// Replacement for the photo selector library (not served on Maven Central): d is the renamed CameraHelper and hands on to it.
package com.photoselector.f;

import android.app.Activity;

import com.photoselector.util.CameraHelper;

public class d {
    private final CameraHelper helper = new CameraHelper();

    /** openCamera */
    public void c() {
        helper.openCamera();
    }

    /** getPhotoPath */
    public String b() {
        return helper.getPhotoPath();
    }

    /** setPhotoPath */
    public void a(String path) {
        helper.setPhotoPath(path);
    }

    /** attach, after a restart */
    public void b(Activity activity) {
        helper.attach(activity);
    }

    /** attach */
    public void a(Activity activity) {
        helper.attach(activity);
    }

    /** release */
    public void a() {
        helper.release();
    }
}
