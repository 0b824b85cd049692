/*
 * Collects a name, an ID card number and a photo of a household register page, then uploads the
 * photo and submits all three for real-name verification. The user record and an optional flag
 * come from the launching intent, and the commit button stays disabled until both text fields hold
 * non-blank text. Picking a photo compresses it and stores its path. commitIdentityInfo validates
 * the inputs and the network, uploadAndSubmit uploads the image, and on success submitAuthInfo
 * sends the request and picks the next screen from the user's status, type and the flag.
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
import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.entity.request.AuthNameRequest;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ImageUploader;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AuthInfoActivity extends BaseActivity {

    @Bind(R.id.tv_auth_name)
    EditText tvAuthName;
    @Bind(R.id.tv_auth_info)
    EditText tvAuthInfo;
    @Bind(R.id.identity_image)
    ImageView identityImage;
    @Bind(R.id.btn_commit)
    Button btnCommit;

    /**
     * Key reported by the image upload; empty until the first successful upload, and once set it
     * is kept and passed back to later uploads.
     */
    private String uploadedImageUrl = "";
    /**
     * Absolute path of the compressed photo; while it is empty, commitIdentityInfo stops before
     * uploading.
     */
    private String householdPagePath = "";
    /**
     * One request object reused across submits; submitAuthInfo overwrites each field it sends
     * before every request.
     */
    private AuthNameRequest authNameRequest = new AuthNameRequest();
    /**
     * Read from the "commBo" extra and dereferenced for the village id, status and type, so the
     * launching intent must supply it.
     */
    private NewUserBean userBean;
    /**
     * Optional extra; the value "fillInfo" changes where a successful submit leads.
     */
    private String intentFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info);
        ButterKnife.bind(this);

        // The fillInfo branch of submitAuthInfo later calls finishPendingActivities on this same
        // App instance instead of finish.
        App.getInstance().pushActivity(AuthInfoActivity.this);
            userBean = (NewUserBean) getIntent().getSerializableExtra("commBo");
            intentFlag = getIntent().getStringExtra("intentFlag");

        // Both fields start empty, so the button starts disabled until onTextChanged sees text in
        // each.
        btnCommit.setEnabled(false);
    }

    @OnTextChanged({R.id.tv_auth_name, R.id.tv_auth_info})
    public void onTextChanged(CharSequence s) {
        // Both fields are rechecked whichever one changed, and trimming makes spaces-only text
        // count as empty; a name of "Li" with a number of "   " keeps the button disabled.
        if (TextUtils.isEmpty(tvAuthName.getText().toString().trim()) || TextUtils.isEmpty(tvAuthInfo.getText().toString().trim())) {
            btnCommit.setEnabled(false);
            btnCommit.setBackground(getResources().getDrawable(R.drawable.fd_blue_btn_bg_selector));
        } else {
            btnCommit.setEnabled(true);
            btnCommit.setBackground(getResources().getDrawable(R.drawable.blue_btn_bg_selector_new));
        }
    }

    @Override
    @OnClick(R.id.layout_left)
    public void onClick(View view) {
        // Returns early when isFastClick reports true, on top of the binder's debounced listener.
        if (isFastClick()) {
            return;
        }
        if (view.getId() == R.id.layout_left) {
            finish();
        }
    }

    public void uploadImage(View view) {
        Album
           .b (this)
           .a()
           .a(true)
           .a(3)
            .b(new com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>() {
                @Override
                public void a(@NonNull ArrayList<AlbumFile> albumFiles) {
                    if (albumFiles.size() > 0) {
                        showProgress("正在处理");

                        // compress the chosen picture before showing it
                        Luban.Builder builder = Luban.with(AuthInfoActivity.this);
                        // Only the first returned file is compressed and used, even when more than
                        // one comes back.
                        builder.load(albumFiles.get (0).d ());
                        // Luban leaves images under 100 KB uncompressed and writes its output into
                        // StorageUtils.imgDir.
                        builder.ignoreBy(100);
                        builder.setTargetDir(StorageUtils.imgDir);
                        builder.setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }
                            @Override
                            public void onSuccess(File file) {
                                // Replaces any earlier path, so the latest successful pick is the
                                // one submitted.
                                householdPagePath = file.getAbsolutePath();
                                DrawableTypeRequest<File> request = Glide.with(AuthInfoActivity.this).load(file);
                                // Both Glide caches are skipped so the preview is always read from
                                // the new file.
                                request.skipMemoryCache(true);
                                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                                request.into(identityImage);
                                closeProgress();
                            }
                            @Override
                            public void onError(Throwable e) {
                                // Cleared, so an earlier image is not submitted in place of the
                                // chosen one.
                                householdPagePath = "";
                                closeProgress();
                                MessageToaster.show("图片处理失败，请重新选择");
                            }
                        }).launch();
                    }
                }
            })
           .a(new com.yanzhenjie.album.a_2<String>() {
                @Override
                public void a(@NonNull String s) {
                }
            })
           .a ();
    }

    public void commitIdentityInfo(View view) {
        // Checks stop at the first failure with a toast, in this order: empty name, name with
        // disallowed characters, empty ID number, invalid ID number, no photo.
        if (PhoneValidator.isEmpty(tvAuthName.getText().toString().trim())) {
            MessageToaster.show("请输入姓名");
            return;
        }
        if (!PhoneValidator.isValidName(tvAuthName.getText().toString().trim())) {
            MessageToaster.show("输入的姓名不允许包含特殊字符");
            return;
        }
        if (PhoneValidator.isEmpty(tvAuthInfo.getText().toString().trim())) {
            MessageToaster.show("请输入身份证号码");
            return;
        }
        if (!PhoneValidator.isValidIdCard(tvAuthInfo.getText().toString().trim())) {
            MessageToaster.show("请输入正确的身份证号码");
            return;
        }
        if (PhoneValidator.isEmpty(householdPagePath)) {
            MessageToaster.show("请上传户口簿本页");
            return;
        }

        // Only with a network connection does the upload start; otherwise a toast is shown and
        // nothing is sent.
        if (NetworkUtils.isNetworkAvailable(this)) {
            uploadAndSubmit();
        }
        else {
            Toast.makeText(this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the single photo with real type "9" and the user's village id; when successCount is
     * 0 the callback does nothing further.
     */
    private void uploadAndSubmit() {
        List<String> imgList = new ArrayList<>();
        imgList.add(householdPagePath);
        ImageUploader imgUploader = new ImageUploader(AuthInfoActivity.this, imgList, new ImageUploader.UploadCallback() {

            @Override
            public void onUploadComplete(String key, int successCount) {
                if (successCount > 0) {
                    // Keeps the key from the first success; a later resubmit sends that same key
                    // to uploadWithKey and ignores any new key reported.
                    if (CommonUtils.isEmpty(uploadedImageUrl)) {
                        uploadedImageUrl = key;
                    }
                    submitAuthInfo();
                }
            }
        });

        imgUploader.setRequestParams("9", userBean.getClientUserVillageId());
        imgUploader.uploadWithKey("9", uploadedImageUrl);
    }

    /**
     * Reads the fields again at submit time, so the sent name and number are whatever the fields
     * hold once the upload has finished.
     */
    private void submitAuthInfo() {
        authNameRequest.setImageUuid(uploadedImageUrl);
        authNameRequest.setIdentity(tvAuthInfo.getText().toString().trim());
        authNameRequest.setName(tvAuthName.getText().toString().trim());
        authNameRequest.setRealType("9");
        authNameRequest.setClientUserVillageId(userBean.getClientUserVillageId());
        //提交信息
        showProgress("正在提交实名认证信息");
        // onFinish closes the progress shown just above; onError only shows a toast and leaves the
        // user on this screen to retry.
        RemoteApi.authIdentity(authNameRequest, new HttpCallback<Object>() {
            @Override
            public void onFinish() {
                closeProgress();
            }

            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // Statuses 1, 6, 10, 12, 15 and 17 go to PreFaceActivity; this test runs first, so
                // those users bypass the fillInfo handling below even when the flag is set.
                if (userBean.getUserStatus().equals("1") || userBean.getUserStatus().equals("6") || userBean.getUserStatus().equals("10") ||
                    userBean.getUserStatus().equals("12") || userBean.getUserStatus().equals("15") || userBean.getUserStatus().equals("17")) {
                    Intent intent = new Intent(AuthInfoActivity.this, PreFaceActivity.class);
                    intent.putExtra("commBo",userBean);
                    startActivity(intent);
                    AppStateManager.setStateChanged(true);
                    finish();
                }
                else if (userBean.getUserStatus().equals("2") || userBean.getUserStatus().equals("4") || userBean.getUserStatus().equals("7") ||
                         userBean.getUserStatus().equals("13") || userBean.getUserStatus().equals("18")
                         || (!TextUtils.isEmpty(intentFlag) && intentFlag.equals("fillInfo"))
                        ) {
                    // User type "1" skips the certificate screen; any other type is sent to
                    // UploadCertificationActivity.
                    if (!userBean.getUserType().equals("1")) {
                        Intent intent = new Intent(AuthInfoActivity.this, UploadCertificationActivity.class);
                        intent.putExtra("commBo", userBean);
                        startActivity(intent);
                    }
                    AppStateManager.setStateChanged(true);
                    // With "fillInfo" the pending activities are closed through App rather than
                    // finishing only this screen.
                    if (!TextUtils.isEmpty(intentFlag) && intentFlag.equals("fillInfo")) {
                        App.getInstance().finishPendingActivities();
                    }
                    else{
                        finish();
                    }
                }
                else {
                    // Any other status shows a success dialog, and this screen finishes only when
                    // that dialog's confirm button is pressed.
                    final FillRealWarnDialog dialog = new FillRealWarnDialog(AuthInfoActivity.this);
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

            @Override
            public void onError(Throwable error, String msg) {
                MessageToaster.show("提交失败，请重试");
            }
        });
    }
}
