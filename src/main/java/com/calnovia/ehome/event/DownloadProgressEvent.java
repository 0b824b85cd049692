package com.calnovia.ehome.event;

/**
 * Progress of the update download, in percent.
 */
public class DownloadProgressEvent {
    private final int progress;

    public DownloadProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
