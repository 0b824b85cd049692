/*
 * Lazily creates one shared instance that sends WeChat payment requests through the OpenSDK. pay
 * builds a fresh IWXAPI registered with the app id, copies the server-supplied order fields from
 * ProductPayEntity into a new PayReq, and sends it. createApi only builds, registers and returns
 * the API object.
 */
package com.calnovia.ehome.utils;

import android.app.Activity;

import com.calnovia.ehome.entity.ProductPayEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付管理
 */
public class WxPayManager {
    private static WxPayManager instance;

    private IWXAPI api;

    private PayReq payReq;

    private WxPayManager() {
    }

    public static WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    public IWXAPI createApi(Activity activty) {
        api = WXAPIFactory.createWXAPI(activty, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api;
    }

    /**
     * 微信支付
     *
     * @param activty
     * @param entity
     */
    public void pay(Activity activty, ProductPayEntity entity) {
        api = WXAPIFactory.createWXAPI(activty, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        payReq = new PayReq();
        // payReq must be assigned first, because buildPayRequest writes into that field rather
        // than creating its own request.
        buildPayRequest(entity);
        api.sendReq(payReq);
    }

    private PayReq buildPayRequest(ProductPayEntity entity) {
        payReq.appId = entity.appid;
        payReq.partnerId = entity.partnerid;
        payReq.prepayId = entity.prepayid;
        payReq.packageValue = entity.packageStr;
        payReq.nonceStr = entity.noncestr;
        payReq.timeStamp = entity.timestamp;
        payReq.sign = entity.sign;
        return payReq;
    }


}
