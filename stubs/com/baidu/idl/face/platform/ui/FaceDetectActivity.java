// Face SDK stand-in (Baidu face SDK is not rebuilt): its licence check always refuses, so no face is detected.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

/** The detection screen. */
public class FaceDetectActivity extends FaceScreen {
    protected static final String TAG = "FaceDetectActivity";
    protected IDetectStrategy mIDetectStrategy;

    @Override
    void licenceRefused() {
        onDetectCompletion(FaceStatusNewEnum.Error_LicenseNotSuccess, "face licence refused",
                new HashMap<String, ImageInfo>(), new HashMap<String, ImageInfo>());
    }

    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> base64ImageSrcMap) {
    }
}
