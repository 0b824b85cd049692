/*
 * Shows short toasts, including ones for server replies whose code field picks the message. Two
 * codes ask the caller to log in again through an optional callback, and any other code shows the
 * reply's desc text. currentToast is shared, so each new reply toast cancels the previous one
 * instead of queuing behind it.
 */
package com.calnovia.ehome.utils;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

public class ToastUtils {

    public static Toast currentToast;

    public static void showResult(Context baseContext, JSONObject jsonObj) {
        showResponseMessage(baseContext, jsonObj, null);
    }

    /**
     * Class-level locking keeps concurrent replies from interleaving the cancel and replace of
     * currentToast.
     */
    public synchronized static void showResponseMessage(Context context,
                                                        JSONObject jsonObj, ReLoginCallback callback) {
        String code;
        String desc;
        try {
            // 显示服务器返回的提示消息
            code = jsonObj.getString("code");
            desc = jsonObj.getString("desc");
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that lacks code or desc shows nothing and leaves any current toast in place.
            return;
        }

        if (currentToast != null) {
            currentToast.cancel();
        }
        if ("402".equals(code)) {
            currentToast = Toast.makeText(context, "账号在另一个设备登入",
                    Toast.LENGTH_SHORT);
            // Clears the saved password before the caller is asked to log in again.
            AppPrefs.setPwd("");

            if (callback != null) {
                callback.reLogin();
            }
        } else if ("301".equals(code)) {
            currentToast = Toast
                    .makeText(context, "该操作需要登录", Toast.LENGTH_SHORT);
            if (callback != null) {
                callback.reLogin();
            }
        } else {
            currentToast = Toast.makeText(context, desc, Toast.LENGTH_SHORT);
        }
        currentToast.show();
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public interface ReLoginCallback {
        public void reLogin();
    }
}
