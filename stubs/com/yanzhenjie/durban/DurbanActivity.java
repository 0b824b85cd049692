// Replacement for the Durban crop library (served only under its plain member names, which the app does
// not call; it calls the renamed ones): crops each image to the aspect ratio and size asked for.
package com.yanzhenjie.durban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/** Crops each input image around its centre to the aspect ratio, scales it under the maximum size. */
public class DurbanActivity extends Activity {
    /**
     * Finishes at once without showing any screen and crops each image around its centre, unlike
     * Durban, where the user moves and zooms the crop frame before confirming.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        ArrayList<String> inputs = in.getStringArrayListExtra(Durban.KEY_INPUT);
        ArrayList<String> outputs = new ArrayList<>();
        try {
            for (String path : inputs == null ? new ArrayList<String>() : inputs) {
                outputs.add(crop(path, in));
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Durban.KEY_RESULT, outputs));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    static String cropPath(String dir, String source) {
        return new File(dir, "crop_" + System.currentTimeMillis() + "_" + new File(source).getName()).getAbsolutePath();
    }

    private String crop(String path, Intent in) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            throw new IOException("not an image: " + path);
        }
        float[] aspect = in.getFloatArrayExtra(Durban.KEY_ASPECT);
        int[] max = in.getIntArrayExtra(Durban.KEY_MAX);
        int w = source.getWidth();
        int h = source.getHeight();
        if (aspect != null && aspect[0] > 0 && aspect[1] > 0) {
            if (w * aspect[1] > h * aspect[0]) {
                w = (int) (h * aspect[0] / aspect[1]);
            } else {
                h = (int) (w * aspect[1] / aspect[0]);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        if (max != null && (w > max[0] || h > max[1])) {
            float scale = Math.min(max[0] / (float) w, max[1] / (float) h);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
        }
        String dir = in.getStringExtra(Durban.KEY_OUTPUT_DIR);
        File outDir = new File(dir == null ? getCacheDir().getAbsolutePath() : dir);
        outDir.mkdirs();
        String target = cropPath(outDir.getAbsolutePath(), path);
        OutputStream out = new FileOutputStream(target);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, in.getIntExtra(Durban.KEY_QUALITY, 90), out);
        } finally {
            out.close();
        }
        return target;
    }
}
