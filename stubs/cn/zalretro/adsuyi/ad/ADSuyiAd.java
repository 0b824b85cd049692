// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;

import cn.zalretro.adsuyi.a.b.n;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

public abstract class ADSuyiAd<L extends ADSuyiAdListener> {
    private final Activity activity;
    private L listener;
    private ADSuyiExtraParams localExtraParams;
    private boolean released;

    protected ADSuyiAd(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public void setLocalExtraParams(ADSuyiExtraParams params) {
        this.localExtraParams = params;
    }

    public ADSuyiExtraParams getLocalExtraParams() {
        return localExtraParams;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }

    public void loadAd(String posId) {
        loadAd(posId, 1);
    }

    /** No ad network can be reached here: the load runs its checks and the listener hears a failure. */
    public void loadAd(String posId, int count) {
        new n(this).a(posId, count);
    }
}
