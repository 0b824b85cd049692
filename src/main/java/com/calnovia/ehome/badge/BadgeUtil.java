/*
 * Puts a count badge on the app icon. It picks a badger from the package of the current default
 * home app and hands it the notification and a count clamped to 0–99.
 */
package com.calnovia.ehome.badge;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BadgeUtil {
    /**
     * Chosen on the first sendBadge call and reused after that, so a later change of home app does
     * not pick a new badger.
     */
    private static Badger badger;
    private static final String TAG = "a";
    private static List<String> currentHomePackageNames = new ArrayList<>();
    /**
     * 设置Badge
     *
     * @param context
     * @param count   0 值代表将 Badge 隐藏
     */
    public static void sendBadge(Notification notification, int notificationId, Context context, int launcherClassName, int count) {
       //count最大值为99，否则显示不全
        if (count <= 0) {
            count = 0;
        }else{
            // Caps the count at 99, so 150 becomes 99; zero and negative values were already set
            // to 0 above, which hides the badge.
            count = Math.max(0, Math.min(count, 99));
        }

        String currentHomePackage = getHomePackage(context);
        Log.d(TAG, "currentHomePackage:" + currentHomePackage);
        if (badger == null) {
                badger = BadgerType.getBadger(currentHomePackage);
        }

        // Exceptions from the badger are printed and not rethrown to the caller.
        try {
                badger.applyBadge(context, notification, notificationId, launcherClassName, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getHomePackage(Context context){
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY);

        // Returns an empty string when no default home activity resolves.
        return resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
    }

}
