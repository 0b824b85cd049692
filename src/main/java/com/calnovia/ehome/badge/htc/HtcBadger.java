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
        // The notification is shown before the launcher check, so it still appears when no
        // launcher class name resolves.
        showNotification(notification, N, context);

        if (Badger.getLauncherClassName(context) == null) {
            return;
        }

        ComponentName localComponentName = new ComponentName(context.getPackageName(), Badger.getLauncherClassName(context));
        // The same count goes out through two HTC launcher actions: one names the app by flattened
        // component, the other by package name.
        Intent localIntent1 = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
        localIntent1.putExtra("com.htc.launcher.extra.COMPONENT", localComponentName.flattenToShortString());
        localIntent1.putExtra("com.htc.launcher.extra.COUNT", badgeCount);
        context.sendBroadcast(localIntent1);

        Intent localIntent2 = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
        localIntent2.putExtra("packagename", context.getPackageName());
        localIntent2.putExtra("count", badgeCount);
        context.sendBroadcast(localIntent2);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.htc.launcher");
    }
}
