// Replacement for XXPermissions (not served on Maven Central): asks Android for runtime permissions
// through a headless fragment and reports the granted and denied ones.
// Permission.Group holds the permission groups that the app asks for.
package com.hjq.permissions;

public final class Permission {
    private Permission() {
    }

    public static final class Group {
        /** Location. */
        public static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"};
        /** Storage. */
        public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};

        private Group() {
        }
    }
}
