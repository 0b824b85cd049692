/*
 * Shows the family locator fragment filling the activity's content area.
 */
package com.calnovia.ehome.zlocation.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the family locator's device list.
 */
public class LocationFamilyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on a restore, where the fragment manager re-adds the saved fragment and a second
        // add would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LocationFamilyFragment()).commit();
        }
    }
}
