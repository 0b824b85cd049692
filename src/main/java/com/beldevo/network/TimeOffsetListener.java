/*
 * Lets the renderer hand its measured draw delay to the player.
 */
package com.beldevo.network;

interface TimeOffsetListener {
    void setTimeOffset(long offset);
}
