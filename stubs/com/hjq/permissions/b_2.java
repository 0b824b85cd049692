// Replacement for XXPermissions (not served on Maven Central): asks Android for runtime permissions
// through a headless fragment and reports the granted and denied ones.
// b_2 is the library's renamed permission groups.
package com.hjq.permissions;

public final class b_2 {
    /** Location. */
    public static final String[] c = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    /** Storage. */
    public static final String[] d = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private b_2() {
    }
}
