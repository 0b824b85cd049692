/*
 * Lets the user create or edit a family contact number for a location device and submit it to the
 * server. onCreate reads the device, slot index and an optional existing entry from the intent and
 * picks create or edit mode; onclick then wires the views. In create mode the code button starts a
 * countdown driven by smsHandler. When that countdown expires with the code field still empty,
 * showAudioDialog offers a voice-call code through reqCode. Submitting validates name and phone
 * and calls reqReset, which sends every field and returns the result to the caller.
 */
package com.calnovia.ehome.zlocation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zlocation.entity.FamilyPhoneBo;
import com.calnovia.ehome.zlocation.entity.SmartDeviceBo;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 家人号码管理
 */
public class AddFamilyPhoneActivity extends BaseActivity {

    private EditText pwdEt;
    /**
     * Non-null only in edit mode; onCreate, the submit button and onSuccess use it to choose
     * between the edit and create paths.
     */
    private FamilyPhoneBo familyPhoneBo = null;
    private String name;
    private String phone;
    private String code;
    private EditText phoneEt;
    private SmartDeviceBo locationFamilyBo;
    /**
     * Slot number sent as num; it defaults to 1 when the intent has none.
     */
    private int index;
    private Button btn;
    private boolean isSos;
    private Button sosN;
    private Button sosY;
    private Button codeBtn;
    private EditText codeEt;
    private RelativeLayout codeLay;
    private LinearLayout phoneLay;
    /**
     * Set when the expiry dialog has been offered, so the expiry after a voice-code request does
     * not offer it again.
     */
    private boolean isNeedAudio = false;
    /**
     * Once a voice code request succeeds, later submissions send codeType 2 instead of 1.
     */
    private boolean isAudioCode = false;
    private TextView phoneTv;
    /**
     * Phone number at the moment the countdown started; each tick compares it with the field and
     * stops the countdown if the number changed.
     */
    private String oldPhone = "";

