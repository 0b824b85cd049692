// Ad SDK stand-in (the real SDK is not served): the internal types that the seven first-commit
// files under cn/zalretro/adsuyi/a/b extend and call. Nothing in the app starts a request through them.
package cn.zalretro.adsuyi.a.b;

import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;

/** The request starter; it goes on once the frequency check is done. */
public class n {
    protected void a(v request, ADSuyiPosId posId, int reqType) {
    }

    static void access$5100(n owner, v request, ADSuyiPosId posId, int reqType) {
        owner.a(request, posId, reqType);
    }
}
