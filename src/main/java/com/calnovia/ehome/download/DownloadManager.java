/*
 * Runs downloads one after another on a single worker thread and posts progress, success and
 * errors to the main thread. A label stays in a shared set from the start of a download until the
 * worker is done with it, so a second request under the same label is dropped, not queued.
 * Resuming sends an HTTP Range starting at the current file length. The new bytes are appended
 * only when the server answers 206; any other success rewrites the file from the start.
 */
package com.calnovia.ehome.download;

import android.os.Handler;
import android.os.Looper;

import org.xutils.ex.DbException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files (the app's updates) on a worker thread, one download per label at a time, and
 * reports progress and the result on the main thread.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * With a single thread, downloads under different labels wait in line rather than run side by
     * side.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * This set is guarded by the instance lock, which both startDownload and the worker's finally
     * block take.
     */
    private final Set<String> running = new HashSet<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts downloading url into savePath. autoResume keeps a partial file and asks for the rest;
     * autoRename saves under a new name when the file already exists. A label already downloading
     * is not started twice.
     */
    public synchronized void startDownload(final String url, final String label, final String savePath,
                                           final boolean autoResume, final boolean autoRename,
                                           final DownloadCallback callback) throws DbException {
        // add returns false when the label is already present, and that call's callback is never
        // invoked.
        if (!running.add(label)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(url, target(savePath, autoRename), autoResume, callback);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e, false);
                        }
                    });
                } finally {
                    synchronized (DownloadManager.this) {
                        // The label is removed in finally, so even a failed download lets the same
                        // label start again.
                        running.remove(label);
                    }
                }
            }
        });
    }

    private static File target(String savePath, boolean autoRename) {
        File file = new File(savePath);
        // Renaming applies only to an existing file: "app.apk" becomes "app.apk.<millis>". A
        // renamed target is new, so nothing is resumed into it.
        if (autoRename && file.exists()) {
            file = new File(savePath + "." + System.currentTimeMillis());
        }
        return file;
    }

    private File download(String url, File file, boolean resume, final DownloadCallback callback) throws IOException {
        // With resume and an existing file, the download picks up at the file's length; otherwise
        // it starts at 0.
        long done = resume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = conn.getResponseCode();
            // Any status of 300 or above is turned into an IOException, which reaches onError.
            if (code >= 300) {
                throw new IOException("HTTP " + code);
            }
            // A full answer (200) to a Range request sends the whole body again, so the count
            // restarts at 0 and the file is overwritten.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            // With 4000 bytes on disk and a 206 carrying 6000, total is 10000; an unknown length
            // (-1) makes total one less than done.
            final long total = done + conn.getContentLength();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            in = conn.getInputStream();
            // The file is opened in append mode only when resuming.
            out = new FileOutputStream(file, done > 0);
            byte[] buffer = new byte[8192];
            int n;
            long lastReport = 0;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                // Progress is posted at most about every 300 ms; since lastReport starts at 0, the
                // first chunk always reports.
                if (System.currentTimeMillis() - lastReport > 300) {
                    lastReport = System.currentTimeMillis();
                    // done keeps changing, so the value is copied for the posted runnable.
                    final long current = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoading(total, current, true);
                        }
                    });
                }
            }
        } finally {
            // Both streams are closed and the connection released in finally, whether or not the
            // copy ended normally.
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
        return file;
    }
}
