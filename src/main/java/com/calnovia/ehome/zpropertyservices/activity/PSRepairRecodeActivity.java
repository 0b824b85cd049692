/*
 * Shows the details of one repair record, passed in by the caller as the Parcelable "bo" extra.
 * User name, phone and community come from preferences. The record's fields fill the text views
 * and the photo grid. The status decides the button: "0" allows cancelling, "1" shows completed,
 * and any other value shows expired. Cancelling posts the record id with the stored token. On code
 * "200" the status is set to "2" in memory and the button is disabled. Both the title back button
 * and the back key return the record, possibly changed, with RESULT_OK so the caller can update
 * its copy.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter3.NineGridImageAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.lib.NineGridView.NineGridlayout;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.view.MyScrollView;
import com.calnovia.ehome.zpropertyservices.entity.PSRepairRecode;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 维修记录详情
 */
public class PSRepairRecodeActivity extends BaseActivity {
    private TextView userNameText, phoneText, communityText, wxNameText, gzNameText,
            timeText, workerText, smNameText, reButton;
    /**
     * The record from the caller. It is changed in place by a successful cancel and sent back as
     * the result when the screen closes.
     */
    private PSRepairRecode repairRecode;
    private NineGridlayout imageGrid;
    private RecyclerView recyclerView;
    private NineGridImageAdapter imageAdapter;

    private void cancelRepair() {
        // Without a network the method shows a toast and returns before the loading dialog is
        // shown.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        // The loading dialog is closed in onFinished, which xUtils calls after success, error or
        // cancellation alike.
        loadingView.show();
        RequestParams params = ApiRequest.buildParams("/aapi/property/cancleRepair");
        // The token is read from preferences under "token_id", and the record id travels as the
        // query parameter "repairId".
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("repairId", repairRecode.id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // On a network or HTTP failure only a toast appears; the record and the button
                // keep their state.
                ToastUtils.showToast(mContext, "取消失败");
            }

            @Override
            public void onFinished() {
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
            }

            @Override
            public void onSuccess(String arg0) {
                LogUtils.printDebug("result", arg0);
                try {
                    JSONObject json = new JSONObject(arg0);
                    // The code is compared as a string. If the "code" key is missing, getString
                    // throws and the catch below only prints the stack trace.
                    if ("200".equals(json.getString("code"))) {
                        ToastUtils.showToast(mContext, "取消成功");
                        // Setting "2" matches the status mapping in onCreate, where any status
                        // other than "0" or "1" shows expired. The button is restyled the same way
                        // here.
                        repairRecode.status = "2";
                        reButton.setText("已过期");
                        reButton.setBackgroundResource(R.drawable.transparent_drawable);
                        reButton.setTextColor(ColorUtils.getColor(mContext, R.color.color_808080));
                        reButton.setEnabled(false);
                    } else {
                        // For other codes showResponseMessage shows the server's message. If it
                        // asks for a new login, the login flow starts with a success callback that
                        // does nothing.
                        ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext,
                                        new LoginManager.SimpleLoginCallback() {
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
        });
    }

    private void addListener() {
        reButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                cancelRepair();
            }
        });
        titleImg.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Hides the soft keyboard only when a view is focused, then returns the record the
                // same way onBackPressed does.
                if (((Activity) mContext).getCurrentFocus() != null) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);
                }
                Intent intent = new Intent();
                intent.putExtra("bo", repairRecode);
                // setResult must run before finish so the caller receives the record in its
                // activity result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super, because the default handling would finish without the result intent
        // set below.
        Intent intent = new Intent();
        intent.putExtra("bo", repairRecode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psrepair_recode);
        Intent intent = getIntent();
        repairRecode = intent.getParcelableExtra("bo");
        initTitle();
        titleTv.setText("服务信息");
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        communityText = (TextView) findViewById(R.id.cm_tv);
        userNameText.setText(PreferenceUtils.getString2(mContext, "user_real_name", ""));
        phoneText.setText(AppPrefs.getMobile());
        communityText.setText(PreferenceUtils.getString2(mContext, "user_community", ""));
        wxNameText = (TextView) findViewById(R.id.wx_name_tv);
        gzNameText = (TextView) findViewById(R.id.gz_name_tv);
        timeText = (TextView) findViewById(R.id.time_tv);
        workerText = (TextView) findViewById(R.id.ps_worker_tv);
        smNameText = (TextView) findViewById(R.id.sm_name_tv);
        // An empty or null category is shown as public repair.
        if (TextUtils.isEmpty(repairRecode.category)) {
            wxNameText.setText("公共维修");
        } else {
            wxNameText.setText(repairRecode.category);
        }
        gzNameText.setText(repairRecode.type);
        // The service time and worker lines are hidden when their values are empty rather than
        // showing a bare label.
        if (TextUtils.isEmpty(repairRecode.serviceTime)) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setText("选定维修时间: " + repairRecode.serviceTime);
        }
        if (TextUtils.isEmpty(repairRecode.serviceUser)) {
            workerText.setVisibility(View.GONE);
        } else {
            // When a worker mobile exists, it follows the worker name after a single space.
            if (TextUtils.isEmpty(repairRecode.serviceMobile)) {
                workerText.setText("维修人员: " + repairRecode.serviceUser);
            } else {
                workerText.setText("维修人员: " + repairRecode.serviceUser + " " + repairRecode.serviceMobile);
            }
        }
        smNameText.setText(repairRecode.content);
        reButton = (TextView) findViewById(R.id.re_btn);
        // "0" enables a cancel button. "1" and every other status produce a disabled, transparent
        // button with grey text, labelled completed or expired.
        if ("0".equals(repairRecode.status)) {
            reButton.setText(" 取 消 ");
            reButton.setBackgroundResource(R.drawable.blue_btn_bg_selector);
            reButton.setEnabled(true);
        } else if ("1".equals(repairRecode.status)) {
            reButton.setText("已完成");
            reButton.setBackgroundResource(R.drawable.transparent_drawable);
            reButton.setTextColor(ColorUtils.getColor(mContext, R.color.color_808080));
            reButton.setEnabled(false);
        } else {
            reButton.setText("已过期");
            reButton.setBackgroundResource(R.drawable.transparent_drawable);
            reButton.setTextColor(ColorUtils.getColor(mContext, R.color.color_808080));
            reButton.setEnabled(false);
        }
        MyScrollView myScrollView = (MyScrollView) findViewById(R.id.scrollview);
        imageGrid = (NineGridlayout) findViewById(R.id.grid_img);
        // The photo grid shows the record's zjImageList through NineGridImageAdapter.
        imageAdapter = new NineGridImageAdapter(mContext, repairRecode.zjImageList);
        imageGrid.setAdapter(imageAdapter);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.GONE);
        // The loading dialog has to exist before addListener makes the cancel button usable,
        // because cancelRepair shows and dismisses it.
        loadingView = new TimeoutLoadingDialog(mContext, true);
        addListener();
    }


}
