/*
 * Runs the SMS code step for several flows, picked by the "type" extra. On creation it requests a
 * code for the "mobile" extra and shows a resend countdown. When the input view reports a full
 * code, the code goes to the password reset check, account destruction or SMS login.
 * sendVerificationCode first registers the client if no client id is stored, then calls itself
 * from the success callback, so a code is only requested once an id exists. One shared
 * countDownTimer is created lazily, restarted on each request, and cancelled with the resend label
 * reset when a step fails or the screen is destroyed.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.ItemClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.widget.CommDialog;
import com.nnccom.opendoor.R;
import com.ixvonia.widget.ActionSheetDialog;
import com.ixvonia.widget.VerificationCodeInputView;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VerificationCodeActivity extends BaseActivity implements VerificationCodeInputView.OnInputListener {
    @Bind(R.id.code_time_count)
    TextView codeTimeCount;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.verification_code)
    VerificationCodeInputView verificationCode;
    @Bind(R.id.tv_error_info)
    TextView tvErrorInfo;
    @Bind(R.id.change_login_way)
    TextView changeLoginWay;

    /**
     * Built on the first switch-login click and reused after that, so its items follow the
     * face-login flag as it stood at that first click.
     */
    private ActionSheetDialog optionsDialog;
    /**
     * Comes from the "mobile" extra; it is shown on screen, sent with every request and passed to
     * the follow-up screens.
     */
    private String phoneNumber;
    /**
     * Comes from the "type" extra. "1" sends a finished code to the password reset check, "4" to
     * account destruction and any other value to SMS login; "3" also shows the switch-login
     * option.
     */
    private String loginType;

    /**
     * Stays null until the first code request finishes; the single instance is restarted rather
     * than replaced on each later request.
     */
    private CountDownTimer countDownTimer;

    /**
     * Hides any earlier error, then either registers the client or requests the SMS code,
     * depending on whether a client id is stored.
     */
    private void sendVerificationCode() {
        tvErrorInfo.setVisibility(View.INVISIBLE);


        String channel = "";
        String model = "";
        String brand = "";
        String sysVersion = "";
        String uuid = "";
        // 尚未获取 clientId 时先向服务器登记客户端
        if(TextUtils.isEmpty(PreferenceUtils.getString2(App.getInstance(), "client_id", ""))){
            RequestParams params = ApiRequest.buildParams("/userClient/clientV2/startV2");

            params.setConnectTimeout(10000);// 10秒连接超时限制
            // Each missing device field is sent as an empty string instead of null.
            channel = TextUtils.isEmpty(DeviceInfo.channel) ? "" : DeviceInfo.channel;
            model = TextUtils.isEmpty(DeviceInfo.model) ? "" : DeviceInfo.model;
            brand = TextUtils.isEmpty(DeviceInfo.manufacturer) ? "" : DeviceInfo.manufacturer;
            sysVersion = TextUtils.isEmpty(DeviceInfo.osVersion) ? "" : DeviceInfo.osVersion;
            uuid = TextUtils.isEmpty(DeviceInfo.deviceUuid) ? "" : DeviceInfo.deviceUuid;
            params.addQueryStringParameter("channel", channel);
            params.addQueryStringParameter("model", model);
            params.addQueryStringParameter("brand", brand);
            params.addQueryStringParameter("sysVersion", sysVersion);
            params.addQueryStringParameter("uuidString", uuid);
            params.addQueryStringParameter("appType", "1");
            x.http().post(params, new Callback.CommonCallback<String>()  {

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        // Only code "200" stores the id and goes on to the code request; any other
                        // code, or a parse failure, leaves the id unset and sends no SMS code.
                        if("200".equals(code)){
                            String clientId = object.getJSONObject("result").getString("clientId");
                            PreferenceUtils.putString(VerificationCodeActivity.this,"client_id",clientId);
                            // With the client id now saved, this call takes the other branch and
                            // requests the SMS code.
                            sendVerificationCode();

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    MessageToaster.show(ex.getMessage(),0);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                // This runs after both success and error, cancelling any countdown and making the
                // resend label clickable again. The nested request is asynchronous, so this reset
                // comes before that request starts its own countdown.
                @Override
                public void onFinished() {
                    MessageToaster.show("");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    codeTimeCount.setText("");
                    codeTimeCount.setTextColor(getResources().getColor(R.color.blue_aj_normal));
                    codeTimeCount.setEnabled(true);

                }
            });
        }else{
            // The login type is sent along with the number, so the server can tell which flow the
            // code is for.
            RemoteApi.getMsgCode(phoneNumber, loginType, new HttpCallback.SimpleResponseCallback<CommEntity>() {
                @Override
                public void onError(Throwable ex, String isOnCallback) {
                    super.onError(ex, isOnCallback);
                    LogUtils.printDebug("getMsgCode", ex.getMessage());
                    MessageToaster.show("");
                }

                // The countdown is started here, so it runs after a failed request as well as a
                // successful one.
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (countDownTimer == null) {
                        // 59 seconds in one-second ticks. Integer division shows whole seconds,
                        // e.g. 42,300 ms left gives 42.
                        countDownTimer = new CountDownTimer(59 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The label stays disabled while counting, so a new code cannot be
                                // requested until the countdown ends or a failure resets it.
                                codeTimeCount.setEnabled(false);
                                codeTimeCount.setText("重发验证码（" + millisUntilFinished / 1000 + "");
                                codeTimeCount.setTextColor(getResources().getColor(R.color.aj_black_666));
                            }

                            @Override
                            public void onFinish() {
                                codeTimeCount.setText("");
                                codeTimeCount.setTextColor(getResources().getColor(R.color.blue_aj_normal));
                                codeTimeCount.setEnabled(true);
                            }
                        };

                        countDownTimer.start();
                    } else {
                        // The existing timer is started again and counts down from the full 59
                        // seconds.
                        countDownTimer.start();
                    }
                }

                @Override
                public void onSuccess(BaseResponse<CommEntity> response) {
                    MessageToaster.show("短信验证码发送成功");
                }
            });
        }

    }

    /**
     * The home screen is started first, then the app's open activities are closed through App.
     */
    private void navigateToStartOtDoorHome() {
        startActivity(new Intent(this, StartOTDoorHomeActivity.class));
        App.getInstance().finishAllActivities();
    }

    /**
     * 校验短信验证码，成功后跳转到设置密码页面
     *
     * @param code 短信验证码
     */
    private void verifyCodeForPasswordReset(String code) {

        // On success, onSuccess opens the password screen with the number; on error, onError
        // clears the input and lets the user resend.
        RemoteApi.checkMsgCode(phoneNumber, code,"", new HttpCallback<CommEntity>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(Throwable ex, String isOnCallback) {
                // Clearing the input makes the user type the whole code again after a failed
                // check.
                verificationCode.clearInput();
                tvErrorInfo.setVisibility(View.VISIBLE);
                tvErrorInfo.setText(ex.getMessage());
                // Cancelling the countdown and re-enabling the label lets the user ask for a new
                // code at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                codeTimeCount.setText("");
                codeTimeCount.setTextColor(getResources().getColor(R.color.blue_aj_normal));
                codeTimeCount.setEnabled(true);
            }

            @Override
            public void onSuccess(BaseResponse<CommEntity> response) {
                // This screen stays open under the password screen; only the number is passed on.
                Intent intent = new Intent(VerificationCodeActivity.this, EnterPasswordActivity.class);
                intent.putExtra("mobile", phoneNumber);
                startActivity(intent);

                codeTimeCount.setText("");
                codeTimeCount.setTextColor(getResources().getColor(R.color.blue_aj_normal));
                codeTimeCount.setEnabled(true);
            }
        });
    }

    /**
     * 短信验证码登录
     *
     * @param msgCode 短信验证码
     */
    private void loginByMsgCode(String msgCode) {
        // The progress indicator is closed in onFinished, which runs after every outcome of the
        // request.
        showProgress("");
        RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/loginByMsgCodeV2");


        // The mobile number is sent Base64-encoded, while the code is sent as typed.
        params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(phoneNumber));


        params.addQueryStringParameter("code", msgCode);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("login_result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String desc = object.getString("desc");
                    // Codes "200" and "417" are both treated as a successful login. The number and
                    // the "result" object are saved before going to the home screen.
                    if ("200".equals(code)||"417".equals(code)) {
                        JSONObject jsonObject = object.getJSONObject("result");
                        AppPrefs.setMobile(phoneNumber);

                        LoginManager.getInstance().saveLoginResult(jsonObject,false);
                        navigateToStartOtDoorHome();
                    }else{
                        // Any other code shows the server's "desc" text, clears the input and
                        // resets the resend countdown.
                        tvErrorInfo.setVisibility(View.VISIBLE);
                        tvErrorInfo.setText(desc);
                        verificationCode.clearInput();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        codeTimeCount.setText("");
                        codeTimeCount.setTextColor(getResources().getColor(R.color.blue_aj_normal));
                        codeTimeCount.setEnabled(true);
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed only prints the stack trace; no error is
                    // shown, but onFinished still closes the progress indicator.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                closeProgress();
            }
        });

    }

    /**
     * 验证码验证销户
     */
    private void destroyAccount(String code) {
        // The stored token identifies the account to destroy, and the code the user typed is sent
        // along with it.
        showProgress("");
        RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/destroyAccount");
        params.addQueryStringParameter("tokenId", AppPrefs.getTokenId());
        params.addQueryStringParameter("code", code);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String desc = object.getString("desc");
                    // As with login, "200" and "417" both count as success. A confirmation dialog
                    // is shown, and its handler does the rest of the logout.
                    if ("200".equals(code)||"417".equals(code)) {
                        final CommDialog dialog = new CommDialog(VerificationCodeActivity.this);
                        dialog.setContentCentered("该账号已注销", null, "");
                        dialog.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, View view1, int position) {
                                App.getInstance().finishAllActivities();

                                AppPrefs.setTokenId("");
                                Intent intent = new Intent(VerificationCodeActivity.this, LoginAndRegisterActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }else{
                        // On failure the server's "desc" is shown, and the input and countdown are
                        // reset, the same as a failed login.
                        tvErrorInfo.setVisibility(View.VISIBLE);
                        tvErrorInfo.setText(desc);
                        verificationCode.clearInput();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        codeTimeCount.setText("");
                        codeTimeCount.setTextColor(getResources().getColor(R.color.blue_aj_normal));
                        codeTimeCount.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                closeProgress();
            }
        });
    }

    /**
     * The first code request is sent as soon as the screen is created.
     */
    private void initData() {
        sendVerificationCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);

        // Both extras are read before anything else uses them. The number is shown, and the type
        // is checked against "3" right away.
        phoneNumber = getIntent().getStringExtra("mobile");
        loginType = getIntent().getStringExtra("type");
        tvPhone.setText(phoneNumber);

        if(loginType.equals("3")){
            changeLoginWay.setVisibility(View.VISIBLE);
        }else{
            changeLoginWay.setVisibility(View.GONE);
        }


        // The listener is set before the first code request, so a code typed at any time reaches
        // onComplete.
        verificationCode.setOnInputListener(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its ticks from updating the label after the screen is
        // destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick({R.id.layout_left, R.id.code_time_count,R.id.change_login_way})
    public void oncClick(View view) {
        // A click that isFastClick reports as too quick is ignored before any action is taken.
        if (isFastClick()) return;

        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.code_time_count:
                // Tapping the countdown label (enabled only when no countdown is running) requests
                // a new code.
                sendVerificationCode();
                break;
            case R.id.change_login_way:
                // Face login flag "1" gives two options: position 0 opens password login, any
                // other position calls initFace and opens face login. Otherwise the sheet has one
                // item, and tapping it opens password login.
                if(AppPrefs.getHasFaceLogin().equals("1")){
                    if(optionsDialog==null){
                        optionsDialog = new ActionSheetDialog(this);
                        optionsDialog.populateItems(new String[]{"",""});
                        optionsDialog.setOnItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, List sLs, int position) {
                                if(position==0){
                                    Intent intent = new Intent(VerificationCodeActivity.this, PwdLoginActivity.class);
                                    intent.putExtra("mobile",phoneNumber);
                                    intent.putExtra("",true);
                                    startActivity(intent);
                                }else{
                                    // initFace is called before the face login screen is started.
                                    initFace();
                                    Intent intent = new Intent(VerificationCodeActivity.this, FaceLiveLoginActivity.class);
                                    intent.putExtra("mobile",phoneNumber);
                                    startActivity(intent);
                                }
                                optionsDialog.dismiss();
                            }
                        });
                        optionsDialog.show();

                    }else{
                        optionsDialog.show();
                    }
                }else{
                    // Without face login the sheet's one item always leads to password login,
                    // whatever position is reported.
                    if(optionsDialog==null){
                        optionsDialog = new ActionSheetDialog(this);
                        optionsDialog.populateItems(new String[]{""});
                        optionsDialog.setOnItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, List sLs, int position) {
                                Intent intent = new Intent(VerificationCodeActivity.this, PwdLoginActivity.class);
                                intent.putExtra("mobile",phoneNumber);
                                startActivity(intent);
                                optionsDialog.dismiss();
                            }
                        });
                        optionsDialog.show();

                    }else{
                        optionsDialog.show();
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(String code) {
        // Routes the finished code by login type: "1" goes to the password reset check, "4" to
        // account destruction, and any other type to SMS login.
        if(loginType.equals("1")){
            verifyCodeForPasswordReset(code);
        }else if(loginType.equals("4")){
            destroyAccount(code);
        }else{
            loginByMsgCode(code);
        }

    }

    @Override
    public void onInput() {
    }
}
