// Ad SDK stand-in (the real SDK is not served): the internal types that the seven first-commit
// files under cn/zalretro/adsuyi/a/b extend and call. Each load of ADSuyiAd runs through them.
package cn.zalretro.adsuyi.a.g;

/** An adapter that can be skipped; e() tells whether its skip was already reported. */
public class i extends cn.zalretro.adsuyi.a.b.o {
    private boolean skipped;

    public boolean e() {
        return skipped;
    }

    public void e(boolean skipped) {
        this.skipped = skipped;
    }
}
