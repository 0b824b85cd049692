/*
 * Receives per-frame notices from the decode loop and the result of a tagged decode.
 */
package com.beldevo.network;

public interface FrameCallback {
    void onFrame(boolean keyFrame, long timestamp, int length);
    void onTextResult(boolean success, String tag);
}
