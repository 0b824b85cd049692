// IP-camera SDK stand-in (the NVR device SDK is not rebuilt): no NVR can be reached, so every login fails.
package com.beldevo.sdk.network;

import android.content.Context;

public class PlatClientSDK {
    public static final int FAILED = -1;
    private static final PlatClientSDK INSTANCE = new PlatClientSDK();
    private PlatClientCallback callback;

    public static PlatClientSDK getInstance(Context context) {
        return INSTANCE;
    }

    public void setCallback(PlatClientCallback callback) {
        this.callback = callback;
    }

    /** Returns a login handle, or FAILED: no NVR device is reachable here. */
    public int login(String address, int port, String user, String password) {
        return FAILED;
    }

    public int startPlay(int loginId, int nodeId, int streamType) {
        return FAILED;
    }

    public void stopPlay(int playHandle) {
    }

    public void disconnect() {
    }
}
