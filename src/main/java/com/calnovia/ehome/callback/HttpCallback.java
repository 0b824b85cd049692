package com.calnovia.ehome.callback;

import com.calnovia.ehome.base.BaseResponse;

/**
 * An ApiCallback for a request; SimpleResponseCallback also ignores the answer unless overridden.
 */
public abstract class HttpCallback<T> extends ResponseCallback<T> {

    public static class SimpleResponseCallback<T> extends HttpCallback<T> {
        @Override
        public void onSuccess(BaseResponse<T> response) {
        }
    }
}
