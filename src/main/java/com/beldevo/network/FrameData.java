/*
 * Carries one encoded video frame through the player's queue, with its size, format, key-frame
 * flag and timestamp.
 */
package com.beldevo.network;

import android.util.Log;

public class FrameData implements Cloneable {
    public byte[] data;
    public int length;
    public int format = -1;
    public int width;
    public int height;
    public int flags;
    public boolean keyFrame;
    public long timestamp;

    @Override
    public FrameData clone() {
        FrameData frameData = null;
        try {
            // Shallow copy, so the clone shares the data array; on failure it logs and returns
            // null.
            frameData = (FrameData) super.clone();
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return frameData;
    }
}
