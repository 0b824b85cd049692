// Payment stand-in (the WeChat SDK is not rebuilt): WeChat is not installed here, so the handle
// reports no supported API and sends nothing. A response that WeChat hands back to the app's entry screen
// comes as an intent with the extras "command" (the response type) and "errCode"; the handle passes it on.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("command")) {
                    return false;
                }
                final int command = intent.getIntExtra("command", 0);
                BaseResp response = new BaseResp() {
                    @Override
                    public int getType() {
                        return command;
                    }
                };
                response.errCode = intent.getIntExtra("errCode", -1);
                handler.onResp(response);
                return true;
            }
        };
    }
}
