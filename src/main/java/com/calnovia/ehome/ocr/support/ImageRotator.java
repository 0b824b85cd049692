package com.calnovia.ehome.ocr.support;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a picture by a number of degrees, clockwise.
 */
public class ImageRotator {

    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
