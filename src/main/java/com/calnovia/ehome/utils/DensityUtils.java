/*
 * Converts dp to pixels, reads the screen width, draws views and QR codes into bitmaps, and checks
 * whether a service is running. Each method reads its inputs fresh from the context or view it is
 * given, and none keeps any state.
 */
package com.calnovia.ehome.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;
import java.util.List;

/**
 * Sizes on the screen, and pictures drawn from views and text.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The view as it is drawn now. */
    public static Bitmap captureView(View view) {
        // The size is at least 1×1 because createBitmap rejects a zero size; a view not yet laid
        // out gives a blank 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A square QR code of the text, size pixels wide, or null when the text can't be encoded. */
    public static Bitmap createQrBitmap(String text, int size) {
        try {
            // The UTF-8 hint lets non-ASCII text, such as Chinese, be encoded.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The matrix is read by (x, y) but the pixels are stored row by row. With size
                    // 200, the point (5, 2) lands at index 2 × 200 + 5 = 405.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android versions this lists only the app's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            // The full class name must match exactly, and the first match returns true.
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
