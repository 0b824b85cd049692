// Replacement for the photo selector library (not served on Maven Central): picks up to "key_max" images through the system's
// picker, adds them to "picked_images" and returns all paths under "photos".
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.photoselector.util.PhotoResultParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PhotoSelectorActivity extends Activity {
    static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("key_max", 9) > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra("key_max", 9);
        ArrayList<String> picked = getIntent().getStringArrayListExtra("picked_images");
        ArrayList<String> photos = picked == null ? new ArrayList<String>() : new ArrayList<>(picked);
        for (Uri uri : uris) {
            if (photos.size() >= max) {
                photos.remove(0);
            }
            try {
                photos.add(copy(uri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoResultParser.EXTRA_PHOTOS, photos));
        finish();
    }

    private String copy(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("can't read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.close();
        in.close();
        return file.getAbsolutePath();
    }
}
