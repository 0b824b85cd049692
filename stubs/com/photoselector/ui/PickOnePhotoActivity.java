// Replacement for the photo selector library (not served on Maven Central): a screen that picks one
// photo through the selector as soon as it opens and hands on the picked paths.
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.photoselector.util.PhotoResultParser;

import java.util.List;

public abstract class PickOnePhotoActivity extends Activity {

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
        onPicked(resultCode == RESULT_OK ? PhotoResultParser.parse(data) : PhotoResultParser.parse(null));
    }

    /** The picked paths; empty when the user picked nothing. */
    protected abstract void onPicked(List<String> paths);
}
