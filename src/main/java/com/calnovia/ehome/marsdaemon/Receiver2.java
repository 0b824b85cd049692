/*
 * Broadcast receiver that takes any intent and leaves onReceive empty, doing nothing.
 */
package com.calnovia.ehome.marsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver2 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
