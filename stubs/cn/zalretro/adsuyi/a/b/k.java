// Ad SDK stand-in (the real SDK is not served): the internal types that the seven first-commit
// files under cn/zalretro/adsuyi/a/b extend and call. Each load of ADSuyiAd runs through them.
package cn.zalretro.adsuyi.a.b;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoListener;

/** The dispatcher of one ad load: it walks the ad sources and reports to the app's listener. */
public abstract class k<K extends o, T extends ADSuyiAdInfo, R extends ADSuyiAdInfoListener<T>, E extends ADSuyiAd<R>> {
    List<Object> i;
    p F;
    p G;
    Handler z;
    Runnable A;
    private final E ad;
    private final Map<T, K> adapters = new HashMap<>();
    private K current;
    private boolean finished;

    public k(E ad, Handler handler) {
        this.ad = ad;
        this.z = handler;
    }

    public abstract void onAdFailed(ADSuyiError error);

    protected boolean l() {
        return finished;
    }

    protected boolean m() {
        return ad == null || ad.isReleased();
    }

    protected String d() {
        return "stand-in";
    }

    protected String f() {
        return "";
    }

    protected String i() {
        return "stand-in";
    }

    protected String c() {
        return "";
    }

    protected String e() {
        return "";
    }

    protected String g() {
        return "";
    }

    protected String j() {
        return "";
    }

    protected void r() {
    }

    protected void q() {
    }

    protected void n() {
        finished = true;
    }

    protected Map<T, K> b() {
        return adapters;
    }

    protected K a() {
        return current;
    }

    protected E k() {
        return ad;
    }

    protected R h() {
        return ad.getListener();
    }

    /** Requests the sources in turn; none answers here, so the load ends as a bidding without ads. */
    void x() {
        new i(this).b();
    }

    void u() {
    }

    void G() {
        if (z != null && A != null) {
            z.removeCallbacks(A);
        }
    }

    void D() {
        finished = true;
    }

    static void access$6200(k host, List list) {
        host.i = list;
    }

    static void access$6300(k host, int code, String message) {
        host.onAdFailed(new ADSuyiError(code, message));
    }
}
