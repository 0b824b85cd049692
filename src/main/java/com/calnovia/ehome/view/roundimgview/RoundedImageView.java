package com.calnovia.ehome.view.roundimgview;

import android.content.Context;
import android.util.AttributeSet;

import com.calnovia.ehome.view.RoundImageView;

/**
 * An image with rounded corners, as in the forum's lists.
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
