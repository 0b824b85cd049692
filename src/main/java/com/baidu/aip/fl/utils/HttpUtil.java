/*
 * Sends each form field of a DynamicParams as a body parameter of an xUtils POST, then passes the
 * answer text to the caller's Parser. Any transport error becomes a FaceError with code -1.
 * Cancellation and completion are ignored, so a cancelled request reaches neither listener method.
 */
package com.baidu.aip.fl.utils;

import com.baidu.aip.fl.exception.FaceError;
import com.baidu.aip.fl.model.DynamicParams;
import com.baidu.aip.fl.parser.Parser;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Posts a face request (a face image and its form fields) to the app's server and parses the answer.
 */
public class HttpUtil {
    /**
     * Holds no state of its own, so one shared instance serves every caller.
     */
    private static final HttpUtil INSTANCE = new HttpUtil();

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    public <T> void post(String url, DynamicParams params, final Parser parser, final OnResultListener<T> listener) {
        RequestParams request = new RequestParams(url);
        // The fields go out in the order they were put, because DynamicParams keeps a
        // LinkedHashMap.
        for (Map.Entry<String, String> param : params.getParams().entrySet()) {
            request.addBodyParameter(param.getKey(), param.getValue());
        }
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String result) {
                // The cast is unchecked because of erasure, so a parser that returns the wrong
                // type fails only where the listener uses the value.
                listener.onResult((T) parser.parse(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The message comes from the throwable as it is and may be null.
                listener.onError(new FaceError(-1, ex.getMessage(), ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
