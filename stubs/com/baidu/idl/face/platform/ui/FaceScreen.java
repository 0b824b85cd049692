// Face SDK stand-in (Baidu face SDK is not rebuilt): what its two face screens share. Without a licence
// the screen reports at once that no face could be taken.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.nnccom.opendoor.R;

public abstract class FaceScreen extends Activity {
    protected boolean mIsCompletion;
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    protected FaceDetectRoundView mFaceDetectRoundView;
    protected TextView mTipsTopView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDisplayWidth = getResources().getDisplayMetrics().widthPixels;
        mDisplayHeight = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout root = new RelativeLayout(this);
        root.setId(R.id.liveness_root_layout);
        mFaceDetectRoundView = new FaceDetectRoundView(this);
        root.addView(mFaceDetectRoundView, new RelativeLayout.LayoutParams(-1, -1));
        mTipsTopView = new TextView(this);
        mTipsTopView.setText(R.string.detect_face_in);
        root.addView(mTipsTopView);
        setContentView(root);
        mIsCompletion = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                licenceRefused();
            }
        });
    }

    /** Tells the screen that no face can be taken: the licence was refused. */
    abstract void licenceRefused();
}
