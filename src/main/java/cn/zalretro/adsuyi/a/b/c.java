/*
 * Adds skip handling on top of b_2. onAdSkip looks up the adapter stored for the ad in b() and
 * drops the call if the ad or the map is null, no adapter is stored, the adapter's e() already
 * returns true, or the hook a(adapter) returns true. Otherwise it sets e(true), reports "close"
 * and forwards onAdSkip when canCallBack allows it.
 */
package cn.zalretro.adsuyi.a.b;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdInfoSkipListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/***
 * 统一处理跳过事件回调
 **/
public abstract class c<K extends cn.zalretro.adsuyi.a.g.i, T extends ADSuyiAdInfo, R extends ADSuyiAdInfoSkipListener<T>, E extends ADSuyiAd<R>> extends b_2<K, T, R, E> implements ADSuyiAdInfoSkipListener<T> {

    public c(E ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    public void onAdSkip(T t) {
        if (t == null || b() == null) {
            return;
        }
        // The cast relies on b_2.onAdReceive having stored an i as the value for this ad.
        cn.zalretro.adsuyi.a.g.i adapter = (cn.zalretro.adsuyi.a.g.i) b().get(t);
        if (adapter == null) {
            return;
        }
        //重复回调不处理
        if (adapter.e()) {
            return;
        }
        //子类可拦截跳过事件
        if (a(adapter)){
            return;
        }
        // The flag is set before forwarding, so a second onAdSkip for the same ad stops at the e()
        // check.
        adapter.e(true);
        cn.zalretro.adsuyi.a.a.f.a("close", i(), 1, c(), e(), g());
        if (ADSuyiAdUtil.canCallBack(k())) {
            h().onAdSkip(t);
        }
    }

    /**
     * 是否拦截跳过事件
     */
    protected boolean a(cn.zalretro.adsuyi.a.g.i adapter){
        // By default no skip is intercepted.
        return false;
    }
}
