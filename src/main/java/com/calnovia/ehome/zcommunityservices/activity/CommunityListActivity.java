/*
 * Shows one community category as a paged, pull-to-refresh list of banner items fetched from the
 * getBottom endpoint. onCreate reads the category from the intent, wires the views and listeners,
 * then calls loadData for page 1. Later pages come from loadBottomList when the user scrolls to
 * the end, and a swipe refresh clears everything and starts again at page 1. Both loaders share
 * pageNo and loadGeneration, and each callback drops its response if a refresh has moved the
 * generation on since the request was sent. Tapping an item either opens a web page or opens
 * another instance of this screen.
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
import com.calnovia.ehome.community.adapter.CommunityMessageAdapter;
import com.calnovia.ehome.entity.BannerBo;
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

public class CommunityListActivity extends BaseActivity {

    private static final String TAG = CommunityListActivity.class.getSimpleName();

    /**
     * The category this screen lists; its name becomes the title and its id is the type sent for
     * page 1.
     */
    private BannerBo banner;
    SwipeRefreshLayout refreshLayout;
    /**
     * Rows held for the first page: an optional type 3 row followed by one type 2 row per item.
     */
    List<CommunityDetailType> detailList;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    CommunityMessageAdapter adapter;
    /**
     * The "type" extra, used only when loading later pages; when it is null, loadBottomList does
     * nothing.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dang);
        initTitle();

        // The category object must arrive as the "bo" extra, because banner.name is read at once
        // for the title.
        Intent intent = getIntent();
        if (intent != null) {
            banner = intent.getParcelableExtra("bo");
            type = intent.getStringExtra("type");
            titleTv.setText(banner.name);
        } else {
            finish();
        }
        detailList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swape_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue_color);

        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the refresh layout as well as the context, so the two can work together
        // on refresh state.
        adapter = new CommunityMessageAdapter(mContext, refreshLayout);
        recyclerView.setAdapter(adapter);
        // Built before loadData runs, because loadData shows this dialog on the first load.
        loadingView = new TimeoutLoadingDialog(mContext, true);

        addListener();
        // The first load shows the blocking dialog; swipe refreshes pass false and rely on the
        // refresh spinner instead.
        loadData(true);
    }

    /**
     * Next page to request, starting at 1. It goes up only after a response with code "200", so a
     * failed or rejected request asks for the same page again.
     */
    int pageNo = 1;
    /**
     * Raised on each swipe refresh. Requests capture its value when sent, so a reply to a request
     * made before the refresh is ignored.
     */
    int loadGeneration;

    /**
     * Fetches the current page, appends its rows to detailList and hands the whole list to the
     * adapter. It is used for page 1 and to retry after a re-login; with no network it only stops
     * the spinner and shows a toast.
     */
    final void loadData(final boolean showLoading) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (showLoading) {
                loadingView.show();
            }

            RequestParams params = ApiRequest.buildParams("/aapi/village/getBottom");
            params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
            params.addQueryStringParameter("pageNo", pageNo + "");
            params.addQueryStringParameter("type", banner.id);
            // Captured so the callbacks can tell whether a refresh happened while this request was
            // in flight.
            final int generation = loadGeneration;

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A stale reply is dropped before it can add rows to a list that the refresh
                    // has already cleared.
                    if (generation != loadGeneration) return;
                    LogUtils.printDebug("result getBottom", result);
                    try {
                        JSONObject jb = new JSONObject(result);
                        String code = jb.getString("code");
                        // Any code other than "200" goes to the else branch, which shows the
                        // server message and may ask the user to log in again.
                        if ("200".equals(code)) {
                            pageNo++;
                            JSONObject res = jb.getJSONObject("result");
                            JSONArray array = res.getJSONArray("bottomList");
                            // A single type 3 row is added in front of the items only when the
                            // page has at least one item, so an empty first page adds no rows at
                            // all.
                            if (array.length() > 0) {
                                CommunityDetailType detailType = new CommunityDetailType();
                                detailType.type = 3;
                                detailList.add(detailType);
                            }

                            for (int i = 0; i < array.length(); i++) {
                                CommunityDetailType detailType = new CommunityDetailType();
                                detailType.type = 2;
                                BannerBo bannerBo = new BannerBo();

                                JSONObject item = array.getJSONObject(i);
                                bannerBo.id = item.getString("id");
                                bannerBo.sort = item.getString("sort");
                                bannerBo.status = item.getString("status");
                                bannerBo.name = item.getString("name");
                                bannerBo.clickUrl = item.getString("clickUrl");
                                bannerBo.clickType = item.getString("clickType");
                                bannerBo.type = item.getString("type");
                                bannerBo.addTime = item.getString("addTime");

                                detailType.bannerBo = bannerBo;
                                detailList.add(detailType);
                            }
                            // Pages hold up to 15 items, so a shorter page is taken to be the last
                            // one. For example, 15 items keep more pages enabled and pageNo moves
                            // from 1 to 2, while 7 items turn them off.
                            if (array.length() < 15) {
                                adapter.setHaveMore(false);
                            }
                            // setList gets the full accumulated list, unlike loadBottomList, which
                            // passes only the new rows to appendList.
                            adapter.setList(detailList);
                        } else {
                            ToastUtils.showResponseMessage(mContext, jb, new ToastUtils.ReLoginCallback() {
                                @Override
                                public void reLogin() {
                                    LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                        @Override
                                        public void success() {
                                            // After a successful login the same load is repeated
                                            // with the same dialog setting, and pageNo is
                                            // unchanged because it rose only on success.
                                            loadData(showLoading);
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
                    // Only a current request shows the failure toast; onFinished still runs
                    // afterwards and stops the spinners.
                    if (generation != loadGeneration) return;
                    Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                // Runs after success, error or cancellation, so the dialog, the refresh spinner
                // and the adapter's loading flag are always reset.
                @Override
                public void onFinished() {
                    if (loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    refreshLayout.setRefreshing(false);
                    adapter.setIsLoading(false);
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
        }
    }

    /**
     * Updated on every scroll event and read when scrolling stops, to decide whether the end of
     * the list has been reached.
     */
    private int lastVisiblePosition;

    /**
     * Fetches the next page for infinite scroll and appends only the new rows through appendList.
     * It adds no type 3 row, and a network error is silently ignored apart from the reset in
     * onFinished.
     */
    private void loadBottomList() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // When this screen is opened from an item with clickType "4", no "type" extra is
            // passed, so it returns before any request.
            if (type == null) return;
            // Setting the loading flag stops the scroll listener from starting a second request
            // for the same page before this one finishes.
            adapter.setIsLoading(true);
            // Redraws the last row so it can reflect the new loading state.
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            RequestParams params = ApiRequest.buildParams("/aapi/village/getBottom");
            params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
            params.addQueryStringParameter("pageNo", pageNo + "");
            params.addQueryStringParameter("type", type);
            final int generation = loadGeneration;
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (generation != loadGeneration) return;
                    LogUtils.printDebug("result getBottom", result);
                    try {
                        JSONObject jb = new JSONObject(result);
                        String code = jb.getString("code");
                        if ("200".equals(code)) {
                            pageNo++;
                            // Only this page's rows are gathered here; detailList is not touched.
                            List<CommunityDetailType> list = new ArrayList<>();
                            JSONObject res = jb.getJSONObject("result");
                            JSONArray array = res.getJSONArray("bottomList");
                            for (int i = 0; i < array.length(); i++) {
                                CommunityDetailType detailType = new CommunityDetailType();
                                detailType.type = 2;
                                BannerBo bannerBo = new BannerBo();

                                JSONObject item = array.getJSONObject(i);
                                bannerBo.id = item.getString("id");
                                bannerBo.sort = item.getString("sort");
                                bannerBo.status = item.getString("status");
                                bannerBo.name = item.getString("name");
                                bannerBo.clickUrl = item.getString("clickUrl");
                                bannerBo.clickType = item.getString("clickType");
                                bannerBo.type = item.getString("type");
                                bannerBo.addTime = item.getString("addTime");

                                detailType.bannerBo = bannerBo;
                                list.add(detailType);
                            }
                            if (array.length() < 15) {
                                adapter.setHaveMore(false);
                            }
                            adapter.appendList(list);
                        } else {
                            ToastUtils.showResponseMessage(mContext, jb, new ToastUtils.ReLoginCallback() {
                                @Override
                                public void reLogin() {
                                    LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                        @Override
                                        public void success() {
                                            // After logging in again, the same page is requested
                                            // once more, since pageNo did not move.
                                            loadBottomList();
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
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    if (loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    refreshLayout.setRefreshing(false);
                    adapter.setIsLoading(false);
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
        }
    }

    /**
     * Sets up the three listeners (swipe refresh, scroll paging and item clicks), all of which
     * share the adapter and the paging fields.
     */
    private void addListener() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset order matters: raising the generation first makes replies still in
                // flight be ignored, and both lists are emptied before page 1 is requested again.
                pageNo = 1;
                loadGeneration++;
                detailList.clear();
                adapter.clearList();
                // A previous short page may have turned paging off, so it is turned back on for
                // the new first page.
                adapter.setHaveMore(true);
                adapter.notifyDataSetChanged();
                loadData(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.printDebug(TAG, "onScrollStateChanged:   " + newState);
                // While the list is dragged or settling, image loading is paused and the slideshow
                // is flagged as scrolling; both are undone when the list comes to rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        SlideShowView.isScrolling = true;
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        SlideShowView.isScrolling = true;
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        SlideShowView.isScrolling = false;
                        ImageLoader.getInstance().resume();
                        break;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // For example, with 17 rows the last visible position must be 16 for 16 + 1 to
                    // equal 17. Lists of two rows or fewer never start paging.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && adapter.getItemCount() > 2) {
                        //到达底部，加载更多数据
                        if (adapter.isHaveMore() && !adapter.isLoading()) {
                            LogUtils.printDebug(TAG, "onScrollStateChanged:   " + true);
                            loadBottomList();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible row is recorded as the list scrolls, because
                // onScrollStateChanged does not give positions.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        // Chooses what to do from the item's clickType; values other than those listed here are
        // ignored.
        adapter.setListener(new CommunityMessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(BannerBo bo) {
                LogUtils.printDebug(TAG, "onClick:   " + bo.clickType);
                // Type "0" opens the item in WebActivity and passes this screen's current title
                // along.
                switch (bo.clickType) {
                    case "0":
                        Intent intent = new Intent(CommunityListActivity.this, WebActivity.class);
                        intent.putExtra("bo", bo);
                        intent.putExtra("title", titleTv.getText());
                        startActivity(intent);
                        break;
                    // Types "2" and "5" are accepted but do nothing.
                    case "2":

                        break;
                    case "4":
                        // Type "4" opens a nested list screen for the tapped item. Only "bo" is
                        // passed, so that screen loads page 1 but cannot load further pages.
                        Intent it = new Intent(CommunityListActivity.this, CommunityListActivity.class);
                        it.putExtra("bo", bo);
                        startActivity(it);
                        break;
                    case "5":

                        break;
                }
            }
        });

    }
}
