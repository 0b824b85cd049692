/*
 * Screen where a signed-in user registers a family member to their own house. onCreate sets the
 * layout, binds the views and calls initData, which reads the stored user to show the village name
 * and building and to supply the house id later. onViewClicked is the one click entry point. The
 * code button checks the mobile number, requests an SMS code and starts a 60-second countdown on
 * success. The register button fills the shared registerRequest, checks it field by field, submits
 * it and closes the screen on success.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lib.common.util.EventTracker;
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
import com.ixvonia.entity.NewUserBean;

/**
 * 添加家人
 */
public class AddFamilyNewActivity extends BaseActivity {
    @Bind(R.id.edit_user_mobile_reg)
    EditText editUserMobileReg;
    @Bind(R.id.edit_user_name_reg)
    EditText editUserNameReg;
    @Bind(R.id.edit_pwd_reg)
    EditText editPwdReg;
    @Bind(R.id.edit_code)
    EditText editCode;
    @Bind(R.id.btn_get_code)
    Button btnGetCode;
    @Bind(R.id.edit_pww_2)
    EditText editPww2;
    @Bind(R.id.tv_village)
    TextView tvVillage;
    @Bind(R.id.tv_village_address)
    TextView tvVillageAddress;
    @Bind(R.id.tv_user_type)
    TextView tvUserType;
    @Bind(R.id.btn_register)
    Button btnRegister;
    @Bind(R.id.layout_register)
    View layoutRegister;


    /**
     * Reused across taps: each register attempt overwrites its fields from the form, even when a
     * check then stops the attempt.
     */
    private RegisterRequest registerRequest = new RegisterRequest();
    private NewUserBean userBean;
    /**
     * Seconds left before the code button can be used again; only the countdown runnable changes
     * it.
     */
    private long countdownSeconds;

