// Payment stand-in (Alipay is not rebuilt): no Alipay app is here, so every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    static final String UNPAID = "4000";
    static final String MEMO = "Alipay is not installed";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + UNPAID + "};memo={" + MEMO + "};result={}";
    }
}
