/*
 * Receives a broadcast and does nothing with it, since onReceive has an empty body.
 */
package com.calnovia.ehome.health.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*开机启动广播接收者*/
public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
