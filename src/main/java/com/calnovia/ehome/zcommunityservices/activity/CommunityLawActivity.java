/*
 * A bare screen that only sets the activity_community_law layout when created, with no data
 * loading or listeners.
 */
package com.calnovia.ehome.zcommunityservices.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nnccom.opendoor.R;

/**
 * 政策法规
 */

public class CommunityLawActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_law);
    }
}
