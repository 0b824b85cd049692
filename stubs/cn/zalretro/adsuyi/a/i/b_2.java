// Ad SDK stand-in (the real SDK is not served): the internal types that the seven first-commit
// files under cn/zalretro/adsuyi/a/b extend and call. Each load of ADSuyiAd runs through them.
package cn.zalretro.adsuyi.a.i;

import cn.zalretro.adsuyi.a.b.v;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;

/** A frequency-control check that hands the request on when it is done. */
public abstract class b_2 implements Runnable {
    private final v request;
    private final ADSuyiPosId posId;
    private final int reqType;

    protected b_2(v request, ADSuyiPosId posId, int reqType) {
        this.request = request;
        this.posId = posId;
        this.reqType = reqType;
    }

    @Override
    public void run() {
        a(request, posId, reqType);
    }

    protected abstract void a(v request, ADSuyiPosId posId, int reqType);
}
