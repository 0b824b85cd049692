package com.calnovia.ehome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls by itself when it is too long; stop() ends the scrolling.
 */
public class AutoTextView extends TextView {

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    public void stop() {
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
