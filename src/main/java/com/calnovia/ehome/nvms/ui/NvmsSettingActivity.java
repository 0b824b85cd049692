/*
 * Screen where the user enters a monitoring server's address, port, user name and password and
 * tests them with a login through the platform SDK. Saved values for the current mobile number
 * prefill the fields, and pressing the button validates the input, logs in and arms a 15-second
 * timeout. Both the immediate failure and the timeout send message 1 to the handler, which saves
 * the record and shows a success dialog when loginSuccess is true, and otherwise shows a failure
 * toast and disconnects.
 */
package com.calnovia.ehome.nvms.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.setting.NvmsSettingEntity;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.utils.UserRecordUtils;
import com.calnovia.ehome.widget.CommDialog;
import com.nnccom.opendoor.R;
import com.beldevo.sdk.network.PlatClientCallback;
import com.beldevo.sdk.network.PlatClientSDK;

public class NvmsSettingActivity extends BaseActivity implements PlatClientCallback {

    @Bind(R.id.edit_address)
    EditText editAddress;
    @Bind(R.id.edit_port)
    EditText editPort;
    @Bind(R.id.edit_user)
    EditText editUser;
    @Bind(R.id.edit_pwd)
    EditText editPwd;
    @Bind(R.id.btn)
    Button btn;

    private String address;
    private String port;
    private String user;
    private String pwd;
    private int portNumber;

    //  监控登录handle值
    private int        loginHandle  = 0;
    /**
     * Created lazily on the first button press and reused, with this activity registered as its
     * callback; onDestroy disconnects it.
     */
    private PlatClientSDK sdk          = null;
    /**
     * Read by both the timeout runnable and the handler to choose between the success and failure
     * paths.
     */
    private boolean    loginSuccess = false;

    /**
     * Leaves the fields empty when no record exists for the current mobile number.
     */
    private void initData() {
        NvmsSettingEntity entity = UserRecordUtils.findUserRecord(AppPrefs.getMobile());
        if (entity != null) {
            editAddress.setText(entity.getAddress());
            editPort.setText(String.valueOf(entity.getPort()));
            editUser.setText(entity.getNvmsUser());
            editPwd.setText(entity.getPassword());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvms_setting);

        ButterKnife.bind(this);
        initTitle();
        titleTv.setText("监控设置");
        initData();
    }

    @OnClick(R.id.btn)
    public void onClick() {
        // Returns without doing anything when isFastClick reports the tap as a repeat.
        if (isFastClick()) {
            return;
        }
        address = editAddress.getText()
                .toString()
                .trim();
        port = editPort.getText()
                .toString()
                .trim();
        user = editUser.getText()
                .toString()
                .trim();
        pwd = editPwd.getText()
                .toString()
                .trim();
        // Fields are checked in order and the first empty one gets a toast; all four are trimmed,
        // so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(this, "请输入地址");
            return;
        }
        if (TextUtils.isEmpty(port)) {
            ToastUtils.showToast(this, "请输入端口号");
            return;
        }
        if (TextUtils.isEmpty(user)) {
            ToastUtils.showToast(this, "请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        // A non-numeric or too-large port such as "80a" or "99999999999" throws and is reported;
        // no range check is made, so "99999" passes.
        try {
            portNumber = Integer.parseInt(port);
        } catch (Exception e) {
            ToastUtils.showToast(this, "请输入正确的端口号");
            return;
        }

        showProgress("正在登录验证");
        if (sdk == null) {
            sdk = PlatClientSDK.getInstance(this);
            if (sdk == null) {
                return;
            }
            sdk.setCallback(this);
        }
        // A handle of -1 means the request could not be sent, so failure is reported at once
        // instead of waiting for the timeout.
        loginHandle = sdk.login(address, portNumber, user, pwd);
        if (loginHandle == -1) {
            //连接发送失败
            loginSuccess = false;
            handler.sendEmptyMessage(1);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fires after 15 seconds and reports failure only if loginSuccess is still
                    // false by then.
                    if (!loginSuccess && loginHandle != -1) {
                        loginSuccess = false;
                        handler.sendEmptyMessage(1);
                    }
                }
            }, 15 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks first keeps the timeout from reaching the handler after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (sdk != null) {
            sdk.disconnect();
        }
    }

    //  1：完成
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled, and closeProgress runs on both its branches to end the
            // spinner started in onClick.
            if (msg.what == 1) {
                if (loginSuccess) {
                    //  登录成功
                    UserRecordUtils.saveUserRecord(AppPrefs.getMobile(), address, portNumber, user, pwd);
                    CommDialog dialog = new CommDialog(NvmsSettingActivity.this);
                    dialog.setContentCentered("恭喜您配置成功", "确定", null);
                    dialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View parent, View v, int position) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    //  登录失败
                    ToastUtils.showToast(NvmsSettingActivity.this, "登录验证失败");
                    if (sdk != null) {
                        sdk.disconnect();
                    }
                }
                closeProgress();
            }
        }
    };
}
