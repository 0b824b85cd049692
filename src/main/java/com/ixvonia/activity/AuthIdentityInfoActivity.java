/*
 * Collects a name and identity-card number, checks them locally, and submits them with the user's
 * village id to RemoteApi.authIdentity. onCreate reads the user bean and the optional preset name,
 * identity and image uuid from the intent, binds views, registers with EventBus and shows an info
 * dialog; preset values fill the fields and may lock them. A shared onTextChanged keeps the submit
 * button enabled only while both fields hold non-blank text, and an IdCardEvent subscriber can
 * fill both fields. On a successful response the user's status and type pick the next step: face
 * capture, certificate upload, a plain finish, or a confirmation dialog.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import lib.common.util.MessageToaster;
import lib.common.util.PhoneValidator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calnovia.ehome.App;
import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.event.IdCardEvent;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ApiCallback;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.entity.request.AuthNameRequest;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.ocr.CardVideoActivity;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.widget.CommDialog;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;
import com.ixvonia.widget.FillRealWarnDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description:输入姓名和身份证号页面
 */
public class AuthIdentityInfoActivity extends BaseActivity {


    @Bind(R.id.tv_auth_name)
    EditText tvAuthName;
    @Bind(R.id.tv_identity_info)
    EditText tvIdentityInfo;
    @Bind(R.id.iv_scan_info)
    ImageView ivScanInfo;
    @Bind(R.id.layout_content)
    LinearLayout layoutContent;

    /**
     * Read from the "commBo" extra and passed unchanged to every screen this page opens; its
     * village id goes into the request, and its status and type steer navigation after submit.
     */
    private NewUserBean userBean;
    /** 预设的姓名 */
    private String presetName;
    /** 预设的身份证号 */
    private String presetIdentity;
    /** 页面来源标记 */
    private String intentFlag;

    /**
     * One request object reused for every submit; each submit overwrites all five of its fields
     * before sending.
     */
    private AuthNameRequest authRequest = new AuthNameRequest();
    @Bind(R.id.btn_commit)
    Button btnCommit;
    /**
     * When present, the request carries this uuid and real type "3" instead of "10".
     */
    private String imageUuid;

    private CommDialog privacyDialog;

    /**
     * 初始化授权
     */
    private void initOcrToken() {
        // Success and failure are only logged; onCreate goes on without waiting for the token.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Log.i("onResult", "access token received");
            }

