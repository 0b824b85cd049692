/*
 * Shows toast messages through the application context, so callers need no context of their own;
 * show and showLong differ only in duration.
 */
package lib.common.util;

import android.widget.Toast;

import com.calnovia.ehome.App;

/**
 * Short messages to the user, shown as toasts.
 */
public class MessageToaster {

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void show(String message, int duration) {
        Toast.makeText(App.getInstance(), message, duration).show();
    }
}
