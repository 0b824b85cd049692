/*
 * An activity with no behaviour beyond AppCompatActivity.
 */
package com.calnovia.ehome.zet.activity;

import android.support.v7.app.AppCompatActivity;

public class CallingActivity extends AppCompatActivity {
}