    /**
     * Disables the code button and shows the remaining seconds, then ticks once a second on the
     * button's message queue. Example: starting at 60, the first tick one second later shows 59,
     * and the tick that brings the count to 0 re-enables the button and restores the get-code
     * label, about 60 seconds after the start.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        btnGetCode.setEnabled(false);
        btnGetCode.setText(countdownSeconds + "秒");

        btnGetCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops ticking once the activity is destroyed, so the runnable no longer updates
                // the button of a closed screen.
                if (isDestroyed()) {
                    btnGetCode.removeCallbacks(this);
                    return;
                }

                countdownSeconds--;

                if (countdownSeconds > 0) {
                    btnGetCode.setText(countdownSeconds + "秒");
                    btnGetCode.postDelayed(this, 1000); // 继续倒计时
                } else {
                    btnGetCode.setEnabled(true);
                    btnGetCode.setText("获取验证码");
                    btnGetCode.removeCallbacks(this);
                }
            }
        }, 1000);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // The stored user supplies the village name, the building and, at register time, the house
        // id; the register layout is made visible here.
        userBean = EventTracker.getUser();
        layoutRegister.setVisibility(View.VISIBLE);
        tvVillage.setText(userBean.getVillageName());
        tvVillageAddress.setText(userBean.getBuilding());

    }


    /**
     * 使用条款
     *
     * @param view
     */
    public void lowClick(View view) {
        // Opens the terms-of-use page in WebViewActivity, passing the page address and title as
        // the url and title extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "https://app.example/html/service.html");
        intent.putExtra("title", "使用条款");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_new);
        // Binding must follow setContentView because the views are looked up in the layout just
        // set, and initData must follow binding because it writes to the bound views.
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_add_family), null);
        initData();
    }


    /**
     * 隐私协议
     *
     * @param view
     */
    public void privacyClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "https://app.example/html/privacy.html");
        intent.putExtra("title", "安心到家开门隐私协议");
        startActivity(intent);
    }

    @OnClick({R.id.btn_get_code, R.id.btn_register, R.id.layout_village, R.id.layout_user_type})
    public void onViewClicked(View view) {
        // A repeated tap reported by isFastClick is ignored. Taps on layout_village and
        // layout_user_type reach this method but match no case, so they do nothing.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_register:
                // The request is filled from the raw field text before any check. The house comes
                // from the stored user, and the type is fixed to "1".
                registerRequest.setMobile(editUserMobileReg.getText().toString());
                registerRequest.setName(editUserNameReg.getText().toString());
                registerRequest.setPassword(editPwdReg.getText().toString());
                registerRequest.setMsgCode(editCode.getText().toString());
                registerRequest.setHouseId(userBean.getHouseId());
                registerRequest.setType("1");
                // Only the confirmation is trimmed, so it must equal the untrimmed password text
                // exactly.
                String pwd2 = editPww2.getText().toString().trim();
                // Checks run in this order and stop at the first failure with a toast: mobile
                // present, mobile well formed, name present, name in Chinese, SMS code present,
                // password present, password accepted by isValidPassword, confirmation matching,
                // house set, type set.
                if (PhoneValidator.isEmpty(registerRequest.getMobile())) {
                    MessageToaster.show("请输入手机号");
                    return;
                }if (!PhoneValidator.isMobile(registerRequest.getMobile())) {
                    MessageToaster.show("请输入正确的手机号");
                    return;
                }
                if (PhoneValidator.isEmpty(registerRequest.getName())) {
                    MessageToaster.show("请输入姓名");
                    return;
                }
                if (!PhoneValidator.isChineseName(registerRequest.getName())) {
                    MessageToaster.show("请输入正确的中文姓名");
                    return;
                }
                if (PhoneValidator.isEmpty(registerRequest.getMsgCode())) {
                    MessageToaster.show("请输入短信验证码");
                    return;
                }
                if (PhoneValidator.isEmpty(registerRequest.getPassword())) {
                    MessageToaster.show("请输入密码");
                    return;
                }
                if (!PhoneValidator.isValidPassword(registerRequest.getPassword())) {
                    MessageToaster.show("请输入密码 6-12位字母或数字");
                    return;
                }
                if (!pwd2.equals(registerRequest.getPassword())) {
                    MessageToaster.show(getString(R.string.warn_input_pwd));
                    return;
                }
                if (PhoneValidator.isEmpty(registerRequest.getHouseId())) {
                    MessageToaster.show("请选择房屋");
                    return;
                }

                if (PhoneValidator.isEmpty(registerRequest.getType())) {
                    MessageToaster.show("请选择用户类型");
                    return;
                }

                // The progress dialog opened here is closed in the callback's onFinish.
                showProgress("正在新增家人账号");
                RemoteApi.registerUser(registerRequest, new HttpCallback.SimpleResponseCallback<Object>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeProgress();
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // After a successful submission the new member still awaits review, so the
                        // screen shows that notice and closes.
                        MessageToaster.show("新增家人已经提交审核，请等待审核通过");
                        finish();
                    }
                });
                break;
            case R.id.btn_get_code:
                // The code request uses the trimmed mobile text, while the register request stores
                // the mobile untrimmed.
                if (PhoneValidator.isEmpty(editUserMobileReg.getText().toString().trim())) {
                    MessageToaster.show("请输入手机号");
                    return;
                }
                if (!PhoneValidator.isMobile(editUserMobileReg.getText().toString().trim())) {
                    MessageToaster.show("请输入正确的手机号码");
                    return;
                }
                showProgress("正在发送验证码");
                RemoteApi.getMsgCode(editUserMobileReg.getText().toString().trim(), "1", new HttpCallback.SimpleResponseCallback<CommEntity>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeProgress();
                    }

                    @Override
                    public void onSuccess(BaseResponse<CommEntity> response) {
                        // The countdown starts only after the server accepts the code request, so
                        // a failed send leaves the button usable.
                        startCountdown();
                        MessageToaster.show("短信验证码发送成功");
                    }
                });
                break;

        }
    }

}
