/*
 * Handles an ad's onAdReceive before forwarding it to the listener from h(). The call is ignored
 * when l() or m() is true, and a null ad becomes onAdFailed with code -20110. Otherwise r() and
 * q() run, the ad is stored in the map from b() with a() as its value, and the hook s() runs.
 * "success" is then reported through a.a.e and a.a.f, n() runs, and the ad is forwarded only if
 * ADSuyiAdUtil.canCallBack(k()) allows it.
 */
package cn.zalretro.adsuyi.a.b;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

public abstract class b_2<K extends o, T extends ADSuyiAdInfo, R extends ADSuyiAdInfoListener<T>, E extends ADSuyiAd<R>> extends k<K, T, R, E> implements ADSuyiAdInfoListener<T> {

    public b_2(E ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    public void onAdReceive(T t) {
        if (l() || m()) {
            return;
        }
        if (t == null){
            onAdFailed(ADSuyiError.createErrorDesc(d(), f(),  -20110, "返回的广告数据为空"));
            return;
        }
        r();
        q();
        // This map, keyed by the ad object, is what c.onAdSkip reads back to find the stored
        // adapter.
        b().put(t, a());
        s();
        cn.zalretro.adsuyi.a.a.e.a("success", i(), 1, c(), g(), j());
        cn.zalretro.adsuyi.a.a.f.a("success", i(), 1, c(), e(), g(), j());
        n();
        if (ADSuyiAdUtil.canCallBack(k())) {
            h().onAdReceive(t);
        }
    }


    /**
     * 空实现，子类可重写
     */
    protected void s() {
    }

}
