/*
 * Screen for writing a reply, either a comment on a forum feed item or a reply to an existing
 * comment, with an optional single photo from the gallery or camera. Submitting runs PublishTask
 * off the main thread: it compresses each chosen photo, uploads it under one shared imageUuid, and
 * then submitDiscuss posts the text that references that uuid. The photoPaths list is shared by
 * the picker callbacks, the adapter's delete handler and the upload task, so its order must match
 * the adapter's list. The submit button stays disabled and the loading dialog stays up from the
 * click until an upload failure or the end of the discuss request. Compressed copies written to
 * StorageUtils.imgDir are removed when the activity is destroyed.
 */
package com.calnovia.ehome.zbbs.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter.ImageGridAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.FullyLinearLayoutManager;
import com.calnovia.ehome.utils.ImageUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.zbbs.entity.BBSComment;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.nnccom.opendoor.R;
import com.photoselector.util.CameraHelper;
import com.photoselector.util.PhotoResultParser;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The intent extra "bo" carries the feed item and "cmbo" the comment. When a comment is present
 * the screen replies to it, otherwise it comments on the feed item.
 */
public class PostCommentActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private EditText titleEt;
    private EditText contentEt;
    private LinearLayout feedTitleLayout;
    private LinearLayout topicTitleLayout;
    private Button submitBtn;
    private ImageGridAdapter photoAdapter;

    /**
     * Set by the title watcher's onTextChanged and read in afterTextChanged to decide whether to
     * trim the title to 15 characters.
     */
    private CharSequence lastTitleText;
    /**
     * Same role as lastTitleText, for the 250-character content limit.
     */
    private CharSequence lastContentText;

    private BBSFeedItem feedItem;

    /**
     * Null means the post comments on feedItem with type "1"; non-null means a reply to this
     * comment with type "2" and no photo picker.
     */
    private BBSComment comment = null;

    /**
     * Local file paths of the chosen photos, kept index-aligned with the adapter's list so that
     * delete(position) removes the same photo from both.
     */
    private List<String> photoPaths;
    /**
     * Camera output path saved and restored across instance state so a camera result can still be
     * found after the activity is recreated.
     */
    String photoPath;

    /**
     * Uploads the chosen photos in the background and, if every one succeeds, hands off to
     * submitDiscuss on the main thread.
     */
    class PublishTask extends AsyncTask<Void, Void, Boolean> {
        private int retryCount = 0;
        private String type;
        private String targetId;
        private Context context;
        private String content;
        private List<String> uploadedPaths;
        private String imageUuid;

        /**
         * imageUuid is the current millisecond time followed by the device uuid. Every image
         * upload and the final discuss request send this same value, which links the images to the
         * post.
         */
        public PublishTask(Context context, String type, String targetId, String content) {
            this.context = context;
            this.type = type;
            this.targetId = targetId;
            this.content = content;
            imageUuid = System.currentTimeMillis() + DeviceInfo.deviceUuid;
        }

        /**
         * Compresses each photo at quality 70 into imgDir under its own file name. If any
         * compression fails, it uploads the original paths instead of the partial set. It succeeds
         * only when the upload count equals the photo count, so 2 photos with 1 upload give false.
         * With no photos both lists are empty, 0 == 0, and the result is true.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            List<String> tmpImages = new ArrayList<>();
            boolean isSuccess = false;
            String path;
            for (int i = 0; i < photoPaths.size(); i++) {
                path = StorageUtils.imgDir + CommonUtils.getFileNameFromPath(photoPaths.get(i));
                try {
                    ImageUtils.compressAndSave(photoPaths.get(i), path, 70);
                    tmpImages.add(path);
                } catch (Exception e) {
                    MobclickAgent.reportError(context, e);
                    e.printStackTrace();
                }
            }

            // Uploads compressed copies only when all of them were produced, so the uploaded set
            // always covers every selected photo.
            if (tmpImages.size() == photoPaths.size()) {
                uploadedPaths = uploadImages(tmpImages);
            } else {
                String msg = DeviceInfo.model + "*" + DeviceInfo.manufacturer + "*" + DeviceInfo.osVersion + "," + "post img";
                MobclickAgent.reportError(context, msg);
                uploadedPaths = uploadImages(photoPaths);
            }
            if (photoPaths.size() == uploadedPaths.size()) {
                isSuccess = true;
            }
            return isSuccess;
        }

        /**
         * Runs on the main thread. On failure it undoes the busy state set by the submit click so
         * the user can try again.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // No uploads means no photos were attached, so the uuid is cleared and
                // submitDiscuss leaves the imageUuid parameter out.
                if (uploadedPaths.size() == 0) {
                    imageUuid = null;
                }
                submitDiscuss(type, targetId, content, imageUuid);
            } else {
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                submitBtn.setEnabled(true);
                Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Posts each file as a multipart "image" to the upload endpoint with the token and shared
         * imageUuid, all on this background thread. Each server answer with code "200" adds a "1"
         * marker, so only the returned count matters. A non-200 code, bad JSON or a network error
         * puts the path on the failed list.
         */
        private List<String> uploadImages(List<String> images) {
            List<String> imgs = new ArrayList<>();
            List<String> failedImgs = new ArrayList<>();
            for (String path : images) {
                RequestParams params = ApiRequest.buildParams("/aapi/client/upload");
                params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
                params.addQueryStringParameter("type", "1");
                params.addQueryStringParameter("imageUuid", imageUuid);
                params.setMultipart(true);
                params.addBodyParameter("image", new File(path));
                try {
                    String result = x.http().postSync(params, String.class);
                    try {
                        JSONObject object = new JSONObject(result);
                        if ("200".equals(object.getString("code"))) {
                            imgs.add("1");
                        } else {
                            failedImgs.add(path);
                        }
                    } catch (Exception e) {
                        failedImgs.add(path);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    failedImgs.add(path);
                }
            }

            // retry the failed uploads once
            if (retryCount == 0 && failedImgs.size() > 0) {
                // The recursive call sees retryCount 1 and does not retry again. For example, with
                // 3 images and 1 failing, the second pass re-uploads that one and, if it succeeds,
                // the result holds 3 markers.
                retryCount++;
                imgs.addAll(uploadImages(failedImgs));
            }
            // Reset after the pass, including inside the retry call, so a later call on this task
            // starts with a fresh retry.
            retryCount = 0;
            return imgs;
        }
    }

    /**
     * The horizontal strip shows the chosen photos plus an add tile. The adapter starts with an
     * empty list that the pick and camera handlers fill.
     */
    private void initRecyclerView() {
        photoAdapter = new ImageGridAdapter(this);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setListener(new ImageGridAdapter.OnImageActionListener() {

            @Override
            public void onImageClick(int position) {
                Bundle bundle = new Bundle();
                // Opens a preview of all current photos, starting at the tapped one.
                bundle.putSerializable("photos", initSelectedPhotoModels(photoPaths));
                bundle.putInt("position", position);
                Intent intent = new Intent(PostCommentActivity.this, PhotoPreviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void delete(int position) {
                // Removes the same index from photoPaths and from the adapter's list to keep them
                // aligned, then shows the add tile again since one slot is now free.
                photoPaths.remove(position);

                photoAdapter.getList().remove(position);
                photoAdapter.setHideAddButton(false);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                // 从图库选择或照相
                showPhotoDialog();
            }
        });
        List<String> photos = new ArrayList<String>();
        photoAdapter.setList(photos);
    }

    /**
     * Offers gallery or camera in a full-screen dialog. Each choice dismisses the dialog before
     * starting its own flow.
     */
    private void showPhotoDialog() {
        final Dialog dialog = new Dialog(this, R.style.umeng_comm_action_dialog_fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.umeng_comm_report_reply_comment_dialog);
        TextView photo = (TextView) dialog.findViewById(R.id.umeng_comm_report_comment_tv);
        photo.setText("图库");
        photo.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PostCommentActivity.this, PhotoSelectorActivity.class);
                // The selector allows at most one image and receives the current picks. Its result
                // comes back with request code 10001, which handlePickResult checks.
                intent.putExtra("key_max", 1);
                intent.putStringArrayListExtra("picked_images", (ArrayList<String>) photoPaths);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 10001);
            }
        });

        TextView camera = (TextView) dialog.findViewById(R.id.umeng_comm_reply_comment_tv);
        camera.setText("相机");
        camera.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dialog.dismiss();
                // From Android M on, the camera permission is checked at runtime. A denied check
                // asks for it with request code 1001, and onRequestPermissionsResult opens the
                // camera once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                        photoHelper.openCamera();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                1001);
                    }
                } else {
                    photoHelper.openCamera();
                }
            }
        });
        dialog.show();
    }

    /**
     * Wires the submit button and the two length-limiting text watchers.
     */
    private void onclick() {
        submitBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Text that is empty after trimming is rejected before any work starts.
                if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                    ToastUtils.showToast(PostCommentActivity.this, "内容不能为空");
                    return;
                }

                // Disabling the button and showing the loading dialog before starting the task
                // blocks a second submit. Both are undone by an upload failure in onPostExecute,
                // by the no-network path, or by onFinished of the discuss request.
                loadingView.show();
                submitBtn.setEnabled(false);
                if (comment == null) {
                    // 评论
                    new PublishTask(mContext, "1", feedItem.id, contentEt.getText().toString().trim()).execute();
                } else {
                    // 回复
                    String content = contentEt.getText().toString().trim();
                    new PublishTask(mContext, "2", comment.id, content).execute();
                }
            }
        });

        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastTitleText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims pasted or typed text beyond 15 characters. For example, 20 characters lose
                // indexes 15 to 19. setText fires the watcher again, but the length is then 15, so
                // it stops, and the caret moves to the end.
                if (lastTitleText.length() > 15) {
                    s.delete(15, lastTitleText.length());
                    titleEt.setText(s);
                    titleEt.setSelection(titleEt.length());
                }
            }
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastContentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as the title, capped at 250 characters.
                if (lastContentText.length() > 250) {
                    s.delete(250, lastContentText.length());
                    contentEt.setText(s);
                    contentEt.setSelection(contentEt.length());
                }
            }
        });
    }

    /**
     * Owns the camera launch and the output path. It is attached to this activity in onResume and
     * after state restore, and released in onDestroy.
     */
    CameraHelper photoHelper = new CameraHelper();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return early and skip the super call.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Both handlers run for every result, and each one ignores request codes that are not its
        // own (10001 for the gallery, 123 for the camera).
        handlePickResult(requestCode, data);
        handleCameraResult(requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_feed);
        // The window's root view gets the main background color, and onResume applies it again.
        findViewById(com.nnccom.opendoor.R.id.root).getRootView()
                .setBackgroundColor(getResources().getColor(R.color.color_bg_main));

        initTitle();
        titleTv.setText("回复");
        // A missing "bo" leaves feedItem null, and the comment path reads feedItem.id on submit.
        if (getIntent().hasExtra("bo")) {
            feedItem = getIntent().getParcelableExtra("bo");
        }
        if (getIntent().hasExtra("cmbo")) {
            comment = getIntent().getParcelableExtra("cmbo");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleEt = (EditText) findViewById(R.id.title_et);
        contentEt = (EditText) findViewById(R.id.content_et);
        feedTitleLayout = (LinearLayout) findViewById(R.id.feed_title);
        feedTitleLayout.setVisibility(View.GONE);
        topicTitleLayout = (LinearLayout) findViewById(R.id.topic_title);
        topicTitleLayout.setVisibility(View.GONE);
        submitBtn = (Button) findViewById(R.id.btn);

        initRecyclerView();
        photoPaths = new ArrayList<>();
        loadingView = new TimeoutLoadingDialog(mContext, false);

        // Replies have no photo strip, so photoPaths stays empty, PublishTask uploads nothing and
        // the discuss request carries no imageUuid.
        if(comment != null) {
            recyclerView.setVisibility(View.GONE);
            contentEt.setHint("回复 :" + comment.nickName);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        onclick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the compressed upload copies on a separate thread so that file I/O does not
        // block the main thread while the activity is torn down.
        new Thread() {
            @Override
            public void run() {
                super.run();
                StorageUtils.deleteRecursively(new File(StorageUtils.imgDir));
            }
        }.start();
        photoHelper.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1001) {
            // 0 is the value of PackageManager.PERMISSION_GRANTED, so the camera opens only when
            // the one requested permission was granted.
            if (grantResults[0] == 0) {
                photoHelper.openCamera();
            } else {
                ToastUtils.showToast(mContext, "请在设置中打开应用访问相机的权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera output path so a capture started before recreation can still be
        // resolved in handleCameraResult.
        photoPath = savedInstanceState.getString("photo_path");
        photoHelper.attach(this);
        if (!TextUtils.isEmpty(photoPath)) {
            photoHelper.setPhotoPath(photoPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaches the helper again each time the screen resumes, because the activity instance
        // can change between launches.
        photoHelper.attach(this);
        findViewById(com.nnccom.opendoor.R.id.root).getRootView()
                .setBackgroundColor(getResources().getColor(R.color.color_bg_main));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending camera path is only saved when one exists, so restore falls back to an empty
        // check.
        photoPath = photoHelper.getPhotoPath();
        if (!TextUtils.isEmpty(photoPath)) {
            outState.putSerializable("photo_path", photoPath);
        }
    }

    /**
     * Handles only request code 123 and replaces any current photo with the captured one, since a
     * single photo is allowed.
     */
    protected void handleCameraResult(int requestCode) {
        if (requestCode != 123) {
            return;
        }

        String newPath = photoHelper.getPhotoPath();
        // strip the "file://" prefix
        newPath = newPath.substring(7);
        List<String> imageList = photoAdapter.getList();
        imageList.clear();
        photoPaths.clear();
        imageList.add(newPath);
        photoPaths.add(newPath);
        // With one photo the add tile is hidden, because the selector and the camera allow only
        // one.
        if (photoPaths.size() == 1) {
            photoAdapter.setHideAddButton(true);
        } else {
            photoAdapter.setHideAddButton(false);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces photoPaths with the list parsed from the selector result, hides the add tile when
     * exactly one photo came back, and passes the list to the adapter.
     */
    private void handlePickResult(int requestCode, Intent data) {
        if (requestCode == 10001 && data != null && data.getExtras() != null) {
            photoPaths.clear();
            photoPaths = PhotoResultParser.parse(data);
            if (photoPaths.size() == 1) {
                photoAdapter.setHideAddButton(true);
            } else {
                photoAdapter.setHideAddButton(false);
            }
            photoAdapter.addImages(photoPaths);
        }
    }


    /**
     * Sends the comment or reply as query parameters (type, target id, trimmed content and, when
     * photos were uploaded, imageUuid). A "200" code closes the screen with RESULT_OK. Any other
     * code shows the server message through ToastUtils, whose re-login callback starts the login
     * flow.
     */
    private void submitDiscuss(String type, String targetId, String content, String imageUuid) {
        // With no network it returns before any request and restores the button and dialog itself,
        // because onFinished will not run.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            if (loadingView.isShowing()) {
                loadingView.dismiss();
            }
            submitBtn.setEnabled(true);
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/community/discuss");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("dId", targetId);
        params.addQueryStringParameter("content", content);
        if(!TextUtils.isEmpty(imageUuid)) {
            params.addQueryStringParameter("imageUuid", imageUuid);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result discuss", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if ("200".equals(object.getString("code"))) {
                        ToastUtils.showToast(mContext, "发布成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showResponseMessage(mContext, object, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {

                                    @Override
                                    public void success() {

                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showToast(mContext, "发布失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                submitBtn.setEnabled(true);
            }
        });
    }
}
