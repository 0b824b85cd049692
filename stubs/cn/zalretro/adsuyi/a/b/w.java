// Ad SDK stand-in (the real SDK is not served): the internal types that the seven first-commit
// files under cn/zalretro/adsuyi/a/b extend and call. Each load of ADSuyiAd runs through them.
package cn.zalretro.adsuyi.a.b;

import android.os.Handler;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

/** The dispatcher of one load, for every kind of ad; it tells the ad's listener how the load ended. */
@SuppressWarnings({"rawtypes", "unchecked"})
class w extends b_2 {
    w(ADSuyiAd ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    public void onAdFailed(ADSuyiError error) {
        if (l() || m()) {
            return;
        }
        if (ADSuyiAdUtil.canCallBack(k())) {
            k().getListener().onAdFailed(error);
        }
    }

    @Override
    public void onAdExpose(ADSuyiAdInfo info) {
    }

    @Override
    public void onAdClick(ADSuyiAdInfo info) {
    }

    @Override
    public void onAdClose(ADSuyiAdInfo info) {
    }
}
