// Ad SDK stand-in (the real SDK is not served): the internal types that the seven first-commit
// files under cn/zalretro/adsuyi/a/b extend and call. Each load of ADSuyiAd runs through them.
package cn.zalretro.adsuyi.a.a;

import android.util.Log;

/** Event report. */
public final class f {
    private f() {
    }

    public static void a(String event, String platform, int count, String posId, String type, String platformPosId) {
        Log.d("ADSuyi", event + " " + platform + " " + posId);
    }

    public static void a(String event, String platform, int count, String posId, String type, String platformPosId,
                         String extra) {
        a(event, platform, count, posId, type, platformPosId);
    }
}
