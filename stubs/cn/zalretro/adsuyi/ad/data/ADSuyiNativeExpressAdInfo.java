// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

public interface ADSuyiNativeExpressAdInfo extends ADSuyiNativeAdInfo {
    View getNativeExpressAdView(ViewGroup container);

    void render(ViewGroup container);
}
