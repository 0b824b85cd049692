/*
 * Shows the activity_main layout and spins its image view continuously from creation onward.
 */
package com.calnovia.ehome;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.nnccom.opendoor.R;

public class MainActivity extends Activity {
    private ImageView img;

    /**
     * A null view is ignored. Otherwise the view turns a full 360 degrees about its own centre
     * every 1000 ms at constant speed and restarts forever.
     */
    private void startRotation(View view) {
        if (view == null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotateAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        img = (ImageView) findViewById(R.id.img);
        startRotation(img);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
        drawable.getBitmap();
    }
}
