/*
 * Logs a user in by password for a phone number passed in through the "mobile" extra. The login
 * button stays disabled until the password field holds non-blank text. A press sends the
 * Base64-encoded number and the MD5 of the password to the login endpoint, then branches on the
 * server's code: it goes home, offers SMS verification, or shows the server message. The same
 * onClick also handles back, feedback, forgotten password, registration and switching to another
 * login method. Both dialogs are created on first use and reused afterwards.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.util.MessageToaster;
import lib.common.util.PhoneValidator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.FeedBackActivity;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.listener.ItemClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.widget.CommDialog;
import com.nnccom.opendoor.R;
import com.ixvonia.widget.ActionSheetDialog;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PwdLoginActivity extends BaseActivity {
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.edit_password)
    EditText editPassword;
    @Bind(R.id.iv_pwd_eye)
    ImageView ivPwdEye;
    @Bind(R.id.btn_login)
    Button btnLogin;

    /**
     * Created on the first 4021 response and reused, so later 4021 responses show the message text
     * from the first one.
     */
    private CommDialog commDialog;
    /**
     * Read once in onCreate and reused in every request and navigation extra.
     */
    private String mobile;
    /**
     * Built on first open. Its items depend on the face-login preference at that moment and are
     * not rebuilt later.
     */
    private ActionSheetDialog loginWayDialog;

    /**
     * Trims before checking, so "   " keeps the button disabled, while " a " enables it and
     * switches to the active background.
     */
    @OnTextChanged(R.id.edit_password)
    public void onTextChanged(CharSequence string) {
        if (TextUtils.isEmpty(editPassword.getText().toString().trim())) {
            btnLogin.setEnabled(false);
            btnLogin.setBackground(getResources().getDrawable(R.drawable.fd_blue_btn_bg_selector));
        } else {
            btnLogin.setEnabled(true);
            btnLogin.setBackground(getResources().getDrawable(R.drawable.blue_btn_bg_selector_new));
        }
    }

    /**
     * App.finishAllActivities runs after the home screen is started, leaving that screen as the
     * only one in the back stack.
     */
    private void goToHome() {
        Intent intent = new Intent(this,StartOTDoorHomeActivity.class);
        startActivity(intent);
        App.getInstance().finishAllActivities();
    }

    @Override
    @OnClick({R.id.question,R.id.layout_left,R.id.iv_pwd_eye,R.id.btn_login,R.id.tv_forget_pwd, R.id.change_login_way, R.id.go_to_register})
    public void onClick(View view) {
        // Drops a repeated tap before any branch runs, so one login request is not sent twice by a
        // quick double tap.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.question:
                Intent intent0 = new Intent(this,FeedBackActivity.class);
                startActivity(intent0);
                break;
            case R.id.iv_pwd_eye:
                // Visible text uses HideReturnsTransformationMethod. The field starts masked, so
                // the first tap takes the else branch and reveals the password with the open-eye
                // icon, and a second tap masks it again. The selection is then moved to the end of
                // the text.
                if (editPassword.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPwdEye.setImageResource(R.drawable.icon_eye_close);
                    editPassword.setSelection(editPassword.getText().length());
                } else {
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPwdEye.setImageResource(R.drawable.icon_eye_open);
                    editPassword.setSelection(editPassword.getText().length());
                }
                break;
            case R.id.btn_login:
                // Checked again here even though the button is disabled while empty, so an empty
                // request is never sent.
                if (PhoneValidator.isEmpty(editPassword.getText().toString().trim())) {
                    MessageToaster.show("请输入密码");
                    return;
                }
                showProgress("正在登录中...");
            // The mobile number goes Base64-encoded in the query string. Only the MD5 hash of the
            // trimmed password is sent, in the body.
            final RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/loginByPwdV2");
            params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(mobile));
            params.addBodyParameter("password", MD5.md5(editPassword.getText().toString().trim()));
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        final String desc = jsonObject.getString("desc");
                        // Both 200 and 417 count as success. The login result is saved, the mobile
                        // and the password hash are stored in preferences, and every other screen
                        // is closed on the way home.
                        if ("200".equals(code) || "417".equals(code)) {//登录成功
                            JSONObject jsonResult = jsonObject.getJSONObject("result");
                            LoginManager.getInstance().saveLoginResult(jsonResult, false);
                            AppPrefs.setMobile(mobile);
                            AppPrefs.setPwd(MD5.md5(editPassword.getText().toString().trim()));
                            goToHome();
                        } else if (code.equals("4021")) {
                            if (commDialog == null) {
                                commDialog = new CommDialog(PwdLoginActivity.this);
                                commDialog.setContentCentered(desc, "取消", "确定");
                                commDialog.setItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, View item, int position) {
                                        if (position == 0) {
                                            commDialog.dismiss();
                                        } else {
                                            Intent intent0 = new Intent(PwdLoginActivity.this, VerificationCodeActivity.class);
                                            intent0.putExtra("mobile", mobile);
                                            intent0.putExtra("type", "3");
                                            startActivity(intent0);
                                            commDialog.dismiss();
                                        }
                                    }
                                });
                                commDialog.show();
                            } else {
                                commDialog.show();
                            }
                        } else {
                            // Any other code is left to ToastUtils.showResult, which receives the
                            // whole response object.
                            ToastUtils.showResult(PwdLoginActivity.this, jsonObject);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(PwdLoginActivity.this, "登录失败,请重试");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback)
                {
                    // Shown for a transport or server failure. This toast calls it a timeout
                    // whatever the cause.
                    ToastUtils.showToast(PwdLoginActivity.this, "登入超时,请重试");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex)
                {
                }

                // xUtils calls this after success, error or cancel, so the progress dialog opened
                // before the request always closes.
                @Override
                public void onFinished()
                {
                    closeProgress();
                }
            });
            break;
            case R.id.tv_forget_pwd:
                // Passes the current number to password recovery. No result is read back.
                Intent intent = new Intent(this, ForgetPwdActivity.class);
            intent.putExtra("mobile",mobile);
            startActivity(intent);
            break;
            case R.id.change_login_way:
                if (loginWayDialog == null){
                    loginWayDialog = new ActionSheetDialog(this);
                    // A face-login flag of "1" adds a second item: position 0 opens SMS login with
                    // type "3" and position 1 opens face login. Otherwise the only item always
                    // opens SMS login.
                    if (AppPrefs.getHasFaceLogin().equals("1")){
                        loginWayDialog.populateItems(new String[]{"短信验证码登录", "刷脸登录"});
                        loginWayDialog.setOnItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, List data, int position)
                            {
                                if (position == 0) {
                                    Intent intent0 = new Intent(PwdLoginActivity.this, VerificationCodeActivity.class);
                                    intent0.putExtra("mobile", mobile);
                                    intent0.putExtra("type", "3");
                                    startActivity(intent0);
                                } else {
                                    Intent intent0 = new Intent(PwdLoginActivity.this, FaceLiveLoginActivity.class);
                                    intent0.putExtra("mobile", mobile);
                                    startActivity(intent0);
                                }
                                loginWayDialog.dismiss();
                            }
                        });
                    }else {
                        loginWayDialog.populateItems(new String[]{"短信验证码登录"});
                        loginWayDialog.setOnItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, List data, int position)
                            {
                                Intent intent0 = new Intent(PwdLoginActivity.this, VerificationCodeActivity.class);
                                intent0.putExtra("mobile", mobile);
                                intent0.putExtra("type", "3");
                                startActivity(intent0);
                                loginWayDialog.dismiss();
                            }
                        });
                    }
                    loginWayDialog.show();
                }else {
                    loginWayDialog.show();
                }
                break;
            case R.id.go_to_register:
                // Registration opens without the current number.
                startActivity(new Intent(this, NewRegisterActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        ButterKnife.bind(this);
        // The number is shown as-is. The password starts masked and login disabled until
        // onTextChanged sees text.
        mobile = getIntent().getStringExtra("mobile");
        tvMobile.setText(mobile);
        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        btnLogin.setEnabled(false);
    }

}
