// Ad SDK stand-in (the real SDK is not served): the internal types that the seven first-commit
// files under cn/zalretro/adsuyi/a/b extend and call. Each load of ADSuyiAd runs through them.
package cn.zalretro.adsuyi.a.b;

/** The state of a concurrent preload: whether it returned, and who waits for it. */
public class p {
    private boolean done;
    private cn.zalretro.adsuyi.b.c.a_2 waiter;

    public boolean b() {
        return done;
    }

    public void a(boolean done) {
        this.done = done;
        if (done && waiter != null) {
            waiter.a();
        }
    }

    public void a(cn.zalretro.adsuyi.b.c.a_2 waiter) {
        this.waiter = waiter;
    }
}
