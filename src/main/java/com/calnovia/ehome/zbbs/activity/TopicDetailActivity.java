/*
 * Shows one forum topic as a header row followed by a paged list of its feeds, and lets the user
 * follow or unfollow the topic. onCreate reads the topic and its list position from the launching
 * intent, wires pull-to-refresh, scroll and adapter listeners, registers a broadcast receiver and
 * requests page 1. loadTopicFeeds asks for page pageNo and appends the results to the adapter's
 * list. The adapter's loading and have-more flags are set by the request callbacks, and the
 * receiver and scroll listener check them before starting another request. Leaving through back or
 * the adapter's back action returns the topic and the original position with result code 1.
 */
package com.calnovia.ehome.zbbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.adapter3.TopicDetailAdapter;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.SlideShowView;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.calnovia.ehome.zbbs.entity.BBSTopic;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TopicDetailActivity extends BaseActivity {
    private static final String TAG = TopicDetailActivity.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TopicDetailAdapter adapter;
    private BBSTopic topic;
    /**
     * Next feed page to request. It starts at 1, is reset to 1 by a refresh or broadcast, and goes
     * up only after a full page of 15 arrives, so a short page never moves it.
     */
    private int pageNo = 1;
    /**
     * Adapter index of the last visible row, updated on every scroll and compared with the item
     * count when scrolling stops to detect the bottom of the list.
     */
    private int lastVisiblePosition = 0;
    /**
     * Row index passed in by the caller, defaulting to 0. It is not used here except to be handed
     * back in the result intent.
     */
    private int position;

    /**
     * Registered in initData and unregistered in onDestroy. It touches the adapter, which onCreate
     * builds before initData runs.
     */
    private BroadcastUtils.DefalutReceiver receiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceive(Intent intent) {
            super.onReceive(intent);
            // A missing flag reads as 1, which is ignored. Any other value reloads feeds from
            // page 1 and replaces the list, unless a load is already running.
            int flag = intent.getIntExtra("flag", 1);
            if (flag != 1 && !adapter.isLoading()) {
                pageNo = 1;
                adapter.setHaveMore(true);
                // The list is cleared first because loadTopicFeeds only appends; without this,
                // page 1 would be added after the old rows.
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                loadTopicFeeds();
            }
        }
    };

    /**
     * Must run after setContentView, since it looks up views. It must also run before the adapter
     * is built, because the adapter constructor takes swipeRefreshLayout.
     */
    private void initView() {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swape_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_color);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public void onBackPressed() {
        // super is not called; finish() closes the screen after setting result code 1 with the
        // current topic, which loadTopicDetail may have replaced with a freshly parsed object.
        Intent i = new Intent();
        i.putExtra("topic", topic);
        i.putExtra("position", position);
        setResult(1, i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        initView();
        Intent intent = getIntent();
        // The intent must carry a "topic" extra, because every request reads its id.
        topic =intent.getParcelableExtra("topic");
        position = intent.getIntExtra("position",0);
        // The adapter is created before initListener and initData, since both attach to it or load
        // into it.
        adapter = new TopicDetailAdapter(this, swipeRefreshLayout);
        adapter.setTopic(this.topic);
        recyclerView.setAdapter(adapter);
        initListener();
        initData();
    }

    private void initData() {
        // The receiver is registered before the first load, so a broadcast during that load is
        // still seen; it is then skipped while isLoading is true.
        BroadcastUtils.register(this, receiver);
        loadTopicFeeds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unregister(this, receiver);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not check isLoading. It clears the list and reloads both
                // the header and page 1. Each request's onFinished stops the spinner, so it stops
                // when the first of the two completes.
                pageNo = 1;
                adapter.setHaveMore(true);
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
                loadTopicDetail();
                loadTopicFeeds();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 当屏幕停止滚动，加载图片
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // SlideShowView.paused is a static flag, so this pauses or resumes every
                        // slideshow along with the shared ImageLoader.
                        SlideShowView.paused = false;
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 手指上下滑动时,停止加载
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING: // 惯性下滑,停止加载
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                    default:
                        break;
                }
                // Loads the next page only when scrolling has stopped on the last adapter item.
                // For example, with 17 items, a last visible index of 16 gives 16 + 1 == 17. The
                // count > 0 test stops an empty list from matching when the visible index is -1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.getItemCount() > 0) {
                    if (adapter.isHaveMore() && !adapter.isLoading()) {
                        loadTopicFeeds();
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition returns -1 when no row is visible, which the idle
                // check above never matches against a non-empty adapter.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter.setListener(new TopicDetailAdapter.OnTopicActionListener() {
            @Override
            public void onAttentionClick(BBSTopic bo) {
                followTopic();
            }

            @Override
            public void onFeedClick(BBSFeedItem bo) {
                // Opens the tapped feed, passing it as the "bo" extra.
                Intent intent = new Intent(TopicDetailActivity.this,FeedDetailActivityNew.class);
                intent.putExtra("bo", bo);
                startActivity(intent);
            }

            @Override
            public void onBackClick() {
                // Same result as onBackPressed, so both exits report the topic back the same way.
                Intent i = new Intent();
                i.putExtra("topic", topic);
                i.putExtra("position", position);
                setResult(1, i);
                finish();
            }
        });
    }

    /**
     * 获取主题详情
     */
    private void loadTopicDetail() {
        // With no network this returns before any request and stops the refresh spinner
        // started by a pull.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The token comes from preferences, with an empty string when none is stored, and is sent
        // as a header on each request in this class.
        final RequestParams params = ApiRequest.buildParams("/aapi/community/topicDetail");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("topicId", topic.id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result " + "topicDetail", result);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonObject;
                    // The response code is compared as a string. Any other code goes to
                    // showResponseMessage, whose re-login callback repeats this request once login
                    // succeeds.
                    if ("200".equals(json.getString("code"))) {
                        jsonObject = json.getJSONObject("result");
                        // A new BBSTopic is built from seven fields; "isFollow" maps to isFocused.
                        // A missing key makes getString throw, and the catch below leaves the old
                        // topic in place.
                        BBSTopic bo = new BBSTopic();
                        bo.content = jsonObject.getString("content");
                        bo.id = jsonObject.getString("id");
                        bo.name = jsonObject.getString("name");
                        bo.feedNum = jsonObject.getString("feedNum");
                        bo.followNum = jsonObject.getString("followNum");
                        bo.isFocused = jsonObject.getString("isFollow");
                        bo.icon = jsonObject.getString("icon");
                        topic = bo;
                        adapter.setTopic(topic);
                        // Row 0 is redrawn because it is where the topic is shown; the feed rows
                        // are untouched.
                        adapter.notifyItemChanged(0);
                    } else {
                        ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadTopicDetail();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取话题动态
     */
    private void loadTopicFeeds() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The loading flag is set before the request, and the last item is redrawn so it reflects
        // that flag. The same flag blocks scroll and broadcast loads until onFinished clears it.
        adapter.setIsLoading(true);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        final RequestParams params = ApiRequest.buildParams("/aapi/community/getFeedByTopic");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        // pageNo is sent as a decimal string, for example "2" for the second page.
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("topicId", topic.id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result " + "getFeedByTopic", result);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonObject;
                    if ("200".equals(json.getString("code"))) {
                        List<BBSFeedItem> list = new ArrayList<>();
                        JSONArray jsons = json.getJSONArray("result");
                        // Each feed needs content, id, addTime, name, nickName, discussNum,
                        // topicName and headImage; imageItems is optional and leaves imgs empty
                        // when absent. A missing key, or a discussNum that Integer.valueOf cannot
                        // parse, throws and drops the whole page in the catch below.
                        for (int i = 0; i < jsons.length(); i++) {
                            BBSFeedItem bo = new BBSFeedItem();
                            jsonObject = jsons.getJSONObject(i);
                            bo.content = jsonObject.getString("content");
                            bo.id = jsonObject.getString("id");
                            bo.addTime = jsonObject.getString("addTime");
                            bo.name = jsonObject.getString("name");
                            bo.nickName = jsonObject.getString("nickName");
                            bo.discussNum = Integer.valueOf(jsonObject.getString("discussNum"));
                            bo.topicName = jsonObject.getString("topicName");
                            bo.imgs = new ArrayList<>();
                            if (jsonObject.has("imageItems")){
                                JSONArray jsonArray = jsonObject.getJSONArray("imageItems");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject js = jsonArray.getJSONObject(j);
                                    ImgBo imageInfo = new ImgBo();
                                    imageInfo.originalImage = js.getString("originalImage");
                                    imageInfo.compressImage = js.getString("compressImage");
                                    bo.imgs.add(imageInfo);
                                }
                            }
                            bo.headImage = new ImgBo();
                            JSONObject js = jsonObject.getJSONObject("headImage");
                            bo.headImage.compressImage = js.getString("compressImage");
                            bo.headImage.originalImage = js.getString("originalImage");
                            list.add(bo);
                        }
                        // There are three outcomes. An empty first page turns off have-more and
                        // redraws everything. An empty later page only redraws the last item. A
                        // non-empty page is appended: fewer than 15 rows turns off have-more,
                        // while exactly 15 or more advances pageNo.
                        if (pageNo == 1 && list.size() == 0) {
                            adapter.setHaveMore(false);
                            adapter.notifyDataSetChanged();
                        }else if (list.size() == 0){
                            adapter.setHaveMore(false);
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        }else {
                            if (list.size() < 15) {
                                adapter.setHaveMore(false);
                            } else {
                                pageNo++;
                            }
                            // index is the count before adding, so new rows are reported from
                            // index - 1, just before the last item. For example, with 16 items and
                            // 15 new feeds, positions 15 to 29 are announced.
                            int index = adapter.getItemCount();
                            adapter.getList().addAll(list);
                            adapter.notifyItemRangeInserted(index - 1, list.size());
                        }
                    } else {
                        // On a non-200 code, a successful re-login retries the same page, because
                        // pageNo has not changed.
                        ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadTopicFeeds();
                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isDownloading) {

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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished clears the loading flag after success, failure or cancellation. If it
                // were not cleared, scroll and broadcast loads would stay blocked.
                swipeRefreshLayout.setRefreshing(false);
                adapter.setIsLoading(false);
            }
        });
    }

    /**
     * 关注话题
     */
    private void followTopic() {
        // No refresh spinner is involved here, so only the toast is shown before returning.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.ehome_not_network);
            return;
        }
        final RequestParams params = ApiRequest.buildParams("/aapi/community/followTopic");
        params.addHeader("tokenId", PreferenceUtils.getString2(this, "token_id", ""));
        // The request uses the adapter's topic, which loadTopicDetail keeps in step with the field
        // through setTopic.
        params.addQueryStringParameter("topicId", adapter.getTopic().id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result " + "followTopic", result);
                try {
                    JSONObject json = new JSONObject(result);
                    if ("200".equals(json.getString("code"))) {
                        // The new isFocused value is chosen from the current followed state.
                        // followNum is then moved by one according to the state after that change:
                        // up when the topic is followed, down otherwise. For example, "12" becomes
                        // "13" after a follow.
                        adapter.getTopic().isFocused = adapter.getTopic().isFollowed() ? "1" : "2";
                        int num = Integer.valueOf(adapter.getTopic().followNum);
                        LogUtils.printDebug(TAG, "onSuccess:   " + num);
                        if(adapter.getTopic().isFollowed()){
                            num++;
                        }else{
                            num--;
                        }
                        LogUtils.printDebug(TAG, "onSuccess:   " + num);
                        adapter.getTopic().followNum = "" + num;
                        // A custom view centred on screen replaces the default toast, and its text
                        // follows the new follow state.
                        Toast toast = new Toast(TopicDetailActivity.this);
                        View toastView = LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.toast_guanzhu_bg,null);
                        TextView tv = (TextView)toastView.findViewById(R.id.toast_tv);
                        tv.setText(adapter.getTopic().isFollowed() ? "关注成功！" : "成功取消关注！");
                        toast.setView(toastView);
                        toast.setGravity(Gravity.CENTER, 0, 0);// 起点位置为中间
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                        // Only row 0 shows the follow state and count, so only that row is
                        // redrawn.
                        adapter.notifyItemChanged(0);
                    } else {
                        ToastUtils.showResponseMessage(TopicDetailActivity.this, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(TopicDetailActivity.this, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        // After a successful re-login the follow request is
                                        // repeated, toggling from the same state as before.
                                        followTopic();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Nothing to reset here, since no loading flag or spinner was set for this request.
            @Override
            public void onFinished() {

            }
        });
    }
}
