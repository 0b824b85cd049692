/*
 * Enrollment entry screen. It shows a notice dialog on opening. On start, it asks for camera
 * permission and hands the user record from the previous screen to the face capture screen, then
 * closes itself.
 */
package com.baidu.aip.fl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lib.common.util.MessageToaster;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.view.StatusBarHelper;
import com.calnovia.ehome.widget.CommDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.nnccom.opendoor.R;
import com.ixvonia.activity.FaceDetectExpActivity;
import com.ixvonia.entity.NewUserBean;

import java.util.List;

public class FaceSignUpIndexActivity extends BaseActivity {

    /**
     * Taken from the "commBo" extra. It is null when the caller sent none, and in that case it is
     * not forwarded.
     */
    private NewUserBean userSerBo;

    private CommDialog commDialog;

    private void initPrivacyDialog() {
        commDialog = new CommDialog(this);
        String msg = "人脸认证信息将用于：\n1、安心到家开门APP人脸登录\n2、物业/房东/管理人员账号审核\n3、小区人脸门禁人脸开门";
        commDialog.setContent("温馨提示", msg, 3, "", "确定");
        commDialog.setItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View v, View v2, int pos) {
                // Any item click, whatever its position, only dismisses the dialog.
                commDialog.dismiss();
            }
        });
        commDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarHelper.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_sign_up);
        ButterKnife.bind(this);
        userSerBo = (NewUserBean) getIntent().getSerializableExtra("commBo");
        initPrivacyDialog();
    }

    @OnClick({R.id.tv_back, R.id.tv_start})
    public void onViewClicked(View view) {
        if (isFastClick())
            return;
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_start:
                // The permission is requested on every start click, and the flow moves on only
                // from hasPermission.
                XXPermissions.with(this).permission("android.permission.CAMERA").request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> permissions, boolean all) {
                        Intent intent = new Intent(FaceSignUpIndexActivity.this, FaceDetectExpActivity.class);
                        if (userSerBo != null) {
                            intent.putExtra("commBo", userSerBo);
                        }
                        intent.putExtra("intentFlag", 101);
                        startActivity(intent);
                        // Finishing after the launch keeps back navigation from returning here.
                        finish();
                    }

                    @Override
                    public void noPermission(List<String> permissions, boolean never) {
                        // On denial the user stays on this screen and can press start again.
                        MessageToaster.show("拍照权限获取失败，无法人脸登录");
                    }
                });
                break;
        }
    }

}
