/*
 * Sends text to Android's Log under the fixed tag "PJSip", gated by one static switch;
 * logWithLevel maps a numeric level to the matching Log method.
 */
package com.calnovia.ehome.zdoor.yitianyuan;

import android.util.Log;

public class PjLog {

    /**
     * Shared by all callers; when false every method returns without logging. Nothing shown ever
     * sets it.
     */
    private static boolean enabled = true;

    static public void logInfo (String text) {
        if (enabled) {
            Log.i("PJSip", text);
        }
    }

    // level: 0 verbose, 1 debug, 2 info, 3 warning, 4 error
    static public void logWithLevel (int level, String text) {
        if (!enabled) {
            return;
        }
        switch (level) {
            case 4:
                Log.e("PJSip", "" + text);
                break;
            case 3:
                Log.w("PJSip", "" + text);
                break;
            case 2:
                Log.i("PJSip", "" + text);
                break;
            case 1:
                Log.d("PJSip", "" + text);
                break;
            case 0:
                Log.v("PJSip", "" + text);
                break;
            // Levels outside 0 to 4 are dropped silently.
            default:
                break;
        }
    }
}
