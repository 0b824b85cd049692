/*
 * Check task built from a request, a position ID and a request type. When the base class calls
 * a(...), it logs and passes the same three values to access$5100 on its owner n.
 */
package cn.zalretro.adsuyi.a.b;

import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 控频检验任务
 */
class m extends cn.zalretro.adsuyi.a.i.b_2 {

    final n d;
    m(n owner, v request, ADSuyiPosId posId, int reqType) {
        super(request, posId, reqType);
        d = owner;
    }

    @Override
    protected void a(v request, ADSuyiPosId posId, int reqType) {
        ADSuyiLogUtil.d("控频校验完成...");
        n.access$5100(d, request, posId, reqType);
    }
}
