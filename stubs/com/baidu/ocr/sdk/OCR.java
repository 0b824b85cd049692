// OCR SDK stand-in (Baidu OCR is not rebuilt): its licence (access token) is always refused.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    public static final int LICENSE_REFUSED = 110;
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Every call gets onError, code 110, on the main looper; the Baidu OCR SDK can answer
     * onResult.
     */
    private static void refuse(final OnResultListener<?> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(LICENSE_REFUSED, "OCR licence refused"));
            }
        });
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        refuse(listener);
    }

    public void initAccessToken(OnResultListener<AccessToken> listener) {
        refuse(listener);
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        refuse(listener);
    }
}
