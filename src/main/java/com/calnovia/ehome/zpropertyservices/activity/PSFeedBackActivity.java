/*
 * Collects an owner complaint or a praise message, uploads any selected photos, then posts the
 * feedback to the property service. The intent extra "type" picks the mode: true means complaint,
 * which shows a type picker filled by reqData from the server and requires a type before
 * submitting, while false, the default, hides the picker. On submit, FeedbackUploadTask compresses
 * and uploads the photos in the background under one imageUuid, and only when every photo has
 * uploaded does its onPostExecute call submitFeedback with that id. The loading dialog and
 * disabled submit button span the whole upload-and-submit sequence and are reset on each failure
 * path and when the final request finishes.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.PhotoBaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.ImageUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.zpropertyservices.view.CommunitySelectDialog;
import com.nnccom.opendoor.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PSFeedBackActivity extends PhotoBaseActivity {

    private RelativeLayout communityLayout;
    private TextView communityText;
    private ImageView communityImage;
    private EditText contentInput;
    private Button submitButton;
    /**
     * Complaint type names from the server, in server order; filled by reqData and offered by the
     * picker.
     */
    private ArrayList<String> feedbackTypes;
    private ArrowDrawable communityDrawable;
    /**
     * True for complaints, false for praise; overwritten in onCreate from the intent extra.
     */
    private boolean isComplaint = true;
    /**
     * Latest text seen by onTextChanged, read in afterTextChanged to check the 500-character
     * limit.
     */
    private CharSequence lastText;
    /**
     * Cursor offset saved before trimming so it can be put back after setText.
     */
    private int cursorPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psfeed_back);
        // A missing extra falls back to praise mode.
        isComplaint = getIntent().getBooleanExtra("type", false);
        selectedPhotos = new ArrayList<String>();
        feedbackTypes = new ArrayList<String>();
        initTitle();
        if (isComplaint) {
            titleTv.setText("业主投诉");
        } else {
            titleTv.setText("表扬鼓励");
        }
        initViews();
        submitButton = (Button) findViewById(R.id.btn);
        communityLayout = (RelativeLayout) findViewById(R.id.community_lay);
        communityText = (TextView) findViewById(R.id.community_tv);
        communityImage = (ImageView) findViewById(R.id.community_img);
        communityDrawable = new ArrowDrawable(this, R.color.black_color, 2);
        communityImage.setImageDrawable(communityDrawable);
        contentInput = (EditText) findViewById(R.id.content_et);
        // Praise has no type to choose, so the type row is hidden.
        if (!isComplaint) {
            communityLayout.setVisibility(View.GONE);
        }
        addListener();
        // Created before reqData runs, so its onFinished can check and dismiss the dialog.
        loadingView = new TimeoutLoadingDialog(mContext, true);
        if (isComplaint) {
            reqData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the complaint type list (type tsType) once at start-up. A successful call appends
     * the returned names to feedbackTypes without clearing it; on a non-200 code the response is
     * shown through showResult and the list stays empty, so taps on the type row do nothing.
     */
    private void reqData() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            loadingView.dismiss();
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/setting/fbType");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("type", "tsType");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                arg0.printStackTrace();
                ToastUtils.showToast(mContext, "获取投诉类型失败");
            }

            @Override
            public void onSuccess(String arg0) {
                LogUtils.printDebug("result", arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = result.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            feedbackTypes.add(jsonArray.getJSONObject(i).getString("name"));
                        }
                    } else {
                        ToastUtils.showResult(mContext, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
            }

        });
    }

    private void initRecyclerView() {
        CommunitySelectDialog dialog = new CommunitySelectDialog(mContext, 20, 16);
        dialog.setCommunities(feedbackTypes);
        // Preselects the middle entry: with 5 types, 5 / 2 = 2, the third type; with none the
        // index is 0 and the dialog is not shown.
        dialog.setSelectedIndex(feedbackTypes.size() / 2);
        if (feedbackTypes.size() > 0) {
            dialog.show();
        }
        // The listener is attached after show; a null or empty pick leaves the current type text
        // unchanged.
        dialog.setOnCommunitySelectedListener(
                new CommunitySelectDialog.OnCommunitySelectedListener() {
                    @Override
                    public void onCommunitySelected(String community) {
                        if (!TextUtils.isEmpty(community)) {
                            communityText.setText(community);
                        }
                    }
                }
        );
    }

    private void addListener() {
        communityLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Until the type list has arrived, or if loading it failed, taps on the row are
                // ignored.
                if (feedbackTypes.size() > 0) {
                    initRecyclerView();
                }
            }
        });
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Praise mode leaves feedbackType empty; submitFeedback does not send it in that
                // mode.
                String feedbackType = "";
                if (isComplaint) {
                    feedbackType = communityText.getText().toString().trim();
                    if (TextUtils.isEmpty(feedbackType)) {
                        ToastUtils.showToast(mContext, "请先选择投诉类型");
                        return;
                    }
                }
                String content = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(mContext, "写点什么吧");
                    return;
                }
                // Disabled and loading shown here; they are reset in onPostExecute when an upload
                // fails, or in submitFeedback's network check and onFinished.
                submitButton.setEnabled(false);
                loadingView.show();
                FeedbackUploadTask uploadTask = new FeedbackUploadTask(mContext, feedbackType, content);
                uploadTask.execute();
            }
        });
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limit the content to 500 characters, keeping the cursor in place
                cursorPosition = contentInput.getSelectionStart();
                // Example: pasting text that brings the total to 520 characters deletes offsets
                // 500 to 520. setText re-enters this watcher, but the text then has 500 characters
                // so the branch does not run again; setText moves the cursor, hence the saved
                // position is restored.
                if (lastText.length() > 500) {
                    s.delete(500, lastText.length());
                    int tempSelection = cursorPosition;
                    contentInput.setText(s);
                    contentInput.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Posts the feedback itself after any photos are uploaded. type is 1 with fbType for
     * complaints and 2 for praise; imageUuid is sent only when photos were uploaded, linking them
     * to this feedback. A 200 code closes the screen, and onFinished always hides the loading
     * dialog and re-enables submit.
     */
    private void submitFeedback(String fbType, String content, String imgUuid) {
        // Reached from onPostExecute with the dialog showing, so this early return has to undo
        // that state itself.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            if (loadingView.isShowing()) {
                loadingView.dismiss();
            }
            submitButton.setEnabled(true);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/property/propertyFb");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        if (!isComplaint) {
            params.addQueryStringParameter("type", "2");
        } else {
            params.addQueryStringParameter("type", "1");
            params.addQueryStringParameter("fbType", fbType);
        }
        if (!TextUtils.isEmpty(imgUuid)) {
            params.addQueryStringParameter("imageUuid", imgUuid);
        }
        params.addQueryStringParameter("content", content);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                arg0.printStackTrace();
                ToastUtils.showToast(mContext, "提交失败，请重试");
            }

            @Override
            public void onSuccess(String arg0) {
                LogUtils.printDebug("result", arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    if ("200".equals(jsonObject.getString("code"))) {
                        ToastUtils.showToast(mContext, "提交成功");
                        finish();
                    } else {
                        // Non-200 codes show the server message; the reLogin path starts login
                        // with an empty success callback, so the feedback is not resent
                        // automatically.
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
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
            public void onFinished() {
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                submitButton.setEnabled(true);
            }

        });
    }

    /**
     * Runs photo compression and uploads off the main thread, then hands over to submitFeedback on
     * the main thread. It reads the activity's selectedPhotos directly, so that list is expected
     * to stay unchanged while the task runs.
     */
    class FeedbackUploadTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private String feedbackType;
        private String content;
        private String imageUuid;
        private List<String> uploadedUrls;
        /**
         * Limits uploadImages so failed images are retried at most once per top-level call.
         */
        private int retryCount = 0;

        public FeedbackUploadTask(Context context, String feedbackType, String content) {
            this.context = context;
            this.feedbackType = feedbackType;
            this.content = content;
            // One id per submission, the current milliseconds followed by the device id; every
            // image upload and the final feedback request carry it, tying them together.
            this.imageUuid = System.currentTimeMillis() + DeviceInfo.deviceUuid;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<String> imgs = new ArrayList<String>();
            // Each photo is compressed at quality 70 into the app image directory under its
            // original file name; a failure is reported to analytics and that photo is left out of
            // imgs.
            for (int i = 0; i < selectedPhotos.size(); i++) {
                String imgUrl = StorageUtils.imgDir + CommonUtils.getFileNameFromPath(selectedPhotos.get(i));
                try {
                    ImageUtils.compressAndSave(selectedPhotos.get(i), imgUrl, 70);
                    imgs.add(imgUrl);
                } catch (Exception e) {
                    MobclickAgent.reportError(context, e);
                    e.printStackTrace();
                }

            }
            // If every photo compressed, the compressed copies are uploaded; if any failed, the
            // original files are uploaded instead and the screen metrics are reported with the
            // error.
            if (imgs.size() == selectedPhotos.size()) {
                uploadedUrls = uploadImages(imgs);
            } else {
                MobclickAgent.reportError(context, DeviceInfo.screenWidth + "*" + DeviceInfo.screenHeight + "*" + DeviceInfo.screenDensity + ",post img");
                uploadedUrls = uploadImages(selectedPhotos);
            }
            // Success means one marker per selected photo. With no photos both sizes are 0, so the
            // result is true and the feedback is sent without images. Example: 3 photos, 2 upload
            // and the retry of the third fails, so 2 != 3 gives false.
            return selectedPhotos.size() == uploadedUrls.size();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // With no uploaded images the id is cleared, so submitFeedback leaves imageUuid
                // out of the request.
                if (uploadedUrls.size() == 0) {
                    imageUuid = null;
                }
                submitFeedback(feedbackType, content, imageUuid);
            } else {
                // At least one photo failed: nothing is submitted, and the dialog and button are
                // reset so the user can try again.
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                submitButton.setEnabled(true);
                Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Uploads each file with a blocking multipart post and returns one "1" per success; only
         * the count matters to callers. A response that is not JSON, carries a code other than
         * 200, or a request that throws puts the file into errorImgs.
         */
        private List<String> uploadImages(List<String> imgUrls) {
            List<String> result = new ArrayList<String>();
            List<String> errorImgs = new ArrayList<String>();
            for (String str : imgUrls) {
                LogUtils.printDebug("str", str);
                RequestParams params = ApiRequest.buildParams("/aapi/client/upload");
                params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
                params.addQueryStringParameter("type", "1");
                params.addQueryStringParameter("imageUuid", imageUuid);
                params.setMultipart(true);
                params.addBodyParameter("image", new File(str));
                try {
                    String response = x.http().postSync(params, String.class);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if ("200".equals(jsonObject.getString("code"))) {
                            result.add("1");
                        } else {
                            errorImgs.add(str);
                        }
                    } catch (Exception e) {
                        errorImgs.add(str);
                    }
                    LogUtils.printDebug("response", response);
                } catch (Throwable e) {
                    e.printStackTrace();
                    errorImgs.add(str);
                }
            }
            // Retry the failed uploads once
            if (retryCount == 0) {
                // The outer call raises retryCount to 1 before recursing, so the nested call
                // uploads the failures once and does not recurse again; its successes are added to
                // this result.
                if (errorImgs.size() > 0) {
                    retryCount++;
                    List<String> tempResult = uploadImages(errorImgs);
                    result.addAll(tempResult);
                }
            }
            // Cleared by the nested call and again by the outer one, leaving retryCount at 0 after
            // each top-level call.
            retryCount = 0;
            return result;
        }

    }

}
