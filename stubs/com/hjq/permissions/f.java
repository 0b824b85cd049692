// Replacement for XXPermissions (not served on Maven Central): asks Android for runtime permissions
// through a headless fragment and reports the granted and denied ones.
// f is the library's renamed XXPermissions; it hands on to it.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class f {
    private final XXPermissions request;

    private f(XXPermissions request) {
        this.request = request;
    }

    public static f a(Activity activity) {
        return new f(XXPermissions.with(activity));
    }

    /** Opens the app's page of the system settings, where the user can grant what was refused. */
    public static void a(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public f a(String... permissions) {
        request.permission(permissions);
        return this;
    }

    public void a(a_2 callback) {
        request.request(callback);
    }
}
