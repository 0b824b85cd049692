/*
 * Collects a public repair report: one or more repair types picked from tags loaded from the
 * fbType endpoint with type ggbxType, a description of at most 500 characters, and the photos in
 * selectedPhotos inherited from PhotoBaseActivity. On submit, the chosen types are joined with
 * commas and UploadTask compresses and uploads the photos in the background, tagging every upload
 * with one imageUuid. If the upload count matches the photo count, submitRepair posts the report
 * with that uuid, or without it when there were no photos. tagViews and selectedTypes are shared
 * by tag building, the tag click listener and submit. Each tag's click goes through tagListener,
 * which addListener sets in onCreate before any tags can exist.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.PhotoBaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.ImageUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.FlowLayout;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.view.MyScrollView;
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

/**
 * 物业服务公共报修
 */
public class PSPublicPrepairActivity extends PhotoBaseActivity {

    private Button submitBtn;
    private EditText contentEt;
    private TextView userNameTv, phoneTv, communityTv;
    private int cursorPosition;
    /**
     * Latest text passed to onTextChanged; afterTextChanged reads it to enforce the length cap.
     */
    private CharSequence lastText;
    /**
     * Tag names in response order. It stays null until reqData gets a non-empty list, and it is
     * only read by initRecyclerView, which runs after it is filled.
     */
    private String[] types;
    private FlowLayout flowLayout;
    /**
     * Each message re-lays out the flow layout and makes it visible. The layout is invisible from
     * onCreate until initRecyclerView posts this message, 100 ms after adding the tags.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flowLayout.refreshLayout();
            flowLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * One TextView per entry in types, in the same order. A tag tap searches it by text.
     */
    private List<TextView> tagViews;
    /**
     * Chosen tag names in tap order. That order is kept in the comma-joined type string sent with
     * the report.
     */
    private List<String> selectedTypes;
    private TagSelectListener tagListener;
    private MyScrollView scrollView;

