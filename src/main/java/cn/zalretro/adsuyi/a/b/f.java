/*
 * On timeout, calls G() on the host, reports error -20100 through access$6300, then calls D().
 */
package cn.zalretro.adsuyi.a.b;

/**
 * 处理超时
 */
class f implements Runnable {

    final k a;
    f(k host) {
        this.a = host;
    }

    @Override
    public void run() {
        a.G();
        k.access$6300(a, -20100, "获取广告超时");
        a.D();
    }
}
