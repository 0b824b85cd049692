// Face SDK stand-in (Baidu face SDK is not rebuilt): its licence check always refuses, so no face is detected.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

/** The liveness screen. */
public class FaceLivenessActivity extends FaceScreen {
    protected static final String TAG = "FaceLivenessActivity";
    protected ILivenessStrategy mILivenessStrategy;

    @Override
    void licenceRefused() {
        onLivenessCompletion(FaceStatusNewEnum.Error_LicenseNotSuccess, "face licence refused",
                new HashMap<String, ImageInfo>(), new HashMap<String, ImageInfo>(), 0);
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        // a detection that ended with a face completes the screen
        if (status == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
        }
    }
}
