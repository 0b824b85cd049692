package com.calnovia.ehome.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvonia.widget.LoadingDialog;

/**
 * The loading dialog of a server call. It closes itself after the call's timeout, so a lost answer
 * never leaves the screen blocked; cancelable lets the back key close it sooner.
 */
public class TimeoutLoadingDialog extends LoadingDialog {
    static final long TIMEOUT_MILLIS = 15 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TimeoutLoadingDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeout);
        super.dismiss();
    }
}
