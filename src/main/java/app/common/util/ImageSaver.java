/*
 * Copies a picture file into the phone's public Pictures folder under a new name, then has a
 * MediaScanQueue scan the copy so the gallery lists it. A failed copy shows a toast and returns
 * null. Otherwise the copy is returned at once, before the scan ends, and a second toast is posted
 * to the main thread once the scan reports its batch.
 */
package app.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.media.MediaScanListener;
import app.media.MediaScanQueue;
import lib.common.util.MessageToaster;

/**
 * Saves a downloaded picture into the phone's pictures, where the gallery finds it.
 */
public class ImageSaver {

    public static File saveToGallery(Context context, File image, String fileType) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // fileType is appended as given, so it must carry its own dot: ".jpg" gives
        // "ehome_<millis>.jpg".
        File target = new File(dir, "ehome_" + System.currentTimeMillis() + fileType);
        try {
            // The result of mkdirs is not checked; if the folder is missing, opening the output
            // stream throws an IOException, which the catch below reports.
            dir.mkdirs();
            // try-with-resources closes both streams on success and on failure.
            try (InputStream in = new FileInputStream(image);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            MessageToaster.show("保存失败");
            return null;
        }
        MediaScanQueue scanner = new MediaScanQueue(context);
        // Only the batch callback acts; the per-file callback is left empty.
        scanner.setListener(new MediaScanListener() {
            @Override
            public void onFileScanned(String path, Uri uri) {
            }

            @Override
            public void onBatchScanned(String[] batch) {
                // the scanner answers on its own thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MessageToaster.show("图片已保存到相册");
                    }
                });
            }
        });
        // The scan starts only after the copy is complete and closed, so the scanner sees the
        // whole file.
        scanner.scanPath(target.getPath());
        return target;
    }
}
