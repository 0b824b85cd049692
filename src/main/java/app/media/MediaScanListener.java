package app.media;

import android.net.Uri;

/**
 * Hears the media scanner: each scanned file, then each finished batch.
 */
public interface MediaScanListener {
    void onFileScanned(String path, Uri uri);

    void onBatchScanned(String[] batch);
}
