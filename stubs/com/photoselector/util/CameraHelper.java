// Replacement for the photo selector library (not served on Maven Central): takes a photo with the camera app into a file
// and remembers its path across a restart of the activity.
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CameraHelper {
    public static final int REQUEST_CAMERA = 123;
    private Activity activity;
    private String photoPath;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoFileUri() {
        return "file://" + photoPath;
    }

    /** Starts the camera app for result REQUEST_CAMERA, writing into a new file. */
    public void openCamera() {
        if (activity == null) {
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
