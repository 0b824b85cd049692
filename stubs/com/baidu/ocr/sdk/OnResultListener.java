// OCR SDK stand-in (Baidu OCR is not rebuilt): its licence (access token) is always refused.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
