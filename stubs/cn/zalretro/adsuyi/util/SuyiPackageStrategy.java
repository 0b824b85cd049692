// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.util;

import android.content.Context;

public final class SuyiPackageStrategy {
    private SuyiPackageStrategy() {
    }

    /** The package the app was installed under (read without calling back into getPackageName). */
    public static String getSuyiPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }
}
