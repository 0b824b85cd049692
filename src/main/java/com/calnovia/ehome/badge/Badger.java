package com.calnovia.ehome.badge;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Shows the unread count on the app's launcher icon, the way one family of launchers wants it.
 */
public abstract class Badger {

    public abstract void applyBadge(Context context, Notification notification, int notificationId, int index,
                                    int badgeCount);

    public abstract List<String> getSupportedLaunchers();

    /** The class of the app's launcher activity, or null. */
    public static String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        return infos.isEmpty() ? null : infos.get(0).activityInfo.name;
    }

    public void showNotification(Notification notification, int notificationId, Context context) {
        if (notification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
    }
}
