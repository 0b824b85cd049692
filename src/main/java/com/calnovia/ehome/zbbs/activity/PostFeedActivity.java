/*
 * Lets a user write a forum post with a topic, a title, body text and up to nine photos, then
 * uploads it. onCreate wires the views, builds a horizontal image strip and fetches the topic
 * list. Photos come from a gallery picker or the camera through onActivityResult, and each is kept
 * in both photoPaths and the adapter's list at matching positions. Pressing the submit label
 * validates the inputs, shows a loading dialog and starts ImageUploadTask, which compresses and
 * uploads the photos under one shared imageUuid and then calls submitFeed to post the text fields
 * with that id. The loading dialog stays up across that chain and is dismissed when the upload
 * fails or the post request ends.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter.ImageGridAdapter;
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
import com.calnovia.ehome.view.TopicPickerDialog;
import com.calnovia.ehome.zbbs.entity.BBSTopic;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;
import com.photoselector.util.CameraHelper;
import com.photoselector.util.PhotoResultParser;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PostFeedActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageGridAdapter adapter;
    /**
     * Paths of the chosen photos in display order. Each add and delete makes the same change on
     * adapter.getList(), so positions in both lists match, and ImageUploadTask reads this list to
     * decide what to upload.
     */
    private List<String> photoPaths;
    private EditText titleEditText, contentEditText;
    private TextView submitButton, topicTextView;
    private List<BBSTopic> topicList;
    private BBSTopic selectedTopic;
    /**
     * Latest text seen by each watcher's onTextChanged, read in afterTextChanged to decide whether
     * to truncate.
     */
    private CharSequence lastTitleText, lastContentText;
    /**
     * Caret range of the content box, captured before truncation so the caret can be put back near
     * where the user was typing.
     */
    private int selectionStart, selectionEnd;
    /**
     * Launch flag from the intent; when it equals MyTopicActivity's simple class name, a
     * successful post sets result code 0 before finishing.
     */
    private String sourceFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The flag extra is optional; a null intent or a missing extra leaves sourceFlag null, and
        // submitFeed then sets no result.
        if (intent != null) {
            String flag = intent.getStringExtra("flag");
            sourceFlag = flag;
        }

        setContentView(R.layout.activity_post_feed1);
        initTitle();
        titleTv.setText("编辑话题");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleEditText = (EditText) findViewById(R.id.title_et);
        contentEditText = (EditText) findViewById(R.id.content_et);
        submitButton = (TextView) findViewById(R.id.right_btn);
        topicTextView = (TextView) findViewById(R.id.text_topic);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setTextSize(20);
        submitButton.setText("完成");

        initRecyclerView();
        // photoPaths is created here, after the adapter callbacks; those callbacks only read it on
        // later user events.
        photoPaths = new ArrayList<>();
        onclick();
        loadingView = new TimeoutLoadingDialog(mContext, false);

        // Topics are fetched once at start; the topic label retries the fetch if the list is still
        // empty when it is tapped.
        loadTopics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compressed copies written by ImageUploadTask live under StorageUtils.imgDir; the
        // directory is removed on a background thread so the disk work does not block the UI
        // during teardown.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // 删除图片存储目录下的文件
                File file = new File(StorageUtils.imgDir);
                StorageUtils.deleteRecursively(file);
            }
        }.start();
        // Releases the camera helper, which onResume and onRestoreInstanceState attach to this
        // activity.
        photoHelper.release();
    }

    private void initRecyclerView() {
        adapter = new ImageGridAdapter(this);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(PostFeedActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ImageGridAdapter.OnImageActionListener() {
            @Override
            public void onImageClick(int position) {
                Bundle bundle = new Bundle();
                // The preview receives photoPaths converted by initSelectedPhotoModels, along with
                // the tapped index.
                bundle.putSerializable("photos", initSelectedPhotoModels(photoPaths));
                bundle.putInt("position", position);
                Intent intent = new Intent(PostFeedActivity.this, PhotoPreviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void delete(int position) {
                // Removes the same index from both lists to keep them aligned; one fewer than nine
                // photos always remain, so the add button is shown again.
                photoPaths.remove(position);
                adapter.getList().remove(position);
                adapter.setHideAddButton(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                showPickerDialog();
            }
        });
        adapter.setList(new ArrayList<String>());
    }

    private void onclick() {

        topicTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                // With topics loaded, the picker opens preselected at index 0; the chosen topic's
                // name goes into the label and the topic into selectedTopic, whose id the submit
                // handler sends. With no topics, a toast asks the user to retry and the fetch
                // starts again.
                if (topicList != null && topicList.size() > 0) {
                    TopicPickerDialog dialog = new TopicPickerDialog(PostFeedActivity.this);
                    dialog.setTopics(topicList);
                    dialog.setSelectedIndex(0);
                    if (topicList.size() > 0) {
                        dialog.show();
                    }
                    // The listener is attached after show(), but before any pick can arrive, since
                    // the pick comes as a later UI event.
                    dialog.setOnTopicSelectedListener(new TopicPickerDialog.OnTopicSelectedListener() {
                        @Override
                        public void onTopicSelected(BBSTopic topic) {
                            topicTextView.setText(topic.name);
                            selectedTopic = topic;
                        }
                    });

                } else {
                    ToastUtils.showToast(PostFeedActivity.this, "获取话题列表失败,请重试");
                    loadTopics();
                }
            }
        });

        // 完成/提交
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                // Checks run in order and stop at the first failure with a toast: topic label,
                // non-blank title, title of at most 15 characters, non-blank content, at least one
                // photo. The topic check reads the label, which is filled together with
                // selectedTopic when a topic is picked.
                if (TextUtils.isEmpty(topicTextView.getText().toString().trim())) {
                    ToastUtils.showToast(PostFeedActivity.this, "请选择话题");
                    return;
                }
                if (TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
                    ToastUtils.showToast(PostFeedActivity.this, "标题不能为空");
                    return;
                }
                if (titleEditText.getText().toString().length() > 15) {
                    ToastUtils.showToast(PostFeedActivity.this, "标题长度超过15个");
                    return;
                }
                if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                    ToastUtils.showToast(PostFeedActivity.this, "帖子内容不能为空");
                    return;
                }

                if (adapter.getList() == null || adapter.getList().size() == 0) {
                    ToastUtils.showToast(PostFeedActivity.this, "帖子图片不能为空");
                    return;
                }

                loadingView.show();
                // Title and content are trimmed before the upload starts; the task reads
                // photoPaths itself rather than taking them as arguments.
                new ImageUploadTask(PostFeedActivity.this, selectedTopic.id, titleEditText.getText().toString().trim(), contentEditText.getText().toString().trim()).execute();
            }
        });

        // 话题标题输入框监听
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastTitleText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When an edit pushes the title past 15 characters, everything from index 15 on is
                // cut and the caret moved to the end; pasting into a 14-character title to reach
                // 18 deletes characters 15 to 17. setText fires this watcher again, but the text
                // is then 15 long, so nothing more is cut.
                if (lastTitleText.length() > 15) {
                    s.delete(15, lastTitleText.length());
                    titleEditText.setText(s);
                    titleEditText.setSelection(titleEditText.length());
                }
            }
        });

        // 话题内容输入框监听
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastContentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The caret is captured before truncation; after cutting to 500 it returns to its
                // old start, clamped to the new length. For 520 characters with the caret at 510
                // it lands at 500; with the caret at 120 it stays at 120.
                selectionStart = contentEditText.getSelectionStart();
                selectionEnd = contentEditText.getSelectionEnd();
                if (lastContentText.length() > 500) {
                    s.delete(500, lastContentText.length());
                    int tempSelection = selectionStart;
                    contentEditText.setText(s);
                    contentEditText.setSelection(Math.min(tempSelection, contentEditText.length()));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results go on; cancelled or failed returns leave early without calling
        // super. Both handlers are then called, and each acts only on its own request code: 1003
        // for the gallery picker, 123 for the camera.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        handlePickResult(requestCode, data);
        handleCameraResult(requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 1001 is the code used when requesting the camera permission in showPickerDialog; on
        // grant the camera opens at once, otherwise the user is told to enable it in settings.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoHelper.openCamera();
            } else {
                ToastUtils.showToast(mContext, "请在设置中打开应用访问相机的权限");
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 相机选择的图片处理
     *
     * @param requestCode
     */
    protected void handleCameraResult(int requestCode) {
        switch (requestCode) {
            case 123:
                String filePath = photoHelper.getPhotoFileUri().substring(7);
                // The new path is appended to both lists at the same position; reaching nine
                // photos, the limit also passed to the gallery picker, hides the add button.
                adapter.getList().add(filePath);
                photoPaths.add(filePath);
                if (photoPaths.size() == 9) {
                    adapter.setHideAddButton(true);
                } else {
                    adapter.setHideAddButton(false);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 选择图片处理
     *
     * @param requestCode
     * @param data
     */
    private void handlePickResult(int requestCode, Intent data) {
        switch (requestCode) {
            // 选择图片
            case 1003:
                if (data != null && data.getExtras() != null) {

                    // photoPaths is replaced by the parsed list rather than extended; the current
                    // paths were sent to the picker as picked_images. The list's size decides
                    // whether the add button is hidden at nine.
                    photoPaths.clear();
                    photoPaths = PhotoResultParser.parse(data);
                    if (photoPaths.size() == 9) {
                        adapter.setHideAddButton(true);
                    } else {
                        adapter.setHideAddButton(false);
                    }
                    adapter.addImages(photoPaths);
                }
                break;
        }
    }

    private void showPickerDialog() {
        // Two-option sheet: the first entry opens the gallery picker, the second opens the camera.
        final Dialog dialog = new Dialog(this, R.style.umeng_comm_action_dialog_fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.umeng_comm_report_reply_comment_dialog);

        TextView tmpTv = (TextView) dialog.findViewById(R.id.umeng_comm_report_comment_tv);
        tmpTv.setText("图库");
        tmpTv.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicks(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PostFeedActivity.this, PhotoSelectorActivity.class);
                // key_max caps the selection at nine, and picked_images passes the current paths
                // along.
                intent.putExtra("key_max", 9);
                intent.putStringArrayListExtra("picked_images", (ArrayList<String>) photoPaths);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 1003);
            }

        });
        tmpTv = (TextView) dialog.findViewById(R.id.umeng_comm_reply_comment_tv);
        tmpTv.setText("相机");
        tmpTv.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicks(View v) {
                dialog.dismiss();

                // Runtime camera permission applies from API 23; below that the camera opens
                // directly. A missing permission is requested, and the answer comes back through
                // onRequestPermissionsResult with code 1001.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = checkSelfPermission(Manifest.permission.CAMERA);
                    if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                        photoHelper.openCamera();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
                    }
                } else {
                    photoHelper.openCamera();
                }

            }
        });
        dialog.show();
    }

    /**
     * 加载话题
     */
    private void loadTopics() {
        // Without a network the fetch is skipped with a toast; tapping the topic label later
        // retries it.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/community/getTopic");
        // The stored token_id, or an empty string if none is stored, is sent as the tokenId header
        // on each request in this class.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result getTopic", result);
                try {
                    JSONObject resultJsonObj = new JSONObject(result);
                    // Only a code of "200" counts as success; each item of the result array
                    // becomes a BBSTopic with content, id, icon and name. A missing key throws and
                    // is caught below, which leaves topicList unchanged.
                    if ("200".equals(resultJsonObj.getString("code"))) {
                        List<BBSTopic> topicList = new ArrayList<>();
                        JSONArray resultJsonArr = resultJsonObj.getJSONArray("result");
                        for (int i = 0; i < resultJsonArr.length(); i++) {
                            BBSTopic topic = new BBSTopic();
                            JSONObject jsonObject = resultJsonArr.getJSONObject(i);
                            topic.content = jsonObject.getString("content");
                            topic.id = jsonObject.getString("id");
                            topic.icon = jsonObject.getString("icon");
                            topic.name = jsonObject.getString("name");
                            topicList.add(topic);
                        }
                        // An empty result keeps any earlier list, so the topic label still opens
                        // with the previous topics.
                        if (topicList.size() > 0) {
                            PostFeedActivity.this.topicList = topicList;
                        }

                    } else {
                        // Other codes are shown to the user; the relogin callback starts a login
                        // and reruns loadTopics once it succeeds.
                        ToastUtils.showResponseMessage(mContext, resultJsonObj, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {

                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {

                                        loadTopics();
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
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 提交帖子
     */
    private void submitFeed(String topicId, String title, String content, String imageUuid) {
        // The loading dialog was shown by the submit handler, so this early return dismisses it
        // itself; onFinished covers the request's own paths.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            if (loadingView.isShowing()) {
                loadingView.dismiss();
            }
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/community/submitFeed");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        // Fields travel as query-string parameters of the POST; imageUuid is left out when it is
        // null or empty, as it is when no image was uploaded.
        params.addQueryStringParameter("topicId", topicId);
        params.addQueryStringParameter("name", title);
        params.addQueryStringParameter("content", content);
        if (!TextUtils.isEmpty(imageUuid)) {
            params.addQueryStringParameter("imageUuid", imageUuid);
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result submitFeed", result);
                try {
                    JSONObject resultJsonObj = new JSONObject(result);
                    if ("200".equals(resultJsonObj.getString("code"))) {
                        ToastUtils.showToast(mContext, "发帖成功");
                        if (sourceFlag != null && sourceFlag.equals(MyTopicActivity.class.getSimpleName())) {
                            setResult(0);
                        }
                        finish();
                    } else {
                        // Failed responses show their message; the relogin callback only logs the
                        // user in again and does not resend the post.
                        ToastUtils.showResponseMessage(mContext, resultJsonObj, new ToastUtils.ReLoginCallback() {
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
                // Network errors show a retry toast, and onFinished then dismisses the loader.
                ToastUtils.showToast(mContext, "发帖失败,请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
            }
        });
    }

    /**
     * 处理并上传图片异步线程(先压缩然后再上传)
     * 返回是否全部图片上传成功
     */
    class ImageUploadTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Guards uploadImages so failures get one extra pass: it is 0 on the first call and 1
         * inside the retry.
         */
        private int retryCount = 0;
        private List<String> uploadedPaths;
        private Context context;
        private String topicId;
        private String title;
        private String content;
        private String imageUuid;

        public ImageUploadTask(Context context, String topicId, String title, String content) {
            this.context = context;
            this.topicId = topicId;
            this.title = title;
            this.content = content;
            // One id is shared by every image upload and by the final post, built from the current
            // time in milliseconds followed by the device id; time 42 with device id d gives
            // "42d".
            imageUuid = System.currentTimeMillis() + DeviceInfo.deviceUuid;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // 压缩
            List<String> compressedPaths = new ArrayList<>();
            for (int i = 0; i < photoPaths.size(); i++) {
                // Each photo's compressed copy goes to imgDir under its original file name; 70 is
                // passed through to compressAndSave.
                String compressedPath = StorageUtils.imgDir + CommonUtils.getFileNameFromPath(photoPaths.get(i));
                try {
                    ImageUtils.compressAndSave(photoPaths.get(i), compressedPath, 70);
                    compressedPaths.add(compressedPath);
                } catch (Exception e) {
                    // 上报异常
                    MobclickAgent.reportError(context, e);
                    e.printStackTrace();
                }
            }
            // 上传
            if (compressedPaths.size() == photoPaths.size()) {
                uploadedPaths = uploadImages(compressedPaths);

            } else {
                // 压缩过程中有失败情况发生上传源文件路径中的图片
                MobclickAgent.reportError(context, DeviceInfo.screenWidth + "*" + DeviceInfo.screenHeight + "*" + DeviceInfo.screenDensity + ",post img");
                uploadedPaths = uploadImages(photoPaths);

            }

            // True only if each photo got a success marker, counting the retry pass; three photos
            // with one failing twice give 2 markers and false.
            return photoPaths.size() == uploadedPaths.size();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // uploadedPaths can be empty here only when photoPaths was empty, and then no uuid
                // is sent with the post.
                if (uploadedPaths.size() == 0) {
                    this.imageUuid = null;
                }

                submitFeed(topicId, title, content, imageUuid);

            } else {
                // On upload failure the loader is closed and nothing is posted.
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 上传图片(同步), 失败的图片重试一次
         *
         * @return 每张上传成功的图片对应一个标记
         */
        private List<String> uploadImages(List<String> compressedPaths) {
            // A local list of markers; it shadows the task's field of the same name, which
            // doInBackground assigns from the return value.
            List<String> uploadedPaths = new ArrayList<>();
            List<String> failUpload = new ArrayList<>();
            for (String compressedPath : compressedPaths) {
                RequestParams params = ApiRequest.buildParams("/aapi/client/upload");
                params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
                params.addQueryStringParameter("type", "1");
                params.addQueryStringParameter("imageUuid", imageUuid);
                // Each file is sent as a multipart image part, with type 1 and the shared
                // imageUuid in the query string.
                params.setMultipart(true);
                params.addBodyParameter("image", new File(compressedPath));

                try {
                    // postSync blocks this background thread until the server answers; a non-200
                    // code, an unparsable body or a thrown error each put the path into
                    // failUpload.
                    String result = x.http().postSync(params, String.class);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("200".equals(jsonObject.getString("code"))) {
                            uploadedPaths.add("1");
                        } else {
                            failUpload.add(compressedPath);
                        }
                    } catch (Exception e) {
                        failUpload.add(compressedPath);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    failUpload.add(compressedPath);
                }
            }

            // On the first pass only, the failures are uploaded once more by a recursive call, and
            // its markers are appended; inside that call retryCount is 1, so it does not recurse
            // again. With paths a, b, c and b failing once, the first pass gives 2 markers, the
            // retry on b adds 1, and the total is 3.
            if (retryCount == 0 && failUpload.size() > 0) {
                retryCount++;
                uploadedPaths.addAll(uploadImages(failUpload));

            }
            // Reset so that the next call starts with a retry available.
            retryCount = 0;

            return uploadedPaths;
        }
    }

    /**
     * Camera output path, carried across state save and restore.
     */
    String photoPath;

    /**
     * Camera helper created with the activity; onResume and onRestoreInstanceState attach it to
     * this activity, and onDestroy releases it.
     */
    CameraHelper photoHelper = new CameraHelper();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending camera file path is saved so it can be handed back to the helper if the
        // activity is recreated while the camera app is open.
        photoPath = photoHelper.getPhotoPath();
        if (!TextUtils.isEmpty(photoPath)) {
            outState.putSerializable("photo_path", photoPath);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photo_path");
        // The helper is reattached first; the path is restored only when one was saved.
        photoHelper.attach(this);
        if (!TextUtils.isEmpty(photoPath)) {
            photoHelper.setPhotoPath(photoPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume, so the helper refers to the current activity instance.
        photoHelper.attach(this);
    }

}
