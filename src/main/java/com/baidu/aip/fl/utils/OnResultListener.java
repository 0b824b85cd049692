package com.baidu.aip.fl.utils;

import com.baidu.aip.fl.exception.FaceError;

/**
 * The answer of a face request, on the main thread.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
