/*
 * Lets a user supply both sides of an identity card, then uploads the pair and moves on to the
 * info form. A side can come from the album, where recognizeIdCard compresses the picked image,
 * runs OCR and crops around the recognized text, or from the camera screen. An IdCardEvent can
 * also set both sides, the name and the identity at once. All routes write frontImagePath,
 * backImagePath, name and identity, which commitIdentityInfo reads to upload and forward. EventBus
 * registration in onCreate is undone in onDestroy, and OCR token setup starts in onCreate.
 */
package com.ixvonia.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.App;
import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.event.IdCardEvent;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.listener.ItemClickListener;
import com.calnovia.ehome.ocr.CardVideoActivity;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ImageBatchUploader;
import com.calnovia.ehome.utils.ImageUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.widget.CommDialog;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;
import com.ixvonia.widget.ActionSheetDialog;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.f.e;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

/**
 * 功能：上传身份证
 **/
public class AuthIdentityActivity extends BaseActivity {
    @Bind(R.id.identity_forward)
    ImageView ivForward;
    @Bind(R.id.identity_back)
    ImageView ivBack;

    /**
     * Passed unchanged to every next screen; it also supplies the village id for the upload.
     */
    private NewUserBean userBean;
    private ActionSheetDialog actionSheet;
    private String name;
    private String identity;
    private String frontImagePath;
    private String backImagePath;
    private String intentFlag;
    /**
     * Rebuilt on each commit as front then back, so the uploader always gets exactly two paths in
     * that order.
     */
    private List<String> imagePaths = new ArrayList<>();

    private CommDialog privacyDialog;

