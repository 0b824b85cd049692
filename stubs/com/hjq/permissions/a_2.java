// Replacement for XXPermissions (not served on Maven Central): asks Android for runtime permissions
// through a headless fragment and reports the granted and denied ones.
// a_2 is the library's renamed OnPermission.
package com.hjq.permissions;

public interface a_2 extends OnPermission {
}
