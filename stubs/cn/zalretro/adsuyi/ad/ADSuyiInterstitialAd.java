// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

public class ADSuyiInterstitialAd extends ADSuyiAd<ADSuyiInterstitialAdListener> {
    public ADSuyiInterstitialAd(Activity activity) {
        super(activity);
    }
}
