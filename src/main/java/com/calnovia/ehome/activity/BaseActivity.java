/*
 * Base screen that most app activities extend. onCreate adds the activity to the App-wide list
 * and, when isRegisterEvent() is true, subscribes it to EventBus; onDestroy undoes both. onStop
 * and onStart together detect a return from the background and reopen LoadingActivity after a long
 * absence. The rest are shared helpers: two title-bar layouts, an empty-state panel, keyboard
 * hiding, search-field wiring, a loading dialog and face SDK setup. initUser fetches the profile,
 * writes it to preferences and passes it to showFill, which shows or hides the completion dialog
 * according to the showFillDialog() hook.
 */
package com.calnovia.ehome.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.log.core.LogHelper;
import lib.common.util.EventTracker;

import com.calnovia.ehome.App;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ApiCallback;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.callback.SearchCallback;
import com.calnovia.ehome.entity.CommunityBo;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.baidu.aip.fl.Config;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.nnccom.opendoor.R;
import com.photoselector.model.PhotoModel;
import com.ixvonia.activity.LoadingActivity;
import com.ixvonia.entity.NewUserBean;
import com.ixvonia.widget.FillRealWarnDialog;
import com.ixvonia.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener so initTitle(Object, String, Object) can pass this to the left title
 * area; subclasses that override onClick should call super to keep the back behaviour.
 */
public class BaseActivity extends AppCompatActivity implements OnClickListener {

    public TextView titleTv;
    public TextView btnTitleRight;
    public RelativeLayout titleLay;
    public ImageView titleImg;
    public ImageView chooseImg;
    public RelativeLayout rightSelect;
    public ImageView familyImg;
    public RelativeLayout selectLay;
    public ArrowDrawable titleDrawable;
    public ImageView rightIv;
    /**
     * Assigned in onCreate, so it is null before then; the back-button listener in initTitle()
     * casts it to Activity.
     */
    public Context mContext;
    /**
     * When true, onResume and onPause skip the per-page analytics start and end calls and keep
     * only the session-level ones.
     */
    public boolean isConstainFragment = false;

    protected TextView tvTitle, tvLeft, tvRight;
    protected ImageView ivLeft, ivRight, ivRight2;
    protected LinearLayout layoutLeft, layoutRight;
    protected View titleLayout;

    protected boolean isLoading;
    protected boolean isLoadMore;
    protected boolean noMore;
    protected int pageNo = 1;

