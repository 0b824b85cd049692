/*
 * Broadcast receiver whose onReceive accepts any intent and does nothing with it.
 */
package com.calnovia.ehome.marsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
