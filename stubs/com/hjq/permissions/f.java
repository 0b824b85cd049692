// Replacement for XXPermissions (not served on Maven Central): asks Android for runtime permissions
// through a headless fragment and reports the granted and denied ones.
// f is the library's renamed XXPermissions; it hands on to it.
package com.hjq.permissions;

import android.app.Activity;

public class f {
    private final XXPermissions request;

    private f(XXPermissions request) {
        this.request = request;
    }

    public static f a(Activity activity) {
        return new f(XXPermissions.with(activity));
    }

    public f a(String... permissions) {
        request.permission(permissions);
        return this;
    }

    public void a(a_2 callback) {
        request.request(callback);
    }
}
