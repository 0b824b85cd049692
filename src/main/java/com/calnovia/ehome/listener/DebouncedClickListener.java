/*
 * Click listener that forwards a click to onClicks only when more than 800 ms have passed since
 * the last forwarded click.
 */
package com.calnovia.ehome.listener;

import android.view.View;

import java.util.Calendar;

/**
 *
 * 自定义防抖动实现监听器
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Ignored clicks do not move lastClickTime. Example: clicks at 1000, 1500 and 1801 ms
        // forward the first and third. Because lastClickTime starts at 0, the first click always
        // passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onClicks(v);
        }
    }

    public abstract void onClicks(View v);
}
