/*
 * Animates a whole number from 0 to the given value over one second, formatting each frame with
 * the current DecimalFormat pattern.
 */
package com.calnovia.ehome.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A number that counts up to its value when it is set, in a DecimalFormat pattern.
 */
public class RunningTextView extends TextView {
    /**
     * The default pattern shows the plain integer with no grouping or decimals.
     */
    private DecimalFormat format = new DecimalFormat("#");

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormat(String pattern) {
        format = new DecimalFormat(pattern);
    }

    public void setNumber(int number) {
        // Each call starts a fresh animation from 0; a negative number counts down to it.
        ValueAnimator animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format.format(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
