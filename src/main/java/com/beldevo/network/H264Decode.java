/*
 * Wraps the H264Decode native library around one native handle. InitGraphics creates the handle,
 * Initialize reconfigures it for a stream, and the decode and draw calls use it.
 */
package com.beldevo.network;

import android.content.Context;

public class H264Decode {
    static {
        System.loadLibrary("H264Decode");
    }

    private long handle = 0;
    /**
     * Serializes Initialize and DecodeOneFrame; drawFrame does not take it.
     */
    private Object lock = new Object();

    public final int initGraphics() {
        handle = InitGraphics();
        return 0;
    }

    public final int initDecoder(int width, int height, int count, Context context) {
        long result;
        synchronized (lock) {
            // Passes the current handle in and stores the one returned.
            result = handle = Initialize(handle, width, height, count, context);
        }

        // Gives 1 when the returned handle is positive, otherwise 0.
        return result > 0 ? 1 : 0;
    }

    public final int decodeFrame(byte[] data, int size, int width, int height, String reserved) {
        synchronized (lock) {
            return DecodeOneFrame(handle, data, size, width, height, reserved);
        }
    }

    public final int drawFrame() {
        return OnDrawFrame(handle);
    }

    private static native long InitGraphics();
    private static native long Initialize(long handle, int width, int height, int count, Context context);
    private static native int DecodeOneFrame(long handle, byte[] data, int size, int width, int height, String tag);
    private static native int OnDrawFrame(long handle);
    private static native int GetTextureWidth();

    public static int textureWidth() {
        return GetTextureWidth();
    }
}
