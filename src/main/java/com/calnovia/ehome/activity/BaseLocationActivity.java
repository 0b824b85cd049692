package com.calnovia.ehome.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * A screen that asks where the phone is: startLocation sends the position to locationListener until
 * stopLocation.
 */
public class BaseLocationActivity extends BaseActivity {
    protected LocationListener locationListener;

    @SuppressLint("MissingPermission")
    protected void startLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || locationListener == null) {
            return;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 1000L, 0f, locationListener);
            }
        } catch (SecurityException e) {
            // no location permission: the screen stays without a place
        }
    }

    protected void stopLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && locationListener != null) {
            manager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }
}
