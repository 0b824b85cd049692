// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;

public class ADSuyiSplashAd extends ADSuyiAd<ADSuyiSplashAdListener> {
    private final ViewGroup container;
    private boolean immersive;

    public ADSuyiSplashAd(Activity activity, ViewGroup container) {
        super(activity);
        this.container = container;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }
}