    /**
     * Set when the front side's album option is chosen and cleared by its camera option.
     * commitIdentityInfo deletes the image files only when it is false.
     */
    private boolean fromAlbum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_identity);
        ButterKnife.bind(this);

        // Must be registered for onEventMainThread to receive IdCardEvent posts; onDestroy removes
        // the registration.
        EventBus.getDefault().register(this);
        App.getInstance().pushActivity(this);

        userBean = (NewUserBean) getIntent().getSerializableExtra("commBo");
        intentFlag = getIntent().getStringExtra("intentFlag");

        initOcr();
        initPrivacyDialog();
    }

    private void initOcr() {
        // Only logs either outcome. A failed token does not block the album or camera flows;
        // recognition failures surface later through recognizeIdCard's error path.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Log.i("onResult", "OCR access token initialized");
            }

            @Override
            public void onError(OCRError ocrError) {
                Log.d("onError", ocrError.getMessage());
            }
        }, getApplicationContext());
    }

    @Override
    @OnClick(R.id.layout_left)
    public void onClick(View v) {
        // Only the back area is handled, and it closes the screen.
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(IdCardEvent idCardEvent) {
        // Sets both previews and paths in one step. A null path leaves that side as it was, but
        // name and identity are overwritten even when null.
        showIdImage(true, idCardEvent.getFrontImagePath());
        showIdImage(false, idCardEvent.getBackImagePath());
        name = idCardEvent.getName();
        identity = idCardEvent.getIdentity();
    }

    private void requestCameraPermission() {
        XXPermissions permissionRequest = XXPermissions.with(AuthIdentityActivity.this);
        permissionRequest.permission(Manifest.permission.CAMERA);
        // On grant it opens the card capture screen; on denial it shows a toast and offers no
        // other route.
        permissionRequest.request(new OnPermission() {
            @Override
            public void hasPermission(List<String> list, boolean b) {
                Intent intent = new Intent(AuthIdentityActivity.this, CardVideoActivity.class);
                startActivity(intent);
            }

            @Override
            public void noPermission(List<String> list, boolean b) {
                MessageToaster.show("摄像机权限获取失败，无法拍照");
            }
        });
    }

    public void commitIdentityInfo(View view) {
        // Both sides are required. The front is checked first, so with neither set only the front
        // prompt appears.
        if (TextUtils.isEmpty(frontImagePath)) {
            MessageToaster.show("请添加身份证人像面", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(backImagePath)) {
            MessageToaster.show("请添加身份证国徽面", Toast.LENGTH_SHORT);
            return;
        }

        imagePaths.clear();
        imagePaths.add(frontImagePath);
        imagePaths.add(backImagePath);

        ImageBatchUploader imageBatchUploader = new ImageBatchUploader(
                this, imagePaths, new ImageBatchUploader.BatchUploadCallback() {
            @Override
            public void onUploadComplete(String uuid, int type) {
                // Only type 2 gets a success toast, but the navigation below runs for every type
                // passed to this callback.
                if (type == 2) {
                    MessageToaster.show("图片上传成功", Toast.LENGTH_SHORT);
                }

                // Camera-route images are treated as temporary and removed once uploaded;
                // album-derived files are kept.
                if (!fromAlbum) {
                    ImageUtils.deleteSingleFile(frontImagePath);
                    ImageUtils.deleteSingleFile(backImagePath);
                }

                Intent intent = new Intent(AuthIdentityActivity.this, AuthIdentityInfoActivity.class);
                intent.putExtra("commBo", userBean);
                intent.putExtra("imageUuid", uuid);
                intent.putExtra("name", name);
                intent.putExtra("identity", identity);
                intent.putExtra("intentFlag", "fillInfo");
                startActivity(intent);

                // Raised after the next screen is started; this screen is not finished and stays
                // underneath.
                AppStateManager.setStateChanged(true);
            }
        });
        // Passes "2" and the user's village id; userBean must be non-null here or this call
        // throws.
        imageBatchUploader.uploadImages("2", userBean.getClientUserVillageId());
    }

    /**
     * Skips the card images and opens the manual form with the same user bean and fillInfo flag.
     */
    public void toContinentInfo(View view) {
        Intent intent = new Intent(AuthIdentityActivity.this, AuthNonContinentInfoActivity.class);
        intent.putExtra("commBo", userBean);
        intent.putExtra("intentFlag", "fillInfo");
        startActivity(intent);
    }

    /**
     * Like toContinentInfo, this opens a form directly, passing the user bean and fillInfo flag.
     */
    public void toHkbIdentity(View view) {
        Intent intent = new Intent(AuthIdentityActivity.this, AuthInfoActivity.class);
        intent.putExtra("commBo", userBean);
        intent.putExtra("intentFlag", "fillInfo");
        startActivity(intent);
    }

    public void getIdentityForward(View view) {
        // The sheet is created once and shared by both sides. The listener is replaced on every
        // call, so the side tapped last decides what a pick fills.
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog(this);
            actionSheet.populateItems(new String[]{"相册", "拍照"});
        }
        actionSheet.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, List datas, int position) {
                actionSheet.dismiss();
                if (position == 0) {
                    // Builds the album chooser through the library's builder chain. Only the list
                    // callback matters here: it forwards the selection to recognizeIdCard as side
                    // 0, while the String callback ignores its value.
                    com.yanzhenjie.album.f.c choiceWrapper = (e) Album.b(AuthIdentityActivity.this).a();
                    choiceWrapper.a(true);
                    com.yanzhenjie.album.f.c cameraWrapper = (e) choiceWrapper;
                    cameraWrapper.a(3);
                    com.yanzhenjie.album.f.a_2 columnWrapper = (e) cameraWrapper;
                    columnWrapper.b(new com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>() {
                        @Override
                        public void a(@NonNull ArrayList<AlbumFile> list) {
                            recognizeIdCard(list, 0);
                        }
                    });
                    com.yanzhenjie.album.f.a_2 resultWrapper = (e) columnWrapper;
                    resultWrapper.a(new com.yanzhenjie.album.a_2<String>() {
                        @Override
                        public void a(@NonNull String s) {
                        }
                    });
                    ((e) resultWrapper).a();
                    // Marks the front side as album-sourced, so commitIdentityInfo keeps the
                    // files.
                    fromAlbum = true;
                } else if (position == 1) {
                    fromAlbum = false;
                    requestCameraPermission();
                }
            }
        });
        actionSheet.show();
    }

    public void getIdentityBack(View view) {
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog(this);
            actionSheet.populateItems(new String[]{"相册", "拍照"});
        }
        actionSheet.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, List datas, int position) {
                actionSheet.dismiss();
                if (position == 0) {
                    // Same chain as the front side, but it forwards as side 1 and leaves fromAlbum
                    // untouched.
                    com.yanzhenjie.album.f.c choiceWrapper = (e) Album.b(AuthIdentityActivity.this).a();
                    choiceWrapper.a(true);
                    com.yanzhenjie.album.f.c cameraWrapper = (e) choiceWrapper;
                    cameraWrapper.a(3);
                    com.yanzhenjie.album.f.a_2 columnWrapper = (e) cameraWrapper;
                    columnWrapper.b(new com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>() {
                        @Override
                        public void a(@NonNull ArrayList<AlbumFile> list) {
                            recognizeIdCard(list, 1);
                        }
                    });
                    com.yanzhenjie.album.f.a_2 resultWrapper = (e) columnWrapper;
                    resultWrapper.a(new com.yanzhenjie.album.a_2<String>() {
                        @Override
                        public void a(@NonNull String s) {
                        }
                    });
                    ((e) resultWrapper).a();
                } else if (position == 1) {
                    requestCameraPermission();
                }
            }
        });
        actionSheet.show();
    }

    private void showIdImage(boolean flag, String imagePath) {
        // A true flag targets the front preview. A null path is ignored, so an earlier image and
        // path survive.
        if (flag) {
            // 身份证正面
            if (imagePath != null) {
                frontImagePath = imagePath;
                DrawableTypeRequest<String> glideRequest = Glide.with(this).load(frontImagePath);
                // Caching is off because crops are saved to fixed file names, and a new crop would
                // otherwise show the previous bitmap.
                glideRequest.skipMemoryCache(true);
                glideRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                glideRequest.into(ivForward);
            }
        } else {
            if (imagePath != null) {
                backImagePath = imagePath;
                DrawableTypeRequest<String> glideRequest = Glide.with(this).load(backImagePath);
                glideRequest.skipMemoryCache(true);
                glideRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                glideRequest.into(ivBack);
            }
        }
    }

    /**
     * 身份证光学识别（正面+反面）
     *
     * @param side 0正面，1反面
     */
    private void recognizeIdCard(@NonNull ArrayList<AlbumFile> albumFiles, final int side) {
        // Progress is shown before compression; each exit below closes it, either directly or
        // through showRecognizeError.
        showProgress();
        try {
            // Compresses the first selected file with Luban, leaving files under its 200 KB ignore
            // threshold as they are. get throws IOException, which is handled at the bottom.
            Luban.Builder compressor = Luban.with(App.getInstance());
            compressor.ignoreBy(200);
            File albumFile = compressor.get(albumFiles.get(0).d());
            final String imagePath = albumFile.getAbsolutePath();

            IDCardParams params = new IDCardParams();
            params.setImageQuality(50);
            params.setImageFile(new File(imagePath));

            // The side's path is set to the compressed file before OCR runs. If recognition fails
            // it still points at this uncropped image, and commitIdentityInfo will accept it.
            if (side == 0) {
                frontImagePath = imagePath;
                params.setIdCardSide("front");
            } else {
                backImagePath = imagePath;
                params.setIdCardSide("back");
            }

            OCR.getInstance(this).recognizeIDCard(params, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    LogUtils.printDebug("ocrResult", result.toString());
                    closeProgress();

                    if (side == 0) {
                        // The front needs both a name and an id number with text; otherwise
                        // nothing is cropped and the error toast shows.
                        if (result.getName() == null || result.getIdNumber() == null ||
                                CommonUtils.isEmpty(result.getName().getWords()) ||
                                CommonUtils.isEmpty(result.getIdNumber().getWords())) {
                            showRecognizeError();
                            return;
                        }

                        name = result.getName().getWords();
                        identity = result.getIdNumber().getWords();
                        int leftName = result.getName().getLocation().getLeft();
                        int topName = result.getName().getLocation().getTop();
                        // The crop box spans from the name's top-left to the id number's
                        // bottom-right, then grows left by a quarter of its width and up by a
                        // fifth of its height. For a name at (100,50) and an id number ending at
                        // (700,450): width 600, height 400, start (0,0) after the max clamp, size
                        // 800 by 533.
                        int rightId = result.getIdNumber().getLocation().getLeft() + result.getIdNumber().getLocation().getWidth();
                        int bottomId = result.getIdNumber().getLocation().getTop() + result.getIdNumber().getLocation().getHeight();
                        int width = rightId - leftName;
                        int height = bottomId - topName;

                        int startX = Math.max(0, leftName - width / 4);
                        int startY = Math.max(0, topName - height / 5);
                        int croppedWidth = width / 2 + width - width / 6;
                        int croppedHeight = height + height / 3;

                        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
                        // Clamps the box to the decoded bitmap, so with a 640-pixel-wide image the
                        // 800 width above becomes 640. A start beyond the image gives a
                        // non-positive size, which the next check rejects.
                        if (startX + croppedWidth >= originalBitmap.getWidth()) {
                            croppedWidth = originalBitmap.getWidth() - startX;
                        }

                        if (startY + croppedHeight >= originalBitmap.getHeight()) {
                            croppedHeight = originalBitmap.getHeight() - startY;
                        }

                        if (croppedWidth <= 0 || croppedHeight <= 0) {
                            showRecognizeError();
                            return;
                        }

                        Bitmap croppedBitmap = Bitmap.createBitmap(originalBitmap, startX, startY, croppedWidth, croppedHeight);
                        // Replaces the compressed path with the saved crop, which becomes the
                        // front image used by commit.
                        frontImagePath = ImageUtils.saveBitmapToFile(croppedBitmap, StorageUtils.imgDir, "frontImage.jpg");

                        MessageToaster.show("识别成功");

                        showIdImage(true, frontImagePath);
                        closeProgress();
                    } else {
                        // The back side needs both issuing-authority and expiry-date text.
                        if (result.getIssueAuthority() == null || result.getExpiryDate() == null ||
                                CommonUtils.isEmpty(result.getIssueAuthority().getWords()) ||
                                CommonUtils.isEmpty(result.getExpiryDate().getWords())) {
                            showRecognizeError();
                            return;
                        }

                        int leftAuth = result.getIssueAuthority().getLocation().getLeft();
                        int topAuth = result.getIssueAuthority().getLocation().getTop();
                        result.getExpiryDate().getLocation().getLeft();
                        result.getExpiryDate().getLocation().getWidth();
                        int bottomDate = result.getExpiryDate().getLocation().getTop() + result.getExpiryDate().getLocation().getHeight();
                        int height = bottomDate - topAuth;
                        // Sizes everything from the text block height, measured from the authority
                        // top to the expiry date bottom. For an authority at (400,300) and a date
                        // ending at y 380: height 80, margin 320, start (80,0), size 720 by 440
                        // before clamping.
                        int margin = height * 4;

                        int startX = Math.max(0, leftAuth - margin);
                        int startY = Math.max(0, topAuth - margin);
                        int croppedWidth = height * 9;
                        int croppedHeight = height * 5 + height / 2;

                        // backImagePath still holds the compressed path set above, so this decodes
                        // the same image OCR read.
                        Bitmap originalBitmap = BitmapFactory.decodeFile(backImagePath);
                        if (startX + croppedWidth >= originalBitmap.getWidth()) {
                            croppedWidth = originalBitmap.getWidth() - startX;
                        }

                        if (startY + croppedHeight >= originalBitmap.getHeight()) {
                            croppedHeight = originalBitmap.getHeight() - startY;
                        }

                        if (croppedWidth <= 0 || croppedHeight <= 0) {
                            showRecognizeError();
                            return;
                        }

                        Bitmap croppedBitmap = Bitmap.createBitmap(originalBitmap, startX, startY, croppedWidth, croppedHeight);
                        backImagePath = ImageUtils.saveBitmapToFile(croppedBitmap, StorageUtils.imgDir, "backImage.jpg");

                        MessageToaster.show("识别成功");

                        showIdImage(false, backImagePath);
                        closeProgress();
                    }
                }

                @Override
                public void onError(OCRError error) {
                    // Any OCR error closes progress and shows the generic failure; the side's path
                    // stays at the compressed image.
                    closeProgress();
                    showRecognizeError();
                    LogUtils.printDebug("ocrError", error.getMessage());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            showRecognizeError();
        }
    }

    private void showRecognizeError() {
        // Runs on the UI thread, so it works from the OCR callbacks and the catch block alike.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeProgress();
                MessageToaster.show("识别失败");
            }
        });
    }

    private void initPrivacyDialog() {
        // Built and shown on every creation; its single button only dismisses it.
        privacyDialog = new CommDialog(this);
        privacyDialog.setContent(
                "温馨提示",
                "为了建造平安小区，需要您完成实名认证；实名认证信息将用于物业/房东/管理人员审核，以确认您是否是该小区用户；您也可以选择通过线下与物业/房东/管理人员确认您的身份。",
                3,
                "",
                "确定");
        privacyDialog.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, View itemView, int position) {
                privacyDialog.dismiss();
            }
        });
        privacyDialog.show();
    }
}
