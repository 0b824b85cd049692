// Replacement for XXPermissions (not served on Maven Central): asks Android for runtime permissions
// through a headless fragment and reports the granted and denied ones.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
