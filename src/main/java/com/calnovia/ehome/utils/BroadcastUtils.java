/*
 * Sends and receives broadcasts within the app through LocalBroadcastManager. Every message uses
 * the single ACTION, so receivers tell messages apart by their extras. A receiver passed to
 * register gets nothing until then, and should later be passed to unregister.
 */
package com.calnovia.ehome.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's own broadcasts, inside the app: a pay result, or that the user has logged in.
 */
public class BroadcastUtils {
    public static final String ACTION = "com.nnccom.opendoor.APP_BROADCAST";

    public static void register(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void send(Context context, Intent intent) {
        // Replaces any action the caller set, so that every intent sent here matches the filter
        // used by register.
        intent.setAction(ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendLoginBroadcast(Context context) {
        // A login is marked only by the boolean extra "login" set to true.
        send(context, new Intent().putExtra("login", true));
    }

    /** A receiver of the app's broadcasts. */
    public abstract static class DefalutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops the context and calls the one-argument form, which subclasses override. By
            // default that form does nothing.
            onReceive(intent);
        }

        public void onReceive(Intent intent) {
        }
    }
}
