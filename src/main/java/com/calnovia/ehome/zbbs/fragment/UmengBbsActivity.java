/*
 * Shows the forum fragment filling the activity's content area.
 */
package com.calnovia.ehome.zbbs.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the forum's fragment (recommended, topics, messages).
 */
public class UmengBbsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore the fragment manager re-adds the fragment itself; adding here too would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UmengBbsFragment()).commit();
        }
    }
}
