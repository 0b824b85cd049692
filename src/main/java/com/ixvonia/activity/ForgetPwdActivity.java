/*
 * Resets a password with an SMS code. The phone field is prefilled from the intent's mobile extra.
 * The get-code button checks the number, asks RemoteApi for a code and, on success, locks itself
 * for a 60 second countdown. Confirm copies the fields into a reused RegisterRequest, checks them
 * in order, calls RemoteApi.forgetPassword and closes the screen on success. The two eye icons
 * switch their password fields between hidden and plain text.
 */
package com.ixvonia.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import lib.common.util.MessageToaster;
import lib.common.util.PhoneValidator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.entity.request.RegisterRequest;
import com.calnovia.ehome.http.RemoteApi;
import com.nnccom.opendoor.R;

public class ForgetPwdActivity extends BaseActivity {


    @Bind(R.id.edit_mobile)
    EditText editMobile;
    @Bind(R.id.edit_code)
    EditText editCode;
    @Bind(R.id.edit_pwd)
    EditText editPwd;
    @Bind(R.id.btn_get_code)
    Button btnGetCode;
    @Bind(R.id.edit_pww_2)
    EditText editPww2;
    @Bind(R.id.iv_pwd_eye)
    ImageView ivPwdEye;
    @Bind(R.id.iv_pww_eye)
    ImageView ivPwwEye;

    /**
     * Reused across confirm taps; each tap overwrites mobile, password and code before the checks
     * run.
     */
    private RegisterRequest request = new RegisterRequest();
    private String mobile;
    /**
     * Seconds left on the get-code button, shared between startCountdown and its repeating
     * runnable.
     */
    private long countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_forget_pwd);
        ButterKnife.bind(this);
        initTitle(Integer.valueOf(R.drawable.icon_title_back_grey), getString(R.string.title_forget_pwd), null);
        mobile = getIntent().getStringExtra("mobile");
        initData();
    }

    @OnClick({R.id.btn_confirm, R.id.btn_get_code, R.id.iv_pwd_eye, R.id.iv_pww_eye})
    public void onViewClicked(View view) {
        // Repeated taps that isFastClick flags are dropped before any branch runs.
        if(isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_confirm:
                hintKeyboard();
                request.setMobile(editMobile.getText().toString());
                request.setPassword(editPwd.getText().toString());
                request.setMsgCode(editCode.getText().toString());
                String pww2 = editPww2.getText().toString().trim();

                // The checks stop at the first failure with a toast: empty phone, bad phone
                // format, empty code, a password rejected by isValidPassword, then a mismatch with
                // the trimmed confirmation.
                if (PhoneValidator.isEmpty(request.getMobile())) {
                    MessageToaster.show("请输入手机号");
                    return;
                }

                if (!PhoneValidator.isMobile(request.getMobile())) {
                    MessageToaster.show("请输入正确的手机号");
                    return;
                }

                if (PhoneValidator.isEmpty(request.getMsgCode())) {
                    MessageToaster.show("请输入短信验证码");
                    return;
                }

                if (!PhoneValidator.isValidPassword(request.getPassword())) {
                    MessageToaster.show("请输入密码 6-12位字母或数字");
                    return;
                }

                // The password is compared as typed while the confirmation was trimmed, so abc123
                // and abc123 followed by a space still match.
                if (!request.getPassword().equals(pww2)) {
                    MessageToaster.show(getString(R.string.warn_pwd_confirm));
                    return;
                }

                // The progress indicator stays up until onFinish closes it; only success toasts
                // and finishes, and failures go to the callback's inherited handling.
                showProgress();
                RemoteApi.forgetPassword(request, new HttpCallback.SimpleResponseCallback<CommEntity>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeProgress();
                    }

                    @Override
                    public void onSuccess(BaseResponse<CommEntity> response) {
                        MessageToaster.showLong("重置密码成功，请登录");
                        finish();
                    }
                });

                break;
            case R.id.btn_get_code:
                // The code request uses the trimmed phone field, not the prefilled mobile value,
                // and passes "2" as the second argument.
                if (!PhoneValidator.isMobile(editMobile.getText().toString().trim())) {
                    MessageToaster.show("请输入正确的手机号码");
                } else {
                    showProgress("正在发送验证码");
                    RemoteApi.getMsgCode(editMobile.getText().toString().trim(), "2", new HttpCallback.SimpleResponseCallback<CommEntity>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            closeProgress();
                        }

                        @Override
                        public void onSuccess(BaseResponse<CommEntity> response) {
                            // The countdown starts only after the server accepts the send, so a
                            // failed send leaves the button enabled.
                            startCountdown();
                            MessageToaster.show("短信验证码发送成功");
                        }
                    });
                }
                break;

            case R.id.iv_pwd_eye:
                // Plain text is detected by comparing with the HideReturnsTransformationMethod
                // singleton; any other method is treated as hidden and switches to visible.
                if (editPwd.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPwdEye.setImageResource(R.drawable.icon_eye_close);
                    // Setting the selection to the text length keeps the cursor at the end after
                    // the transformation changes.
                    editPwd.setSelection(editPwd.getText().length());
                } else {
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPwdEye.setImageResource(R.drawable.icon_eye_open);
                    editPwd.setSelection(editPwd.getText().length());
                }
                break;

            case R.id.iv_pww_eye:
                // Same toggle as above, for the confirmation field and its icon.
                if (editPww2.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                    editPww2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPwwEye.setImageResource(R.drawable.icon_eye_close);
                    editPww2.setSelection(editPww2.getText().length());
                } else {
                    editPww2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPwwEye.setImageResource(R.drawable.icon_eye_open);
                    editPww2.setSelection(editPww2.getText().length());
                }
                break;

            default:
                break;
        }
    }

    private void startCountdown() {
        // Example: the button first shows 60秒; each second the runnable decrements and reposts,
        // showing 59秒 down to 1秒, and the tick that reaches 0 re-enables the button and restores
        // its label 60 seconds after the start.
        countdown = 60;
        btnGetCode.setEnabled(false);
        btnGetCode.setText(String.valueOf(countdown) + "秒");
        btnGetCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;
                if (countdown > 0) {
                    btnGetCode.setText(String.valueOf(countdown) + "秒");
                    btnGetCode.postDelayed(this, 1000);
                } else {
                    btnGetCode.setEnabled(true);
                    btnGetCode.setText("获取验证码");
                    btnGetCode.removeCallbacks(this);
                }
            }
        }, 1000);
    }

    private void initData() {
        // A null extra leaves the field empty, and the confirm checks then report a missing phone
        // number.
        editMobile.setText(mobile);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
