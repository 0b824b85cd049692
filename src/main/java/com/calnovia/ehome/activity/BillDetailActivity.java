/*
 * Shows a bill's detail screen and pays for a fixed commodity through either Alipay or WeChat Pay.
 * payType (2 for Alipay, 1 for WeChat) is the shared state: the two row listeners set it,
 * refreshPayTypeView mirrors it into the check images, and the pay button passes it to
 * requestPayOrder. The server's answer for that type either becomes a WeChat PayReq sent to the
 * WeChat app, or is flattened by buildOrderString into a quoted key=value string. startAliPay
 * signs that string and hands it to PayTask on a worker thread. PayTask's raw result returns to
 * the UI thread through payHandler, where PayResult parses it into a status that picks the toast.
 */
package com.calnovia.ehome.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.entity.AliOrderBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.alipay.sdk.app.PayTask;
import com.nnccom.opendoor.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import lib.log.tag.TagLogger;

public class BillDetailActivity extends BaseActivity {
	
	/**
	 * Check marks beside the Alipay and WeChat rows; refreshPayTypeView keeps one of them visible
	 * for payType 1 or 2.
	 */
	private ImageView aliPositionImg,wechatPositionImg;
	// 2: 支付宝, 1: 微信支付
	private int payType = 2;
	private Button payBtn;
	private RelativeLayout aliItemLayout,itemLayout;
	/**
	 * Set once in onCreate from the installed WeChat app's support level; while false, tapping the
	 * WeChat row leaves payType at 2 and only shows a toast.
	 */
	private boolean wxPaySupported;
	private IWXAPI wxApi;
	private TimeoutLoadingDialog loadingDialog;
	
