/*
 * a() posts the host's Runnable A on handler z, skipping the post when either is null. b() reports
 * error -20115 through access$6300 and then calls D().
 */
package cn.zalretro.adsuyi.a.b;

/***
 * 竞价结束回调
 */
class i implements cn.zalretro.adsuyi.a.k.a.a.a_2 {

    final k a;
    i(k host) {
        this.a = host;
    }

    @Override
    public void a() {
        if (a.z == null || a.A == null) {
            return;
        }
        a.z.post(a.A);
    }

    @Override
    public void b() {
        k.access$6300(a, -20115, "所有三方竞价广告位均没有获取到广告");
        a.D();
    }
}
