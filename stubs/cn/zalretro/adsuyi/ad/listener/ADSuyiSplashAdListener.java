// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

public interface ADSuyiSplashAdListener extends ADSuyiAdInfoSkipListener<ADSuyiAdInfo> {
    void onADTick(long millisUntilFinished);

    void onReward(ADSuyiAdInfo info);
}
