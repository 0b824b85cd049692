/*
 * Lets the user pay a bill received through intent extras (type, money, list) with Alipay or
 * WeChat Pay: it asks the server for an order for the chosen method and hands it to that SDK.
 * Alipay runs on a worker thread and posts its raw result string to handler, which parses it with
 * PayResult; WeChat reports back through a broadcast caught by receiver. Both success paths end in
 * showPaySuccess, which records payTime, reveals the result panel and sets RESULT_OK for the
 * caller. progressDialog and payPending are shared by requestPayOrder, receiver and onResume to
 * track a WeChat payment still in flight.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.zpropertyservices.entity.PSPDetail;
import com.alipay.sdk.app.PayTask;
import com.nnccom.opendoor.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PSPayActivity extends BaseActivity {

    private final static String TAG = PSPayActivity.class.getSimpleName();

    private RelativeLayout payResultLay;
    private TextView payTypeTv;
    private TextView moneyTv;
    private Button reqBtn;
    private Button resultBtn;

    private RelativeLayout aliItemLay;
    private RelativeLayout wechatItemLay;
    private ImageView aliPositionImg;
    private ImageView wechatPositionImg;
    /**
     * The value is sent to the server as the payType query parameter and picks the SDK branch in
     * requestPayOrder; updatePayMethodView acts only on 1 and 2.
     */
    private int payMethod = 2;     //默认选择支付宝支付  2 支付宝  1 微信
    private TimeoutLoadingDialog progressDialog;
    /**
     * Set true just before the WeChat request is sent and cleared by receiver or onResume; if
     * onResume sees the dialog still showing while this is true, no result broadcast arrived and a
     * failure is reported.
     */
    boolean payPending;

    private IWXAPI wxApi;
    /**
     * Decided once in onCreate from the installed WeChat API level; when false the WeChat row
     * refuses selection, so payMethod stays 2.
     */
    private boolean wxPayAvailable;

    private int payType;
    private float money;
    private ArrayList<PSPDetail> detailList;
    /**
     * Set only by showPaySuccess and forwarded as the "time" extra to PSPayResultActivity; it
     * stays null until a payment succeeds.
     */
    private String payTime;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so the Alipay result posted from startAliPay's worker thread is shown and acted
     * on in the UI thread; only what 1 is handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                // PayResult splits the string on ';' and takes, for each part, the text between
                // key={ and the last }, so resultStatus={9000} yields 9000.
                PayResult pResult = new PayResult((String) msg.obj);
                pResult.getResult();
                String resultStatus = pResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    showPaySuccess();
                } else {
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // This branch only shows a toast: the result panel stays hidden and
                        // RESULT_OK is not set.
                        Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
    };

    /**
     * Receives the WeChat payment outcome through BroadcastUtils; registered in onCreate and
     * unregistered in onDestroy. An intent without a code extra reads as -100 and, like any value
     * other than 0, is treated as failure.
     */
    private BroadcastUtils.DefalutReceiver receiver = new BroadcastUtils.DefalutReceiver(){
        @Override
        public void onReceive(Intent intent) {
            // Cleared first so a later onResume does not report a second failure for the same
            // payment.
            payPending = false;
            super.onReceive(intent);
            int code = intent.getIntExtra("code",-100);
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(code == 0){  //支付成功
                showPaySuccess();
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            }else{  //支付失败
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pspay);

        // Any type other than 1 or 3, including the default 0, falls into the parking-fee branch
        // below.
        payType = getIntent().getIntExtra("type", 0);
        money = getIntent().getFloatExtra("money", 0);
        // The list is not read on this screen; it is only passed on to PSPayResultActivity.
        detailList = getIntent().getParcelableArrayListExtra("list");

        initTitle();
        titleTv.setText("在线支付");

        payTypeTv = (TextView) findViewById(R.id.pay_type_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        reqBtn = (Button) findViewById(R.id.req_btn);

        aliPositionImg = (ImageView) findViewById(R.id.ali_position_img);
        wechatPositionImg = (ImageView) findViewById(R.id.wechat_position_img);

        aliItemLay = (RelativeLayout) findViewById(R.id.ali_item_lay);
        wechatItemLay = (RelativeLayout) findViewById(R.id.item_lay);

        payResultLay = (RelativeLayout) findViewById(R.id.pay_result_lay);
        resultBtn = (Button) findViewById(R.id.btn);

        if(payType == 1){   //1 缴物业
            payTypeTv.setText("缴费类型 : 缴物业费");
        }else if(payType == 3){ //3 租房
            payTypeTv.setText("缴费类型 : 缴房租");
        }else{  //2 停车费
            payTypeTv.setText("缴费类型 : 缴停车费");
        }
        // money is a float, so the label uses Java's float text: 120.5 shows as 120.5元 and 120 as
        // 120.0元.
        moneyTv.setText(money+"元");

        wxApi = WXAPIFactory.createWXAPI(mContext, null);
        // Registered once here so requestPayOrder can send its PayReq through the same wxApi
        // instance.
        wxApi.registerApp("WECHAT_APP_ID");

        // 微信版本需支持支付功能
        wxPayAvailable = wxApi.getWXAppSupportAPI() >= 570425345;

        payMethod = 2;

        updatePayMethodView();

        addListener();

        // Must exist before the receiver is registered, because onReceive and onResume both call
        // progressDialog.isShowing().
        progressDialog = new TimeoutLoadingDialog(mContext, false);

        BroadcastUtils.register(mContext, receiver);
    }


    /**
     * Shows the check mark on the row matching payMethod and hides the other; a value other than 1
     * or 2 leaves both marks as they were.
     */
    private void updatePayMethodView(){

        switch (payMethod){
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
     * Shared by the Alipay handler and the WeChat receiver. payTime is the local clock at the
     * moment success is seen, the pay button is hidden so no second order can be requested from
     * it, and the result panel slides up from one full own height below its place over 500 ms.
     */
    private void showPaySuccess() {
        // 支付成功
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        payTime = sdf.format(new Date(System.currentTimeMillis()));

        reqBtn.setVisibility(View.GONE);
        Animation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        transAnim.setDuration(500);
        payResultLay.startAnimation(transAnim);
        payResultLay.setVisibility(View.VISIBLE);

        // RESULT_OK makes PSPayDetailActivity finish itself when this screen closes, so the bill
        // list is not shown again after a payment.
        setResult(RESULT_OK);

    }


    private void addListener() {
        // Opens the receipt with the same list, type and money plus the success time, then
        // finishes so Back does not return to this payment page.
        resultBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {

                Intent intent = new Intent(mContext, PSPayResultActivity.class);
                intent.putParcelableArrayListExtra("list", detailList);
                intent.putExtra("type", payType);
                intent.putExtra("money", money);
                intent.putExtra("time", payTime);
                startActivity(intent);
                finish();
            }
        });

        reqBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {

                // Uses the current field values; requestPayOrder disables this button until its
                // request completes.
                requestPayOrder(payMethod, payType);

            }
        });

        aliItemLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {  //支付宝支付
                payMethod = 2;     //选择支付宝支付
                updatePayMethodView();
            }
        });

        wechatItemLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {  //微信支付
                // Without a supporting WeChat install only a toast is shown and payMethod keeps
                // its previous value.
                if (wxPayAvailable) {
                    payMethod = 1;   //选择微信支付
                    updatePayMethodView();
                }else{
                    ToastUtils.showToast(mContext, "您的手机暂时不支持微信支付,请确认已经安装了微信");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so no broadcast reaches this activity after it is
        // destroyed.
        BroadcastUtils.unregister(mContext, (BroadcastReceiver) receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // progressDialog is shown only before a WeChat request, so this branch concerns WeChat;
        // payPending tells whether a failure toast is still owed for it.
        if(progressDialog.isShowing()){     //支付返回时仍显示加载框 说明支付被中断了
            if(payPending){
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

            }
            payPending = false;
            progressDialog.dismiss();
        }
        LogUtils.printDebug(TAG, "onResume:   ");
    }

    /*请求支付订单*/
    private void requestPayOrder(final int payMethod, final int type){
        // The parameters shadow the fields and are final, so the callbacks and the re-login retry
        // use the method and type chosen at click time. The button is disabled until a callback
        // runs; onSuccess enables it at once and onFinished enables it again after any outcome.
        reqBtn.setEnabled(false);
        RequestParams params = ApiRequest.buildParams("/userClient/walletV2/getPropertyPay");
        // tokenId and village id come from stored login state; a non-200 reply is handled below,
        // where a re-login reruns this same request.
        params.addQueryStringParameter("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("clientUserVillageId", AppPrefs.getClientUserVillageId());
        params.addQueryStringParameter("payType", ""+payMethod);
        params.addQueryStringParameter("type", ""+type);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reqBtn.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // getString coerces a numeric code to text, so both 200 and "200" in the JSON
                    // match here.
                    if ("200".equals(code)) { //订单获取成功
                        if(payMethod == 1){    //微信支付
                            // The WeChat branch copies seven fields of result into a PayReq; a
                            // missing field throws JSONException, which the catch turns into a
                            // failure toast before any dialog is shown.
                            jsonObject = jsonObject.getJSONObject("result");
                            PayReq request = new PayReq();
                            request.appId = jsonObject.getString("appid");
                            request.partnerId = jsonObject.getString("partnerid");
                            request.prepayId= jsonObject.getString("prepayid");
                            request.nonceStr= jsonObject.getString("noncestr");
                            request.timeStamp= jsonObject.getString("timestamp");
                            request.packageValue = jsonObject.getString("package");
                            request.sign= jsonObject.getString("sign");
                            request.extData  = "app data";

                            LogUtils.printDebug("wxpay", "wxpaystart");
                            // The dialog and payPending are set before sendReq so that whichever
                            // runs first, the broadcast or onResume, finds and clears them.
                            progressDialog.show();
                            payPending = true;

                            wxApi.sendReq(request);
                        }else{  //支付宝支付
                            // The Alipay branch passes result.orderString to the SDK as it
                            // arrived.
                            String orderString = jsonObject.getJSONObject("result").getString("orderString");
                            startAliPay(orderString);

                        }

                    } else {//订单获取失败
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        // Retries with the same method and type once login
                                        // succeeds.
                                        requestPayOrder(payMethod, type);
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only re-enable the button; no toast is shown.
                reqBtn.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                reqBtn.setEnabled(true);
            }

            @Override
            public void onFinished() {
                reqBtn.setEnabled(true);
            }
        });
    }


    /*开始支付宝支付*/
    private void startAliPay(final String orderString){
        // PayTask.pay blocks until Alipay returns, so it runs on a new thread and hands its raw
        // result string to handler instead of touching views.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PSPayActivity.this);
                String result = alipay.pay(orderString, true);
                LogUtils.printDebug("return", result);
                // what 1 is the only code handler acts on.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    /**
     * Parses the ';'-separated Alipay result into resultStatus, result and memo; an empty or null
     * input leaves all three null, which the handler treats as failure.
     */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {

            if (TextUtils.isEmpty(rawResult)) {
                return;
            }
            // Each part is matched by its key prefix; for example resultStatus={9000};memo={x}
            // sets resultStatus to 9000 and memo to x.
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
         * Returns the text after key={ up to the last } of the part; with content
         * resultStatus={9000} and key resultStatus the result is 9000.
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            // Rebuilds the key={value} form joined by ';', always in status, memo, result order.
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }
}
