// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

public interface ADSuyiAdInfoListener<T extends ADSuyiAdInfo> extends ADSuyiAdListener {
    void onAdReceive(T info);

    void onAdExpose(T info);

    void onAdClick(T info);

    void onAdClose(T info);
}
