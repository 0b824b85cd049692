/*
 * Loads the G711Decode native library and keeps the native handle returned by Initialize.
 */
package com.beldevo.network;

import android.content.Context;

public class G711Decode {
    static {
        System.loadLibrary("G711Decode");
    }

    private long handle = 0;

    public G711Decode(Context context) {
        // The handle from this call is not kept; reinitialize stores a fresh one.
        Initialize(context);
    }

    public final long reinitialize(Context context) {
        handle = Initialize(context);

        return handle;
    }

    private static native long Initialize(Context context);

    private static native byte[] DecodeOneAudio(long m_handle, byte[] data, int length);

    private static native int GetDecodeLength(long m_handle);
}