	/**
	 * Maps payType to which check mark is shown; a value other than 1 or 2 falls through the
	 * switch and leaves both images as they were.
	 */
	private void refreshPayTypeView() {
		switch (payType) {
		case 2:
			aliPositionImg.setVisibility(View.VISIBLE);
			wechatPositionImg.setVisibility(View.GONE);
			break;
		case 1:
			aliPositionImg.setVisibility(View.GONE);
			wechatPositionImg.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	
	/**
	 * The pay button sends whatever payType holds at tap time, so a row listener must have run
	 * first for the selection to change from the default.
	 */
	private void addListener() {
		payBtn.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				requestPayOrder(payType);
			}
		});
		aliItemLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				payType = 2;
				refreshPayTypeView();
			}
		});
		itemLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				if (wxPaySupported) {
				payType = 1;
				refreshPayTypeView();
				} else {
					ToastUtils.showToast(mContext, "您的手机暂时不支持微信支付,请确认已经安装了微信");
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);
		// The WeChat API object is created and registered here, then asked for the installed app's
		// support level, which is compared against a fixed threshold to set wxPaySupported.
		wxApi = WXAPIFactory.createWXAPI(mContext, null);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;

		initTitle();
		titleTv.setText("账单详情");

		TextView begintimeTv = (TextView) findViewById(R.id.begin_time_tv);
		TextView endtimeTv = (TextView) findViewById(R.id.end_time_tv);
		TextView billtypeTv = (TextView) findViewById(R.id.bill_type_tv);
		TextView billMoneyTv = (TextView) findViewById(R.id.bill_money_tv);
		TextView billDescTv = (TextView) findViewById(R.id.bill_desc_tv);
		TextView paytimeTv = (TextView) findViewById(R.id.pay_time_tv);
		TextView payStateTv = (TextView) findViewById(R.id.pay_state_tv);
		payBtn = (Button) findViewById(R.id.btn);
		aliPositionImg = (ImageView) findViewById(R.id.ali_position_img);
		wechatPositionImg = (ImageView) findViewById(R.id.wechat_position_img);
		aliItemLayout = (RelativeLayout) findViewById(R.id.ali_item_lay);
		itemLayout = (RelativeLayout) findViewById(R.id.item_lay);
		// Alipay is the default selection each time the screen is created, and the indicator is
		// synced to it before the listeners are attached.
		payType = 2;
		refreshPayTypeView();
		
		addListener();
		
		// Created once and reused; only the WeChat branch of requestPayOrder shows it.
		loadingDialog = new TimeoutLoadingDialog(mContext, false);
	}
	
	
	/**
	 * Asks the server for payment parameters for the given type and the fixed commodity, sending
	 * the stored token as the tokenId header. The pay button stays disabled until a callback runs,
	 * which blocks a second order request while one is in flight. A code other than "200" goes to
	 * ToastUtils.showResult, and a JSON or missing-key error in the reply shows the failure toast.
	 */
	private void requestPayOrder(final int type) {
		payBtn.setEnabled(false);
		RequestParams params = ApiRequest.buildParams("/aapi/order/getPayParameter");
		params.addHeader("tokenId", 
				PreferenceUtils.getString2(mContext, "token_id", ""));
		params.addQueryStringParameter("payType", type + "");
		params.addQueryStringParameter("commodityId", "88af354160cb47ed8b3401db12818c87");
		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				payBtn.setEnabled(true);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				payBtn.setEnabled(true);
				ToastUtils.showToast(mContext, "支付失败");
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after success, error or cancel, so the button is
				// re-enabled here even when the other callbacks also do it.
				payBtn.setEnabled(true);
			}

			@Override
			public void onSuccess(String result) {
				payBtn.setEnabled(true);
				try {
					JSONObject json = new JSONObject(result);
					if ("200".equals(json.getString("code"))) {
						// The captured type, not the current payType, picks the branch, so
						// changing the selection while the request is pending does not change how
						// the answer is read.
						if (type == 1) {
							JSONObject jsonResult = json
									.getJSONObject("result");
							// Every PayReq field comes straight from the server's result object; a
							// missing key throws JSONException and lands in the catch below, so no
							// request reaches WeChat.
							PayReq req = new PayReq();
							req.appId = jsonResult.getString("appid");
							req.partnerId = jsonResult.getString("partnerid");
							req.prepayId = jsonResult.getString("prepayid");
							req.nonceStr = jsonResult.getString("noncestr");
							req.timeStamp = jsonResult.getString("timestamp");
							req.packageValue = jsonResult.getString("package");
							req.sign = jsonResult.getString("sign");
							req.extData = "app data";
							LogUtils.printDebug("wxpay", "wxpaystart");
							// The loading dialog is shown before the request is handed to the
							// WeChat app.
							loadingDialog.show();
							wxApi.sendReq(req);
						} else {
							JSONObject jsonResult = json
									.getJSONObject("result");
							// Copies each Alipay field from the result; as with WeChat, one
							// missing key aborts the payment through the catch.
							AliOrderBo aliOrderBo = new AliOrderBo();
							aliOrderBo.service = jsonResult
									.getString("service");
							aliOrderBo.partner = jsonResult
									.getString("partner");
							aliOrderBo._input_charset = jsonResult
									.getString("_input_charset");
							aliOrderBo.notify_url = jsonResult
									.getString("notify_url");
							aliOrderBo.out_trade_no = jsonResult
									.getString("out_trade_no");
							aliOrderBo.subject = jsonResult
									.getString("subject");
							aliOrderBo.payment_type = jsonResult
									.getString("payment_type");
							aliOrderBo.seller_id = jsonResult
									.getString("seller_id");
							aliOrderBo.total_fee = jsonResult
									.getString("total_fee");
							aliOrderBo.body = jsonResult.getString("body");
							aliOrderBo.it_b_pay = jsonResult
									.getString("it_b_pay");
							aliOrderBo.return_url = jsonResult
									.getString("return_url");
							aliOrderBo.sign = jsonResult.getString("sign");
							aliOrderBo.sign_type = jsonResult
									.getString("sign_type");
							aliOrderBo.orderNo = jsonResult.getString("orderNo");
							startAliPay(aliOrderBo);
						}
					} else {
						ToastUtils.showResult(mContext, json);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(mContext, "支付失败");
				}
			}
		});
	}
	
	/** 
	 * create the order info. 创建订单信息 
	 *  
	 */  
	private String buildOrderString(final AliOrderBo aliOrderBo) {  
	    // Builds the unsigned part of the order: each field is written as key="value" and joined
	    // with &, for example partner="P"&seller_id="S" and so on through return_url. Values are
	    // inserted without escaping, and sign and sign_type are left for startAliPay to append.
	    StringBuilder sb = new StringBuilder();  
	    
	    sb.append("partner=\"").append(aliOrderBo.partner).append("\"");
		sb.append("&seller_id=\"").append(aliOrderBo.seller_id).append("\"");
		sb.append("&out_trade_no=\"").append(aliOrderBo.out_trade_no)
				.append("\"");
		sb.append("&subject=\"").append(aliOrderBo.subject).append("\"");
		sb.append("&body=\"").append(aliOrderBo.body).append("\"");
		sb.append("&total_fee=\"").append(aliOrderBo.total_fee).append("\"");
		sb.append("&notify_url=\"").append(aliOrderBo.notify_url).append("\"");

		sb.append("&service=\"").append(aliOrderBo.service).append("\"");

		sb.append("&payment_type=\"").append(aliOrderBo.payment_type)
				.append("\"");

		sb.append("&_input_charset=\"").append(aliOrderBo._input_charset)
				.append("\"");

		sb.append("&it_b_pay=\"").append(aliOrderBo.it_b_pay).append("\""); 

		sb.append("&return_url=\"").append(aliOrderBo.return_url).append("\"");

		return sb.toString();
	}  
 
	/**
	 * Appends sign and sign_type after the other fields to form the full payInfo, then runs
	 * PayTask.pay on a new thread because it blocks until the Alipay flow returns. The raw result
	 * travels back as message what=1 to payHandler rather than touching views from this thread.
	 */
	private void startAliPay(final AliOrderBo aliOrderBo) {
		String orderInfo = buildOrderString(aliOrderBo);
		orderInfo = orderInfo + "&sign=\"" + aliOrderBo.sign + "\"" + "&sign_type=\"" + aliOrderBo.sign_type + "\"";
		TagLogger.withTag("payInfo").d(orderInfo);
		final String payInfo = orderInfo;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(BillDetailActivity.this);
				String result = alipay.pay(payInfo, true);
				TagLogger.withTag("payInfo").d(result);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
    

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs on the UI thread,
	 * where the toasts can be shown. Status "9000" shows nothing, "8000" reports the result as
	 * still being confirmed, and any other status, including null when the raw result was empty,
	 * shows the failure toast.
	 */
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
				} else {
					// "8000"代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(mContext,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(mContext,
								"支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * Splits the raw Alipay result on ';' and reads each part shaped like key={value} into the
	 * matching field; an empty or null input leaves all three fields null.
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
		    * Returns the text between the key's "={" and the last '}' in the part. For example,
		    * "memo={ok}" with key "memo" has prefix "memo={" at index 0 with length 6 and its last
		    * '}' at index 8, giving substring(6, 8) = "ok".
		    */
		   private String gatValue(String content, String key) {
		     String prefix = key + "={";
			 return content.substring(content.indexOf(prefix) + prefix.length(),
			content.lastIndexOf("}"));
		   }
		   public String getResultStatus() {
		      return resultStatus;
		   }
		   /**
		    * Rebuilds the key={value} form for status, memo and result, joined with ';'.
		    */
		   @Override
		   public String toString() {
		     StringBuilder sb = new StringBuilder();
		     sb.append("resultStatus={").append(resultStatus).append("};memo={")
		      .append(memo).append("};result={").append(result).append("}");
		     return sb.toString();
		   }
		   public String getResult() {
		    return result;
		   }
		}


}
