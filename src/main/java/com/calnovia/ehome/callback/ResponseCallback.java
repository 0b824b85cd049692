package com.calnovia.ehome.callback;

import android.util.Log;

/**
 * An ApiCallback that only needs onSuccess; errors are logged.
 */
public abstract class ResponseCallback<T> implements ApiCallback<T> {

    @Override
    public void onError(Throwable ex, String code) {
        Log.w("ehome", "request failed (" + code + "): " + (ex == null ? "" : ex.getMessage()));
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void success() {
    }
}
