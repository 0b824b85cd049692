/*
 * Carries visibility changes to VideoPlayer.setState on the thread whose looper it was created on.
 */
package com.beldevo.network;

import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler {
    final VideoPlayer player;

    PlayerHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void handleMessage(Message msg) {
        // What 0 hides the video surface and shows the overlay, and 1 does the reverse; other
        // codes are ignored.
        switch (msg.what) {
            case 0:
                player.setState(false);
                break;
            case 1:
                player.setState(true);
                break;
        }
    }
}
