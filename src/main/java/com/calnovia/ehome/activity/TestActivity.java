/*
 * Demo screen that shows a labelled string in a TextView and makes the leading label clickable,
 * showing a toast when it is tapped.
 */
package com.calnovia.ehome.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.nnccom.opendoor.R;

public class TestActivity extends BaseActivity {
    private TextView clickableText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        clickableText = (TextView) findViewById(R.id.cm_cm_one);

        TextView textView = (TextView) findViewById(R.id.cm_cm_two);

        String clickText = "火前留名,楼主就是个大傻逼";
        String content = "纷争面纱: " + clickText;

        SpannableString spannableString = new SpannableString(content);

        // The span covers characters 0 to 6, which are the four-character label plus the colon and
        // the space, so only that prefix responds to taps. The prefix is drawn in blue_color with
        // the underline turned off.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ToastUtils.showToast(mContext, "点击");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtils.getColor(mContext, R.color.blue_color));
                ds.setUnderlineText(false);
            }
        }, 0, 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        clickableText.setMovementMethod(LinkMovementMethod.getInstance());


    }

}
