// IP-camera SDK stand-in (the NVR device SDK is not rebuilt): no NVR can be reached, so every login fails.
package com.beldevo.sdk.network;

/** Marks a screen that takes the SDK's callbacks. */
public interface PlatClientCallback {
}
