/*
 * Loads the Recorder native library and declares native calls that create, write and close AVI
 * files by descriptor. The decode loop and VideoPlayer call its getPosition, writeFrame and
 * stopRecording methods.
 */
package com.beldevo.network;

import android.content.Context;

public class RecorderInterface {
    static {
        System.loadLibrary("Recorder");
    }

    private static native void initInterface();
    private static native int ceateAviFile(String path, int width, int height, int fps, int quality, Context context);
    private static native void writeAviFile(int fd, byte[] data, int length, String tag, int type);
    private static native void closeWriteAviFile(int fd);

    public final long getPosition() {
        throw null;
    }

    public final void writeFrame(byte[] data, int length, String tag, int type) {
        throw null;
    }

    public final void stopRecording() {
        throw null;
    }
}
