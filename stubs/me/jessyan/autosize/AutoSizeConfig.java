// Replacement for AndroidAutoSize (not served on Maven Central): scales the display density so that
// layouts are designed against a fixed screen width, except for the activities that cancel it.
package me.jessyan.autosize;

import java.util.HashSet;
import java.util.Set;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();
    private boolean excludeFontScale;
    private boolean useDeviceSize;
    /**
     * Fixed at 360 and has no setter, unlike AndroidAutoSize, which reads the design width from
     * the design_width_in_dp meta-data in the manifest.
     */
    private int designWidthInDp = 360;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setExcludeFontScale(boolean exclude) {
        this.excludeFontScale = exclude;
        return this;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public AutoSizeConfig setUseDeviceSize(boolean use) {
        this.useDeviceSize = use;
        return this;
    }

    public boolean isUseDeviceSize() {
        return useDeviceSize;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    public static class ExternalAdaptManager {
        private final Set<String> cancelled = new HashSet<>();

        public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
            cancelled.add(activityClass.getName());
            return this;
        }

        public boolean isCancelAdapt(Class<?> activityClass) {
            return cancelled.contains(activityClass.getName());
        }
    }
}
