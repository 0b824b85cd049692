// Replacement for the OAID helper library (not served on Maven Central): logs the errors of the providers.
package com.calrizo.device.oaid;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable error) {
        Log.w("oaid", String.valueOf(error.getMessage()), error);
    }
}
