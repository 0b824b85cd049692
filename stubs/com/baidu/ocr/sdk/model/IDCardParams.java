// OCR SDK stand-in (Baidu OCR is not rebuilt): its licence (access token) is always refused.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";
    private String idCardSide;
    private File imageFile;
    private int imageQuality;

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
