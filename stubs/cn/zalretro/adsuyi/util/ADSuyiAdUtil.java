// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.util;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;

public final class ADSuyiAdUtil {
    private ADSuyiAdUtil() {
    }

    public static boolean canCallBack(ADSuyiAd<?> ad) {
        return ad != null && !ad.isReleased() && ad.getActivity() != null && !ad.getActivity().isFinishing();
    }

    public static void showInterstitialAdConvenient(Activity activity, ADSuyiInterstitialAdInfo info) {
    }
}
