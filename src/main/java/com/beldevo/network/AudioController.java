/*
 * A final class with a single stop method, which VideoPlayer.stopAudio calls on its stored
 * controller.
 */
package com.beldevo.network;

public final class AudioController {
    public final void stop() {
        throw null;
    }
}
