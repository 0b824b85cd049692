// Ad SDK stand-in (the real SDK is not served): the internal types that the seven first-commit
// files under cn/zalretro/adsuyi/a/b extend and call. Each load of ADSuyiAd runs through them.
package cn.zalretro.adsuyi.a.b;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;

/** The request starter of one ad; it goes on once the frequency check is done. */
public class n {
    private final ADSuyiAd<?> ad;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public n(ADSuyiAd<?> ad) {
        this.ad = ad;
    }

    /** Starts a load with the frequency-control check. */
    public void a(String posId, int count) {
        handler.post(new m(this, new v(), new ADSuyiPosId(), count));
    }

    protected void a(v request, ADSuyiPosId posId, int reqType) {
        w host = new w(ad, handler);
        host.A = new e(host);
        // The position's ad sources: none, as no ad network can be reached here.
        k.access$6200(host, new ArrayList<Object>());
        // No source bids, so the bidding ends at once.
        new i(host).a();
    }

    static void access$5100(n owner, v request, ADSuyiPosId posId, int reqType) {
        owner.a(request, posId, reqType);
    }
}
