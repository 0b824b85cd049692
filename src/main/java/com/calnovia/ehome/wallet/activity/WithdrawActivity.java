/*
 * Lets the user withdraw wallet balance to a linked Alipay account. onCreate shows the balance
 * passed in the launching intent, then loadBindingInfo asks the server whether an account is
 * bound, and refreshBindUi turns the answer into bindStatus, isBound and bindState. The amount
 * field's TextWatcher cleans the input and enables the apply button only for a positive amount
 * with a bound account. The apply click checks the amount against the balance and the 0.3 minimum
 * before submitWithdraw posts it. Tapping the bind status either runs Alipay authorization
 * followed by bindAliPayUser, or runs unbindAliPay; on a "200" reply both paths call
 * loadBindingInfo again, so the screen reflects the server.
 */
package com.calnovia.ehome.wallet.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.wallet.model.AliPayAuthResult;
import com.calnovia.ehome.widget.CommDialog;
import com.alipay.sdk.app.AuthTask;
import com.nnccom.opendoor.R;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WithdrawActivity extends BaseActivity {

    @Bind(R.id.withdraw_money)
    EditText
            withdrawMoney;
    @Bind(R.id.withdraw_money_unit)
    TextView withdrawMoneyUnit;
    /**
     * Holds the balance as "%.2f" text. The apply click and the explain dialog parse it back with
     * Double.valueOf, so its text must remain a plain number.
     */
    @Bind(R.id.balance)
    TextView mBalance;
    /**
     * A click on this icon opens showExplainDialog with the current balance text.
     */
    @Bind(R.id.i)
    ImageView mI;
    @Bind(R.id.explain_tv)
    TextView explainTv;
    @Bind(R.id.input_lay)
    LinearLayout inputLay;
    @Bind(R.id.alipay_lay)
    LinearLayout mAliPayLay;
    @Bind(R.id.wechat_check)
    ImageView mWeChatCheck;   //微信的选中
    @Bind(R.id.wechat_lay)
    LinearLayout mWechatLay;   //微信布局
    @Bind(R.id.apply)
    Button mApply;
    @Bind(R.id.tv_bind_status)
    TextView tvBindStatus;
    @Bind(R.id.tv_ali_name)
    TextView tvAliName;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    /**
     * Created lazily and shared by the over-balance, minimum-amount and success messages. Each use
     * replaces its text and click listener before calling show.
     */
    private CommDialog commDialog;

    /**
     * isBound mirrors the last refreshBindUi and gates the apply button in afterTextChanged.
     * isSubmitting is true during an apply click and, on the submit path, until the request
     * finishes; while it is set the TextWatcher keeps the button disabled.
     */
    private boolean isBound,isSubmitting;

    /**
     * Raw balance string from the intent extra "bo". onCreate parses it, so the caller must pass a
     * number.
     */
    private String balanceAmount;

    private String bindStatus; // 0未绑定账号 1已绑定
    private String aliPayName,aliPayAccount;
    /**
     * 1 means tapping tvBindStatus starts authorization and 2 means the tap unbinds. It stays 0
     * until binding info arrives, and during that time taps do nothing.
     */
    private int bindState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        initTitle();
        titleTv.setText("申请提现");
        balanceAmount = getIntent().getStringExtra("bo");
        loadingView = new TimeoutLoadingDialog(mContext, false);
        // Locale.US forces a '.' decimal separator so Double.valueOf can read the text back later;
        // for example "12.5" is shown as "12.50".
        mBalance.setText(String.format(Locale.US, "%.2f", Double.valueOf(balanceAmount)));
        // The hint offering the full balance only appears when the balance reaches the 0.3 minimum
        // that the apply click enforces.
        if (Double.valueOf(balanceAmount) >= 0.3) {
            withdrawMoney.setHint("本次可提现" + balanceAmount + "元");
        }

        initListener();
        loadBindingInfo();

    }

    /**
     * The apply button is disabled while this request runs, and every callback enables it again.
     * On code "200" the method stores bindStatus and, when present, the account name, then
     * refreshes the bind row. Any other code shows the server message along with a re-login
     * callback that repeats this load once login succeeds.
     */
    private void loadBindingInfo() {
        mApply.setEnabled(false);
        loadingView.show();
        RequestParams params = ApiRequest.buildParams("/userClient/walletV2/getBindingInfo");
        params.addQueryStringParameter("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                mApply.setEnabled(true);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                mApply.setEnabled(true);
                LogUtils.logDebug("/userClient/walletV2/getBindingInfo", arg0.toString());
            }

            @Override
            public void onFinished() {
                mApply.setEnabled(true);
                loadingView.dismiss();
            }

            @Override
            public void onSuccess(String arg0) {
                mApply.setEnabled(true);
                LogUtils.logDebug("/userClient/walletV2/getBindingInfo", arg0);
                try {
                    JSONObject jsonObject1 = new JSONObject(arg0);
                    String code = jsonObject1.getString("code");
                    if ("200".equals(code)) {
                        JSONObject result = jsonObject1.getJSONObject("result");
                        bindStatus = result.getString("bindStatus"); // 获取绑定状态
                        // "name" is optional. When it is absent, the previous aliPayName is kept,
                        // for example one delivered through onActivityResult.
                        if(result.has("name")){
                            aliPayName = result.getString("name");
                        }
                        refreshBindUi();
                    }else {
                        ToastUtils.showResponseMessage(mContext,jsonObject1, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadBindingInfo();
                                    }
                                },false);
                            }
                        });
                    }

                } catch (Exception e) {
                    // A malformed body or a missing field is only logged, and the bind row keeps
                    // its previous state.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 is handled. When data is present, its extras replace the stored name
        // and account, the apply button is forced off and isBound is cleared. loadBindingInfo then
        // runs even when data is null and restores the real state.
        if (resultCode == 200) {
            if (data != null) {
                aliPayName = data.getStringExtra("name");
                aliPayAccount = data.getStringExtra("acc");
                mApply.setEnabled(false);
                mApply.setBackgroundResource(R.drawable.shape_withdraw_uncheck);
                isBound = false;
            }
            loadBindingInfo();
        }
    }

    /**
     * Posts the entered text unchanged as price. The button stays disabled and the loading dialog
     * stays up until onFinished, which also clears isSubmitting. Only a "200" reply shows the
     * success dialog, whose button closes the activity; other codes and parse errors show nothing.
     */
    private void submitWithdraw() {
        loadingView.show();
        mApply.setEnabled(false);
        RequestParams params = ApiRequest.buildParams("/userClient/walletV2/withdraw");
        params.addQueryStringParameter("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("price", withdrawMoney.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                mApply.setEnabled(true);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                mApply.setEnabled(true);
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so this is the single place
                // where the submit state is reset.
                mApply.setEnabled(true);
                loadingView.dismiss();
                isSubmitting = false;
            }

            @Override
            public void onSuccess(String arg0) {
                mApply.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        if (commDialog == null) {
                            commDialog = new CommDialog(WithdrawActivity.this);
                        }
                        commDialog.setContentCentered(
                                "申请提现成功,系统将在3个工作日内进行审核并将费用打入您的支付宝。",
                                "知道了",
                                "");
                        commDialog.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, View parentView, int position) {
                                commDialog.dismiss();
                                finish();
                            }
                        });
                        commDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Requests the soft keyboard for v with SHOW_FORCED. The input row calls this right after
     * giving the amount field focus.
     */
    public static void ShowKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * "0" means unbound. Any other non-null value shows the bound UI. isBound follows it here and is
     * also cleared in onActivityResult.
     */
    private void refreshBindUi() {
        // Until a status has been loaded there is nothing to show, so the row is left untouched.
        if(bindStatus == null){
            return;
        }
        // In this state a tap on the status text offers binding: the arrow is shown, and isBound
        // being false keeps the apply button off.
        if(bindStatus.equals("0") ){
            tvBindStatus.setText("未绑定");
            tvAliName.setText("");
            ivMore.setVisibility(View.VISIBLE);
            isBound = false;
            bindState = 1;// 绑定
        }else {
            tvAliName.setText(aliPayName);
            tvBindStatus.setText("解绑");
            ivMore.setVisibility(View.GONE);
            isBound = true;
            bindState = 2;// 解绑
        }
    }

    /**
     * Called once from onCreate after binding, because every listener here touches the bound
     * views.
     */
    private void initListener() {
        inputLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Tapping anywhere in the row focuses the amount, moves the cursor to its end and
                // opens the keyboard.
                withdrawMoney.requestFocus();
                withdrawMoney.setSelection(withdrawMoney.length());
                ShowKeyboard(withdrawMoney);
            }
        });
        mApply.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Each early return below clears this flag again. On the submit path it stays set
                // until submitWithdraw's onFinished, so the TextWatcher keeps the button off in
                // the meantime.
                isSubmitting = true;
                if (withdrawMoney.getText().toString().equals("")) {
                    isSubmitting = false;
                    return;
                }
                Double moneyNum = Double.valueOf(withdrawMoney.getText().toString());   //提现金额
                // The amount is compared with the displayed two-decimal balance, not with
                // balanceAmount. For example, a balance of "5.00" and an input of "5.01" takes the
                // over-balance branch.
                Double balance = Double.valueOf(mBalance.getText().toString());   //余额
                if (moneyNum > balance) {
                    if (commDialog == null) {
                        commDialog = new CommDialog(WithdrawActivity.this);
                    }

                    commDialog.setContentCentered(
                            "您输入的金额大于余额，请重新输入！",
                            "知道了",
                            "");
                    commDialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, View parentView,
                                                int position) {
                            commDialog.dismiss();
                        }
                    });
                    commDialog.show();
                    isSubmitting = false;
                    return;
                }

                // 0.3 is the minimum for each request: an input of "0.29" shows the minimum
                // message even when the balance is larger.
                if ( moneyNum < 0.3) {
                    if (commDialog == null) {
                        commDialog = new CommDialog(WithdrawActivity.this);
                    }
                    commDialog.setContentCentered(
                            "当余额达到0.3元时可申请提现。",
                            "知道了",
                            "");
                    commDialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, View parentView,
                                                int position) {
                            commDialog.dismiss();
                        }
                    });
                    commDialog.show();
                    isSubmitting = false;
                    return;
                }

                // When bindStatus is anything other than "1", including "0", the click ends
                // without sending a request.
                if(bindStatus.equals("1"))
                    submitWithdraw();
                else
                    isSubmitting = false;
            }
        });
        tvBindStatus.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Any bindState other than 1 or 2 ignores the tap.
                if(bindState == 1){
                    startAliPayAuth();
                }else if(bindState == 2){
                    unbindAliPay();
                }

            }
        });
        mI.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Passes the displayed balance text, which showExplainDialog parses again.
                showExplainDialog(mBalance.getText().toString().trim());

            }
        });

        withdrawMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. "12.345" has 6 characters with '.' at index 2, so
                // 6-1-2=3 > 2 and the text becomes subSequence(0,5) = "12.34". The setText call
                // fires this watcher again with the trimmed text, which then passes through
                // unchanged.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        withdrawMoney.setText(s);
                        withdrawMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withdrawMoney.setText(s);
                    withdrawMoney.setSelection(2);
                }

                // A leading zero may only be followed by '.': "05" is cut back to "0", while "0.5"
                // stays as typed.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdrawMoney.setText(s.subSequence(0, 1));
                        withdrawMoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty input switches to the large text size and shows the unit. The button
                // turns on only if no click is in progress, the amount is above 0 and an account
                // is bound, so "0" or "0." keep it off.
                if (withdrawMoney.length() > 0) {
                    withdrawMoney.setHint("");
                    withdrawMoney.setTextSize(30);
                    withdrawMoneyUnit.setVisibility(View.VISIBLE);
                    if (!isSubmitting && Double.valueOf(withdrawMoney.getText().toString().trim()) > 0 &&isBound) {//金额大于0且已绑定支付宝
                        mApply.setBackgroundResource(R.drawable.shape_withdraw_check);
                        mApply.setEnabled(true);
                    } else {
                        mApply.setBackgroundResource(R.drawable.shape_withdraw_uncheck);
                        mApply.setEnabled(false);
                    }
                } else {
                    // Empty input restores the generic prompt and the small size; the balance hint
                    // from onCreate is not shown again.
                    withdrawMoney.setTextSize(22);
                    withdrawMoney.setHint("请输入提现金额");
                    withdrawMoneyUnit.setVisibility(View.INVISIBLE);
                    mApply.setBackgroundResource(R.drawable.shape_withdraw_uncheck);
                    mApply.setEnabled(false);
                }
            }
        });
    }

    /**
     * 开始支付宝授权
     */
    public void startAliPayAuth() {
        // Asks the server for a signed authorization string; only a "200" reply with
        // result.signStr launches the SDK. authV2 blocks until the user finishes the Alipay flow,
        // so it runs on a new thread rather than inside this callback. A successful result passes
        // its auth code to bindAliPayUser from that thread.
        loadingView.show();
        RequestParams params = ApiRequest.buildParams("/userClient/walletV2/getAliPayAuthStr");
        params.addQueryStringParameter("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                mApply.setEnabled(true);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                mApply.setEnabled(true);
            }

            @Override
            public void onFinished() {
                // Loading ends as soon as this request finishes, which is before the user
                // completes authorization.
                loadingView.dismiss();
            }

            @Override
            public void onSuccess(String arg0) {
                mApply.setEnabled(true);
                LogUtils.logDebug("result", arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        final String signStr = result.getString("signStr");

                        Runnable authRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造AuthTask 对象
                                AuthTask authTask = new AuthTask(WithdrawActivity.this);
                                // 调用授权接口，获取授权结果
                                Map<String, String> result = authTask.authV2(signStr, true);

                                AliPayAuthResult authResult = new AliPayAuthResult(result, true);
                                // A failed or cancelled authorization skips binding, so the bind
                                // row stays as it was and no message is shown.
                                String resultStatus = authResult.getResultStatus();

                                // 判断resultStatus 为“9000”且result_code
                                // 为“200”则代表授权成功
                                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                                    // 用授权码绑定支付宝账户
                                    bindAliPayUser(authResult.getAuthCode());
                                }

                            }
                        };

                        // 在子线程中执行授权
                        Thread authThread = new Thread(authRunnable);
                        // The thread is not kept: nothing waits for it or cancels it.
                        authThread.start();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 解绑支付宝
     */

    public void unbindAliPay() {
        // Asks the server to unlink the account. On "200" the apply button goes off immediately
        // and loadBindingInfo reloads the status, which switches the row back to unbound when the
        // server reports "0". Errors and other codes are silent; only the loading dialog is
        // dismissed.
        loadingView.show();
        RequestParams params = ApiRequest.buildParams("/userClient/walletV2/unBindingAliPay");
        params.addQueryStringParameter("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {
                loadingView.dismiss();
            }

            @Override
            public void onSuccess(String arg0) {
                LogUtils.logDebug("/userClient/walletV2/unBindingAliPay", arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        mApply.setBackgroundResource(R.drawable.shape_withdraw_uncheck);
                        mApply.setEnabled(false);
                        loadBindingInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
    /**
     * Shows a full-screen explanation that closes through its button or an outside tap. Balances
     * under 0.3 display as "0": "0.25" shows "0", while "1.20" is shown unchanged.
     */
    private void showExplainDialog(String balance) {
        final Dialog dialog = new Dialog(this, R.style.umeng_comm_action_dialog_fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_explain);
        TextView tvMoney = (TextView) dialog.findViewById(R.id.money);
        TextView tvIknow = (TextView) dialog.findViewById(R.id.i_know);
        if (Double.valueOf(balance) >= 0.3) {
            tvMoney.setText(balance);
        } else {
            tvMoney.setText("0");
        }
        tvIknow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sends the auth code from startAliPayAuth as auth_code, and on "200" reloads binding info so
     * the row shows the bound name. It is called from the authorization thread but only builds and
     * queues the request; the UI changes happen in the callbacks.
     */
    public void bindAliPayUser(String code) {
        RequestParams params = ApiRequest.buildParams("/userClient/walletV2/bindingAliPayUser");
        params.addQueryStringParameter("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("auth_code", code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {
                loadingView.dismiss();
            }

            @Override
            public void onSuccess(String arg0) {
                LogUtils.logDebug("result", arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String c = jsonObject.getString("code");
                    if ("200".equals(c)) {
                        loadBindingInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
