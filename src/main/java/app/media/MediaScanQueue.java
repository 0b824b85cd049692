/*
 * Queues batches of file paths for the platform media scanner and scans one batch at a time over a
 * single MediaScannerConnection. enqueueScan, or scanPath for a single path, appends to pending
 * and calls scanNext, which takes the next batch and connects only when no batch is current and
 * the connection is down. onMediaScannerConnected submits every path of currentBatch.
 * onScanCompleted counts the results, and once the count reaches the batch length it disconnects,
 * notifies the listener, clears the batch and calls scanNext again. currentBatch and scannedCount
 * are shared across these callbacks, so a later batch waits until the current one has finished.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.LinkedList;

/**
 * 简单的媒体扫描队列，每次新提交一次扫描都一批都非同步执行，不会遗漏也不会同时扫描多个批次
 */
public class MediaScanQueue implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScanListener listener;
    /**
     * 新提交的扫描都放在pending队列
     */
    private LinkedList<String[]> pending = new LinkedList<String[]>();

    private MediaScannerConnection connection;

    /**
     * 当前正在扫描的批次
     */
    private String[] currentBatch;
    /**
     * 当前批次扫描进度
     */
    private int scannedCount = 0;

    public MediaScanQueue(Context context) {
        // The connection keeps the application context rather than the caller's, which may be an
        // Activity.
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    /**
     * 开始下一批扫描
     */
    private void scanNext() {
        // currentBatch is set before the connection reports connected, so while a connect is
        // pending the null check alone stops a second batch from being taken.
        if (currentBatch == null && !isConnected() && pending.size() > 0) {
            currentBatch = pending.remove(0);
            connection.connect();
        }
    }

    public void setListener(MediaScanListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    // ==== begin implements MediaScannerConnectionClient ===
    @Override
    public void onMediaScannerConnected() {
        // 扫描当前批次
        for (String path : currentBatch) {
            // mime is null when the extension is not known, and is passed to scanFile as is.
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            connection.scanFile(path, mime);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri result) {
        // 扫描单个结束
        if (listener != null) {
            listener.onFileScanned(path, result);
        }
        // For a batch of 3 paths, the third completion makes scannedCount 3, which equals the
        // length and ends the batch. Disconnecting and resetting both fields before scanNext lets
        // its guard pass for the next batch.
        scannedCount++;
        // 该批次扫描完毕
        if (scannedCount == currentBatch.length) {
            // 关闭连接
            connection.disconnect();
            if (listener != null) {
                listener.onBatchScanned(currentBatch);
            }
            scannedCount = 0;
            currentBatch = null;
            // 开始下一批扫描
            scanNext();
        }
    }
    // ==== end implements MediaScannerConnectionClient ===

    /**
     * 增加一个要被扫描到的目录或文件
     */
    public void scanPath(String path) {
        // A null path becomes an empty array, which enqueueScan drops.
        String[] paths = path != null ? new String[]{path} : new String[]{};
        enqueueScan(paths);
    }

    /**
     * 批量扫描文件
     *
     * @param paths 要被扫描的批次文件集
     */
    public void enqueueScan(String[] paths) {
        // 批量文件不为空，才提交进入扫描队列
        if (paths == null || paths.length <= 0) {
            return;
        }
        pending.add(paths);
        // 开始下一批扫描
        scanNext();
    }
}
