/*
 * Returns an HtcBadger when the launcher package appears in its supported list. Any other launcher
 * gets a badger that ignores the index and the badge count and only posts the notification. A new
 * badger is built on every call.
 */
package com.calnovia.ehome.badge;

import android.app.Notification;
import android.content.Context;

import com.calnovia.ehome.badge.htc.HtcBadger;

import java.util.Collections;
import java.util.List;

/**
 * Picks the badger of a launcher; launchers without badges only get the notification.
 */
public class BadgerType {

    public static Badger getBadger(String launcherPackage) {
        // Built here only to read its list of launchers, then returned if the package matches.
        Badger htc = new HtcBadger();
        if (htc.getSupportedLaunchers().contains(launcherPackage)) {
            return htc;
        }
        return new Badger() {
            @Override
            public void applyBadge(Context context, Notification notification, int notificationId, int index,
                                   int badgeCount) {
                // showNotification does nothing when the notification is null.
                showNotification(notification, notificationId, context);
            }

            @Override
            public List<String> getSupportedLaunchers() {
                return Collections.emptyList();
            }
        };
    }
}
