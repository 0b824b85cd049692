/*
 * Serves as the downloader for Universal Image Loader, reusing BaseImageDownloader and changing
 * only the connect and read timeouts.
 */
package com.calnovia.ehome.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image loader's downloader, with the app's timeouts.
 */
public class ContextImageDownloader extends BaseImageDownloader {
    /**
     * Both timeouts are in milliseconds, as BaseImageDownloader expects: ten seconds to connect
     * and thirty to read.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    public ContextImageDownloader(Context context) {
        super(context, CONNECT_TIMEOUT, READ_TIMEOUT);
    }
}
