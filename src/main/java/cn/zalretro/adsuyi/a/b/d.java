/*
 * Callback that e.run registers while the concurrent request is unfinished. When a() fires it
 * calls access$6200 with the host's i list and then x(), the same steps e.run takes when the
 * request has already finished.
 */
package cn.zalretro.adsuyi.a.b;

import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/***
 * 并发请求回调
 */
class d implements cn.zalretro.adsuyi.b.c.a_2 {

    final e a;
    d(e dispatcher) {
        this.a = dispatcher;
    }

    @Override
    public void a() {
        ADSuyiLogUtil.ti("", "并发请求结果已返回，过滤结果发起发起请求");
        k host = this.a.a;
        k.access$6200(host, host.i);
        this.a.a.x();
    }
}