            @Override
            public void onError(OCRError error) {
                Log.d("onError", error.getMessage());
            }
        }, getApplicationContext());
    }

    private void initPrivacyDialog() {
        // Created and shown on every onCreate; any item click dismisses it, and onDestroy
        // dismisses it again if the page closes while it is up.
        privacyDialog = new CommDialog(this);
        privacyDialog.setContent("温馨提示", "为了建造平安小区，需要您完成实名认证；实名认证信息将用于物业/房东/管理人员审核，以确认您是否是该小区用户；您也可以选择通过线下与物业/房东/管理人员确认您的身份。", 3, "", "确定");
        privacyDialog.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, View p, int position) {
                privacyDialog.dismiss();
            }
        });
        privacyDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_identity_info);

        // Binding must come before the preset text is set below, because the binder's watchers are
        // what turn setText into onTextChanged calls that set the submit button's state.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        App.getInstance().pushActivity(this);
        userBean = (NewUserBean) this.getIntent().getSerializableExtra("commBo");
        presetName = getIntent().getStringExtra("name");
        presetIdentity = getIntent().getStringExtra("identity");
        imageUuid = getIntent().getStringExtra("imageUuid");
        intentFlag = getIntent().getStringExtra("intentFlag");

        // A preset identity is locked: the field is disabled and the scan icon and layoutContent
        // are hidden, so only the name stays editable.
        if (!CommonUtils.isEmpty(presetIdentity)) {
            tvIdentityInfo.setText(presetIdentity);
            tvIdentityInfo.setEnabled(false);
            ivScanInfo.setVisibility(View.GONE);
            layoutContent.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(presetName)) {
            tvAuthName.setText(presetName);
        }

        // Runs after the setText calls above, so it overrides whatever their text callbacks set;
        // with either preset missing the button starts disabled until the user fills both fields.
        if (CommonUtils.isEmpty(presetIdentity) || CommonUtils.isEmpty(presetName)) {
            btnCommit.setEnabled(false);
        }
        initOcrToken();
        initPrivacyDialog();
    }

    // 提交身份信息
    public void commitIdentityInfo(View view) {
        // Checks run in a fixed order and each returns after its own toast, so only one message
        // shows: empty name, invalid name, empty number, invalid number, then no network. All
        // checks and the request use trimmed text, so a field of spaces counts as empty.
        if (PhoneValidator.isEmpty(tvAuthName.getText().toString().trim())) {
            MessageToaster.show("请输入姓名");
            return;
        }

        if (!PhoneValidator.isValidName(tvAuthName.getText().toString().trim())) {
            MessageToaster.show("输入的姓名不允许包含特殊字符");
            return;
        }

        if (PhoneValidator.isEmpty(tvIdentityInfo.getText().toString().trim())) {
            MessageToaster.show("请输入身份证号码");
            return;
        }

        if (!PhoneValidator.isValidIdCard(tvIdentityInfo.getText().toString().trim())) {
            MessageToaster.show("请输入正确的身份证号码");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "请检查网络是否连接", 0).show();
            return;
        }

        authRequest.setName(tvAuthName.getText().toString().trim());

        // Example: opened without an "imageUuid" extra, the request gets real type "10" and a null
        // uuid; opened with a uuid, it gets "3" and that uuid.
        if (TextUtils.isEmpty(imageUuid)) {
            authRequest.setRealType("10");
        } else {
            authRequest.setRealType("3");
        }
        authRequest.setClientUserVillageId(userBean.getClientUserVillageId());
        authRequest.setIdentity(tvIdentityInfo.getText().toString().trim());
        authRequest.setImageUuid(imageUuid);
        // Only onSuccess acts; error, progress and finish callbacks are empty, so after a failed
        // submit the page stays as it is with no message from here.
        RemoteApi.authIdentity(authRequest, new ApiCallback<Object>() {
            @Override
            public void success() {

            }

            @Override
            public void onError(Throwable e, String message) {

            }

            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // Status is checked first, so status "1" goes to face capture even when intentFlag
                // is "fillInfo"; the flag only matters for statuses outside this list. Example:
                // status "3" with the flag takes the second branch, and status "3" without it
                // shows the warning dialog.
                if (userBean.getUserStatus().equals("1")
                        || userBean.getUserStatus().equals("6")
                        || userBean.getUserStatus().equals("10")
                        || userBean.getUserStatus().equals("12")
                        || userBean.getUserStatus().equals("15")
                        || userBean.getUserStatus().equals("17")) {
                    Intent intent = new Intent(AuthIdentityInfoActivity.this, PreFaceActivity.class);
                    intent.putExtra("commBo", userBean);
                    startActivity(intent);
                    AppStateManager.setNeedRefresh(true);
                    finish();
                } else if (userBean.getUserStatus().equals("2")
                        || userBean.getUserStatus().equals("4")
                        || userBean.getUserStatus().equals("7")
                        || userBean.getUserStatus().equals("13")
                        || userBean.getUserStatus().equals("18")
                        || (!TextUtils.isEmpty(intentFlag)
                        && intentFlag.equals("fillInfo"))) {

                    // User types "2", "21" and "22" go on to certificate upload with the flag
                    // "fillInfo"; any other type only marks the refresh and closes.
                    if (userBean.getUserType().equals("2")
                            || userBean.getUserType().equals("21")
                            || userBean.getUserType().equals("22")) {
                        Intent intent = new Intent(AuthIdentityInfoActivity.this, UploadCertificationActivity.class);
                        intent.putExtra("commBo", userBean);
                        intent.putExtra("intentFlag", "fillInfo");
                        startActivity(intent);
                        AppStateManager.setNeedRefresh(true);
                        finish();
                    } else {
                        AppStateManager.setNeedRefresh(true);
                        finish();
                    }
                } else {
                    // This page stays open behind the dialog until its confirm button is pressed;
                    // clicks on other views in the dialog are ignored.
                    FillRealWarnDialog warnDialog = new FillRealWarnDialog(AuthIdentityInfoActivity.this);
                    warnDialog.showSubmitSuccess();
                    warnDialog.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onClicks(View v) {
                            if (v.getId() == R.id.btn_confirm) {
                                AppStateManager.setNeedRefresh(true);
                                warnDialog.dismiss();
                                finish();
                            }
                        }
                    });
                    warnDialog.show();
                }
                // Runs in every branch right after navigation or the dialog starts, so the
                // AuthIdentityActivity is closed through App even while the dialog still waits for
                // confirmation.
                App.getInstance().finishActivityOfClass(AuthIdentityActivity.class);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFinish() {

            }
        });
    }



    /**
     * 申请相机权限后扫描身份证
     */
    public void getIdentityPic(View view) {
        // On grant the scanner opens with "justFirst" set to true; on denial only a toast is
        // shown.
        XXPermissions request = XXPermissions.with(this);
        request.permission("android.permission.CAMERA");
        request.request(new OnPermission() {
            @Override
            public void hasPermission(List<String> result, boolean valid) {
                Intent intent = new Intent(AuthIdentityInfoActivity.this, CardVideoActivity.class);
                intent.putExtra("justFirst", true);
                startActivity(intent);
            }

            @Override
            public void noPermission(List<String> result, boolean valid) {
                MessageToaster.show("摄像机权限获取失败，无法拍照");
            }
        });
    }

    /**
     * Setting both fields fires the binder's watchers, which re-run onTextChanged; the identity
     * field gets the new number even when it was locked by a preset.
     */
    @Subscribe
    public void onEventMainThread(IdCardEvent event) {
        String authName = event.getName();
        String identity = event.getIdentity();
        tvAuthName.setText(authName);
        tvIdentityInfo.setText(identity);
    }

    /**
     * Both fields share this handler; it ignores its argument and re-reads both fields. Example: a
     * typed name with a blank number disables the button with the fd_blue background; once both
     * are non-blank it is enabled with blue_btn_bg_selector_new.
     */
    @OnTextChanged(value = {R.id.tv_auth_name, R.id.tv_identity_info}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        if (TextUtils.isEmpty(tvAuthName.getText().toString().trim())
                || TextUtils.isEmpty(tvIdentityInfo.getText().toString().trim())) {
            btnCommit.setEnabled(false);
            btnCommit.setBackground(getResources().getDrawable(R.drawable.fd_blue_btn_bg_selector));
        } else {
            btnCommit.setEnabled(true);
            btnCommit.setBackground(getResources().getDrawable(R.drawable.blue_btn_bg_selector_new));
        }
    }


    @Override
    @OnClick(R.id.layout_left)
    public void onClick(View v) {
        // This time check adds to the debouncing already done by the binder's click listener.
        if (BaseActivity.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps the dialog from outliving its activity's window.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }

    /**
     * Opens another entry page with the same user bean and the "fillInfo" flag; this page is not
     * finished and stays underneath.
     */
    public void toContinentInfo(View view) {
        Intent intent = new Intent(this, AuthNonContinentInfoActivity.class);
        intent.putExtra("commBo", userBean);
        intent.putExtra("intentFlag", "fillInfo");
        startActivity(intent);
    }

    /**
     * Same as toContinentInfo, but opens AuthInfoActivity.
     */
    public void toHkbIdentity(View view) {
        Intent intent = new Intent(this, AuthInfoActivity.class);
        intent.putExtra("commBo", userBean);
        intent.putExtra("intentFlag", "fillInfo");
        startActivity(intent);
    }
}
