/*
 * Logs under one fixed tag, running String.format only when arguments are passed, and hands out
 * TagLogger instances for other tags.
 */
package lib.log.core;

import android.util.Log;

import lib.log.tag.TagLogger;

/**
 * The app's log, under the tag "ehome"; a message with arguments is formatted with String.format.
 */
public class LogHelper {
    private static final String TAG = "ehome";

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static TagLogger tag(String tag) {
        return TagLogger.withTag(tag);
    }

    private static String format(String message, Object[] args) {
        // Without arguments the message is used as is, so a percent sign in it needs no escaping
        // and a null prints as "null".
        return args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
