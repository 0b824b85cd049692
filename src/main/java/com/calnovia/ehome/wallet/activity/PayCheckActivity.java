/*
 * Collects a name and an Alipay account, checks them, then asks the server to bind the account and
 * return signed order fields. Those fields are joined into an order string and passed to PayTask
 * on a worker thread. The result comes back through payHandler on the thread that built the
 * activity. On status "9000" the activity finishes with result code 200 and the entered name and
 * account as extras. The back arrow and back key also return code 200, without extras. onResume
 * dismisses loadingView when it is showing and toasts once if payFailed is set.
 */
package com.calnovia.ehome.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.entity.AliOrderBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.alipay.sdk.app.PayTask;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayCheckActivity extends BaseActivity{
	
	 private EditText accountEdit;
	 private EditText nameEdit;
	 private Button payButton;	
	 boolean payFailed;

	/** 
	  * 支付宝支付业务 
	  */  

	 private Handler payHandler = new Handler(){  
	  // Created with the no-argument Handler constructor while the activity is being built, so
	  // messages from the pay thread are handled on that looper and may touch views and show
	  // toasts. Only what == 1 is acted on.
	  public void handleMessage(Message msg){  
	    super.handleMessage(msg);
	    switch(msg.what){
	    case 1:  
	      // msg.obj is the raw string returned by PayTask.pay.
	      PayResult payResult = new PayResult((String) msg.obj);  
	      // 支付宝返回此次支付结果及加签  
	      String result = payResult.getResult();  
	      String resultStatus = payResult.getResultStatus();  
	      // 判断resultStatus 为“9000”则代表支付成功  
	      if (TextUtils.equals(resultStatus, "9000")) {  
	        // The name and account are read back from the fields, so the caller gets what the user
	        // entered rather than the original intent extras.
	        Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT).show();
	        Intent data = new Intent();
	        data.putExtra("name", nameEdit.getText().toString());
	        data.putExtra("acc", accountEdit.getText().toString());
	        PayCheckActivity.this.setResult(200,data);
	        finish();
	      } else {  
	        // “8000”代表支付结果还在等待确认  
	        if (TextUtils.equals(resultStatus, "8000")) {  
	          // Both the pending and the failure branches leave the activity open, so the user can
	          // try again.
	          Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();  
	        } else {  
	          // 其他值判断为支付失败  
	          Toast.makeText(mContext, "充值失败", Toast.LENGTH_SHORT).show();  
	        }  
	      }  
	      break;  
	    default:  
	      break;  
	    }  
	  }   
	 };  
	
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	setContentView(R.layout.activity_pay_check);
	 	initTitle();
	 	titleTv.setText("充值验证");
	 	
	 	accountEdit = (EditText) findViewById(R.id.pay_acc);
	 	nameEdit = (EditText) findViewById(R.id.pay_name);
	 	payButton = (Button) findViewById(R.id.pay);
	 	TextView unitTextView = (TextView) findViewById(R.id.unit);
	 	RelativeLayout payResultLay = (RelativeLayout) findViewById(R.id.pay_result_lay);
	 	Button btn = (Button) findViewById(R.id.btn);
	 	loadingView = new TimeoutLoadingDialog(this, true);
	 	
	 	//初始化账号与姓名
	 	Intent intent = getIntent();
	 	if(intent != null){
	 		nameEdit.setText(intent.getStringExtra("name"));
		 	accountEdit.setText(intent.getStringExtra("acc"));
		 	nameEdit.setSelection(nameEdit.length());
		 	accountEdit.setSelection(accountEdit.length());
	 	}
	 	
	 	
	 	initListener();
	}
	
	private void initListener(){
		payButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				// An input made only of spaces is cleared, so the user does not go on seeing
				// blanks in a field that was rejected.
				if(CommonUtils.isEmpty(nameEdit.getText().toString().trim())){
					ToastUtils.showToast(PayCheckActivity.this, "请输入姓名");
					nameEdit.setText("");
					return;
				}
				
				if(CommonUtils.isEmpty(accountEdit.getText().toString().trim())){
					ToastUtils.showToast(PayCheckActivity.this, "请输入支付宝帐号");
					accountEdit.setText("");
					return;
				}
				
				String account = accountEdit.getText().toString().trim();
				// An account passes if it is an email address or exactly 11 digits. For example,
				// "13800000000" passes and "1380000000", with 10 digits, is rejected.
				if(!CommonUtils.isEmail(account)){
					if(!(account.length()==11&&CommonUtils.isNumeric(account))){
						ToastUtils.showToast(PayCheckActivity.this, "请输入正确的支付宝账号");
						return;
					}
				}
				
				bindAliAccount();
			}
		});
		
		titleImg.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onClicks(View v) {
				// Hides the soft keyboard only when a view has focus, since it needs that view's
				// window token.
				if(((Activity)mContext).getCurrentFocus() != null){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(((Activity)mContext).getCurrentFocus().getWindowToken(), 0);
				}
				PayCheckActivity.this.setResult(200);
				finish();
			}
		});
	}
	

	/**
	 * Parses a result string of the form key={value};key={value}. Each part that starts with
	 * resultStatus, result or memo sets that field, and unknown keys are ignored. Empty or null
	 * input leaves all three fields null.
	 */
	public class PayResult {  
	  private String resultStatus;  
	  private String result;  
	  private String memo;  
	   
	  public PayResult(String rawResult) {  
	    if (TextUtils.isEmpty(rawResult))  
	      return;  
	    String[] resultParams = rawResult.split(";");  
	    for (String resultParam : resultParams) {  
	      if (resultParam.startsWith("resultStatus")) {  
	        resultStatus = gatValue(resultParam, "resultStatus");  
	      }  
	      if (resultParam.startsWith("result")) {  
	        result = gatValue(resultParam, "result");  
	      }  
	      if (resultParam.startsWith("memo")) {  
	        memo = gatValue(resultParam, "memo");  
	      }  
	    }  
	  }  
	   
	  /**
	   * Takes the text between "key={" and the last "}" of the part. For example, "memo={abc}"
	   * gives "abc".
	   */
	  private String gatValue(String content, String key) {  
	    String prefix = key + "={";  
	    return content.substring(content.indexOf(prefix) + prefix.length(),  
	        content.lastIndexOf("}"));  
	  }  
	   
	  public String getResultStatus() {  
	    return resultStatus;  
	  }  
	   
	  @Override  
	  public String toString() {  
	    return "resultStatus={" + resultStatus + "};memo={" + memo + "};result=" + "{" + result + "}";  
	  }  
	   
	  public String getResult() {  
	    return result;  
	  }  
	   
	 };  
	 
     
     
    /**
     * Disables the button and gives it the unchecked background so the request cannot be sent
     * twice. Every callback below restores it. On a "200" reply it builds an AliOrderBo from the
     * result and starts payment. Otherwise ToastUtils may log in again and then call this method
     * once more.
     */
    private void bindAliAccount(){
    	payButton.setEnabled(false);
    	payButton.setBackgroundResource(R.drawable.shape_withdraw_uncheck);
		RequestParams params = ApiRequest.buildParams("/aapi/account/bindingAli");
		// The saved token goes in the tokenId header. If none is stored, an empty string is sent.
		params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		params.addQueryStringParameter("name", nameEdit.getText().toString());
		params.addQueryStringParameter("accountNumber", accountEdit.getText().toString());
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				payButton.setEnabled(true);
				payButton.setBackgroundResource(R.drawable.shape_withdraw_check);
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				payButton.setEnabled(true);
				payButton.setBackgroundResource(R.drawable.shape_withdraw_check);
			}

			@Override
			public void onFinished() {
				payButton.setEnabled(true);
				payButton.setBackgroundResource(R.drawable.shape_withdraw_check);
			}

			@Override
			public void onSuccess(String arg0) {
				payButton.setEnabled(true);
				LogUtils.printDebug("bindingAli", arg0);
				
				try {
					JSONObject json = new JSONObject(arg0);
					// Every order field is read with getString, so a missing key throws, the catch
					// below logs it, and no payment starts.
					if("200".equals(json.getString("code"))){
						JSONObject jsonObj = json.getJSONObject("result");
						AliOrderBo ali = new AliOrderBo();
						ali.service = jsonObj.getString("service");
						ali.partner = jsonObj.getString("partner");
						ali._input_charset = jsonObj.getString("_input_charset");
						ali.notify_url = jsonObj.getString("notify_url");
						ali.out_trade_no = jsonObj.getString("out_trade_no");
						ali.subject = jsonObj.getString("subject");
						ali.payment_type = jsonObj.getString("payment_type");
						ali.seller_id = jsonObj.getString("seller_id");
						ali.total_fee = jsonObj.getString("total_fee");
						ali.body = jsonObj.getString("body");
						ali.it_b_pay = jsonObj.getString("it_b_pay");
						ali.return_url = jsonObj.getString("return_url");
						ali.sign = jsonObj.getString("sign");
						ali.sign_type = jsonObj.getString("sign_type");
						ali.orderNo = jsonObj.getString("orderNo");
						
						startPay(ali);
					}else{
						ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
							
							@Override
							public void reLogin() {
								LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
									
									@Override
									public void success() {
										bindAliAccount();
									}
								}, false);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}
     
    /**
     * Returns code 200 with no extras, so the opener refreshes without getting a name or account.
     */
    @Override
    public void onBackPressed() {
    	setResult(200);
    	finish();
    	super.onBackPressed();
    }
    
    /**
     * Runs when the user comes back from another screen. If loadingView is still showing, it is
     * closed here, and payFailed is cleared so its toast appears at most once.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	if(loadingView.isShowing()){
    		if(payFailed){
    			Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
    		}
    		payFailed = false;
			loadingView.dismiss();
		}
    }
     
    /**
     * Writes each field as key="value", joined with "&" in a fixed order. For example, a partner
     * of p1 and a seller_id of s1 begin as partner="p1"&seller_id="s1". The sign fields are not
     * included here.
     */
    private String buildOrderString(AliOrderBo info){
       String orderInfo = "partner=" + "\"" + info.partner + "\"";  
       orderInfo += "&seller_id=" + "\"" + info.seller_id + "\"";
       orderInfo += "&out_trade_no=" + "\"" + info.out_trade_no + "\"";  
       orderInfo += "&subject=" + "\"" + info.subject + "\"";  
       orderInfo += "&body=" + "\"" + info.body + "\"";  
       orderInfo += "&total_fee=" + "\"" + info.total_fee + "\"";  
       orderInfo += "&notify_url=" + "\"" + info.notify_url + "\""; 
       orderInfo += "&service=" + "\"" + info.service + "\"";  
       orderInfo += "&payment_type=" + "\"" + info.payment_type + "\"";  
       orderInfo += "&_input_charset=" + "\"" + info._input_charset + "\"";  
       orderInfo += "&it_b_pay=" + "\"" + info.it_b_pay + "\"";  
       orderInfo += "&return_url=" + "\"" + info.return_url + "\"";
       return orderInfo;
     }

    private void startPay(AliOrderBo info){
    	String payInfo = buildOrderString(info);
	    String orderInfo = payInfo;  
	    // The signature and its type are added after the order fields, in the same quoted style,
	    // to make the final string given to PayTask.
	    String sign = "sign=\"" + info.sign
	        + "\"&sign_type=\"" + info.sign_type + "\"";
	     final String orderString = orderInfo + "&" + sign;  
	    LogUtils.printDebug("payInfo", orderString);
	    // PayTask.pay blocks until the payment flow ends, so it runs on a new thread. Its result
	    // goes back through payHandler as message 1.
	    Runnable payRunnable = new Runnable() {  
				@Override  
				public void run() {  
				// 构造PayTask 对象  
				PayTask aliPay = new PayTask(PayCheckActivity.this);  
				// 调用支付接口，获取支付结果  
				     String result = aliPay.pay(orderString, true);
				     LogUtils.printDebug("return", result);
				     Message msg = new Message();  
				     msg.what = 1;  
				     msg.obj = result;  
				     payHandler.sendMessage(msg);  
				    }  
		    };
		    			// 在子线程中调用支付  
		    Thread payThread = new Thread(payRunnable); 
		    payThread.start(); 
     }
}
