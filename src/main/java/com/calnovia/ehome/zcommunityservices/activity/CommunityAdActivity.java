/*
 * Shows a paged feed picked by the launching intent's "title" extra: the title chooses the type
 * string sent with every request and becomes the header text. On create, loadTopList posts
 * getTopOrM and turns topList into one banner entry and mList into pinned items. It then chains
 * loadBottom, which fetches page pageNo of getBottom and hands the whole detailList to the
 * adapter. Scrolling to the last row calls loadMore to append later pages, while pull-to-refresh
 * resets pageNo, empties both lists and raises loadGeneration. Banner and item clicks open a web
 * screen or a list screen depending on clickType.
 */
package com.calnovia.ehome.zcommunityservices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.community.adapter.CommunityDetailAdapter;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.view.SlideShowView;
import com.calnovia.ehome.zcommunityservices.model.CommunityDetailType;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 社区公告 / 社区党政 / 政策法规
 */

public class CommunityAdActivity extends BaseActivity {

    private static final String TAG = CommunityAdActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * Kept as a field so onScrolled can ask it for the last visible position.
     */
    private LinearLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    /**
     * Next getBottom page to request: it starts at 1, rises by one only after a reply with code
     * "200", and refresh sets it back to 1.
     */
    int pageNo = 1;

