/*
 * Resolves colour resource ids to colour values through ContextCompat, and applies them to a
 * TextView's text.
 */
package com.calnovia.ehome.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Colours from the app's resources.
 */
public class ColorUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void setTextColor(Context context, TextView view, int colorRes) {
        view.setTextColor(getColor(context, colorRes));
    }
}
