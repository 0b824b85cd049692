package com.calnovia.ehome.download;

import android.util.Log;

import java.io.File;

/**
 * Hears how a download goes: its progress, the file once it is complete, or the error.
 */
public abstract class DownloadCallback {

    public void onLoading(long total, long current, boolean isDownloading) {
    }

    public void onSuccess(File file) {
        Log.i("download", "saved " + file);
    }

    public void onError(Throwable ex, boolean isOnCallback) {
        Log.w("download", "failed", ex);
    }
}
