/*
 * Fetches the step leaderboard in a single request with no paging and hands the parsed rows to
 * StepOrderAdapter. onCreate sets up the list and creates the loading dialog, then calls reqData.
 * reqData shows the dialog and posts with the stored token. The callback turns each element of the
 * result array into a StepBo, and onFinished dismisses the dialog. A response code other than
 * "200" goes to ToastUtils, whose re-login path calls reqData again after a successful login.
 */
package com.calnovia.ehome.zlocation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.zlocation.adapter.StepOrderAdapter;
import com.calnovia.ehome.zlocation.entity.StepBo;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StepOrderActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private StepOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_order);
        initTitle();
        titleTv.setText("运动排行");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new StepOrderAdapter(this);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The dialog is created here but shown only inside reqData. If there is no network it
        // never appears.
        loadingView = new TimeoutLoadingDialog(mContext, true);
        reqData();
    }

    private void reqData() {
        // Offline: a toast is shown and no request is made. There is no automatic retry.
        if(!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        loadingView.show();
        RequestParams params = ApiRequest.buildParams("/aapi/location/getStepHistory");
        // The token comes from preferences, with an empty string when none is stored.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject json = new JSONObject(result);
                    if ("200".equals(json.getString("code"))) {
                        List<StepBo> list = new ArrayList<>();
                        JSONArray array = json.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            StepBo bo = new StepBo();
                            JSONObject item = array.getJSONObject(i);
                            // JSONObject.getString throws if step, mobile, name or
                            // userVillageMobile is missing. One bad item therefore drops the whole
                            // response in the catch below.
                            bo.step = item.getString("step");
                            bo.moblile = item.getString("mobile");
                            bo.name = item.getString("name");
                            bo.userVillageMobile = item.getString("userVillageMobile");
                            // headImg is optional. When it is absent, userImg keeps whatever value
                            // StepBo starts with.
                            if (item.has("headImg")) {
                                bo.userImg = item.getString("headImg");
                            }
                            list.add(bo);
                        }

                        // An empty result array leaves the adapter untouched, so the list keeps
                        // its previous rows.
                        if (list.size() > 0) {
                            adapter.setList(list);
                        }
                    } else {
                        ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext,
                                        new LoginManager.SimpleLoginCallback() {
                                            @Override
                                            public void success() {
                                                // Repeats the whole leaderboard request after
                                                // re-login. Because there is no paging, nothing else
                                                // needs resetting.
                                                reqData();
                                            }

                                            public void cancel() {
                                            }
                                        }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse errors are only logged. The list is not updated and the dialog is
                    // still dismissed in onFinished.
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
                // Called by xUtils after success, error or cancellation, so the dialog closes on
                // every outcome.
                loadingView.dismiss();
            }
        });
    }
}
