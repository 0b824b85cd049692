/*
 * Shows the personal repair screen: the user's name, phone and community from stored preferences,
 * above a three-column grid of repair categories fetched from the fbType endpoint with type
 * fwlbType. onCreate creates the adapter and its click listener before reqData runs, because the
 * response handler fills that adapter and a tap reads the tapped item back from its list. The
 * tapped item then opens PSPRDetailActivity. When the response code is not 200 and ToastUtils asks
 * for a re-login, a successful login runs reqData again.
 */
package com.calnovia.ehome.zpropertyservices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.listadapter.RepairCategoryAdapter;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.zpropertyservices.entity.PSPReapir;
import com.nnccom.opendoor.R;
import com.ixvonia.entity.NewUserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 物业服务个人报修
 */
public class PSPersonalRepairActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RepairCategoryAdapter adapter;
    private TextView userNameTv, phoneTv, communityTv;

    /**
     * Needs the adapter created in onCreate. The tapped item is cast to Parcelable and passed
     * under the key "bo". The list also holds the blank padding items that reqData adds, so the
     * adapter decides how taps on those behave.
     */
    private void addListener() {
        adapter.setListener(new RepairCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, PSPRDetailActivity.class);
                intent.putExtra("bo", (Parcelable) adapter.getList().get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Offline, it only shows a toast and returns, and the loading dialog never appears. Otherwise
     * it shows the dialog and posts the request, and onFinished dismisses the dialog.
     */
    private void reqData() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        loadingView.show();
        RequestParams params = ApiRequest.buildParams("/aapi/setting/fbType");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("type", "fwlbType");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String responseCode = jsonObject.getString("code");
                    if ("200".equals(responseCode)) {
                        // Expects an array at result.list. If that key is missing the call throws,
                        // and the catch below shows the failure view.
                        JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("list");
                        List<PSPReapir> tmps = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tmp = jsonArray.getJSONObject(i);
                            PSPReapir reapir = new PSPReapir();
                            reapir.name = tmp.getString("name");
                            // Items whose name fails isValid are dropped before their remark is
                            // read, so they never count toward the padding.
                            if (!reapir.isValid()) {
                                continue;
                            }
                            // remark is optional. Without it, type keeps whatever value a new
                            // PSPReapir has.
                            if (tmp.has("remark")) {
                                reapir.type = tmp.getString("remark");
                            }
                            tmps.add(reapir);
                        }
                        if (tmps.size() > 0) {
                            // pad with empty items so the last grid row is full
                            int tem = tmps.size() % 3;
                            // Example: 7 valid items give 7 % 3 = 1, so 3 - 1 = 2 blank items are
                            // added, making 9, or three full rows. With 6 items nothing is added.
                            if (tem != 0) {
                                for (int i = 0; i < 3 - tem; i++) {
                                    PSPReapir reapir = new PSPReapir();
                                    reapir.name = "";
                                    tmps.add(reapir);
                                }
                            }
                            adapter.setList(tmps);
                        } else {
                            // An empty list, or one whose items all failed isValid, shows the
                            // no-data view with a coming-soon message and leaves the adapter
                            // untouched.
                            noDataLay.setVisibility(View.VISIBLE);
                            noDataTv.setText("敬请期待...");
                        }
                    } else {
                        // Shows the server's message. If ToastUtils calls reLogin, the login flow
                        // starts, and on success the whole request is repeated.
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
                    // A malformed body or a missing key prints the trace and shows the no-data
                    // view with a load failure message.
                    e.printStackTrace();
                    noDataLay.setVisibility(View.VISIBLE);
                    noDataTv.setText("加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors show the same failure view as a parse error.
                noDataLay.setVisibility(View.VISIBLE);
                noDataTv.setText("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog shown in reqData is closed on
                // each of those paths.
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
        setContentView(R.layout.activity_pspersonal_repair);
        initTitle();
        titleTv.setText("个人报修");
        initNoData();
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        communityTv = (TextView) findViewById(R.id.cm_tv);

        userNameTv.setText(PreferenceUtils.getString2(mContext, "user_real_name", ""));
        phoneTv.setText(AppPrefs.getMobile());
        communityTv.setText(PreferenceUtils.getString2(mContext, "user_community", ""));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new RepairCategoryAdapter(mContext);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Must be assigned before reqData runs, because reqData calls show on it.
        loadingView = new TimeoutLoadingDialog(mContext, true);
        addListener();
        reqData();
        initUser(new ResponseCallback<NewUserBean>() {
            @Override
            public void onSuccess(BaseResponse<NewUserBean> response) {
                response.getResult();
            }
        });
    }

}
