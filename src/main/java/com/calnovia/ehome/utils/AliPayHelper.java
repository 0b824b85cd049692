package com.calnovia.ehome.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.calnovia.ehome.entity.ProductPayEntity;
import com.calnovia.ehome.state.AppStateManager;

/**
 * Pays an order with Alipay: the order string goes to Alipay's pay screen on a worker thread, and the
 * result ("9000" paid) is told like WeChat's, through the pay result event.
 */
public class AliPayHelper {
    private static final AliPayHelper INSTANCE = new AliPayHelper();

    public static AliPayHelper getInstance() {
        return INSTANCE;
    }

    public void pay(final Activity activity, final ProductPayEntity order) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(order.sign, true);
                final boolean paid = result != null && result.contains("resultStatus={9000}");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppStateManager.setPayResult(paid, paid ? 0 : -1);
                    }
                });
            }
        }).start();
    }
}
