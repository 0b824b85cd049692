/*
 * Reads the active network from the connectivity service and reduces it to 0, 1 or 2.
 */
package com.calnovia.ehome.zdoor.yitianyuan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the phone uses: 0 none, 1 mobile, 2 Wi-Fi.
 */
public class NetworkTypeHelper {

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service or a network still connecting counts as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type but Wi-Fi, Ethernet included, gives 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }
}
