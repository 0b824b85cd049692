/*
 * Shows the base layout with a grey back icon and the base title string, leaving everything else
 * to BaseActivity.
 */
package com.ixvonia.activity;

import android.os.Bundle;

import com.calnovia.ehome.activity.BaseActivity;
import com.nnccom.opendoor.R;

public class ZBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_base), null);
    }
}
