/*
 * Shows one user's recent ranking records as a list that loads ten more rows each time the user
 * scrolls to its end. onCreate sets up the list, shows the loading dialog, installs the scroll
 * listener and requests the first page. The scroll listener records the last visible row and calls
 * reqData again once scrolling stops at the end of the list. reqData and its callback share pageNo
 * and the adapter's loading and has-more flags: the loading flag is raised before each request and
 * cleared when it finishes, and pageNo advances only after a page is parsed. A non-200 code can
 * lead to a login that retries the same page.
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
import com.calnovia.ehome.zlocation.adapter.MyRankingRecordAdapter;
import com.calnovia.ehome.zlocation.entity.RankingBo;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyRankingRecordActivity extends BaseActivity {
    private static final String TAG = MyRankingRecordActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private MyRankingRecordAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Written in onScrolled and read in onScrollStateChanged, so the end-of-list check uses the
     * position from the most recent scroll movement.
     */
    private int lastVisibleItem;
    /**
     * Next page to request, starting at 1. It is incremented only after a 200 response is parsed,
     * so a failed or rejected page is requested again with the same number.
     */
    private int pageNo = 1;
    /**
     * Taken from the "bo" intent extra and sent as userVillageMobile on every page request.
     */
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ranking_record);
        mMobile = getIntent().getStringExtra("bo");
        initTitle();
        titleTv.setText("近期排名情况");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new MyRankingRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        loadingView = new TimeoutLoadingDialog(mContext, true);
        loadingView.show();
        initListener();
        reqData();
    }

    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.printDebug(TAG, "onScrollStateChanged:   " + newState);
                // Loads the next page only when the list is idle, the last row is on screen and
                // more pages exist. For example, with 10 rows showing, lastVisibleItem 9 gives 9 +
                // 1 == 10. The isLoading check stops a second request while one is still running.
                // The count > 2 check keeps a very short list from triggering a fetch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.getItemCount() > 2
                        && adapter.isHaveMore() && !adapter.isLoading()) {
                    reqData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void reqData() {
        // When offline, this returns before the loading flag is raised and before pageNo changes,
        // so a later scroll can try the same page again.
        if(!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        loadingView.show();
        // Raised before posting so that the scroll listener cannot start an overlapping request
        // for the same pageNo.
        adapter.setIsLoading(true);
        RequestParams params = ApiRequest.buildParams("/aapi/location/getStepUser");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("userVillageMobile", mMobile);
        params.addQueryStringParameter("pageNo", pageNo + "");
        // Must stay in step with the `< 10` test below, which uses the page size to detect the
        // last page.
        params.addQueryStringParameter("pageSize", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject json = new JSONObject(result);
                    if ("200".equals(json.getString("code"))) {
                        List<RankingBo> list = new ArrayList<>();
                        JSONArray array = json.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            RankingBo bo = new RankingBo();
                            JSONObject item = array.getJSONObject(i);
                            bo.step = item.getString("step");
                            bo.time = item.getString("time");
                            // A record without a ranking key is shown as rank 1.
                            if (item.has("ranking")) {
                                bo.ranking = item.getInt("ranking");
                            } else {
                                bo.ranking = 1;
                            }
                            list.add(bo);
                        }
                        // A short page, for example 7 items, means there is nothing more to load.
                        // A full page of 10 leaves haveMore true. The next request may then return
                        // an empty array, and that empty page clears the flag.
                        if (array.length() < 10) {
                            adapter.setHaveMore(false);
                        }
                        adapter.setIsLoading(false);
                        // An empty page leaves the adapter's rows as they are. pageNo still
                        // advances below.
                        if (list.size() > 0) {
                            adapter.setList(list);
                        }
                        pageNo++;
                    } else {
                        ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext,
                                        new LoginManager.SimpleLoginCallback() {
                                            @Override
                                            public void success() {
                                                // Runs reqData again after a successful login, using
                                                // the same pageNo because it was not incremented on
                                                // the failed response.
                                                reqData();
                                            }

                                            public void cancel() {
                                            }
                                        }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A malformed body, or an item missing step or time, ends parsing here. pageNo
                    // does not advance and no rows are added.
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
                // xUtils calls onFinished after success, error or cancellation. This clears the
                // loading flag and dismisses the dialog on every path.
                adapter.setIsLoading(false);
                loadingView.dismiss();
            }
        });
    }
}
