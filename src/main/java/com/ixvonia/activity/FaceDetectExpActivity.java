/*
 * Runs a face-capture screen on top of the SDK's detect activity and passes the best captured
 * images on to FaceShowActivity. onCreate reads the caller's extras and tunes the shared
 * FaceSDKManager config before initializing it. On an OK completion, openFaceShow ranks the crop
 * and source images by the score in their keys. It stores the top image of each map in static App
 * fields and starts FaceShowActivity with the same extras. A timeout opens a dialog that either
 * closes the screen or resets the detect strategy, and onDestroy releases the SDK.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.calnovia.ehome.App;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.widget.FaceTimeoutDialog;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义人脸界面
 */
public class FaceDetectExpActivity extends FaceDetectActivity {
    /**
     * Read from the launching intent ("commBo" and "intentFlag", default 0) and forwarded
     * unchanged to FaceShowActivity.
     */
    private NewUserBean userBean;
    private int intentFlag;
    /**
     * Built on the first timeout and kept, so later timeouts reuse one dialog and one listener.
     */
    private FaceTimeoutDialog timeoutDialog;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with App right after the base activity is created, before any extras are
        // read.
        App.getInstance().pushActivity(this);
        userBean = (NewUserBean) getIntent().getSerializableExtra("commBo");
        intentFlag = getIntent().getIntExtra("intentFlag",0);
        mFaceDetectRoundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFaceDetectRoundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The thresholds are written into the SDK's shared config and then initialize is called,
        // so the values take effect for this capture.
        initFaceConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the FaceSDKManager singleton after the base class has torn down.
        FaceSDKManager.getInstance().release();
    }

    /**
     * 活体检测 完成结束回调
     */
    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> base64ImageSrcMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);
        // Images are forwarded only when the status is OK and the base class's mIsCompletion flag
        // is set; statuses other than OK and timeout do nothing here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            openFaceShow(base64ImageCropMap,base64ImageSrcMap);
        }else if(status == FaceStatusNewEnum.DetectRemindCodeTimeout){
            if(timeoutDialog == null) {
                timeoutDialog = new FaceTimeoutDialog(this);
                timeoutDialog.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        if(v.getId() == R.id.tv_left_btn) {
                            finish();
                        }else if(v.getId() == R.id.tv_right_btn) {
                            // 右侧按钮，点击之后，将FaceDetectStrategy对象reset，表示可以继续调用采集方法
                            if (mIDetectStrategy != null) {
                                mIDetectStrategy.reset();
                                // The strategy is reset and then dropped, which per the existing
                                // note lets capture be started again; the top tip goes back to the
                                // detect prompt.
                                mIDetectStrategy = null;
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
     * Picks one image from each map and hands both to FaceShowActivity; if a map is null or empty,
     * its image stays null.
     */
    private void openFaceShow(HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap){
        String bestImage1 = null;
        String bestImage2 = null;
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<Map.Entry<String, ImageInfo>>(base64ImageCropMap.entrySet());
            // Each key must have at least three "_"-separated parts whose third part parses as a
            // float. Sorting compares key2 to key1, so the order is descending: "x_y_0.92" comes
            // before "x_y_0.85".
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String key1 = o1.getKey().split("_")[2];
                    String key2 = o2.getKey().split("_")[2];
                    return Float.valueOf(key2).compareTo(Float.valueOf(key1));
                }
            });
            // After the descending sort the first entry holds the highest score, and it becomes
            // the crop image.
            Map.Entry<String, ImageInfo> best = list.get(0);
            bestImage2 = best.getValue().getBase64();
        }
        for(String key : base64ImageCropMap.keySet()) {
            // Logs each image's Base64 length in KiB using integer division, so 30000 characters
            // prints 29.
            System.out.println("bmpStr" + (base64ImageCropMap.get(key).getBase64().length())/1024);
        }
        for(String key : base64ImageSrcMap.keySet()) {
            System.out.println("bmpStr" + (base64ImageSrcMap.get(key).getBase64().length())/1024);
        }
        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<Map.Entry<String, ImageInfo>>(base64ImageSrcMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String key1 = o1.getKey().split("_")[2];
                    String key2 = o2.getKey().split("_")[2];
                    return Float.valueOf(key2).compareTo(Float.valueOf(key1));
                }
            });
            // The source map is ranked the same way, and its top entry becomes bestImage1.
            Map.Entry<String, ImageInfo> best = list.get(0);
            bestImage1 = best.getValue().getBase64();
        }
        // The best source image goes into App.token and the best crop image into App.sessionId;
        // the receiving screen reads neither from the intent.
        App.token = bestImage1;
        App.sessionId = bestImage2;
        Intent intent = new Intent(FaceDetectExpActivity.this, FaceShowActivity.class);
        intent.putExtra("commBo", userBean);
        intent.putExtra("intentFlag", intentFlag);
        startActivity(intent);
    }


    private void initFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // Keeps three cached images, randomizes the liveness order, plays sound and sets the
        // quality, pose, occlusion and eye-closed limits the SDK checks frames against.
        config.setCacheImageNum(3);
        config.setLivenessRandom(true);
        config.setSound(true);
        // 根据需求调节数值
        config.setBlurnessValue(0.1f);
        config.setBrightnessValue(60);
        config.setBrightnessMaxValue(200);
        config.setHeadPitchValue(15);
        config.setHeadRollValue(15);
        config.setHeadYawValue(15);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionLeftContourValue(0.4f);
        config.setOcclusionRightContourValue(0.4f);
        config.setOcclusionNoseValue(0.4f);
        config.setOcclusionMouthValue(0.4f);
        config.setOcclusionLeftEyeValue(0.4f);
        config.setOcclusionRightEyeValue(0.4f);
        config.setOcclusionChinValue(0.4f);
        config.setEyeClosedValue(0.7f);
        // 检测图片压缩处理
        config.setScale(1.0f);
        // 裁剪区域保持 3:4，宽度不超过 1500
        int cropWidth = mDisplayWidth;
        int cropHeight = mDisplayHeight;
        // The crop size is fitted to 3:4 inside the display. For a 1080x1920 display, 1080 is less
        // than 1440, so the crop is 1080x1440. For a 1600x2000 display, the width becomes 1500.
        if (cropWidth < cropHeight * 3 / 4) {
            cropHeight = cropWidth * 4 / 3;
        } else {
            cropWidth = cropHeight * 3 / 4;
        }
        // A wide result is capped at 1500x2000, which keeps 3:4. For a 2000x3000 display, the
        // first step gives 2000x2666, and this cap replaces it with 1500x2000.
        if (cropWidth > 1500) {
            cropWidth = 1500;
            cropHeight = 2000;
        }
        config.setCropWidth(cropWidth);
        config.setCropHeight(cropHeight);
        config.setEnlargeRatio(1.5f);

        config.setSecType(0);
        // 设置超时时间
        config.setTimeDetectModule(15 * 1000);
        // 设置人脸过远比例
        config.setFaceFarRatio(0.5f);
        // 设置人脸过近比例
        config.setFaceClosedRatio(1.0f);
        FaceSDKManager.getInstance().setFaceConfig(config);
        // The outcome of initialize is only logged under TAG; neither callback changes the screen.
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName, new IInitCallback() {
            @Override
            public void initSuccess() {
                Log.e(TAG, "初始化成功");
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                Log.e(TAG, "初始化失败 = " + errCode + " " + errMsg);
            }
        });
    }


}
