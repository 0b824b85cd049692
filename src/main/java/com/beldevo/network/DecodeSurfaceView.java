/*
 * Decodes frames through H264Decode and asks for a GL redraw only when a frame decodes. It
 * reinitializes the decoder on a key frame whose size or format differs from the last one.
 * renderPending works as a handshake: decoding clears it, and a renderer draw or a failed decode
 * sets it again, which VideoPlayer.renderFrame waits on.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

final class DecodeSurfaceView extends GLSurfaceView {
    final VideoPlayer player;
    /**
     * Shared with FrameRenderer, which holds it while drawing.
     */
    Object lock = new Object();
    H264Decode decoder = null;
    boolean surfaceReady = false;
    private int lastFormat = 0;
    private String tag = null;
    boolean renderPending = true;
    TimeOffsetListener timeListener = null;
    long lastRenderTime = 0;
    int textureWidth;

    public DecodeSurfaceView(VideoPlayer player, Context context) {
        super(context);
        this.player = player;
        setEGLContextClientVersion(2);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(new FrameRenderer(this));
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public final boolean isReady() {
        return renderPending;
    }

    public final void setTag(String tagValue) {
        tag = tagValue;
    }

    public final void decodeAndRender(FrameData frame) {
        // A frame with zero width or height skips the size check and decodes at the current size.
        if (frame.width != 0 && frame.height != 0) {
            if (player.decodedWidth != frame.width ||
                    player.decodedHeight != frame.height ||
                    lastFormat != frame.format) {
                // Frames at a new size or format are dropped until a key frame arrives.
                if (!frame.keyFrame) {
                    return;
                }
                // The decoder is built in the renderer's onSurfaceCreated, so this waits for the
                // GL surface to exist.
                while (!surfaceReady) {
                    SystemClock.sleep(1);
                }
                if (decoder != null) {
                    decoder.initDecoder(frame.format, frame.width, frame.height, getContext());
                    lastFormat = frame.format;
                    player.decodedWidth = frame.width;
                    player.decodedHeight = frame.height;
                }
            }
        }

        if (frame.length <= 0) {
            return;
        }

        // Stays false until the renderer draws or the decode below fails.
        renderPending = false;
        int result;

        if (decoder != null) {
            result = decoder.decodeFrame(frame.data, frame.length, player.decodedWidth, player.decodedHeight, tag);
            if (result >= 0) {
                lastRenderTime = System.currentTimeMillis();
                requestRender();
            } else {
                renderPending = true;
            }
            // A tag is reported once, with whether its decode succeeded, then cleared.
            if (player.callback != null && tag != null) {
                boolean success = result >= 0;
                player.callback.onTextResult(success, tag);
                tag = null;
            }
        } else {
            renderPending = true;
        }
    }
}
