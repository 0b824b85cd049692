/*
 * Runs a liveness check for the mobile number passed in and logs the user in with the best
 * captured face. After the first layout pass, a circular wave view is laid over the SDK's face
 * circle and serves as the loading indicator. On an OK completion, pickBestImage ranks the crop
 * images by the score in their keys, and uploadFace sends the top one to RemoteApi.loginByFace
 * with the wave running. Error codes open FaceWarnActivity with a warning type. Success saves the
 * login result and opens the home screen, and onFinish always hides the wave and closes this
 * screen.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.calnovia.ehome.App;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.AppPrefs;
import com.baidu.aip.fl.FaceWarnActivity;
import com.baidu.aip.fl.widget.FaceTimeoutDialog;
import com.baidu.aip.fl.widget.WaveHelper;
import com.baidu.aip.fl.widget.WaveView;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义人脸界面
 */
public class FaceLiveLoginActivity extends FaceLivenessActivity {
    /**
     * Taken from the "mobile" extra and used for the login request, for the warning screen and for
     * AppPrefs on success.
     */
    private String mobile;
    private FaceTimeoutDialog timeoutDialog;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * waveHelper and waveView are created together in addWaveView, so they are both null until the
     * first layout pass.
     */
    private WaveHelper waveHelper;
    private WaveView waveView;
    private int waveColor = Color.parseColor("#28FFFFFF");
    private int borderWidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = getIntent().getStringExtra("mobile");
        // The face circle's rect is known only after layout. The listener adds the wave view once
        // and then removes itself, so a later layout does not add a second view.
        mFaceDetectRoundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                addWaveView(mFaceDetectRoundView.getFaceRoundRect());
                mFaceDetectRoundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Cleared after the base onCreate; onLivenessCompletion uploads only while this flag is
        // true.
        mIsCompletion = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceSDKManager.getInstance().release();
    }

    /**
     * 活体检测 完成结束回调
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap,currentLivenessCount);
        // Only an OK status with mIsCompletion set starts the upload; statuses other than OK and
        // timeout do nothing here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            pickBestImage(base64ImageCropMap,base64ImageSrcMap);
        }else if(status == FaceStatusNewEnum.DetectRemindCodeTimeout){
            if(timeoutDialog == null) {
                // Built on the first timeout and kept, so later timeouts show the same dialog.
                timeoutDialog = new FaceTimeoutDialog(this);
                timeoutDialog.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        if(v.getId() == R.id.tv_left_btn) {
                            finish();
                        }else if(v.getId() == R.id.tv_right_btn) {
                            // 右侧按钮，点击之后，将LivenessStrategy对象reset，表示可以继续调用采集方法
                            if (mILivenessStrategy != null) {
                                mILivenessStrategy.reset();
                                // The strategy is reset and then dropped, which per the existing
                                // note lets capture be started again.
                                mILivenessStrategy = null;
                            }
                            if (mTipsTopView != null) {
                                mTipsTopView.setText(R.string.detect_face_in);
                            }
                        }
                    }
                });
            }
            timeoutDialog.show();
        }
    }

    /**
     * Sorts the crop entries by the float after the second "_" in each key, highest first. For
     * example, "x_y_0.9" comes before "x_y_0.7", and the top image is uploaded. An empty or null
     * map gives null, and the source map is not used.
     */
    private void pickBestImage(HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap){
        String bestImage = null;
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<Map.Entry<String, ImageInfo>>(base64ImageCropMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String key1 = o1.getKey().split("_")[2];
                    String key2 = o2.getKey().split("_")[2];
                    return Float.valueOf(key2).compareTo(Float.valueOf(key1));
                }
            });
            Map.Entry<String, ImageInfo> best = list.get(0);
            bestImage = best.getValue().getBase64();
        } else {
            bestImage = null;
        }
        uploadFace(bestImage);
    }

    private void uploadFace(String imgBase64){
        // The wave is shown before the request and hidden in onFinish.
        showLoading(true);
        // The raw Base64 string is prefixed to form a JPEG data URI before it is sent.
        RemoteApi.loginByFace(mobile,"data:image/jpeg;base64,"+imgBase64,new ResponseCallback<String>(){
            @Override
            public void onError(Throwable e, String code) {
                super.onError(e, code);
                // Each error opens FaceWarnActivity with the mobile number and then finishes this
                // screen. Code "510" maps to type 3, "512" maps to type 2, and any other code or a
                // null code maps to type 4.
                if(code != null){
                    if(code.equals("510")){
                        Intent intent=new Intent(FaceLiveLoginActivity.this, FaceWarnActivity.class);
                        intent.putExtra("mobile",mobile);
                        intent.putExtra("faceWarnType",3);
                        startActivity(intent);
                        finish();
                    }else if(code.equals("512")){
                        Intent intent=new Intent(FaceLiveLoginActivity.this, FaceWarnActivity.class);
                        intent.putExtra("mobile",mobile);
                        intent.putExtra("faceWarnType",2);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent=new Intent(FaceLiveLoginActivity.this, FaceWarnActivity.class);
                        intent.putExtra("mobile",mobile);
                        intent.putExtra("faceWarnType",4);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    Intent intent=new Intent(FaceLiveLoginActivity.this, FaceWarnActivity.class);
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("faceWarnType",4);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showLoading(false);
                finish();
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                // The result string is parsed as JSON, and its "result" object is saved through
                // LoginManager with false as the second argument. A parse failure is printed and
                // swallowed, so no navigation happens; a response that is not OK does nothing
                // here.
                if(response.isOk()){
                    try {
                        JSONObject data = new JSONObject(response.getResult());
                        JSONObject result = data.getJSONObject("result");
                        LoginManager.getInstance().saveLoginResult(result, false);
                        AppPrefs.setMobile(mobile);
                        goToHome();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void addWaveView(Rect faceRoundRect) {
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.liveness_root_layout);
        // The view takes the circle's width and height and is pinned to the parent's top-left with
        // the circle's left and top as margins. This places it exactly over the face circle.
        RelativeLayout.LayoutParams waveLayoutParams = new RelativeLayout.LayoutParams(faceRoundRect.width(),
                faceRoundRect.height());
        waveLayoutParams
                .setMargins(faceRoundRect.left, faceRoundRect.top,
                        faceRoundRect.left, faceRoundRect.top);
        waveLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        waveLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        waveView = new WaveView(this);
        rootLayout.addView(waveView, waveLayoutParams);
        waveHelper = new WaveHelper(waveView);
        // The wave is drawn as a circle with two translucent white wave colors. Its border uses
        // waveColor, which is replaced just before the border is set, with width borderWidth.
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setWaveColor(
                Color.parseColor("#28FFFFFF"),
                Color.parseColor("#3cFFFFFF"));
        waveColor = Color.parseColor("#28f16d7a");
        waveView.setBorder(borderWidth,
                waveColor);
    }

    private void showLoading(final boolean isShow) {
        // Posted to the UI thread because it is called from the network callback. The null check
        // covers calls made before the first layout has created the view.
        runOnUiThread(new Runnable() {
            public void run() {
                if (isShow) {
                    if (waveView != null) {
                        waveView.setVisibility(View.VISIBLE);
                        waveHelper.start();
                    }
                } else {
                    if (waveView != null) {
                        waveView.setVisibility(View.GONE);
                        waveHelper.cancel();
                    }
                }
            }
        });
    }

    private void goToHome(){
        // Starts the home screen and then asks App to finish all activities, closing the login
        // flow behind it.
        startActivity(new Intent(this, StartOTDoorHomeActivity.class));
        App.getInstance().finishAllActivities();
    }
}
