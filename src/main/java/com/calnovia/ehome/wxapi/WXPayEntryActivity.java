/*
 * Receives WeChat SDK callbacks after a payment and passes the outcome on. onCreate and
 * onNewIntent both hand the delivered intent to the SDK, which then calls onResp. For pay
 * responses the error code is broadcast under the extra code and stored in AppStateManager, and
 * then the activity finishes. Other response types leave it open.
 */
package com.calnovia.ehome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.nnccom.opendoor.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, because this activity
        // instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX) {

		    Intent intent = new Intent();
            intent.putExtra("code",resp.errCode);
            BroadcastUtils.send(this,intent);

			if(resp.errCode== 0){
			    Log.e("e","0");
            }else if(resp.errCode==-1){
                Log.e("e","1");
            }else  if(resp.errCode==-2){
                Log.e("e","2");
            }

           // Success is taken as errCode 0 alone; -1, -2 or any other code is stored as a failure
           // together with that code.
           AppStateManager.setPayResult(resp.errCode==0,resp.errCode);

			finish();
		}
	}
}
