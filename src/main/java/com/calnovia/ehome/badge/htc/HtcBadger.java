/*
 * Badges the app icon on one launcher by first posting the notification and then sending two
 * launcher broadcasts that carry the count.
 */
package com.calnovia.ehome.badge.htc;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calnovia.ehome.badge.Badger;

import java.util.Arrays;
import java.util.List;

public class HtcBadger extends Badger {


    @Override
    public void applyBadge(Context context, Notification notification, int N, int index, int badgeCount) {
        showNotification(notification, N, context);

        // Without a launcher class name no component can be built, so only the notification is
        // shown and no broadcast goes out.
        if (Badger.getLauncherClassName(context) == null) {
            return;
        }

        ComponentName component = new ComponentName(context.getPackageName(), Badger.getLauncherClassName(context));
        Intent setNotification = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
        setNotification.putExtra("com.htc.launcher.extra.COMPONENT", component.flattenToShortString());
        setNotification.putExtra("com.htc.launcher.extra.COUNT", badgeCount);
        context.sendBroadcast(setNotification);

        // A second broadcast names the package instead of the component and carries the same count
        // under different extra keys.
        Intent updateShortcut = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
        updateShortcut.putExtra("packagename", context.getPackageName());
        updateShortcut.putExtra("count", badgeCount);
        context.sendBroadcast(updateShortcut);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.htc.launcher");
    }
}