    /**
     * Adds one tappable TextView per type to the flow layout. Width comes from the character
     * count: a 4-character tag is dp2px(4 * 14 + 30) = 86 dp wide and 36 dp high, with 10 dp
     * margins on left and right.
     */
    private void initRecyclerView() {
        for (int i = 0; i < types.length; i++) {
            final String tag = types[i];
            int h = DensityUtils.dp2px(PSPublicPrepairActivity.this, 36);
            int w = DensityUtils.dp2px(PSPublicPrepairActivity.this, tag.length() * 14 + 30);
            ViewGroup.MarginLayoutParams layParams = new ViewGroup.MarginLayoutParams(w, h);
            layParams.setMargins(DensityUtils.dp2px(PSPublicPrepairActivity.this, 10), 0, DensityUtils.dp2px(PSPublicPrepairActivity.this, 10), 0);
            TextView textView = new TextView(PSPublicPrepairActivity.this);
            textView.setTextColor(ColorUtils.getColor(mContext, R.color.color_333333));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(tag);
            textView.setGravity(Gravity.CENTER);
            textView.setLines(1);
            textView.setBackgroundResource(R.drawable.transparent_drawable);
            tagViews.add(textView);
            textView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // The tag text captured here is matched against every tag view's trimmed text
                    // inside tagListener.
                    tagListener.onTagSelected(tag);
                }
            });

            flowLayout.addView(textView, layParams);
        }
        handler.sendEmptyMessageDelayed(0, 100);
    }

    private void addListener() {
        submitBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Submitting needs at least one type; this check runs before the description
                // check.
                if (selectedTypes.size() == 0) {
                    ToastUtils.showToast(mContext, "请选择报修类型");
                    return;
                }
                // Joins the selections with commas and no trailing comma. Example: [A, B, C] gives
                // "A,B,C", and a single selection A gives "A".
                String type = "";
                for (int i = 0; i < selectedTypes.size(); i++) {
                    if (i + 1 == selectedTypes.size()) {
                        type += selectedTypes.get(i);
                    } else {
                        type += selectedTypes.get(i) + ",";
                    }
                }
                String content = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(mContext, "请填写描述信息");
                    return;
                }
                // The dialog stays up through the photo uploads and the submit request.
                // UploadTask's failure branch or submitRepair's callbacks dismiss it.
                loadingView.show();
                // UploadTask is an inner class, so it reads selectedPhotos, loadingView and
                // submitBtn from this activity when it runs.
                new UploadTask(mContext, content, type).execute();
            }
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saved before any trimming so the cursor can be put back afterwards.
                cursorPosition = contentEt.getSelectionStart();

                // limit the description to 500 characters
                if (lastText.length() > 500) {
                    // Deletes everything past index 500; a paste that makes 520 characters loses
                    // the last 20. The text is then set again and the cursor restored, clamped to
                    // the new length. setText fires this watcher again, but the length is then
                    // 500, so this branch is not re-entered.
                    s.delete(500, lastText.length());
                    int tempSelection = cursorPosition;
                    contentEt.setText(s);
                    contentEt.setSelection(Math.min(tempSelection, s.length()));
                }
            }
        });


        // Toggles every tag view whose trimmed text equals the tapped tag. A selected tag gets the
        // transparent background and is removed from selectedTypes. An unselected tag gets the
        // highlight background and is appended.
        tagListener = new TagSelectListener() {
            @Override
            public void onTagSelected(String tag) {
                for (TextView tagView : tagViews) {
                    if (TextUtils.equals(tagView.getText().toString().trim(), tag)) {
                        if (selectedTypes.size() > 0 && selectedTypes.contains(tag)) {
                            tagView.setBackgroundResource(R.drawable.transparent_drawable);
                            selectedTypes.remove(tag);
                        } else {
                            tagView.setBackgroundResource(R.mipmap.ps_p_bg);
                            selectedTypes.add(tag);
                        }
                    }
                }
            }
        };
    }

    /**
     * Same request flow as the personal repair screen, but with type ggbxType. The names it
     * returns become tags instead of adapter items.
     */
    private void reqData() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        loadingView.show();
        RequestParams params = ApiRequest.buildParams("/aapi/setting/fbType");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("type", "ggbxType");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String responseCode = jsonObject.getString("code");
                    if ("200".equals(responseCode)) {
                        JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("list");
                        // An empty list shows the coming-soon view and hides the submit button, so
                        // no report can be sent without types.
                        if (jsonArray.length() > 0) {
                            types = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject tmp = jsonArray.getJSONObject(i);
                                types[i] = tmp.getString("name");
                            }
                            // Runs only on a non-empty list, so types is never empty when the tags
                            // are built.
                            initRecyclerView();
                        } else {
                            noDataLay.setVisibility(View.VISIBLE);
                            noDataTv.setText("敬请期待...");
                            submitBtn.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        reqData();
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A malformed body only prints the trace. The flow layout stays invisible and
                    // no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error shows only a toast; the tag area stays hidden.
                ToastUtils.showToast(mContext, "加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (loadingView.isShowing())
                    loadingView.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pspublic_prepair);
        // Created before addListener and reqData, which both use these lists.
        tagViews = new ArrayList<>();
        selectedTypes = new ArrayList<>();
        initTitle();
        titleTv.setText("公共报修");
        initViews();
        initNoData();
        submitBtn = (Button) findViewById(R.id.btn);
        contentEt = (EditText) findViewById(R.id.content_et);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        communityTv = (TextView) findViewById(R.id.cm_tv);

        userNameTv.setText(PreferenceUtils.getString2(mContext, "user_real_name", ""));
        phoneTv.setText(AppPrefs.getMobile());
        communityTv.setText(PreferenceUtils.getString2(mContext, "user_community", ""));
        flowLayout = (FlowLayout) findViewById(R.id.flow_lay);
        // Kept invisible until the handler message that follows tag creation.
        flowLayout.setVisibility(View.INVISIBLE);
        scrollView = (MyScrollView) findViewById(R.id.scrollview);
        // A touch anywhere on the scroll area hides the keyboard when a view has focus. Returning
        // false leaves the touch for the scroll view to handle.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PSPublicPrepairActivity.this.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(PSPublicPrepairActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });
        addListener();
        // Must exist before reqData, which calls show on it; the submit click also uses it.
        loadingView = new TimeoutLoadingDialog(mContext, true);
        reqData();
    }

    private interface TagSelectListener {
        void onTagSelected(String tag);
    }

    /**
     * Compresses and uploads the selected photos off the main thread and reports whether the
     * upload count equals the photo count. onPostExecute then submits the report, or hides the
     * dialog and shows an upload failure toast.
     */
    class UploadTask extends AsyncTask<Void, Void, Boolean> {

        private String content, type, imageUuid;
        private Context context;
        /**
         * Limits uploadImages to one retry pass. It is 1 only during the recursive retry call and
         * goes back to 0 before each call returns.
         */
        private int retryCount = 0;
        /**
         * One "1" entry per successful upload; only its size is used.
         */
        private List<String> uploadedUrls;

        public UploadTask(Context context, String content, String type) {
            this.context = context;
            this.content = content;
            this.type = type;
            // One id per submission, built from the current time in milliseconds followed by the
            // device uuid. Every image upload and the repair request carry it.
            imageUuid = System.currentTimeMillis() + DeviceInfo.deviceUuid;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Each photo is compressed into the image directory under its original file name, with
            // the argument 70. A failure is reported to analytics and that photo is left out of
            // smallPaths.
            List<String> smallPaths = new ArrayList<>();
            boolean ret = false;
            for (int i = 0; i < selectedPhotos.size(); i++) {
                String outputPath = StorageUtils.imgDir + CommonUtils.getFileNameFromPath(selectedPhotos.get(i));
                try {
                    ImageUtils.compressAndSave(selectedPhotos.get(i), outputPath, 70);
                    smallPaths.add(outputPath);
                } catch (Exception e) {
                    MobclickAgent.reportError(context, e);
                    e.printStackTrace();
                }
            }
            // fall back to the original photos if compression failed for any of them
            if (smallPaths.size() == selectedPhotos.size()) {
                // Only when every photo compressed are the smaller copies uploaded. A single
                // failure sends all the originals instead.
                uploadedUrls = uploadImages(smallPaths);
            } else {
                MobclickAgent.reportError(context, DeviceInfo.manufacturer + "*" + DeviceInfo.model + "*" + DeviceInfo.osVersion + "," + "post img");
                uploadedUrls = uploadImages(selectedPhotos);
            }
            // With no photos both counts are 0, so the task succeeds and the report is sent
            // without images.
            if (selectedPhotos.size() == uploadedUrls.size()) {
                ret = true;
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                // No photos were uploaded, so the uuid is cleared and submitRepair leaves it out
                // of the request.
                if (uploadedUrls.size() == 0) {
                    imageUuid = null;
                }
                submitRepair(content, type, imageUuid);
            } else {
                // On failure nothing is submitted. The dialog is closed and the button enabled so
                // the user can try again.
                if (loadingView.isShowing())
                    loadingView.dismiss();
                submitBtn.setEnabled(true);
                Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Uploads the given images, retrying the failed ones once.
         */
        private List<String> uploadImages(List<String> paths) {
            // A path goes into failedPaths on a thrown request, an unparsable body or a code other
            // than 200.
            List<String> result = new ArrayList<>();
            List<String> failedPaths = new ArrayList<>();
            for (String str : paths) {
                LogUtils.printDebug("str", str);
                RequestParams params = ApiRequest.buildParams("/aapi/client/upload");
                params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
                params.addQueryStringParameter("type", "1");
                params.addQueryStringParameter("imageUuid", imageUuid);
                params.setMultipart(true);
                params.addBodyParameter("image", new File(str));
                try {
                    // postSync blocks the calling thread; this method is only reached from
                    // doInBackground.
                    String response = x.http().postSync(params, String.class);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String responseCode = jsonObject.getString("code");
                        if ("200".equals(responseCode)) {
                            result.add("1");
                        } else {
                            failedPaths.add(str);
                        }
                    } catch (Exception e) {
                        failedPaths.add(str);
                    }
                    LogUtils.printDebug("response", response);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    failedPaths.add(str);
                }
            }
            // Retries only the failed paths, and only on the first pass, because during the
            // recursive call retryCount is 1. Example: 3 photos with 1 failure make one more
            // request for that photo, and the result reaches 3 only if that retry succeeds.
            if (retryCount == 0 && failedPaths.size() > 0) {
                retryCount++;
                result.addAll(uploadImages(failedPaths));
            }
            // Resets the count so a later call starts with a retry allowed. The recursive call
            // also resets it before the outer call adds its results.
            retryCount = 0;
            return result;
        }


    }

    /**
     * Posts the report with the description, style 1, the comma-joined types and the image uuid
     * when there is one. Offline, it clears the busy state itself, because no request callback
     * will run.
     */
    private void submitRepair(String content, String type, String imageUuid) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            if (loadingView.isShowing())
                loadingView.dismiss();
            submitBtn.setEnabled(true);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/property/repair");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("style", "1");
        params.addQueryStringParameter("type", type);
        if (!TextUtils.isEmpty(imageUuid))
            params.addQueryStringParameter("imageUuid", imageUuid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String responseCode = jsonObject.getString("code");
                    // Closes the screen on success; every other outcome leaves the form as it was.
                    if ("200".equals(responseCode)) {
                        ToastUtils.showToast(mContext, "提交成功");
                        finish();
                    } else {
                        // Shows the server's message. A re-login started from here does not send
                        // the report again.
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
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure leaves the form filled in so the user can submit again.
                ToastUtils.showToast(mContext, "提交失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs on every outcome of the request, closing the dialog and enabling the submit
                // button.
                if (loadingView.isShowing())
                    loadingView.dismiss();
                submitBtn.setEnabled(true);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending layout message so it cannot reach the flow layout after the activity is
        // destroyed.
        handler.removeMessages(0);
    }
}
