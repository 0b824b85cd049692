// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.PhotoResultParser;

import java.util.ArrayList;

/** Runs one pick and answers the waiting wrapper's actions. */
public class AlbumActivity extends Activity {
    static a_2<ArrayList<AlbumFile>> onResult;
    static a_2<String> onCancel;

    public static void await(a_2<ArrayList<AlbumFile>> result, a_2<String> cancel) {
        onResult = result;
        onCancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, PhotoSelectorActivity.class).putExtra("key_max", 1), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (String path : PhotoResultParser.parse(data)) {
            files.add(new AlbumFile(path));
        }
        a_2<ArrayList<AlbumFile>> result = onResult;
        a_2<String> cancel = onCancel;
        onResult = null;
        onCancel = null;
        finish();
        if (resultCode == RESULT_OK && !files.isEmpty()) {
            if (result != null) {
                result.a(files);
            }
        } else if (cancel != null) {
            cancel.a("cancelled");
        }
    }
}
