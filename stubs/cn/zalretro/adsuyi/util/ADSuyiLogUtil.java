// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.util;

import android.util.Log;

public final class ADSuyiLogUtil {
    private ADSuyiLogUtil() {
    }

    public static void d(String msg) {
        Log.d("ADSuyi", msg);
    }

    public static void ti(String tag, String msg) {
        Log.i("ADSuyi" + tag, msg);
    }
}
