/*
 * Moves a WaveView's shift ratio from 0 to 1 each second, linearly and without end, so the wave
 * scrolls at a steady speed until cancel is called.
 */
package com.baidu.aip.fl.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Runs the wave of a WaveView for as long as it shows.
 */
public class WaveHelper {
    private final ObjectAnimator animator;

    public WaveHelper(WaveView waveView) {
        // ObjectAnimator finds setWaveShiftRatio by this property name, so the setter must keep
        // that name.
        animator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
