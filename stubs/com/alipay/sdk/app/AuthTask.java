// Payment stand-in (Alipay is not rebuilt): no Alipay app is here, so every authorisation fails.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", PayTask.UNPAID);
        result.put("memo", PayTask.MEMO);
        result.put("result", "");
        return result;
    }
}
