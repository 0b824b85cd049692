/*
 * Shows a captured face image and, on confirmation, uploads it for the user passed in the intent.
 * onCreate takes the preview and upload base64 strings out of App.sessionId and App.token; after
 * that the back button closes the screen and confirm calls uploadFace. uploadFace shows a progress
 * indicator that onFinish closes and explains failures in a dialog. On success it either opens
 * FaceWarnActivity or, for some user types, shows a notice dialog and possibly
 * UploadCertificationActivity. Every response that reports success marks the app state as changed
 * through AppStateManager.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.App;
import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.entity.request.UploadRequest;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.view.RoundImageView;
import com.calnovia.ehome.widget.CommDialog;
import com.baidu.aip.fl.FaceWarnActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;

public class FaceShowActivity extends BaseActivity {

    @Bind(R.id.iv_contract)
    RoundImageView ivContract;

    /**
     * Set from the intent's intentFlag extra, which defaults to 0; only the value 101 changes what
     * a successful upload does.
     */
    private int intentFlag;
    private String previewImage; //预览用的人脸图片base64
    private String faceBase64;//上传用的人脸图片base64
    private NewUserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_show);
        ButterKnife.bind(this);
        App.getInstance().pushActivity(this);
        previewImage = App.sessionId; //人脸图片
        faceBase64 = App.token;
        // Both shared fields are cleared right after being read, so a later screen reading the
        // same fields does not pick these images up again.
        App.sessionId = null;
        App.token = null;
        // uploadFace reads the user id from this extra, so the screen expects commBo to be
        // present.
        user = (NewUserBean) getIntent().getSerializableExtra("commBo");
        intentFlag = getIntent().getIntExtra("intentFlag",0);
        initView();
    }

    private void initView() {
        initTitle(R.drawable.icon_title_back_grey, "人脸图片", "");
        // Nothing is drawn when no preview string was handed over; if the string does not decode
        // to an image, BitmapFactory yields null and the view shows no bitmap.
        if (!CommonUtils.isEmpty(previewImage)) {
            ivContract.setImageBitmap(base64ToBitmap(previewImage));
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_confirm:
                uploadFace(faceBase64);
                break;
        }
    }

    /**
     * 上传人脸
     */
    private void uploadFace(String faceToken) {
        showProgress();
        UploadRequest uploadRequest = new UploadRequest();
        // The raw base64 is sent as a JPEG data URI, so abc becomes data:image/jpeg;base64,abc.
        uploadRequest.setImage("data:image/jpeg;base64," + faceToken); // base64
        uploadRequest.setUserId(user.getUserId());
        RemoteApi.authFace(uploadRequest, new ResponseCallback<String>() {

            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
                // The message code chooses the dialog: for -2 and 511, tapping OK flags the state
                // change and closes all activities, while any other failure shows the exception's
                // message and closes only this screen.
                if (!CommonUtils.isEmpty(msg) && msg.equals("-2")) {
                    final CommDialog dialog = new CommDialog(FaceShowActivity.this);
                    dialog.setContentCentered("人脸录入人气太旺，请您稍后重试", null, "确定");
                    dialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, View view, int postion) {
                            AppStateManager.setStateChanged(true);
                            App.getInstance().finishAllActivities();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (!CommonUtils.isEmpty(msg) && msg.equals("511")) {
                    final CommDialog dialog = new CommDialog(FaceShowActivity.this);
                    dialog.setContentCentered("该人脸已注册", null, "确定");
                    dialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, View view, int postion) {
                            AppStateManager.setStateChanged(true);
                            App.getInstance().finishAllActivities();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    final CommDialog dialog = new CommDialog(FaceShowActivity.this);
                    dialog.setContentCentered(e.getMessage(), null, "确定");
                    dialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, View view, int postion) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                // A response that is not successful does nothing here beyond onFinish closing the
                // progress indicator.
                if (response.isSuccess()) {
                    // With intentFlag 101 the face status is reported, FaceWarnActivity is opened
                    // with type 1 and the user, and App.finishAllActivities is called.
                    if (intentFlag == 101) {
                        reportFaceStatus();
                        Intent intent = new Intent(FaceShowActivity.this, FaceWarnActivity.class);
                        intent.putExtra("faceWarnType", 1);
                        intent.putExtra("commBo", user);
                        startActivity(intent);
                        App.getInstance().finishAllActivities();
                    } else {
                        final CommDialog dialog = new CommDialog(FaceShowActivity.this);
                        // Only user types 1, 6, 8, 12 and 17 get the identity step and the notice
                        // dialog; other users see no dialog, though the state flag below is still
                        // set.
                        if (user != null && (user.getUserType().equals("1")||user.getUserType().equals("6")||user.getUserType().equals("8")||user.getUserType().equals("12")||user.getUserType().equals("17"))) {
                            // Users whose identity auth flag is not 1 are sent on to
                            // UploadCertificationActivity with the same user.
                            if (!user.getIsIdentityAuth().equals("1")) {
                                Intent intent = new Intent(FaceShowActivity.this, UploadCertificationActivity.class);
                                intent.putExtra("commBo", user);
                                startActivity(intent);
                            }
                            App.getInstance().finishAllActivities();
                            dialog.setContentCentered("认证信息提交成功\n物业将会第一时间审核您的认证信息", null, "确定");
                            dialog.setItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, View view, int postion) {
                                    // Tapping OK reports face status, closes the activities again
                                    // and dismisses the dialog.
                                    reportFaceStatus();
                                    App.getInstance().finishAllActivities();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                    AppStateManager.setStateChanged(true); // 修改app状态
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }
        });
    }

    /**
     * 上报人脸状态
     */
    private void reportFaceStatus() {
        // Tells the server the face login state is 1; the reply body is ignored, and errors go to
        // ResponseCallback's inherited handling.
        RemoteApi.updateFaceLogin("1",new ResponseCallback<CommEntity>(){

            @Override
            public void onSuccess(BaseResponse<CommEntity> response) {

            }
        });
    }

    /**
     * base64转为bitmap
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, 2); // 2: 不换行
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
