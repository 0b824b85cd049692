/*
 * Shows a login screen for a known mobile number with a face-login button. onCreate binds the
 * views, shows the mobile from the intent and loads the cached head image. onClick routes each
 * button: face login asks for camera permission and opens FaceLiveLoginActivity. Changing the
 * login way opens a sheet that leads to SMS-code or password login, and the other buttons open
 * registration or feedback.
 */
package com.ixvonia.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.FeedBackActivity;
import com.calnovia.ehome.listener.ItemClickListener;
import com.calnovia.ehome.utils.AppPrefs;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.nnccom.opendoor.R;
import com.ixvonia.widget.ActionSheetDialog;

import java.util.List;

/**
 * 用户登录
 */
public class FaceLoginActivity extends BaseActivity{

    @Bind(R.id.tv_mobile)
    TextView tvMobile;

    @Bind(R.id.iv_head)
    ImageView ivHead;

    /**
     * Created on the first change-login-way click and reused; it is dismissed in onDestroy.
     */
    private ActionSheetDialog loginWayDialog;
    private String mobile;

    @OnClick({R.id.btn_login,R.id.change_login_way,R.id.go_to_register,R.id.question})
    @Override
    public void onClick(View v) {
        // Returns early when BaseActivity's isFastClick reports a repeat click.
        if (isFastClick()) return;
        switch (v.getId()){
            case R.id.btn_login:
                XXPermissions request = XXPermissions.with(this);
                request.permission(new String[]{Manifest.permission.CAMERA});
                request.request(new OnPermission() {
                    // Once the camera permission is granted, initFace runs and the liveness login
                    // screen opens with the same mobile. A denial only shows a toast.
                    public void hasPermission(List<String> granted, boolean isAll) {
                        initFace();
                        Intent intent=new Intent(FaceLoginActivity.this, FaceLiveLoginActivity.class);
                        intent.putExtra("mobile",mobile);
                        startActivity(intent);
                    }
                    public void noPermission(List<String> denied, boolean quick) {
                        MessageToaster.show("拍照权限获取失败，无法人脸登录");
                    }
                });

                break;
            case R.id.change_login_way:
                // The dialog and its item listener are set up once; both branches show it, so it
                // appears on every click.
                if (loginWayDialog == null){
                    loginWayDialog = new ActionSheetDialog(this);
                    loginWayDialog.populateItems(new String[]{"短信验证码登录","密码登录"});
                    loginWayDialog.setOnItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, List items, int position) {
                            // Item 0 opens code login with type "3", and any other item opens
                            // password login; each passes the mobile and dismisses the sheet
                            // first.
                            if(position == 0){
                                loginWayDialog.dismiss();
                                Intent intent=new Intent(FaceLoginActivity.this, VerificationCodeActivity.class);
                                intent.putExtra("mobile",mobile);
                                intent.putExtra("type","3");
                                startActivity(intent);
                            }else {
                                loginWayDialog.dismiss();
                                Intent intent=new Intent(FaceLoginActivity.this, PwdLoginActivity.class);
                                intent.putExtra("mobile",mobile);
                                startActivity(intent);
                            }
                        }
                    });
                    loginWayDialog.show();
                }else {
                    loginWayDialog.show();
                }
                break;
            case R.id.go_to_register:
                startActivity(new Intent(this,NewRegisterActivity.class));
                break;
            case R.id.question:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_login);
        // Binding comes after setContentView so the ids exist, and before tvMobile is used.
        ButterKnife.bind(this);
        mobile = getIntent().getStringExtra("mobile");
        tvMobile.setText(mobile);
        // The same default image is shown while the head image loads and if loading fails.
        Glide.with(this).load(AppPrefs.getHeadImage())
                .placeholder(R.drawable.default_user_img_new_rect)
                .error(R.drawable.default_user_img_new_rect)
                .into(ivHead);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sheet exists only if the change-login-way button was clicked, hence the null check.
        if(loginWayDialog != null){
            loginWayDialog.dismiss();
        }
    }
}
