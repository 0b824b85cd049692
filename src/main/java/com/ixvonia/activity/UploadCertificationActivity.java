/*
 * Lets a resident pick one certification photo, compress it, preview it and upload it for
 * verification. onCreate reads the user or house-detail extra and picks the prompt from its type.
 * uploadImage runs the album picker, then Luban compression, then the preview, and stores the
 * single compressed path in imagePaths. commitIdentityInfo uploads that path through
 * ImageBatchUploader and then, depending on intentFlag, either confirms at once or first calls
 * RemoteApi.reCheckFace. Every success path ends in the same confirm dialog, which sets RESULT_OK,
 * raises AppStateManager's changed and refresh flags and finishes the screen.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ImageBatchUploader;
import com.calnovia.ehome.utils.StorageUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;
import com.ixvonia.widget.FillRealWarnDialog;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.f.c;
import com.yanzhenjie.album.f.e;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 上传认证资料
 */

public class UploadCertificationActivity extends BaseActivity {

    @Bind(R.id.tv_certification_info)
    TextView tvCertificationInfo;
    @Bind(R.id.iv_certification)
    ImageView ivCertification;

    /**
     * Entry mode read from the intent; only "house_detail" switches submission to the re-check
     * call.
     */
    private String intentFlag;
    /**
     * Holds at most one path, because each successful compression clears the list before adding;
     * commitIdentityInfo uploads whatever is here.
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * At least one of user or houseDetail is expected from the intent; user wins wherever both
     * could supply an id or a type.
     */
    private NewUserBean user;
    private HouseDetailResult houseDetail;

    @Override
    @OnClick({R.id.layout_left})
    public void onClick(View v) {
        // isFastClick adds to the binder's debouncing listener; the only handled view is the back
        // area, which closes the screen.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_certification);
        ButterKnife.bind(this);
        App.getInstance().pushActivity(this);

        // All three extras are read before the prompt logic below, which depends on them.
        intentFlag = getIntent().getStringExtra("intentFlag");
        user = (NewUserBean) getIntent().getSerializableExtra("commBo");
        houseDetail = (HouseDetailResult) getIntent().getSerializableExtra("houseDetail");

        initTitle(R.drawable.icon_title_back_grey, "", "");

        // Types "2" and "21" ask for a lease contract and "22" for proof of employment; any other
        // type leaves the layout's default text. For example, user type "21" shows the lease
        // prompt even if houseDetail says "22", because user is checked first.
        if(user != null){
            if (user.getUserType().equals("2") || user.getUserType().equals("21")){
                tvCertificationInfo.setText("请上传租赁合同");
            } else if (user.getUserType().equals("22")){
                tvCertificationInfo.setText("请上传在职证明");
            }
        }else{
            // Without a user, houseDetail must be present, since its type is read directly.
            if (houseDetail.getType().equals("2") || houseDetail.getType().equals("21")){
                tvCertificationInfo.setText("请上传租赁合同");
            } else if (houseDetail.getType().equals("22")){
                tvCertificationInfo.setText("请上传在职证明");
            }
        }


    }

