// Face SDK stand-in (Baidu face SDK is not rebuilt): its licence check always refuses, so no face is detected.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;

import com.nnccom.opendoor.R;

import java.util.HashMap;

/** The detection screen: without a licence it reports at once that no face could be taken. */
public class FaceDetectActivity extends Activity {
    protected static final String TAG = "FaceDetectActivity";
    protected boolean mIsCompletion;
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    protected FaceDetectRoundView mFaceDetectRoundView;
    protected TextView mTipsTopView;
    protected IDetectStrategy mIDetectStrategy;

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
                onDetectCompletion(FaceStatusNewEnum.Error_LicenseNotSuccess, "face licence refused",
                        new HashMap<String, ImageInfo>(), new HashMap<String, ImageInfo>());
            }
        });
    }

    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> base64ImageSrcMap) {
    }
}
