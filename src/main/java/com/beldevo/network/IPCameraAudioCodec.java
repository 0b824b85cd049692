/*
 * Loads the IPCameraAudioCodec native library and calls its Initialize on construction.
 */
package com.beldevo.network;

import android.content.Context;

public class IPCameraAudioCodec {
    static {
        System.loadLibrary("IPCameraAudioCodec");
    }

    public IPCameraAudioCodec(Context context) {
        // The returned handle is discarded.
        Initialize(context);
    }

    private static native long Initialize(Context context);

    private static native byte[] DecodeOneAudio(long l, byte[] data, int size, int flag);

    private static native byte[] DVR4DecodeOneAudio(long l, byte[] data, int size, int flag);

    private static native int GetDecodeLength(long l);
}
