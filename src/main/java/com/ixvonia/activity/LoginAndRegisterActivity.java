/*
 * Landing screen that offers login and registration and checks for app updates. Before either
 * target screen opens, startClientThenOpen makes sure a client id is stored, registering the
 * device with the server first if needed. onCreate calls it with type 0, which registers without
 * opening anything. Updates run checkUpdate, then showUpdateDialog, then downloadUpdate, which
 * starts UpdateService; progress returns as DownloadProgressEvent and is shown in downloadDialog.
 * Both dialogs are created once and reused.
 */
package com.ixvonia.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.App;
import com.calnovia.ehome.event.DownloadProgressEvent;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.entity.VersionBo;
import com.calnovia.ehome.service.UpdateService;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.view.VersionUpdateDialog;
import com.calnovia.ehome.widget.downloadProDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.nnccom.opendoor.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginAndRegisterActivity extends BaseActivity {
    @Bind(R.id.btn_register)
    Button btnRegister;
    @Bind(R.id.btn_login)
    Button btnLogin;

    /**
     * 检测版本更新
     */
    private void checkUpdate() {
        // Skips the check when offline or when UpdateService is already running. The service is
        // matched by its class name as a string, so renaming that class would disable the second
        // guard.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        if (DensityUtils.isServiceRunning(this, "com.calnovia.ehome.service.UpdateService")) {
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/setting/vUpdate");
        // Sends the stored token, or an empty string when none is saved.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        Log.d("", params.toString());
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printInfo("vUpdate", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Android's JSONObject.getString turns a numeric code into text, so both 200
                    // and "200" pass. Any missing key throws and is caught below, so no dialog
                    // shows.
                    if ("200".equals(json.getString("code"))) {
                        VersionBo versionBo = new VersionBo();
                        JSONObject resultJson = json.getJSONObject("result");
                        versionBo.size = resultJson.getString("size");
                        versionBo.isForce = resultJson.getString("isForce");
                        versionBo.downUrl = resultJson.getString("downUrl");
                        versionBo.content = resultJson.getString("content");
                        versionBo.name = resultJson.getString("name");
                        versionBo.version = resultJson.getString("version");
                        // A non-numeric version makes showUpdateDialog throw
                        // NumberFormatException, which lands in the same catch.
                        showUpdateDialog(versionBo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    private void openLogin() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);
    }

    private void openRegister() {
        startActivity(new Intent(this, NewRegisterActivity.class));

    }

    private void startClientThenOpen(int type) {
        App app = App.getInstance();
        String clientId = PreferenceUtils.getString2(app, "client_id", "");
        // Once a client id is saved, taps skip the request and open the screen directly.
        if (TextUtils.isEmpty(clientId)) {
            // Both buttons stay disabled until onFinished, so a second tap cannot start a parallel
            // registration.
            btnLogin.setEnabled(false);
            btnRegister.setEnabled(false);
            RequestParams params = ApiRequest.buildParams("/userClient/clientV2/startV2");
            // Missing device fields are sent as empty strings rather than left out.
            params.addQueryStringParameter("channel", TextUtils.isEmpty(DeviceInfo.channel) ? "" : DeviceInfo.channel);
            params.addQueryStringParameter("model", TextUtils.isEmpty(DeviceInfo.model) ? "" : DeviceInfo.model);
            params.addQueryStringParameter("brand", TextUtils.isEmpty(DeviceInfo.manufacturer) ? "" : DeviceInfo.manufacturer);
            params.addQueryStringParameter("sysVersion", TextUtils.isEmpty(DeviceInfo.osVersion) ? "" : DeviceInfo.osVersion);
            params.addQueryStringParameter("uuidString", TextUtils.isEmpty(DeviceInfo.deviceUuid) ? "" : DeviceInfo.deviceUuid);
            params.setConnectTimeout(10000);
            params.addQueryStringParameter("appType", "1");
            x.http().post(params, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    LogUtils.printDebug("start", result);

                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        if ("200".equals(jsonResult.getString("code"))) {
                            String clientIdNew = jsonResult.getJSONObject("result")
                                    .getString("clientId");
                            PreferenceUtils.putString(LoginAndRegisterActivity.this, "client_id", clientIdNew);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The target screen opens even when the code is not 200 or the answer can't be
                    // read. In that case no client id is stored, and the next tap asks again.
                    if (type == 1) {
                        openLogin();
                    } else if (type == 2) {
                        openRegister();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure nothing opens and no id is stored. The buttons come back in
                    // onFinished so the user can try again.
                    MessageToaster.show(ex.getMessage(), 0);

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    btnLogin.setEnabled(true);
                    btnRegister.setEnabled(true);

                }
            });
        } else {
            // Type 1 opens login and type 2 opens register. Any other value, such as the 0 from
            // onCreate, opens nothing.
            if (type == 1) {
                openLogin();
            } else if (type == 2) {
                openRegister();
            }
        }
    }

    @OnClick({R.id.btn_register, R.id.btn_login})
    @Override
    public void onClick(View view) {
        // Taps that BaseActivity.isFastClick flags are dropped before any request starts.
        if (BaseActivity.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_register:
                startClientThenOpen(2);
                break;
            case R.id.btn_login:
                startClientThenOpen(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_register);
        ButterKnife.bind(this);

        // Registers the client early so a later tap usually finds an id and opens at once.
        startClientThenOpen(0);
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a showing dialog from outliving its window when the activity is
        // destroyed.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    @Subscribe
    public void onEventMainThread(DownloadProgressEvent event) {
        // Progress is ignored while the dialog is hidden, for example after the user taps its
        // button.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.setProgress(event.getProgress());
        }
    }

    private VersionUpdateDialog updateDialog;

    private downloadProDialog downloadDialog;

    private void showUpdateDialog(final VersionBo versionBo) {
        // Example: with installed code 12 and server version "13", 12 >= 13 is false, so the
        // dialog shows unless ignore_version holds 13. Any version other than the ignored one is
        // still offered.
        int versionCode = Integer.valueOf(versionBo.version);
        if (DeviceInfo.appVersionCode >= versionCode) {
            return;
        }
        int ignoreVersion = PreferenceUtils.getInt2(mContext, "ignore_version", 0);
        if (versionCode == ignoreVersion) {
            return;
        }
        // Built once with the first VersionBo. Later calls reuse this dialog and its listeners,
        // which keep referring to that first object.
        if (null == updateDialog) {
            updateDialog = new VersionUpdateDialog(mContext, versionBo, true);
            if (versionBo.isForceUpdate()) {
                // For a forced update the back key is consumed, so it cannot close the dialog.
                updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
            }
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            updateDialog.setListener(new VersionUpdateDialog.VersionUpdateListener() {

                @Override
                public void onUpdate() {
                    App.getInstance().finishActivitiesSafely();

                }

                @Override
                public void onConfirm() {
                    downloadUpdate(versionBo);

                }

                @Override
                public void cancel(boolean ignore) {
                    if (ignore) {
                        // Stores the version so showUpdateDialog returns early for it next time.
                        // The parse repeats one that already succeeded there.
                        PreferenceUtils.putInt(mContext,
                                "ignore_version", Integer
                                        .valueOf(versionBo.version));
                    }
                }
            });
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    private void downloadUpdate(final VersionBo versionBo) {
        XXPermissions permissionRequest = XXPermissions.with(LoginAndRegisterActivity.this);
        // Asks for the whole storage group. hasPermission can still run when only part of the
        // group is granted, with isAll false.
        permissionRequest.permission(com.hjq.permissions.Permission.Group.STORAGE);
        permissionRequest.request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // Directories are created only when write access is in the granted list, but the
                // service below starts either way.
                if (granted.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    //创建文件夹
                    StorageUtils.initStorageDirs();
                }
                Intent intent = new Intent(App.getInstance(),
                        UpdateService.class);
                intent.putExtra("bo", versionBo);
                App.getInstance().startService(intent);
                // Both branches reuse one downloadDialog. The forced case passes null for the last
                // label and the optional case passes a confirm label; in both, a tap on the dialog
                // only dismisses the dialog.
                if (versionBo.isForceUpdate()) {
                    if (downloadDialog == null) {
                        downloadDialog = new downloadProDialog(LoginAndRegisterActivity.this);
                    }
                    downloadDialog.updateContent("", "正在下载更新，请不要关闭应用", null, null);
                    downloadDialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View anchorView, View tipView, int selectRowId) {
                            downloadDialog.dismiss();
                        }
                    });
                    downloadDialog.show();
                } else {
                    if (downloadDialog == null) {
                        downloadDialog = new downloadProDialog(LoginAndRegisterActivity.this);
                    }
                    downloadDialog.updateContent("", "正在下载更新,请不要关闭应用", null, "确定");
                    downloadDialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View anchorView, View tipView, int selectRowId) {
                            downloadDialog.dismiss();
                        }
                    });
                    downloadDialog.show();

                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // Records when storage was denied, under the STORAGE key. The toast appears only
                // when write access is among the denied permissions.
                AppPrefs.setLongValue("STORAGE", System.currentTimeMillis());

                if (denied.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    MessageToaster.show("未正确获取存储权限，无法下载更新包");
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }
}
