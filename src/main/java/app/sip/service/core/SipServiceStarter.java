package app.sip.service.core;

import android.content.Intent;

import com.calnovia.ehome.App;

/**
 * Starts the intercom's SIP service: it tells the SIP library to start, by the broadcast the library
 * listens to.
 */
public class SipServiceStarter {
    public static final String ACTION_START = "com.action.dpower.startSipService";

    public static void start() {
        App.getInstance().sendBroadcast(new Intent(ACTION_START).setPackage(App.getInstance().getPackageName()));
    }
}
