/*
 * GL renderer for DecodeSurfaceView. It builds the decoder once the surface exists, draws the
 * decoded frame on request, and reports the decode-to-draw delay back to the player.
 */
package com.beldevo.network;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class FrameRenderer implements GLSurfaceView.Renderer {
    final DecodeSurfaceView surface;

    FrameRenderer(DecodeSurfaceView surface) {
        this.surface = surface;
    }

    @Override
    public final void onDrawFrame(GL10 unused) {
        synchronized (surface.lock) {
            if (surface.decoder != null) {
                surface.decoder.drawFrame();
            }
            if (surface.timeListener != null) {
                long diff = System.currentTimeMillis() - surface.lastRenderTime;
                // Only delays under 100 ms are passed on, so an old lastRenderTime cannot inflate
                // the player's time offset.
                if (diff < 100) {
                    surface.timeListener.setTimeOffset(diff);
                }
            }
            // Lets the next decode proceed.
            surface.renderPending = true;
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // The decoder is created only on the first surface creation; later ones keep it.
        if (!surface.surfaceReady) {
            surface.decoder = new H264Decode();
            surface.decoder.initGraphics();
        }
        surface.surfaceReady = true;
        surface.textureWidth = H264Decode.textureWidth();
    }
}
