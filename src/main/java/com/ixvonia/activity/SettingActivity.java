/*
 * Settings screen that shows and clears the size of the app's storage directory, opens related
 * screens, and handles two logout paths. Computing the cache size and clearing it both run on
 * App.executor and post view updates back with runOnUiThread. btn_logout calls LoginManager.logout
 * and then finishes all activities straight away. tv_logout shows a LogoutInfoDialog whose item
 * click leads to VerificationCodeActivity. The dialog is built once, reused, and dismissed in
 * onDestroy.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib.common.util.CacheCleaner;
import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.ChangePwdActivity;
import com.calnovia.ehome.activity.FeedBackActivity;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.StorageUtils;
import com.baidu.aip.fl.FaceSettingActivity;
import com.nnccom.opendoor.R;
import com.ixvonia.widget.LogoutInfoDialog;

import java.io.File;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.tv_clear_cache)
    TextView tvClearCache;
    /**
     * Null until the first tv_logout click creates it. Later clicks show the same instance.
     */
    private LogoutInfoDialog logoutDialog;

    protected void initData() {
        // The size is computed off the UI thread, and only setText is posted back, since views are
        // touched on the UI thread.
        App.executor.execute(new Runnable() {
            @Override
            public void run() {
                final String cacheSize = CacheCleaner.getInstance().getCacheSize(SettingActivity.this, StorageUtils.ehomeDir);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvClearCache.setText(cacheSize);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);

        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_setting), null);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
    }

    @OnClick({R.id.tv_clear_cache, R.id.tv_change_pwd, R.id.tv_feed_back, R.id.tv_about_us, R.id.btn_logout, R.id.tv_sort_door, R.id.tv_face_login,R.id.tv_logout})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_clear_cache:
                // The progress indicator opens before the background work and is closed on both
                // the failure and the success path.
                showProgress("正在清理缓存");
                App.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If deletion throws, the error is logged and the progress closed.
                            // CacheCleaner and the success steps are then skipped.
                            StorageUtils.deleteRecursively(new File(StorageUtils.ehomeDir));
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgress();
                            return;
                        }
                        // Reached only when deletion did not throw, and it still runs on the
                        // executor thread.
                        CacheCleaner.getInstance().clearCache(App.getInstance());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeProgress();
                                // Storage directories are set up again after the ehomeDir tree was
                                // deleted. The label is then set to "0KB" without recomputing the
                                // size.
                                StorageUtils.initStorageDirs();
                                tvClearCache.setText("0KB");
                                MessageToaster.show("清理成功");
                            }
                        });
                    }
                });
                break;
            case R.id.tv_change_pwd:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.tv_feed_back:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.btn_logout:
                // logout receives an empty success callback and false. finishAllActivities runs as
                // soon as logout returns, without waiting for that callback.
                LoginManager.getInstance().logout(this, new LoginManager.SimpleLoginCallback() {
                    @Override
                    public void success() {

                    }
                },false);

                App.getInstance().finishAllActivities();
                break;
            case R.id.tv_sort_door:
                startActivity(new Intent(this, SortDoorActivity.class));
                break;
            case R.id.tv_face_login:
                startActivity(new Intent(this, FaceSettingActivity.class));
                break;
            case R.id.tv_logout:
                // The first click builds the dialog and its listener; later clicks only show the
                // existing dialog.
                if(logoutDialog==null){
                    logoutDialog = new LogoutInfoDialog(this);
                    logoutDialog.setItemListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, View view, int position) {
                            logoutDialog.dismiss();
                            Intent intent = new Intent(SettingActivity.this,VerificationCodeActivity.class);
                            // The mobile number stored in AppPrefs and the type "4" are passed to
                            // VerificationCodeActivity.
                            intent.putExtra("mobile", AppPrefs.getMobile());
                            intent.putExtra("type","4");
                            startActivity(intent);
                        }
                    });
                    logoutDialog.show();
                }else{
                    logoutDialog.show();
                }
                break;
        }
    }
}
