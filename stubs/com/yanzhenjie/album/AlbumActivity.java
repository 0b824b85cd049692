// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
package com.yanzhenjie.album;

import com.photoselector.ui.PickOnePhotoActivity;

import java.util.ArrayList;
import java.util.List;

/** Runs one pick and answers the waiting wrapper's actions. */
public class AlbumActivity extends PickOnePhotoActivity {
    static a_2<ArrayList<AlbumFile>> onResult;
    static a_2<String> onCancel;

    public static void await(a_2<ArrayList<AlbumFile>> result, a_2<String> cancel) {
        onResult = result;
        onCancel = cancel;
    }

    @Override
    protected void onPicked(List<String> paths) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new AlbumFile(path));
        }
        a_2<ArrayList<AlbumFile>> result = onResult;
        a_2<String> cancel = onCancel;
        onResult = null;
        onCancel = null;
        finish();
        if (!files.isEmpty()) {
            if (result != null) {
                result.a(files);
            }
        } else if (cancel != null) {
            cancel.a("cancelled");
        }
    }
}
