/*
 * Shows a pull-to-refresh list of community content and opens detail screens from it. onCreate
 * wires the RecyclerView to a CommunityServiceAdapter and then calls loadBanners. loadBanners
 * posts one request and parses its topList and threeList arrays into CommunityServiceHomeType
 * rows, which replace the adapter's list. Adapter taps either open CommunityAdActivity or
 * WebActivity, or call reqData, which fetches an HTML detail URL and opens WebActivity. Both
 * requests send the stored token, and on a failed response they can log in again and retry.
 * Scrolling pauses the banner carousel and image loading through static state on BannerView and
 * the ImageLoader singleton.
 */
package com.calnovia.ehome.zcommunityservices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.community.adapter.CommunityServiceAdapter;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.entity.CommunityBo;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.zcommunityservices.model.CommunityServiceHomeType;
import com.calnovia.ehome.zcommunityservices.view.BannerView;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommunityServiceActivity extends BaseActivity {
    private static final String TAG = CommunityServiceActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private CommunityServiceAdapter adapter;
    /**
     * Community object passed by the caller under the "bo" extra; in this class it is only used in
     * a debug log.
     */
    private CommunityBo communityBo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_service);

        Intent intent = getIntent();
        if (intent != null) {
            communityBo = intent.getParcelableExtra("bo");
            LogUtils.printDebug(TAG, "onCreate:   " + communityBo.toString());
        }

        initTitle();
        titleTv.setText("社区服务");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swape_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_color);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommunityServiceAdapter(mContext);
        recyclerView.setAdapter(adapter);

        // Must exist before the first loadBanners(false), which shows this dialog; onFinished
        // later checks and dismisses the same instance.
        loadingView = new TimeoutLoadingDialog(mContext, true);

        addListener();
        // The first load is not silent, so the loading dialog covers the empty list;
        // pull-to-refresh passes true instead because the swipe spinner already shows progress.
        loadBanners(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // BannerView.handler is static and shared, so its pending carousel posts would otherwise
        // keep running after this screen is gone; a null token removes every callback and message.
        BannerView.handler.removeCallbacksAndMessages(null);
    }

    private void addListener() {

        adapter.setListener(new CommunityServiceAdapter.OnServiceClickListener() {
            @Override
            public void onServiceSelected(int position) {
                // Position 1 loads the intro page through a request; 2 to 4 open the same
                // CommunityAdActivity and differ only in the "title" extra; any other position,
                // including 0, does nothing.
                switch (position) {
                    case 1:
                        reqData();
                        break;
                    case 2:
                        Intent notice = new Intent(mContext, CommunityAdActivity.class);
                        notice.putExtra("title", "社区公告");
                        startActivity(notice);
                        break;
                    case 3:
                        Intent welfare = new Intent(mContext, CommunityAdActivity.class);
                        welfare.putExtra("title", "社区党政");
                        startActivity(welfare);
                        break;
                    case 4:
                        Intent policies = new Intent(mContext, CommunityAdActivity.class);
                        policies.putExtra("title", "政策法规");
                        startActivity(policies);
                        break;
                }
            }

            @Override
            public void onInformationSelected(BannerBo bannerBo) {
                // Opens the tapped item in WebActivity, passing the whole BannerBo plus its name
                // as the screen title.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("bo", bannerBo);
                intent.putExtra("title", bannerBo.name);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads silently, and onFinished turns the spinner off again.
                loadBanners(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the list is dragged or settling, carousel paging and image loading are
                // paused to keep scrolling smooth; they resume only when scrolling reaches idle.
                // BannerView.paused is static, so it applies to every banner.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        BannerView.paused = false;
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        BannerView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                }
            }
        });
    }

    /**
     * isSilent only decides whether the loading dialog is shown; the request and the parsing are
     * the same either way.
     */
    private void loadBanners(boolean isSilent) {
        if (! NetworkUtils.isNetworkAvailable(mContext)) {
            // Without a network no request is made, so onFinished never runs; the spinner started
            // by a pull must be cleared here or it keeps spinning.
            swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        if (! isSilent) {
            loadingView.show();
        }

        RequestParams params = ApiRequest.buildParams("/userClient/clientV2/bannerV2");  //服务端接口路径

        // The stored token goes in a header; if none is stored, an empty string is sent and the
        // server's reply decides what happens.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("type", "3");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);

                try {
                    JSONObject object = new JSONObject(result);
                    // Only a "code" equal to the string "200" counts as success; a missing "code"
                    // throws and lands in the parse-failure toast.
                    boolean success = "200".equals(object.getString("code"));
                    if (success) {
                        JSONObject resetObject = object.getJSONObject("result");   // banner数据最外层是result

                        // Rows are built in a fixed order: one type 1 row holding every topList
                        // banner, one type 2 row with no data, then one type 3 row per threeList
                        // item. For example, 3 banners and 2 items give 4 rows.
                        JSONArray bannerArray = resetObject.getJSONArray("topList");
                        BannerBo bannerBo;
                        CommunityServiceHomeType homeType;
                        List<CommunityServiceHomeType> allList = new ArrayList<>(); //全部的数据的集合
                        List<BannerBo> tmpList = new ArrayList<>();   // banner图集合
                        for (int i = 0; i < bannerArray.length();i++) {
                            bannerBo = new BannerBo();
                            JSONObject temp = bannerArray.getJSONObject(i);
                            bannerBo.name = temp.getString("name");
                            bannerBo.startTime = temp.getString("startTime");
                            bannerBo.id = temp.getString("id");
                            // clickContent is the only optional key; any other missing key throws,
                            // abandons the whole parse and leaves the adapter's old list shown.
                            if (temp.has("clickContent")) {
                                bannerBo.clickContent = temp.getString("clickContent");
                            }
                            bannerBo.sort = temp.getString("sort");
                            bannerBo.status = temp.getString("status");
                            bannerBo.imageUrl = new ImgBo();
                            JSONObject img = temp.getJSONObject("imageItem");
                            bannerBo.imageUrl.compressImage = img.getString("compressImage");
                            bannerBo.imageUrl.originalImage = img.getString("originalImage");
                            bannerBo.clickUrl = temp.getString("clickUrl");
                            bannerBo.clickType = temp.getString("clickType");
                            bannerBo.type = temp.getString("type");
                            bannerBo.endTime = temp.getString("endTime");
                            bannerBo.addTime = temp.getString("addTime");

                            tmpList.add(bannerBo);
                        }
                        // The banner row is added even when topList is empty, so the list always
                        // starts with it.
                        homeType = new CommunityServiceHomeType();
                        homeType.type = 1;
                        homeType.bannerList = tmpList;
                        allList.add(homeType);

                        homeType = new CommunityServiceHomeType();
                        homeType.type = 2;
                        allList.add(homeType);


                        // Each threeList item is parsed with the same fields as a banner, but gets
                        // its own type 3 row carrying a single bannerBo.
                        JSONArray recommenArray = resetObject.getJSONArray("threeList");
                        for (int k = 0; k < recommenArray.length(); k++) {
                            homeType = new CommunityServiceHomeType();
                            homeType.type = 3;

                            bannerBo = new BannerBo();
                            JSONObject temp = recommenArray.getJSONObject(k);

                            bannerBo.name = temp.getString("name");
                            bannerBo.startTime = temp.getString("startTime");
                            bannerBo.id = temp.getString("id");
                            if (temp.has("clickContent")) {
                                bannerBo.clickContent = temp.getString("clickContent");
                            }
                            bannerBo.sort = temp.getString("sort");
                            bannerBo.status = temp.getString("status");
                            bannerBo.imageUrl = new ImgBo();
                            JSONObject img = temp.getJSONObject("imageItem");
                            bannerBo.imageUrl.compressImage = img.getString("compressImage");
                            bannerBo.imageUrl.originalImage = img.getString("originalImage");
                            bannerBo.clickUrl = temp.getString("clickUrl");
                            bannerBo.clickType = temp.getString("clickType");
                            bannerBo.type = temp.getString("type");
                            bannerBo.endTime = temp.getString("endTime");
                            bannerBo.addTime = temp.getString("addTime");
                            homeType.bannerBo = bannerBo;
                            allList.add(homeType);
                        }

                        // The list is swapped only after both arrays parse fully, so a partial
                        // result never reaches the adapter.
                        adapter.setList(allList);

                    } else {
                        // For a non-200 code, ToastUtils shows the server message; if it asks for
                        // a new login, a successful login runs loadBanners(false) again with the
                        // dialog.
                        ToastUtils.showResponseMessage(mContext, object, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadBanners(false);
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The dialog and spinner are still cleared afterwards in onFinished.
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Network or HTTP failures only show a toast; there is no automatic retry.
                Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs once the request ends, whether it succeeded or failed, so both the dialog
                // from a normal load and the spinner from a refresh are cleared in one place.
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }

                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the community intro page for menu position 1 without a loading dialog and opens it
     * in WebActivity.
     */
    private void reqData() {
        if (! NetworkUtils.isNetworkAvailable(mContext)) {
            swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/village/getTopOrM");

        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("type", "type0");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result getTopOrM type1", result);

                try {
                    JSONObject object = new JSONObject(result);
                    boolean success = "200".equals(object.getString("code"));
                    if (success) {
                        JSONObject resetObject = object.getJSONObject("result");

                        // Builds a BannerBo with only name and clickUrl set, from detailHtml, so
                        // WebActivity receives it under the same "bo" and "title" extras as a
                        // banner tap.
                        Intent intent = new Intent(mContext, WebActivity.class);
                        BannerBo bo;
                        bo = new BannerBo();
                        bo.name = "社区简介";
                        bo.clickUrl = resetObject.getString("detailHtml");
                        LogUtils.printDebug(TAG, "onMenuClick:   " + bo);
                        intent.putExtra("bo", bo);
                        intent.putExtra("title", bo.name);
                        startActivity(intent);

                    } else {
                        // Same re-login flow as loadBanners, but a successful login repeats this
                        // request.
                        ToastUtils.showResponseMessage(mContext, object, new ToastUtils.ReLoginCallback() {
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
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Nothing to clean up here, because this request shows no dialog.
            @Override
            public void onFinished() {

            }
        });
    }
}
