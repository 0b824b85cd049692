// Ad SDK stand-in (the real SDK is not served): no ad ever loads, the listener hears a failure.
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiExtraParams {
    private ADSuyiAdSize adSize;
    private boolean videoWithMute;

    public ADSuyiAdSize getAdSize() {
        return adSize;
    }

    public static class Builder {
        private final ADSuyiExtraParams params = new ADSuyiExtraParams();

        public Builder adSize(ADSuyiAdSize adSize) {
            params.adSize = adSize;
            return this;
        }

        public Builder setVideoWithMute(boolean mute) {
            params.videoWithMute = mute;
            return this;
        }

        public ADSuyiExtraParams build() {
            return params;
        }
    }
}
