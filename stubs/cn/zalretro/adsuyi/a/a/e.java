// Ad SDK stand-in (the real SDK is not served): the internal types that the seven first-commit
// files under cn/zalretro/adsuyi/a/b extend and call. Each load of ADSuyiAd runs through them.
package cn.zalretro.adsuyi.a.a;

import android.util.Log;

/** Request report. */
public final class e {
    private e() {
    }

    public static void a(String event, String platform, int count, String posId, String platformPosId, String extra) {
        Log.d("ADSuyi", event + " " + platform + " " + posId);
    }
}
