/*
 * Collects a name, an identity number and a photo of a document for real-name verification, then
 * uploads the photo and submits the data. Edits to either text field enable the register button
 * only while both are non-blank. uploadImage lets the user pick a picture, compresses and previews
 * it, and keeps the compressed path. commitIdentityInfo validates the input and calls verifyImage,
 * whose upload callback stores the returned uuid and calls submitAuthInfo; the user bean and
 * intent flag read in onCreate decide where the activity goes after a successful submit.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import lib.common.util.MessageToaster;
import lib.common.util.PhoneValidator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.entity.request.AuthNameRequest;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ImageBatchUploader;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;
import com.ixvonia.widget.FillRealWarnDialog;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.f.e;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AuthNonContinentInfoActivity extends BaseActivity {

    @Bind(R.id.tv_auth_name)
    EditText tvAuthName;
    @Bind(R.id.tv_auth_info)
    EditText tvAuthInfo;
    @Bind(R.id.identity_image)
    ImageView identityImage;
    @Bind(R.id.btn_register)
    Button btnRegister;

    /**
     * Read from the "commBo" extra; verifyImage and submitAuthInfo call it without null checks, so
     * the starting intent has to supply it.
     */
    private NewUserBean userBean;
    /**
     * May be null; the value "fillInfo" changes both whether the certification screen opens and
     * how the activity closes after submit.
     */
    private String intentFlag;
    /**
     * Stays empty until a compression succeeds, and commitIdentityInfo refuses to go on while it
     * is empty.
     */
    private String selectedImagePath = "";
    /**
     * Holds the uuid returned by the uploader, not a file path; it is copied into the request as
     * the image uuid.
     */
    private String uploadImagePath = "";
    /**
     * One request object is reused, and every field is overwritten on each submit, so a retry
     * never sends stale values.
     */
    private AuthNameRequest authRequest = new AuthNameRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth_non_continent_info);
        ButterKnife.bind(this);
        App.getInstance().pushActivity(this);
        userBean = (NewUserBean) getIntent().getSerializableExtra("commBo");
        intentFlag = getIntent().getStringExtra("intentFlag");
        // The button starts disabled because both text fields are empty; onTextChanged turns it on
        // once both have content.
        btnRegister.setEnabled(false);
    }

    @OnClick({R.id.layout_left})
    @Override
    public void onClick(View v) {
        // When isFastClick reports a rapid repeat, the tap is dropped before the switch runs.
        if (isFastClick()) {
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

    @OnTextChanged({R.id.tv_auth_name, R.id.tv_auth_info})
    public void onTextChanged(CharSequence text) {
        // Both values are trimmed, so whitespace counts as empty: a name of "  " with any identity
        // number keeps the button disabled. The background drawable is swapped together with the
        // enabled state.
        if (!TextUtils.isEmpty(tvAuthName.getText().toString().trim())
                && !TextUtils.isEmpty(tvAuthInfo.getText().toString().trim())) {
            btnRegister.setEnabled(true);
            btnRegister.setBackground(getResources().getDrawable(R.drawable.blue_btn_bg_selector_new));
        } else {
            btnRegister.setEnabled(false);
            btnRegister.setBackground(getResources().getDrawable(R.drawable.fd_blue_btn_bg_selector));
        }
    }

    /**
     * 选择照片
     */
    public void uploadImage(View view) {
        e albumOption = (e) Album.b(this).a();
        albumOption.a(true);
        albumOption.a(3);
        // The callback receives the picked files, and only the first entry is used.
        albumOption.b(new com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>() {
            @Override
            public void a(@NonNull ArrayList<AlbumFile> result) {
                // An empty result does nothing, so no progress dialog is shown.
                if (result.size() > 0) {
                    showProgress("正在处理");
                    Luban.Builder compressor = Luban.with(AuthNonContinentInfoActivity.this);
                    compressor.load(result.get(0).d());
                    // Luban leaves files of 100 KB or less uncompressed.
                    compressor.ignoreBy(100);
                    compressor.setTargetDir(StorageUtils.imgDir);
                    compressor.setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // This is the path of the compressed output in StorageUtils.imgDir,
                            // and it is the file verifyImage later uploads.
                            selectedImagePath = file.getAbsolutePath();
                            //图片添加成功，在界面上显示照片
                            DrawableTypeRequest<File> requestBuilder = Glide.with(AuthNonContinentInfoActivity.this).load(file);
                            // Both caches are skipped, so the preview is always read from the file
                            // just produced.
                            requestBuilder.skipMemoryCache(true);
                            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
                            requestBuilder.into(identityImage);
                            closeProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only the progress dialog closes; selectedImagePath keeps
                            // its earlier value, which is empty if nothing succeeded before.
                            closeProgress();
                        }

                    });
                    compressor.launch();//启动压缩
                }
            }
        });
        albumOption.a(new com.yanzhenjie.album.a_2<String>() {
            @Override
            public void a(@NonNull String result) {
            }
        });
        albumOption.a();
    }


    public void commitIdentityInfo(View view) {
        // The checks run in this order: empty name, invalid name, empty identity number, missing
        // image, no network. The first failure shows its message and returns, and only input that
        // passes all five reaches verifyImage.
        if (PhoneValidator.isEmpty(tvAuthName.getText().toString().trim())) {
            MessageToaster.show("请输入姓名");
            return;
        }
        if (!PhoneValidator.isValidName(tvAuthName.getText().toString().trim())) {
            MessageToaster.show("输入的姓名不允许包含特殊字符");
            return;
        }
        if (PhoneValidator.isEmpty(tvAuthInfo.getText().toString().trim())) {
            MessageToaster.show("请输入证件号码");
            return;
        }
        if (PhoneValidator.isEmpty(selectedImagePath)) {
            MessageToaster.show("请上传港澳台证件或护照");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
            return;
        }
        verifyImage();
    }


    /**
     * 校验上传图片
     */
    private void verifyImage() {
        // The uploader takes a list, but here it holds just the one compressed image.
        List<String> imgNames = new ArrayList<>();
        imgNames.add(selectedImagePath);

        new ImageBatchUploader(this,
                imgNames,
                new ImageBatchUploader.BatchUploadCallback() {
                    @Override
                    public void onUploadComplete(String uuid, int successCount) {
                        // With zero successes nothing further happens and no message is shown; the
                        // progress state is whatever the uploader leaves.
                        if (successCount > 0) {

                            // Replaced on every upload, so each submit sends the latest uuid.
                            uploadImagePath = uuid;

                            submitAuthInfo();
                        }
                    }
                }).uploadImages("6", userBean.getClientUserVillageId());
    }


    private void submitAuthInfo() {
        // The text fields are read again at submit time, so edits made while the upload ran are
        // the ones sent.
        authRequest.setName(tvAuthName.getText().toString().trim());
        authRequest.setIdentity(tvAuthInfo.getText().toString().trim());
        authRequest.setClientUserVillageId(userBean.getClientUserVillageId());
        authRequest.setRealType("6");
        authRequest.setImageUuid(uploadImagePath);

        showProgress("正在提交实名认证信息");
        RemoteApi.authIdentity(authRequest, new HttpCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // Statuses 1, 6, 10, 12, 15 and 17 go on to PreFaceActivity with the same bean,
                // mark the app state as changed and close this screen.
                if (userBean.getUserStatus().equals("1") || userBean.getUserStatus().equals("6") || userBean.getUserStatus().equals("10") || userBean.getUserStatus().equals("12")
                        || userBean.getUserStatus().equals("15") || userBean.getUserStatus().equals("17")) {
                    Intent intent = new Intent(AuthNonContinentInfoActivity.this, PreFaceActivity.class);
                    intent.putExtra("commBo", userBean);
                    startActivity(intent);
                    AppStateManager.setStateChanged(true);
                    finish();
                } else {
                    // Statuses 2, 4, 7, 13 and 18, or any status when the flag is "fillInfo", take
                    // this branch. For example, status "3" with no flag falls through to the
                    // dialog below instead.
                    if (userBean.getUserStatus().equals("2") || userBean.getUserStatus().equals("4") || userBean.getUserStatus().equals("7") || userBean.getUserStatus().equals("13")
                            || userBean.getUserStatus().equals("18") || (!TextUtils.isEmpty(intentFlag) && intentFlag.equals("fillInfo"))) {

                        // A user type other than "1" is sent on to upload a certificate with the
                        // "fillInfo" flag; type "1" opens no new screen here.
                        if (!userBean.getUserType().equals("1")) {//跳转到上传证明页面
                            Intent intent = new Intent(AuthNonContinentInfoActivity.this, UploadCertificationActivity.class);
                            intent.putExtra("commBo", userBean);
                            intent.putExtra("intentFlag", "fillInfo");
                            startActivity(intent);
                        }

                        AppStateManager.setStateChanged(true);
                        // Without the "fillInfo" flag only this activity finishes; with it,
                        // App.finishPendingActivities is called instead.
                        if (TextUtils.isEmpty(intentFlag) || !intentFlag.equals("fillInfo")) {
                            finish();
                        } else {
                            App.getInstance().finishPendingActivities();
                        }

                    } else {
                        // Every other status shows a success dialog, and only its confirm button
                        // marks the state as changed, dismisses it and closes the activity.
                        FillRealWarnDialog dialog = new FillRealWarnDialog(AuthNonContinentInfoActivity.this);
                        dialog.showSubmitSuccess();
                        dialog.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onClicks(View v) {
                                if (v.getId() == R.id.btn_confirm) {
                                    AppStateManager.setStateChanged(true);
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            public void onError(Throwable error, String result) {
                // Any failure shows the same retry message; the progress dialog is closed in
                // onFinish, not here.
                MessageToaster.show("提交失败，请稍后重试");
            }

            @Override
            public void onFinish() {
                closeProgress();
            }
        });
    }
}
