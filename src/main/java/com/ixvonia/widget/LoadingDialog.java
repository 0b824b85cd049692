/*
 * Semi-transparent modal dialog that shows a looping frame animation at a fixed 70 dp square, with
 * an optional text line under it. createContentView builds the views in code and keeps the
 * AnimationDrawable, show and showWithMessage start it and set whether the text is visible, and
 * the dismiss listener stops it.
 */
package com.ixvonia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.utils.DensityUtils;
import com.nnccom.opendoor.R;

/**
 * 自定义loading size
 */
public class LoadingDialog extends Dialog {

    private ImageView loadingImage;

    private TextView messageText;

    /**
     * Taken from the image's drawable, so the loading_rabbit resource must be an animation-list,
     * or the cast in createContentView fails.
     */
    private AnimationDrawable loadingAnimation;

    private int loadingSize;

    public LoadingDialog(Context context) {
        super(context, R.style.CommDialog_transparency);
        setContentView(createContentView(context));
        // Touches outside the dialog do not close it; only dismiss, or a cancel from the back key,
        // can.
        setCanceledOnTouchOutside(false);
        // Stopping the animation on every dismiss means the next show starts it from a stopped
        // state.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadingAnimation.stop();
            }
        });

        Window window = getWindow();
        if (window != null) {
            // Dims the screen behind the dialog to 30%.
            window.setDimAmount(0.3f);
        }

    }

    /**
     * The plain show hides the message line, so text from an earlier showWithMessage does not
     * linger.
     */
    @Override
    public void show() {
        super.show();
        messageText.setVisibility(View.GONE);
        loadingAnimation.start();
    }

    private View createContentView(Context context) {
        // The loading image is a fixed 70 dp square, whatever the screen density.
        loadingSize = DensityUtils.dp2px(context, 70f);

        LinearLayout layout = new LinearLayout(context);
        loadingImage = new ImageView(context);
        messageText = new TextView(context);
        loadingImage.setImageResource(R.drawable.loading_rabbit);

        // The animation is held here so show and dismiss can start and stop it.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingImage.setLayoutParams(new RelativeLayout.LayoutParams(loadingSize, loadingSize));
        messageText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageText.setTextColor(context.getResources().getColor(R.color.white));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(loadingImage);
        layout.addView(messageText);
        return layout;
    }


    /**
     * This calls the base show directly, so the message line is made visible and filled instead of
     * being hidden by the override above.
     */
    public void showWithMessage(String message) {
        super.show();
        loadingAnimation.start();
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

}
