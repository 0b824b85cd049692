/*
 * Collects a display name as the last registration step, then posts the registration with the
 * mobile, password, house id and type taken from the launching Intent. Typing in the name field
 * toggles the register button. Clicking it validates the name, disables the button while the
 * request runs and sends it with xUtils. A success response stores the credentials and login
 * result, opens the home screen and closes the activity stack; other outcomes show a message and
 * re-enable the button.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.entity.request.RegisterRequest;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import lib.common.util.PhoneValidator;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：添加用户名
 **/
public class AddUserNameActivity extends BaseActivity {
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.btn_register)
    Button btnNext;

    /**
     * Reused on each submit. Every field is overwritten before sending, so a retry carries the
     * current name.
     */
    private RegisterRequest registerRequest = new RegisterRequest();
    private String houseId;
    private String mobile;
    private String password;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_name);
        ButterKnife.bind(this);

        mobile = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");
        houseId = getIntent().getStringExtra("houseId");
        type = getIntent().getStringExtra("type");

        // Starts disabled because the name is empty; onTextChanged enables it once non-blank text
        // appears.
        btnNext.setEnabled(false);
    }

    @Override
    @OnClick({R.id.layout_left, R.id.btn_register})
    public void onClick(View v) {
        // Drops clicks that come too soon after the previous one, on top of the debouncing in the
        // view binder.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_left:
                onBackPressed();
                break;
            case R.id.btn_register:
                registerRequest.setMobile(mobile);
                registerRequest.setPassword(password);
                registerRequest.setHouseId(houseId);
                registerRequest.setType(type);
                registerRequest.setName(etName.getText().toString().trim());

                // Both checks run on the trimmed name, so input of only spaces counts as empty.
                // Each returns before the button is disabled, so it stays clickable.
                if (CommonUtils.isEmpty(registerRequest.getName())) {
                    ToastUtils.showToast(AddUserNameActivity.this, "请输入姓名");
                    return;
                }

                if (!PhoneValidator.isValidName(registerRequest.getName())) {
                    ToastUtils.showToast(AddUserNameActivity.this, "姓名不允许输入特殊符号");
                    return;
                }

                // Disabled only after validation passes, so one request is in flight at a time;
                // each failure branch below turns it back on.
                btnNext.setEnabled(false);

                String xgToken = "xg@" + PreferenceUtils.getString2(AddUserNameActivity.this, "xg_push_token", "");
                registerRequest.setPushToken(xgToken);

                RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/registerV2");
                // The mobile is sent Base64-encoded and the password MD5-hashed. The password is
                // the only body parameter; the rest go in the query string.
                params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(registerRequest.getMobile()));
                params.addBodyParameter("password", MD5.md5(registerRequest.getPassword()));
                params.addQueryStringParameter("houseId", registerRequest.getHouseId());
                params.addQueryStringParameter("pushToken", registerRequest.getPushToken());
                params.addQueryStringParameter("name", registerRequest.getName());
                params.addQueryStringParameter("type", registerRequest.getType());
                x.http().post(params, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String t) {
                        LogUtils.logDebug("registerV2", t);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            String errorCode = jsonObject.getString("code");
                            // Code 417 is handled exactly like 200, so both must carry a result
                            // object; a missing result throws into the catch below.
                            if ("200".equals(errorCode) || "417".equals(errorCode)) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                AppPrefs.setMobile(mobile);
                                // Stores the MD5 hash, not the plain password, matching what was
                                // sent.
                                AppPrefs.setPwd(MD5.md5(password));

                                // 用户登录操作
                                LoginManager.getInstance().saveLoginResult(jsonObject1, false);

                                startActivity(new Intent(AddUserNameActivity.this, StartOTDoorHomeActivity.class));
                                // Runs after startActivity, so the home screen is launched before
                                // the existing stack, this activity included, is closed.
                                App.getInstance().finishAllActivities();
                            } else {
                                ToastUtils.showResult(AddUserNameActivity.this, jsonObject);
                                btnNext.setEnabled(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(AddUserNameActivity.this, "注册失败,请重试");
                            btnNext.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showToast(AddUserNameActivity.this, "登入超时,请重试");
                        btnNext.setEnabled(true);
                    }

                    // Cancel and finish do nothing here; the button is re-enabled only by the
                    // failure branches above.
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
        }
    }

    @OnTextChanged(R.id.et_name)
    public void onTextChanged(CharSequence s) {
        // Reads and trims the field rather than s, so whitespace-only text keeps the button
        // disabled. The two drawables give the disabled and enabled looks.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            btnNext.setEnabled(false);
            btnNext.setBackground(getResources().getDrawable(R.drawable.fd_blue_btn_bg_selector));
        } else {
            btnNext.setEnabled(true);
            btnNext.setBackground(getResources().getDrawable(R.drawable.blue_btn_bg_selector_new));
        }
    }
}
