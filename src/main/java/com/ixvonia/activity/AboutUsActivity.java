/*
 * Shows the about screen, which has the installed version name, a button that asks the server for
 * a newer build, and links that open the contact, privacy and terms pages. The check posts to the
 * update endpoint with the stored token and parses the reply into a VersionBo. It puts a red dot
 * on the version label when the server's version code is higher and, unless silentCheck is set,
 * passes the result to showUpdateDialog. That dialog's callbacks close the activities, start
 * UpdateService, or record a skipped version.
 */
package com.ixvonia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.entity.VersionBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.UpdateService;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.VersionUpdateDialog;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AboutUsActivity extends BaseActivity {

    
    @Bind(R.id.tv_version) TextView tvVersion; //版本号
    @Bind(R.id.tv_update) TextView tvUpdate;//更新版本
    @Bind(R.id.tv_connect) TextView tvConnect;//联系我们
    private VersionUpdateDialog updateDialog;
    // true while the check runs in the background; no dialog or error toast is shown then
    private boolean silentCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us2);
        // Must come after setContentView so the ids resolve, and before initView, which uses the
        // bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_about_us), null);
        tvVersion.setText("版本号　" + DeviceInfo.appVersionName);
        
        tvUpdate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // A tap is an explicit request, so failures and results are shown to the user.
                silentCheck=false;
                checkUpdate();
            }
        });

        tvConnect.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // The page address and title travel to WebActivity inside a BannerBo under the
                // "bo" extra.
                Intent intent = new Intent(AboutUsActivity.this, WebActivity.class);
                BannerBo bean = new BannerBo();
                bean.clickUrl = "https://api.vendor.example/html/xtkmAbout.html";
                bean.name = "联系我们";
                intent.putExtra("bo", bean);
                startActivity(intent);
            }
        });
    }

    private void checkUpdate() {
        // With no network no request is sent, and this toast appears even during a silent check.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.ehome_not_network);
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/setting/vUpdate");
        params.addHeader("tokenId", PreferenceUtils.getString2(this, "token_id", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!silentCheck)
                    ToastUtils.showToast(AboutUsActivity.this, "检查更新失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("vUpdate", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // Any code other than "200" counts as no usable update: the message goes only
                    // to an explicit request, and the red dot is cleared.
                    if ("200".equals(code)) {
                        VersionBo bo = new VersionBo();

                        JSONObject jsonObject = object.getJSONObject("result");
                        bo.size = jsonObject.getString("size");
                        bo.isForce = jsonObject.getString("isForce");
                        bo.downUrl = jsonObject.getString("downUrl");
                        bo.content = jsonObject.getString("content");
                        bo.name = jsonObject.getString("name");
                        bo.version = jsonObject.getString("version");
                        // Versions are compared as integers. For example, installed 5 and server
                        // "7" set the dot and offer the dialog. A non-numeric version throws and
                        // lands in the catch below, so nothing is shown.
                        int serverVersion = Integer.valueOf(bo.version);
                        if (DeviceInfo.appVersionCode<serverVersion) {
                            tvVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.banner_point_red, 0);
                        }
                        if (!silentCheck)
                            showUpdateDialog(bo);
                    } else {
                        if (!silentCheck)
                            ToastUtils.showResult(AboutUsActivity.this, object);
                        tvVersion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } catch (Exception e) {
                    // Missing keys, malformed JSON and exceptions thrown inside showUpdateDialog
                    // all end here and are only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The version is compared again so it can report "already latest". For example, installed 7
     * and server "7" give that toast and return before any dialog is built.
     */
    private void showUpdateDialog(final VersionBo versionBo) {
        int serverVersion = Integer.valueOf(versionBo.version);
        if(DeviceInfo.appVersionCode >= serverVersion){
            ToastUtils.showToast(this, "当前已是最新版本");
            return;
        }

        // The dialog and its listener are created only on the first call. Later calls reshow it
        // with the VersionBo it was built with.
        if (updateDialog == null) {
            updateDialog = new VersionUpdateDialog(this, versionBo, false);
            if (versionBo.isForceUpdate()) {
                // For forced updates the back key is consumed so the dialog cannot be closed with
                // it. Other keys pass through.
                updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_BACK;// 不响应返回按钮事件
                    }
                });
            }
            updateDialog.setListener(new VersionUpdateDialog.VersionUpdateListener() {
                @Override
                public void onUpdate() {
                    App.getInstance().finishActivitiesSafely();
                }

                @Override
                public void onConfirm() {
                    // The service is started from the application object, so the download is not
                    // tied to this activity.
                    Intent intent = new Intent(App.getInstance(), UpdateService.class);
                    intent.putExtra("bo", versionBo);
                    App.getInstance().startService(intent);
                }

                @Override
                public void cancel(boolean notRemind) {
                    // The server version is stored as an int under ignore_version only when
                    // notRemind is true.
                    if (notRemind)
                        PreferenceUtils.putInt(AboutUsActivity.this, "ignore_version", Integer.valueOf(versionBo.version));
                }
            });
        }
        // Keeps the reused dialog from being shown twice.
        if (!updateDialog.isShowing())
            updateDialog.show();
    }

    /**
     * Public and taking a View, so it can act as a click handler. It opens the privacy page in
     * WebViewActivity with url and title extras.
     */
    public void privacyClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "https://api.vendor.example/html/xtkmPrivacy.html");
        intent.putExtra("title", "安心到家开门隐私协议");
        startActivity(intent);
    }

    /**
     * Same pattern as privacyClick, for the terms-of-use page.
     */
    public void lowClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "https://api.vendor.example/html/xtkmService.html");
        intent.putExtra("title", "使用条款");
        startActivity(intent);
    }
}