    CommunityDetailAdapter adapter;
    /**
     * Filled by loadTopList and loadBottom, then passed whole to adapter.setList; loadMore appends
     * to the adapter and never adds to this list.
     */
    List<CommunityDetailType> detailList;
    /**
     * Updated on every scroll callback and read when scrolling stops, to see whether the last row
     * is on screen.
     */
    private int lastVisiblePosition;
    /**
     * Sent as the "type" query parameter and passed to the adapter and CommunityListActivity; it
     * stays null if the title matches none of the three cases.
     */
    private String type;
    /**
     * Raised on each pull-to-refresh so a loadMore response from before it is ignored.
     */
    private int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_ad);
        initTitle();
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            // A title outside the three cases leaves type null, so every load method returns
            // before making a request.
            switch (title) {
                case "社区公告":
                    type = "type1";
                    break;
                case "社区党政":
                    type = "type2";
                    break;
                case "政策法规":
                    type = "type3";
                    break;
            }

            titleTv.setText(title);
        }
        detailList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swape_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue_color);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the refresh layout and the type when it is built, so type must
        // already be set here.
        adapter = new CommunityDetailAdapter(mContext, refreshLayout, type);
        recyclerView.setAdapter(adapter);
        // Shown only by loads called with show set to true, which here means the first load.
        loadingView = new TimeoutLoadingDialog(mContext, true);
        addListener();
        // The first load shows the dialog; refreshes pass false because the swipe spinner is
        // already visible.
        loadTopList(true);
    }

    private void addListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page, raising the generation and clearing both lists before
                // reloading makes the first page replace the old content rather than follow it.
                pageNo = 1;
                loadGeneration++;
                detailList.clear();
                adapter.clearList();
                // Re-arms paging, which an earlier short page may have switched off.
                adapter.setHaveMore(true);
                adapter.notifyDataSetChanged();
                loadTopList(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.printDebug(TAG, "onScrollStateChanged:   " + newState);
                // 0, 1 and 2 are RecyclerView's idle, dragging and settling states; image loading
                // and the slideshow pause while the list moves and resume once it is idle.
                switch (newState) {
                    case 0:
                        SlideShowView.paused = false;
                        ImageLoader.getInstance().resume();
                        break;
                    case 1:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                    case 2:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when the last row is visible at rest; for example, with 10
                    // items the last visible position must be 9, since 9 + 1 == 10.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        // Needs more than two rows, a possibly unfinished feed and no load in
                        // flight, so a second idle event can't start a duplicate request.
                        if (adapter.getItemCount() > 2 && adapter.isHaveMore() && !adapter.isLoading()) {
                            LogUtils.printDebug(TAG, "onScrollStateChanged:   true");
                            loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter.setListener(new CommunityDetailAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(BannerBo bo) {
                LogUtils.printDebug(TAG, "onClick:   " + bo.clickType);
                Intent intent;
                // Only "0" (web screen) and "4" (list screen) are handled; any other clickType
                // does nothing.
                switch (bo.clickType) {
                    case "0":
                        intent = new Intent(CommunityAdActivity.this, WebActivity.class);
                        intent.putExtra("bo", bo);
                        // Passes the current header text so the web screen shows the same title.
                        intent.putExtra("title", titleTv.getText());
                        startActivity(intent);
                        break;
                    case "4":
                        intent = new Intent(CommunityAdActivity.this, CommunityListActivity.class);
                        intent.putExtra("bo", bo);
                        // The list screen gets the same type string this feed uses.
                        intent.putExtra("type", type);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Fetches pinned banners and items into detailList, then chains loadBottom for the first page.
     * show controls the loading dialog, which is dismissed in loadBottom's onFinished, or here
     * when loadBottom is not reached.
     */
    private void loadTopList(final boolean show) {
        // The loading dialog has not been shown yet at this point, so only the refresh spinner
        // needs stopping.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        if (type == null) {
            return;
        }
        if (show) {
            loadingView.show();
        }
        RequestParams params = ApiRequest.buildParams("/aapi/village/getTopOrM");
        // The saved token is sent as a header, or an empty string when none has been stored.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {

            // Tells onFinished whether loadBottom took over, since loadBottom's own onFinished
            // then closes the dialog and spinner.
            private boolean bottomStarted;

            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result getTopOrM type1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "200" is parsed; any other code goes to the response-message path
                    // below.
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject jRes = jsonObject.getJSONObject("result");

                        JSONArray topList = jRes.getJSONArray("topList");
                        BannerBo bo;
                        List<BannerBo> bannerList = new ArrayList<>();
                        // Each top entry must carry every field read here, including imageItem; a
                        // missing key throws and lands in the catch below.
                        for (int i = 0; i < topList.length(); i++) {
                            bo = new BannerBo();
                            JSONObject topObj = topList.getJSONObject(i);
                            bo.name = topObj.getString("name");
                            bo.id = topObj.getString("id");
                            bo.sort = topObj.getString("sort");
                            bo.status = topObj.getString("status");
                            bo.imageUrl = new ImgBo();
                            JSONObject imageObj = topObj.getJSONObject("imageItem");
                            bo.imageUrl.compressImage = imageObj.getString("compressImage");
                            bo.imageUrl.originalImage = imageObj.getString("originalImage");
                            bo.clickUrl = topObj.getString("clickUrl");
                            bo.clickType = topObj.getString("clickType");
                            bo.type = topObj.getString("type");
                            bo.addTime = topObj.getString("addTime");
                            bannerList.add(bo);
                        }
                        // All banners go into a single type 1 entry, added only when there is at
                        // least one.
                        if (bannerList.size() > 0) {
                            CommunityDetailType detailType = new CommunityDetailType();
                            detailType.type = 1;
                            detailType.bannerList = bannerList;
                            detailList.add(detailType);
                        }

                        JSONArray mList = jRes.getJSONArray("mList");
                        // A type 3 entry is placed before the pinned items only when some exist;
                        // for example, 3 items in mList add 4 entries.
                        if (mList.length() > 0) {
                            CommunityDetailType detailType = new CommunityDetailType();
                            detailType.type = 3;
                            detailList.add(detailType);
                        }
                        for (int i = 0; i < mList.length(); i++) {
                            CommunityDetailType detailType = new CommunityDetailType();
                            detailType.type = 2;
                            bo = new BannerBo();
                            JSONObject mObj = mList.getJSONObject(i);
                            bo.id = mObj.getString("id");
                            bo.sort = mObj.getString("sort");
                            bo.status = mObj.getString("status");
                            bo.name = mObj.getString("name");
                            bo.clickUrl = mObj.getString("clickUrl");
                            bo.clickType = mObj.getString("clickType");
                            bo.type = mObj.getString("type");
                            bo.addTime = mObj.getString("addTime");
                            // Pinned items are flagged isTop, and only the last one gets isEnd.
                            bo.isTop = true;
                            if (i == mList.length() - 1) {
                                bo.isEnd = true;
                            }
                            detailType.bannerBo = bo;
                            detailList.add(detailType);
                        }
                        // Set before the call so that this callback's onFinished leaves the dialog
                        // and spinner to loadBottom.
                        bottomStarted = true;
                        // The same show flag is passed on, so loadBottom shows the dialog again
                        // only on the first load.
                        loadBottom(show);
                    } else {
                        // The callback runs the login flow and, once it succeeds, repeats this
                        // load without the dialog.
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadTopList(false);
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception ex) {
                    // After a parse failure, entries added before it stay in detailList,
                    // loadBottom is not called, and onFinished stops the dialog and spinner.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!bottomStarted) {
                    if (loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches page pageNo of getBottom, appends its items to detailList after the top entries, and
     * sets the combined list on the adapter; it runs after loadTopList and on re-login.
     */
    final void loadBottom(final boolean show) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        if (type == null) {
            return;
        }
        if (show) {
            loadingView.show();
        }
        RequestParams params = ApiRequest.buildParams("/aapi/village/getBottom");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        // pageNo is sent as text; this is page 1 after onCreate or a refresh.
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result getBottom", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("200".equals(jsonObject.getString("code"))) {
                        // Advanced as soon as the code is "200", before the items are parsed.
                        pageNo++;
                        JSONObject jRes = jsonObject.getJSONObject("result");
                        JSONArray bottomList = jRes.getJSONArray("bottomList");
                        // As with the pinned items, a type 3 entry goes before the page's items
                        // only when the page has any.
                        if (bottomList.length() > 0) {
                            CommunityDetailType detailType = new CommunityDetailType();
                            detailType.type = 3;
                            detailList.add(detailType);
                        }
                        for (int i = 0; i < bottomList.length(); i++) {
                            CommunityDetailType detailType = new CommunityDetailType();
                            detailType.type = 2;
                            BannerBo bo = new BannerBo();
                            JSONObject mObj = bottomList.getJSONObject(i);
                            bo.id = mObj.getString("id");
                            bo.sort = mObj.getString("sort");
                            bo.status = mObj.getString("status");
                            bo.name = mObj.getString("name");
                            bo.clickUrl = mObj.getString("clickUrl");
                            bo.clickType = mObj.getString("clickType");
                            bo.type = mObj.getString("type");
                            bo.addTime = mObj.getString("addTime");
                            detailType.bannerBo = bo;
                            detailList.add(detailType);
                        }
                        // A page shorter than 15 items is taken as the last one; for example, 15
                        // items keep paging on and 7 items stop it.
                        if (bottomList.length() < 15) {
                            adapter.setHaveMore(false);
                        }
                        // The adapter gets the entire detailList, so top entries and the first
                        // page appear together.
                        adapter.setList(detailList);
                    } else {
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        // After re-login the same show flag is reused, unlike
                                        // loadTopList's retry, which always passes false.
                                        loadBottom(show);
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog and spinner for the whole top-then-bottom chain and clears the
                // adapter's loading flag whatever the outcome.
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                refreshLayout.setRefreshing(false);
                adapter.setIsLoading(false);
            }
        });
    }

    /**
     * Fetches the next page and appends it through the adapter; it never shows the dialog and does
     * not touch detailList.
     */
    private void loadMore() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        if (type == null) {
            return;
        }
        // Marking the adapter as loading blocks further triggers from the scroll listener, and
        // rebinding the last row lets it reflect that state.
        adapter.setIsLoading(true);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        // Captured so the replies can tell whether a refresh happened while this request was
        // running.
        final int generation = loadGeneration;
        RequestParams params = ApiRequest.buildParams("/aapi/village/getBottom");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result getBottom", result);
                // A reply from before a refresh is dropped so its page isn't appended to the new
                // first page or counted in pageNo.
                if (generation != loadGeneration) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("200".equals(jsonObject.getString("code"))) {
                        pageNo++;
                        JSONObject jRes = jsonObject.getJSONObject("result");
                        JSONArray bottomList = jRes.getJSONArray("bottomList");
                        // Only this page's items are collected; unlike the first page, no type 3
                        // entry goes before them.
                        List<CommunityDetailType> list = new ArrayList<>();
                        for (int i = 0; i < bottomList.length(); i++) {
                            CommunityDetailType detailType = new CommunityDetailType();
                            detailType.type = 2;
                            BannerBo bo = new BannerBo();
                            JSONObject mObj = bottomList.getJSONObject(i);
                            bo.id = mObj.getString("id");
                            bo.sort = mObj.getString("sort");
                            bo.status = mObj.getString("status");
                            bo.name = mObj.getString("name");
                            bo.clickUrl = mObj.getString("clickUrl");
                            bo.clickType = mObj.getString("clickType");
                            bo.type = mObj.getString("type");
                            bo.addTime = mObj.getString("addTime");
                            detailType.bannerBo = bo;
                            list.add(detailType);
                        }
                        // The same 15-item rule as loadBottom decides whether scrolling may load
                        // again.
                        if (bottomList.length() < 15) {
                            adapter.setHaveMore(false);
                        }
                        adapter.appendList(list);
                    } else {
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        // After re-login it retries with the current pageNo and
                                        // generation.
                                        loadMore();
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // A stale request must not clear the loading flag or stop the spinner of the load
                // the refresh started.
                if (generation != loadGeneration) {
                    return;
                }
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                refreshLayout.setRefreshing(false);
                adapter.setIsLoading(false);
            }
        });
    }

}
