// Replacement for xUtils3 (not served on Maven Central): dp to px with the app's display density.
package org.xutils.common.util;

import org.xutils.x;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        float density = x.app().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
