/*
 * Writes debug messages under the tag given to withTag; a null message is logged as "null".
 */
package lib.log.tag;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class TagLogger {
    private final String tag;

    private TagLogger(String tag) {
        this.tag = tag;
    }

    public static TagLogger withTag(String tag) {
        return new TagLogger(tag);
    }

    public void d(String message) {
        Log.d(tag, String.valueOf(message));
    }
}
