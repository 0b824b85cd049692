// SIP intercom library stand-in (the device library is not rebuilt): hands the library's broadcasts to a listener.
package com.dpower.dpsiplib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MsgCallbackReceiver extends BroadcastReceiver {
    private final MsgCallbackListener listener;
    private final IntentFilter filter = new IntentFilter();

    public MsgCallbackReceiver(MsgCallbackListener listener) {
        this.listener = listener;
        filter.addAction("com.dpower.offline.pjsua2.noInternet");
        filter.addAction("com.dpower.online.pjsua2");
        filter.addAction("com.action.dpower.stopService");
        filter.addAction("com.action.dpower.opendoor.success");
        filter.addAction("com.action.dpower.opendoor.fail");
    }

    public void addAction(String action) {
        filter.addAction(action);
    }

    public IntentFilter getIntentFilter() {
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onMsgCallback(intent);
    }
}
