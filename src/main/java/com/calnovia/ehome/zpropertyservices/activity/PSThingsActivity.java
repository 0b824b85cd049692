/*
 * Complaint and praise menu with two rows that both open PSFeedBackActivity. The first row passes
 * "type" true and the second passes false, so a single feedback screen serves both cases and tells
 * them apart by that flag.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.view.ArrowDrawable;
import com.nnccom.opendoor.R;

/**
 * 投诉表扬
 */
public class PSThingsActivity extends BaseActivity {
    private RelativeLayout payLayout, carLayout;
    private ImageView payArrow, carArrow;
    private ArrowDrawable arrowDrawable;

    private void addListener() {
        payLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(mContext, PSFeedBackActivity.class);
                intent.putExtra("type", true);
                startActivity(intent);
            }
        });
        carLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(mContext, PSFeedBackActivity.class);
                intent.putExtra("type", false);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psthings);
        initTitle();
        titleTv.setText("投诉表扬");
        payLayout = (RelativeLayout) findViewById(R.id.ps_pay_lay);
        carLayout = (RelativeLayout) findViewById(R.id.ps_car_lay);
        payArrow = (ImageView) findViewById(R.id.ps_pay_aro);
        carArrow = (ImageView) findViewById(R.id.ps_car_aro);
        // One ArrowDrawable instance, black with size argument 2, is shared by both row arrows.
        arrowDrawable = new ArrowDrawable(mContext, R.color.black, 2);
        payArrow.setImageDrawable(arrowDrawable);
        carArrow.setImageDrawable(arrowDrawable);
        addListener();
    }
}