    private static final int MIN_DELAY_TIME = 600; // 两次点击间隔不能少于600ms
    /**
     * Static, so the 600 ms window in isFastClick is shared by every activity rather than tracked
     * per screen.
     */
    private static long lastClickTime;
    /**
     * Time of the first back press in the fill dialog; a second press within 2000 ms of it exits.
     */
    private long exitTime;
    /**
     * Starts true so the first onStart after creation does not run the return-from-background
     * branch; only onStop can set it false.
     */
    private boolean isCurrentRunningForeground = true;
    /**
     * Per instance and 0 until this activity has been stopped while the app was in the background;
     * onStart uses 0 to skip the elapsed-time check.
     */
    long backTime;//  记录当前应用的后台时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeAndFinish in onDestroy, so the App keeps a list of live activities
        // that finishActivitiesSafely can close.
        App.getInstance().addActivity(this);
        // isRegisterEvent must return the same value here and in onDestroy, or the EventBus
        // registration and unregistration no longer match.
        if (isRegisterEvent()) {
            EventBus.getDefault().register(this);
        }
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeAndFinish(this);
        if (isRegisterEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only runs after onStop found the whole process in the background; switching between this
        // app's own screens leaves the flag true.
        if (!isCurrentRunningForeground) {
            isCurrentRunningForeground = true;
            String isCsj = PreferenceUtils.getString2(this, "isCSJ", "0");
            // 在后台停留不少于60分钟后切回前台时，重新打开启动页
            if (backTime != 0 && (new Date().getTime() - backTime) / 60000 >= 60 && isCsj.equals("1")) {
                startActivity(new Intent(this, LoadingActivity.class));
            }
            LogHelper.debug(">>>>>>>>>>>>>>>>>>>切回前台 currentTime:" + new Date().getTime()
                    + "    时间间隔：" + (new Date().getTime() - backTime) / 60000, new Object[0]);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked at stop time, so when another activity of this app takes over, the process is
        // still foreground and backTime is left unchanged.
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            backTime = new Date().getTime();
            LogHelper.debug(">>>>>>>>>>>>>>>>>>>切到后台 backTime:" + backTime, new Object[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isConstainFragment) {
            MobclickAgent.onPageStart(this.getClass().getName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isConstainFragment) {
            MobclickAgent.onPageEnd(this.getClass().getName());
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Shows the no-network toast as a side effect, so callers need only test the result and
     * return.
     */
    public boolean isNetWorkVaild() {
        if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
            com.calnovia.ehome.utils.ToastUtils.showToast(this.mContext, R.string.ehome_not_network);
            return false;
        }
        return true;
    }


    public void warnNoData(boolean show, View warnedView, String msg) {
        warnNoData(show, warnedView, R.drawable.img_empty_network,msg);
    }
    /**
     * Views are looked up again whenever any of the three is null, which covers a prior initNoData
     * call that set only the layout and text. Returns silently if the layout has no no_data_lay or
     * no_data_tv. warnedView must be non-null, because it is swapped with the panel in both
     * branches.
     */
    protected void warnNoData(boolean show, View warnedView, int resId, String msg) {
        if (noDataLay == null || noDataTv == null || noDataIv == null) {
            noDataLay = (LinearLayout) findViewById(R.id.no_data_lay);
            noDataIv = (ImageView) findViewById(R.id.no_data_iv);
            noDataTv = (TextView) findViewById(R.id.no_data_tv);
            btnEmpty = (TextView) findViewById(R.id.btn_empty);
        }
        if (noDataLay == null || noDataTv == null) {
            return;
        }
        if (show) {
            noDataLay.setVisibility(View.VISIBLE);
            warnedView.setVisibility(View.GONE);
            // An empty or null message falls back to the default "no data yet" text.
            if (CommonUtils.isEmpty(msg)) {
                noDataTv.setText("当前还没有数据哦");
            } else {
                noDataTv.setText(msg);
            }
            // The image is optional; layouts without no_data_iv still show the text.
            if (noDataIv != null) {
                noDataIv.setImageResource(resId);
            }
        } else {
            noDataLay.setVisibility(View.GONE);
            warnedView.setVisibility(View.VISIBLE);
        }

    }

    protected void closeKeyboard(EditText editText) {
        // Unlike hintKeyboard, this hides the keyboard for a given field, whether or not that
        // field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 编辑框改变事件
     */
    protected void initEditSearch(final EditText editText, final SearchCallback callback) {
        // The search key closes the keyboard, calls onSearch and consumes the action. Any other
        // action is forwarded and returns false, so the IME's default handling still runs.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyboard(editText);
                    if (callback != null) {
                        callback.onSearch();
                    }
                    return true;
                } else {
                    if (callback!=null){
                        callback.onEditorAction(v,actionId,event);
                    }
                    return false;
                }
            }
        });
        // Every TextWatcher callback is forwarded unchanged; with a null callback the listeners do
        // nothing.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (callback!=null){
                    callback.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (callback!=null){
                    callback.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback!=null){
                    callback.afterTextChanged(s);
                }
            }
        });
    }

    public void initFace() {
        // Every threshold is written into the SDK's shared config object, which is stored back
        // with setFaceConfig before initialize runs, so detection starts with these values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 模糊度阈值
        config.setBlurnessValue(0.4f);
        // 最小光照值
        config.setBrightnessValue(60f);
        // 最大光照值
        config.setBrightnessMaxValue(200f);
        // 左眼遮挡阈值
        config.setOcclusionLeftEyeValue(0.4f);
        // 右眼遮挡阈值
        config.setOcclusionRightEyeValue(0.4f);
        //鼻子遮挡阈值
        config.setOcclusionNoseValue(0.4f);
        //嘴巴遮挡阈值
        config.setOcclusionMouthValue(0.4f);
        //左脸颊遮挡阈值
        config.setOcclusionLeftContourValue(0.4f);
        //右脸颊遮挡阈值
        config.setOcclusionRightContourValue(0.4f);
        //下颌遮挡阈值
        config.setOcclusionChinValue(0.4f);
        // 可检测的人脸pitch角度
        config.setHeadPitchValue(15);
        //  可检测的人脸yaw角度
        config.setHeadYawValue(15);
        // 可检测的人脸roll角度
        config.setHeadRollValue(15);
        // 可检测的人脸最小尺寸
        config.setMinFaceSize(200);
        // 非人脸阈值
        config.setNotFaceValue(0.6f);
        // 闭眼阈值
        config.setEyeClosedValue(0.7f);
        //  设置图片缓存数量
        config.setCacheImageNum(3);

        // livenessList is static and persists between calls, so the check keeps repeated initFace
        // calls from adding Eye twice; two calls still leave a one-element list.
        if (!livenessList.contains(LivenessTypeEnum.Eye)) {
            livenessList.add(LivenessTypeEnum.Eye);
        }
        config.setLivenessTypeList(livenessList); // 活体动作：眨眼
        // With random order off, the actions run in list order, which here is just the blink.
        config.setLivenessRandom(false); // 关闭动作随机

        config.setSound(true); // 开启提示音
        config.setScale(1f);// 预览界面图片放的倍数
        config.setCropHeight(640); // 配置截图比例，高
        config.setCropWidth(480); // 配置截图比例，宽
        config.setEnlargeRatio(1.5f); // 检测图截取范围
        config.setSecType(0);

        config.setTimeDetectModule(15000);   // 检测总超时 (ms)
        config.setFaceFarRatio(0.4f);

        config.setFaceClosedRatio(1.0f);

        FaceSDKManager.getInstance().setFaceConfig(config); // 设置配置类

        // The result is only logged; callers get no signal, so code that needs the SDK cannot tell
        // from this method whether initialization succeeded.
        FaceSDKManager.getInstance().initialize(this, com.baidu.aip.fl.Config.licenseID, com.baidu.aip.fl.Config.licenseFileName, new IInitCallback() {
            @Override
            public void initSuccess() {
                LogHelper.info("人脸SDK初始化成功",  new Object[]{});
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                LogHelper.info("人脸SDK初始化失败 = " + errCode + " " + errMsg,  new Object[]{});
            }
        });
    }

    /**
     * Static, so every activity and every initFace call share one list for the life of the
     * process.
     */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();

    /**
     * Hides the keyboard for whatever view has focus and does nothing when no focused view or
     * window token exists.
     */
    protected void hintKeyboard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            // 拿到view的token 不为空
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the left title area from initTitle(Object, String, Object) is handled, and it
        // closes the screen; all other ids are ignored here.
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            default:
                break;
        }
    }

    protected String parseTitle(TextView mTvTitle, String title) {
        String titleText;
        // Length is measured in bytes of the default charset, UTF-8 on Android, where a Chinese
        // character takes 3 bytes, so 10 Chinese characters (30 bytes) already trigger the
        // two-line form.
        if (title.getBytes().length >= 30) {
            // Example: a 24-character title gives min = 12, so lines hold characters 0-11 and
            // 12-23. A 40-character title gives min = 15 and a second line of 15-29, so characters
            // from index 30 on are not shown.
            int min = Math.min(title.length() / 2, 15);
            String text1 = title.substring(0, min);
            String text2 = title.substring(min, Math.min(title.length(), 30));
            titleText = text1 + "\n" + text2;
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comm_size_m));
        } else {
            titleText = title;
            // An EditText title keeps the medium size even when short; other views get the large
            // size on one line.
            if (mTvTitle instanceof EditText){
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comm_size_m));
            }else {
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comm_size_l));
            }
        }
        return titleText;
    }

    /**
     * 标题栏：左右两侧可传图片资源id或文字
     */
    protected void initTitle(Object left, String title, Object right) {
        // Expects a layout with the toolBar ids. An Integer side is shown as an image resource, a
        // String side as text; any other non-null type only makes the container visible.
        titleLayout = findViewById(R.id.toolBar);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight2 = (ImageView) findViewById(R.id.iv_right2);
        layoutLeft = (LinearLayout) findViewById(R.id.layout_left);
        layoutRight = (LinearLayout) findViewById(R.id.layout_right);
        if (left != null) {
            if (left instanceof Integer) {
                ivLeft.setVisibility(View.VISIBLE);
                ivLeft.setImageResource((Integer) left);
            } else if (left instanceof String) {
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(left.toString());
            }
            layoutLeft.setVisibility(View.VISIBLE);
            // Only the left side gets a click listener here; callers wire the right side
            // themselves.
            layoutLeft.setOnClickListener(this);
        } else {
            layoutLeft.setVisibility(View.GONE);
        }
        if (right != null) {
            if (right instanceof Integer) {
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setImageResource((Integer) right);
            } else if (right instanceof String) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(right.toString());
            }
            layoutRight.setVisibility(View.VISIBLE);
        } else {
            layoutRight.setVisibility(View.GONE);
        }
        // A null title leaves whatever text the layout already has.
        if (title != null) {
            tvTitle.setText(parseTitle(tvTitle, title));
        }
    }

    /**
     * 无数据控件
     */
    public LinearLayout noDataLay;
    public TextView noDataTv;
    public ImageView noDataIv;
    public TextView btnEmpty;

    /**
     * Looks up only the layout and text, leaving noDataIv null, so a later warnNoData call looks
     * all views up again.
     */
    public void initNoData() {
        noDataLay = (LinearLayout) findViewById(R.id.no_data_lay);
        noDataTv = (TextView) findViewById(R.id.no_data_tv);
    }

    protected void initNoData(View warnedView, String msg) {
        // Shows the panel immediately; the layout must contain no_data_lay and no_data_tv, since
        // neither is null-checked here.
        warnedView.setVisibility(View.GONE);
        noDataLay = (LinearLayout) findViewById(R.id.no_data_lay);
        noDataTv = (TextView) findViewById(R.id.no_data_tv);
        noDataLay.setVisibility(View.VISIBLE);
        noDataTv.setText(msg);
    }

    /**
     * A null list gives an empty result; elements must be non-null because each is compared with
     * the placeholder path.
     */
    public ArrayList<PhotoModel> initSelectedPhotoModels(List<String> paths) {
        ArrayList<PhotoModel> photoModels = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                // 跳过占位的“添加图片”项
                if (!path.equals("add_image_path_sample")) {
                    photoModels.add(new PhotoModel(path, true));
                }
            }
        }
        return photoModels;
    }

    /**
     * False by default, so dispatchTouchEvent passes every event straight to the superclass until
     * setAutoHideInput(true) is called.
     */
    boolean autoHideInput = false;
    /**
     * True only when the focused view is an EditText and the touch is outside its window bounds.
     * Example: a field at (40,200), 300x80, spans x 40-340 and y 200-280; a touch at (100,300) is
     * outside, so the method returns true. Touches exactly on an edge also count as outside, since
     * the checks are strict.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!autoHideInput) {
            return super.dispatchTouchEvent(ev);
        }
        // Only ACTION_DOWN is checked. The keyboard is hidden but the event is still dispatched,
        // so the touched view also receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null && v.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent when nothing in the
        // window handles them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public void setAutoHideInput(boolean autoHideInput) {
        this.autoHideInput = autoHideInput;
    }

    /**
     * registerEvent has no setter here, so subclasses enable EventBus by overriding this or
     * setting the package-private field before onCreate.
     */
    protected boolean isRegisterEvent() {
        return registerEvent;
    }

    boolean registerEvent = false;


    /**
     * Returns true when less than 600 ms have passed since the previous call. The timestamp is
     * updated on every call, fast ones included, so calls at 0, 500 and 1000 ms make the last one
     * fast (500 ms gap). The first call in a process compares with 0 and returns false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }

        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * 判断app是否处于前台
     */
    public boolean isRunningForeground() {
        // The process counts as foreground only when an entry with IMPORTANCE_FOREGROUND has this
        // app's own process name; a null process list counts as background.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        if (appProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcessInfo.processName.equals(getApplicationInfo().processName)) {
                    LogHelper.debug("EntryActivity isRunningForeGround", new Object[0]);
                    return true;
                }
            }
        }
        LogHelper.debug("EntryActivity isRunningBackGround", new Object[0]);
        return false;
    }

    /**
     * 进度条
     */
    public TimeoutLoadingDialog loadingView;
    private LoadingDialog myProgressDialog;

    protected ProgressDialog progressDialog;


    public void showProgress() {
        showProgress(true);
    }

    /**
     * The dialog is reused until closeProgress discards it, so once set non-cancelable it stays
     * that way for later calls on the same instance.
     */
    public void showProgress(boolean cancelable) {
        if (myProgressDialog == null) {
            myProgressDialog = new LoadingDialog(this);
        }
        if (!cancelable) {
            myProgressDialog.setCancelable(false);
        }
        myProgressDialog.show();
    }

    /**
     * A message dialog is always non-cancelable.
     */
    public void showProgress(String msg) {
        if (myProgressDialog == null) {
            myProgressDialog = new LoadingDialog(this);
        }
        myProgressDialog.setCancelable(false);
        myProgressDialog.showWithMessage(msg);
    }

    /**
     * 关闭进度条
     */
    public void closeProgress() {
        // Each showing dialog is dismissed and its reference dropped, so the next show builds a
        // new instance. A dialog that is not showing is kept.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
            myProgressDialog = null;
        }
    }

    /**
     * 标题
     */
    public void initTitle() {
        // Uses a different set of title ids from initTitle(Object, String, Object). The back
        // button hides the keyboard, then finishes the activity, and relies on mContext already
        // being set in onCreate.
        titleLay = (RelativeLayout) findViewById(R.id.title);
        selectLay = (RelativeLayout) findViewById(R.id.selected_lay);
        titleTv = (TextView) findViewById(R.id.titile_tv);
        titleImg = (ImageView) findViewById(R.id.title_btn_back);
        btnTitleRight = (TextView) findViewById(R.id.right_btn);
        rightSelect = (RelativeLayout) findViewById(R.id.user_select_lay);
        familyImg = (ImageView) findViewById(R.id.head_img);
        titleDrawable = new ArrowDrawable(this, R.color.white_color, 4);
        titleImg.setImageResource(R.drawable.icon_title_back_grey);
        chooseImg = (ImageView) findViewById(R.id.title_choose);
        rightIv = (ImageView) findViewById(R.id.right_iv);

        titleImg.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (((Activity) mContext).getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow((
                                    (Activity) mContext).getCurrentFocus().getWindowToken(),
                                    0);
                }
                finish();
            }
        });
    }

    /**
     * Hook for subclasses: return true to let showFill display the completion dialog. The default
     * false makes showFill dismiss any dialog already shown.
     */
    protected boolean showFillDialog() {
        return false;
    }

    protected FillRealWarnDialog fillInfoDialog;

    private void showFill(HouseDetailResult houseDetailResult, NewUserBean result){
        if (!showFillDialog()){
            if (fillInfoDialog!=null&&fillInfoDialog.isShowing()){
                fillInfoDialog.dismiss();
            }
            return;
        }
         // With the hook on, this reduces to authPending || (villageNeedIdentity &&
         // identityAuthPending) || (villageNeedFace && notRegistFace). Example: needFace true,
         // notRegistFace true, every other flag false: the dialog is shown.
         if ((showFillDialog() && (result.isVillageNeedIdentity() || result.isAuthPending())
                && (!result.isVillageNeedIdentity() || result.isAuthPending() || result.isIdentityAuthPending()))
                || (showFillDialog() && result.isVillageNeedFace()
                && (!result.isVillageNeedFace() || result.isNotRegistFace()))){
             if (fillInfoDialog == null){
                 fillInfoDialog = new FillRealWarnDialog(this);
             }
             // While authorization is pending, the stored device setting for the current village
             // is cleared.
             if (result.isAuthPending()){
                 AppPrefs.putDeviceSetting(AppPrefs.getVillageId(),"");
             }
             // Refreshed with the latest data on every call, even when the dialog is already
             // visible.
             fillInfoDialog.updateStatus(houseDetailResult,result);
             if (!fillInfoDialog.isShowing()){
                 try {
                     fillInfoDialog.show();
                 } catch (Exception e){
                     e.printStackTrace();
                 }
             }
             // The listener is installed again on each call. Example: back presses at 5000 and
             // 6500 ms are 1500 ms apart, under 2000, so the image directory is deleted on a
             // worker thread, all tracked activities are closed and this one finishes. A single
             // press only shows the toast and records the time.
             fillInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                 @Override
                 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                     if (keyCode == KeyEvent.KEYCODE_BACK&&
                             event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount()==0){
                         if((System.currentTimeMillis() - exitTime) > 2000){
                             Toast.makeText(getApplicationContext(),
                                     "再按一次退出程序",Toast.LENGTH_SHORT).show();
                             exitTime = System.currentTimeMillis();
                         } else {
                             new Thread(){
                                 @Override
                                 public void run() {
                                     super.run();
                                     StorageUtils.deleteRecursively(new File(StorageUtils.imgDir));
                                     App.getInstance().finishActivitiesSafely();
                                 }
                             }.start();
                             finish();

                         }
                         // Only the first back key-down, not repeats, is consumed; other keys pass
                         // through.
                         return true;
                     }

                     return false;
                 }
             });
         } else if (fillInfoDialog!=null&&fillInfoDialog.isShowing()){
             fillInfoDialog.dismiss();
         }
    }

    private void showFaceRegDialog(CommunityBo communityBo,NewUserBean userInfo){
    }

    /**
     * 初始化用户信息
     */
    protected void initUser(ApiCallback<NewUserBean> callback) {
        // Passes no house details, so the fill dialog is updated with a null HouseDetailResult.
        initUser(null,callback);
    }

    /**
     * 初始化用户信息
     */
    protected void initUser(final HouseDetailResult houseDetailResult,final ApiCallback<NewUserBean> callback) {
        RemoteApi.getUserInfo(new ResponseCallback<NewUserBean>() {
            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
                if (callback!=null){
                    callback.onError(e,msg);
                }
            }

            @Override
            public void onSuccess(BaseResponse<NewUserBean> baseResponse) {
                if (callback!=null){
                    // The caller's callback runs before the profile is written to preferences, so
                    // code inside it that reads AppPrefs still sees the previous values.
                    callback.onSuccess(baseResponse);
                }
                // The raw result string is recorded under a fixed tracker key before the result is
                // parsed.
                EventTracker.put(1441794, baseResponse.getResultStr());
                NewUserBean userInfo = baseResponse.getResult();
                AppPrefs.setUserRegisterId(userInfo.getUserId());
                AppPrefs.setUserName(userInfo.getName());
                // The name is stored twice: once in AppPrefs and once under the "user_real_name"
                // preference key.
                PreferenceUtils.putString(mContext, "user_real_name", userInfo.getName());
                AppPrefs.setHeadImage(userInfo.getHeadImage());
                AppPrefs.setMobile(userInfo.getFormattedMobile());
                AppPrefs.setClientUserVillageId(userInfo.getClientUserVillageId());
                // Users whose status is "9" never reach showFill, so a completion dialog that is
                // already open stays as it is.
                if (!userInfo.getUserStatus().equals("9")){
                    showFill(houseDetailResult,baseResponse.getResult());
                }
            }
        });
    }
}
