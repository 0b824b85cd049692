/*
 * Writes bitmaps to timestamped JPEG files in the app image directory and copies files byte for
 * byte; the capture flow uses saveBitmap to hand each photo to recognition as a file.
 */
package com.calnovia.ehome.ocr.support;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.calnovia.ehome.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    private static final File externalStorageDir
            = Environment.getExternalStorageDirectory();
    private static String cachedPath = "";

    /**
     * Names the file by the current time in milliseconds, so two calls in the same millisecond
     * write to the same path and the later one replaces the earlier. On an IOException the trace
     * is printed and the path is still returned.
     */
    public static String saveBitmap(Bitmap bmp) {
        String jpegName = StorageUtils.imgDir + System.currentTimeMillis() + ".jpg";
        Log.i("FileUtil", "saveBitmap:jpegName = " + jpegName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(jpegName);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jpegName;
    }

    public static void copyFile(File srcFile, File copyFile) {
        InputStream fis;
        OutputStream fos;
        try {
            fis = new BufferedInputStream(new FileInputStream(srcFile));
            fos = new BufferedOutputStream(new FileOutputStream(copyFile));

            // Copies in 4096-byte chunks until read returns -1, writing only the count actually
            // read, so the last partial chunk is not padded.
            byte[] buf = new byte[4096];
            int i;
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
            fis.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