    /**
     * Uploads the chosen image and then completes certification; the View argument is not read.
     * With an empty list it only shows a toast asking for material and makes no request.
     */
    public void commitIdentityInfo(View view){
        if(imagePaths.size() > 0){
            ImageBatchUploader uploader = new ImageBatchUploader(this, imagePaths, new ImageBatchUploader.BatchUploadCallback() {
                @Override
                public void onUploadComplete(String jsonArr, int successCount) {
                    //上传身份信息图片成功再提交认证信息
                    final FillRealWarnDialog dialog = new FillRealWarnDialog(UploadCertificationActivity.this);
                    // Nothing is shown when no image uploaded (successCount 0), so the screen
                    // stays open and the user can submit again.
                    if (successCount > 0) {
                        // A missing or different intentFlag takes the direct path, where the
                        // successful upload alone counts as submission.
                        if (TextUtils.isEmpty(intentFlag) || !intentFlag.equals("house_detail")){
                            dialog.showSubmitSuccess();
                            dialog.setOnClickListener(new DebouncedClickListener() {
                                @Override
                                public void onClicks(View v) {
                                    // Only the confirm button acts. The result and both
                                    // AppStateManager flags are set before finish so the caller
                                    // sees them, and the dialog is dismissed afterwards.
                                    if(v.getId() == R.id.btn_confirm){
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        AppStateManager.setUserChanged(true);
                                        AppStateManager.setNeedRefresh(true);
                                        finish();
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.show();
                        }else{
                            // From the house detail screen, the uploaded image list (jsonArr) goes
                            // to reCheckFace with the same id used for the upload. The dialog
                            // appears only on success; onFinish and onError do nothing, so a
                            // failure shows nothing and keeps the screen open.
                            RemoteApi.reCheckFace(jsonArr, user != null ? user.getClientUserVillageId() : houseDetail.getId(),new HttpCallback<String>() {
                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onError(Throwable throwable, String msg) {

                                }

                                @Override
                                public void onSuccess(BaseResponse<String> result) {
                                    dialog.showSubmitSuccess();
                                    dialog.setOnClickListener(new DebouncedClickListener() {
                                        @Override
                                        public void onClicks(View v) {
                                            if(v.getId() == R.id.btn_confirm){
                                                Intent intent = new Intent();
                                                setResult(RESULT_OK, intent);
                                                AppStateManager.setUserChanged(true);
                                                AppStateManager.setNeedRefresh(true);
                                                // Also asks App to finish HouseDetailActivity, in
                                                // addition to finishing this screen.
                                                App.getInstance().finishActivityOfClass(HouseDetailActivity.class);
                                                finish();
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            });
                        }
                    }
                }
            });

            // Upload type "8" is the same in both branches; only the owner id differs, taken from
            // user when present.
            if(user != null){
                uploader.uploadImages("8", user.getClientUserVillageId());
            }else{
                uploader.uploadImages("8", houseDetail.getId());
            }
        }else{
            MessageToaster.show("请添加认证所需资料", 0);
        }
    }

    /**
     * Opens the album picker to choose the certification image; the View argument is not read.
     */
    public void uploadImage(View view){
        c selectChooseMode = (e) Album.b(this).a();
        selectChooseMode.a(true);
        selectChooseMode.a(3);
        ((e) selectChooseMode).b(new com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>() {
                    @Override
                    public void a(@NonNull ArrayList<AlbumFile> result) {
                        // Only the first selected file is compressed; an empty selection does
                        // nothing and shows no progress.
                        if (result.size() > 0) {
                            showProgress("正在处理");
                            Luban.Builder builder = Luban.with(UploadCertificationActivity.this);
                            builder.load(result.get(0).d());
                            // Luban leaves files under 100 KB uncompressed, and its output is
                            // written into StorageUtils.imgDir.
                            builder.ignoreBy(100);
                            builder.setTargetDir(StorageUtils.imgDir);
                            builder.setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // A new pick replaces any earlier image rather than adding to
                                    // it.
                                    imagePaths.clear();
                                    DrawableTypeRequest<File> load = Glide.with(UploadCertificationActivity.this).load(file);
                                    // Skips Glide's disk cache, so the preview is decoded from the
                                    // new file rather than from a cached copy.
                                    load.diskCacheStrategy(DiskCacheStrategy.NONE);
                                    load.into(ivCertification);

                                    imagePaths.add(file.getAbsolutePath());

                                    closeProgress();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On compression failure the progress is closed and imagePaths
                                    // keeps its previous content.
                                    closeProgress();
                                }
                            });
                            builder.launch();
                        }
                    }
                });
        ((e) selectChooseMode).a(new com.yanzhenjie.album.a_2<String>() {
                    @Override
                    public void a(@NonNull String result) {

                    }
                });
        ((e) selectChooseMode).a();
    }




}
