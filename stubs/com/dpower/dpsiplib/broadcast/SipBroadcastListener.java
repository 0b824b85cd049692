// SIP intercom library stand-in (the device library is not rebuilt): hands the library's broadcasts to a listener.
package com.dpower.dpsiplib.broadcast;

import android.content.Intent;

/** A screen that takes the SIP service's broadcasts. */
public interface SipBroadcastListener {
    void onBroadcastReceive(Intent intent);
}
