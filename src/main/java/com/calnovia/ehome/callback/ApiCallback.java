package com.calnovia.ehome.callback;

import com.calnovia.ehome.base.BaseResponse;

/**
 * The answer of a server call: onSuccess with the parsed answer, or onError with a code ("-1" an
 * unreadable answer, "-2" no answer, else the server's code); then onFinish. success() is called when a
 * login that was asked for has ended.
 */
public interface ApiCallback<T> {
    void onSuccess(BaseResponse<T> response);

    void onError(Throwable ex, String code);

    void success();

    default void onFinish() {
    }

    default void onLoading(long total, long current, boolean isDownloading) {
    }
}