    private void onclick() {

        sosN.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicks(View v) {
                isSos = false;
                sosY.setSelected(false);
                sosN.setSelected(true);
            }
        });

        sosY.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicks(View v) {
                isSos = true;
                sosY.setSelected(true);
                sosN.setSelected(false);
            }
        });

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the code button only for exactly 11 digits. For example, 10 digits or
                // any letter leaves it grey and disabled.
                if (CommonUtils.isNumeric(phoneEt.getText().toString()) && phoneEt.getText().toString().length() == 11) {
                    codeBtn.setEnabled(true);
                    codeBtn.setBackgroundResource(R.drawable.green_btn_bg_selector);
                    codeBtn.setTextColor(ColorUtils.getColor(mContext, R.color.white_color));

                } else {
                    codeBtn.setEnabled(false);
                    codeBtn.setBackgroundResource(R.drawable.monitoring_gray_shape);
                    codeBtn.setTextColor(ColorUtils.getColor(mContext, R.color.white_color));
                }
            }
        });

        codeBtn.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicks(View v) {
                // The first tick arrives 1000 ms later; no request is sent from this click.
                codeBtn.setEnabled(false);
                oldPhone = phoneEt.getText().toString().trim();
                smsHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });

        btn.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicks(View v) {
                // The name must be non-empty, pass isChinese and be longer than one character.
                // Each failure shows a toast and stops the submit.
                name = pwdEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isChinese(name)) {
                    Toast.makeText(mContext, "姓名只能输入中文", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name.length() == 1) {
                    Toast.makeText(mContext, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = phoneEt.getText().toString().trim();
                // Same 11-digit rule as the code button.
                if (TextUtils.isEmpty(phone) || !CommonUtils.isNumeric(phone) || !(phone.length() == 11)) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Edit mode hides the code row, so only create mode requires a verification code
                // before submitting.
                if (familyPhoneBo != null) {
                    btn.setEnabled(false);
                    reqReset();
                } else {
                    code = codeEt.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    btn.setEnabled(false);
                    reqReset();
                }
            }

        });

    }

    /**
     * 请求网络数据
     */
    private void reqReset() {
        // Stays disabled until a callback runs, so a second tap cannot send a duplicate request;
        // every callback enables it again.
        btn.setEnabled(false);
        RequestParams params = ApiRequest.buildParams("/aapi/location/settingPhone");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        // The phone is Base64-encoded, while the name is sent as typed.
        params.addQueryStringParameter("phone", CommonUtils.encodeBase64(phone));
        params.addQueryStringParameter("name", name);
        // The code parameter carries the device id; the user's verification code goes in
        // phoneCode.
        params.addQueryStringParameter("code", locationFamilyBo.deviceId);
        params.addQueryStringParameter("num", index + "");
        // isType 1 marks the number as an SOS contact.
        params.addQueryStringParameter("isType", isSos ? "1" : "0");
        params.addQueryStringParameter("codeType", isAudioCode ? "2" : "1");
        params.addQueryStringParameter("phoneCode", code);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                btn.setEnabled(true);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                btn.setEnabled(true);
            }

            @Override
            public void onFinished() {
                btn.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                btn.setEnabled(true);
                LogUtils.printDebug("result", result);
                try {
                    JSONObject object = new JSONObject(result);

                    // Only the string "200" counts as success; any other code goes to
                    // ToastUtils.showResponseMessage.
                    if ("200".equals(object.getString("code"))) {
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent();
                        if (familyPhoneBo != null) {
                            // mBo is the same object as familyPhoneBo, so the edited name and SOS
                            // flag are written into it and returned under the key bo. Create mode
                            // returns an intent with no extras.
                            FamilyPhoneBo mBo = familyPhoneBo;
                            mBo.name = name;
                            mBo.setSos(isSos);
                            Bundle b = new Bundle();
                            b.putParcelable("bo", mBo);
                            i.putExtras(b);
                        }
                        setResult(RESULT_OK, i);
                        finish();
                        return;
                    }
                    ToastUtils.showResponseMessage(mContext, object, new ToastUtils.ReLoginCallback() {

                        @Override
                        public void reLogin() {
                            // After a successful login, reqReset runs again with the same field
                            // values.
                            LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {

                                @Override
                                public void success() {
                                    reqReset();
                                }

                                public void cancel() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }
                            }, false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * Shown when a countdown expires with no code entered. Cancel clears isNeedAudio; confirm
     * requests a voice code for the number currently in the field.
     */
    private void showAudioDialog() {
        final Dialog titaleDialog = new Dialog(mContext, R.style.umeng_comm_action_dialog_fullscreen);
        titaleDialog.setContentView(R.layout.dialog_message);
        titaleDialog.setCanceledOnTouchOutside(false);
        final TextView dialog_title = (TextView) titaleDialog.findViewById(R.id.dialog_title);
        final TextView cancel_tv = (TextView) titaleDialog.findViewById(R.id.cancel_tv);
        final TextView confirm_tv = (TextView) titaleDialog.findViewById(R.id.confirm_tv);
        final TextView message = (TextView) titaleDialog.findViewById(R.id.umeng_comm_report_comment_tv);
        final View line = titaleDialog.findViewById(R.id.line);
        dialog_title.setText("温馨提示");
        dialog_title.setVisibility(View.VISIBLE);
        message.setText("如果短信验证码发送失败/您长时间仍未收到短信验证码,可以选择通过语音电话方式告知您验证码.");
        message.setGravity(Gravity.LEFT);
        cancel_tv.setText("取消");
        confirm_tv.setText("电话语音");
        confirm_tv.setVisibility(View.VISIBLE);
        cancel_tv.setTextColor(ColorUtils.getColor(mContext, R.color.black_color));

        line.setVisibility(View.VISIBLE);
        cancel_tv.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicks(View v) {
                titaleDialog.dismiss();
                isNeedAudio = false;
            }
        });
        confirm_tv.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicks(View v) {
                titaleDialog.dismiss();
                reqCode(phoneEt.getText().toString().trim());
            }
        });

        titaleDialog.show();
    }

    /**
     * Tells the user that a voice call with the code is coming. Only the confirm button is
     * visible, and it just closes the dialog.
     */
    private void showMsg() {
        final Dialog titaleDialog = new Dialog(mContext, R.style.umeng_comm_action_dialog_fullscreen);
        titaleDialog.setContentView(R.layout.dialog_message);
        final TextView dialog_title = (TextView) titaleDialog.findViewById(R.id.dialog_title);
        final TextView cancel_tv = (TextView) titaleDialog.findViewById(R.id.cancel_tv);
        final TextView confirm_tv = (TextView) titaleDialog.findViewById(R.id.confirm_tv);
        final TextView message = (TextView) titaleDialog.findViewById(R.id.umeng_comm_report_comment_tv);
        final View line = titaleDialog.findViewById(R.id.line);
        dialog_title.setVisibility(View.GONE);
        message.setText("安心到家开门将给您拨打电话,通过语音播报验证码,请您接听来电(部分手机系统会识别为诈骗电话并屏蔽,请注意提醒).");
        message.setGravity(Gravity.LEFT);
        cancel_tv.setText("确定");
        confirm_tv.setText("确定");
        cancel_tv.setVisibility(View.GONE);
        cancel_tv.setTextColor(ColorUtils.getColor(mContext, R.color.black_color));
        line.setVisibility(View.GONE);

        confirm_tv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                titaleDialog.dismiss();
            }
        });
        titaleDialog.show();
    }

    /**
     * Each message is one countdown tick. Ticks are posted 1000 ms apart by the code button, by
     * the handler itself and by a successful reqCode.
     */
    private Handler smsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A changed number cancels the countdown: num goes back to 59, no further tick is
            // posted, and the button is enabled only if the new text is 11 digits.
            if (!oldPhone.equals(phoneEt.getText().toString().trim())) {
                num = 59;
                codeBtn.setText("获取验证码");
                if (CommonUtils.isNumeric(phoneEt.getText().toString()) && phoneEt.getText().toString().length() == 11) {
                    codeBtn.setEnabled(true);
                    codeBtn.setBackgroundResource(R.drawable.green_btn_bg_selector);
                    codeBtn.setTextColor(ColorUtils.getColor(mContext, R.color.white_color));
                } else {
                    codeBtn.setEnabled(false);
                    codeBtn.setBackgroundResource(R.drawable.monitoring_gray_shape);
                    codeBtn.setTextColor(ColorUtils.getColor(mContext, R.color.white_color));
                }
                return;
            }
            // Trace from 59: the first tick shows 58s, and the tick at num 2 shows 1s. At num 1
            // the countdown ends and num becomes 60, so a later round shows 59s first.
            if (num > 1) {
                num--;
                codeBtn.setText(num + "s");
                codeBtn.setEnabled(false);
                codeBtn.setBackgroundResource(R.drawable.monitoring_gray_shape);
                codeBtn.setTextColor(ColorUtils.getColor(mContext, R.color.black));
                smsHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                num = 60;
                codeBtn.setText("获取验证码");
                codeBtn.setEnabled(true);
                codeBtn.setBackgroundResource(R.drawable.green_btn_bg_selector);
                codeBtn.setTextColor(ColorUtils.getColor(mContext, R.color.white_color));

                // If the dialog was already offered, expiry just clears the flag; otherwise an
                // empty code field sets the flag and shows the dialog.
                if (isNeedAudio) {
                    isNeedAudio = false;
                } else {
                    if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
                        isNeedAudio = true;
                        showAudioDialog();
                    }
                }
            }
        }
    };
    /**
     * Seconds left in the countdown; only smsHandler reads or changes it.
     */
    private int num = 59;



    private void reqCode(String mobile) {
        // Without a network this returns silently, leaving codeBtn as it was.
        if (!isNetWorkVaild()) {
            return;
        }
        codeBtn.setEnabled(false);
        RequestParams params = ApiRequest.buildParams("/aapi/client/getVoidCode");
        params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(mobile));
        x.http().get(params, new CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                // Enables the button again only when no tick is pending. After an error it becomes
                // usable; after success the tick posted in onSuccess keeps it locked for the
                // countdown.
                if (!smsHandler.hasMessages(0)) {
                    codeBtn.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Success restarts the countdown from the current num, marks later submissions
                    // as voice-code ones and shows the call notice.
                    if ("200".equals(object.getString("code"))) {
                        smsHandler.sendEmptyMessageDelayed(0, 1000);
                        isAudioCode = true;
                        showMsg();
                    } else {
                        ToastUtils.showResult(AddFamilyPhoneActivity.this, object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_phone);
        // reqReset later reads deviceId from this object.
        locationFamilyBo = getIntent().getParcelableExtra("bo");
        index = getIntent().getIntExtra("index", 1);
        // The phoneBo extra means edit mode.
        if (getIntent().hasExtra("phoneBo")) {
            familyPhoneBo = getIntent().getParcelableExtra("phoneBo");
        }
        initTitle();
        titleTv.setText("亲情号码");
        phoneEt = (EditText) findViewById(R.id.phone_et);
        pwdEt = (EditText) findViewById(R.id.pwd_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        codeBtn = (Button) findViewById(R.id.code_btn);
        codeBtn.setEnabled(false);
        phoneLay = (LinearLayout) findViewById(R.id.phone_lay);
        codeLay = (RelativeLayout) findViewById(R.id.code);
        btn = (Button) findViewById(R.id.btn);
        sosN = (Button) findViewById(R.id.no_btn);
        sosY = (Button) findViewById(R.id.yes_btn);
        // Edit mode fills in the stored values and hides the phone and code rows, so the number
        // cannot be changed on this screen.
        if (familyPhoneBo != null) {
            btn.setText("修改");
            phoneEt.setText(familyPhoneBo.phone);
            phoneLay.setVisibility(View.GONE);
            codeLay.setVisibility(View.GONE);
            pwdEt.setText(familyPhoneBo.name);
            if (familyPhoneBo.isSos()) {
                sosY.setSelected(true);
                sosN.setSelected(false);
                isSos = true;
            } else {
                isSos = false;
                sosY.setSelected(false);
                sosN.setSelected(true);
            }

        } else {
            isSos = false;
            btn.setText("创建");
            sosY.setSelected(false);
            sosN.setSelected(true);
        }
        onclick();
        initSMS();
    }



    private void initSMS() {

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the handler does not update views after the activity is
        // destroyed.
        smsHandler.removeMessages(0);

    }
}
