/*
 * Builds a community screen as one vertical list: row 0 holds a three-column grid of up to six
 * topics, the middle rows hold feeds from followed topics, and the last row is a loading footer.
 * loadTopics fills feedData.topics with a local "我的话题" entry followed by the server's topics,
 * while loadFeeds fetches page pageNo and appends it to feedData.feedItems; both post through
 * xUtils and update the list from their callbacks. FeedAdapter keeps the haveMore and loading
 * flags that the footer shows and that the scroll listener checks before asking for the next page.
 * Swipe refresh and the registered broadcast receiver clear both lists and reload everything.
 * Follow changes made from the grid button or from the screens opened with codes 456 and 789
 * restart the feeds at page 1, a return from code 123 reloads both lists, and refreshingTopics
 * tells the next successful loadTopics to copy counts into the existing topics instead of
 * appending.
 */
package com.calnovia.ehome.zbbs.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.adapter3.BaseHolder;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.fragment.BaseFragment;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.FullyLinearLayoutManager;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.SlideShowView;
import com.calnovia.ehome.view.roundimgview.RoundedImageView;
import com.calnovia.ehome.zbbs.activity.FeedDetailActivityNew;
import com.calnovia.ehome.zbbs.activity.MyTopicActivity;
import com.calnovia.ehome.zbbs.activity.TopicChooseActivity;
import com.calnovia.ehome.zbbs.activity.TopicDetailActivity;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.calnovia.ehome.zbbs.entity.BBSTopic;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @description 圈子
 */

public class TopicFragmentNew extends BaseFragment{
    private static final String TAG = TopicFragmentNew.class.getSimpleName();

    /**
     * Shared store read by both the outer FeedAdapter and the nested grid adapter: topics backs
     * the grid and feedItems backs the middle rows, so changes to either list are paired with a
     * notify call on the matching adapter.
     */
    private FeedTopicLists feedData;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FeedAdapter adapter;
    /**
     * Next page to request from getFeedByFollow; it starts at 1, is reset to 1 before each reload,
     * and only advances after a page returns 15 or more items, so a short page leaves it
     * unchanged.
     */
    private int pageNo = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the last visible row, refreshed on every onScrolled call and compared
     * with the item count when scrolling stops to decide whether the footer has come into view.
     */
    private int lastVisiblePosition;
    /**
     * Created lazily by the first TopicGridViewHolder.bind and reused on later binds, so the grid
     * keeps one adapter instance across rebinds of row 0.
     */
    private TopicGridViewHolder.TopicGridAdapter gridAdapter;
    /**
     * Display width in pixels, read once in initView; it sizes both the square topic cells and the
     * computed height of the grid.
     */
    private int screenWidth;
    //关注话题后刷新话题列表的话题对象标记，此时只需要刷新话题的订阅数和关注数，不需要改变话题顺序
    private boolean refreshingTopics = false;


    /**
     * feedData must exist before the adapter is attached because FeedAdapter.getItemCount reads
     * it, and screenWidth must be set before any grid row or topic cell is created, since their
     * sizes come from it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setmContentView(R.layout.fragment_hot_feed);
        initScreenWidth();
        feedData = new FeedTopicLists();
        recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swape_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue_color);
        layoutManager = new FullyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        adapter = new FeedAdapter();
        recyclerView.setAdapter(adapter);

        setListeners();
        // The two requests run at the same time and may answer in either order; the grid and the
        // feed rows are notified separately, so neither waits for the other.
        loadTopics();
        loadFeeds();
        // Paired with the unregister call in onDestroy.
        BroadcastUtils.register(getActivity(), refreshReceiver);
    }

    @Override
    protected void initData() {

    }

    /**
     * Handles returns from the three screens opened by TopicTitleViewHolder: 123 from
     * MyTopicActivity, 456 from TopicDetailActivity with one updated topic and its grid position,
     * and 789 from TopicChooseActivity with the whole topic list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123) {
            // Runs whatever the result code and even without a result intent; reloadAll itself
            // delays its work by one second.
            reloadAll();
        }
        //当从话题列表返回更新时刷新数据
        if (null != data && requestCode == 456) {
            if (recyclerView != null){
                // The update is posted to run 500 ms later on the list's message queue rather than
                // immediately.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final BBSTopic topic = data.getParcelableExtra("topic");
                        // Defaults to 1 when the extra is absent; the grid index equals the index
                        // in feedData.topics because the grid adapter binds topics.get(position).
                        int position = data.getIntExtra("position", 1);
                        boolean followflag = feedData.topics.get(position).isFollowed();
                        // The follow flag is compared before set replaces the stored topic, since
                        // afterwards both sides would be the same object.
                        boolean followChangeFlag = topic.isFollowed() != feedData.topics.get(position).isFollowed();
                        feedData.topics.set(position, topic);
                        // Reaches the nested grid through the outer list's first attached child
                        // and casts it without a check, so it expects the grid row to be that
                        // first child.
                        RecyclerView childRecyclerView = (RecyclerView) recyclerView.getChildAt(0).findViewById(R.id.item_recyclerview);
                        childRecyclerView.getAdapter().notifyItemChanged(position);
                        //关注状态改变时重新加载动态列表，话题只刷新订阅数和关注数
                        if (followChangeFlag){
                            // Only the feeds are reloaded here; refreshingTopics stays set until
                            // the next loadTopics succeeds, which will then copy counts instead of
                            // appending.
                            refreshingTopics = true;
                            pageNo = 1;
                            adapter.setHaveMore(true);
                            feedData.feedItems.clear();
                            adapter.notifyDataSetChanged();
                            loadFeeds();
                        }
                    }
                },500);
            }
        }

        //当从更多话题列表返回更新时刷新数据
        if (null != data && requestCode == 789) {
            // Both this list and feedData.topics must hold at least five entries, because indexes
            // 1 to 4 are read from each.
            ArrayList<BBSTopic> topics = data.getParcelableArrayListExtra("topic");
            int[] followChange = new int[4];
            // Index 0 is the local "我的话题" entry and is skipped; each changed index i is stored at
            // followChange[i - 1], and 0 marks no change, which cannot clash with a real index
            // here. Example: if only topics 2 and 4 flipped, followChange is {0, 2, 0, 4} and
            // cells 2 and 4 are notified.
            for (int i = 1; i < 5; i++) {
                if (topics.get(i).isFollowed() != feedData.topics.get(i).isFollowed()) {
                    followChange[i - 1] = i;
                } else {
                    followChange[i - 1] = 0;
                }
            }
            RecyclerView childRecyclerView = (RecyclerView) this.recyclerView.getChildAt(0).findViewById(R.id.item_recyclerview);
            //更新话题List
            feedData.topics.clear();
            // The list is refilled in place rather than replaced, because TopicGridViewHolder
            // keeps a reference to this same list object and reads its cells from it.
            feedData.topics.addAll(topics);
            for (int i = 0; i < 4; i++) {
                if (followChange[i] != 0) {
                    childRecyclerView.getAdapter().notifyItemChanged(followChange[i]);
                }
            }
            // Unlike the 456 path, the feeds are reloaded here whether or not any follow state
            // changed.
            pageNo = 1;
            adapter.setHaveMore(true);
            feedData.feedItems.clear();
            adapter.notifyDataSetChanged();
            loadFeeds();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reacts to any broadcast delivered to this receiver exactly like a swipe refresh: both lists
     * are cleared so the appending path in loadTopics starts from empty.
     */
    private BroadcastUtils.DefalutReceiver refreshReceiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceive(Intent intent) {
            super.onReceive(intent);
            pageNo = 1;
            feedData.feedItems.clear();
            feedData.topics.clear();
            adapter.setHaveMore(true);
            adapter.notifyDataSetChanged();
            loadTopics();
            loadFeeds();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unregister(getActivity(),refreshReceiver);
    }

    /**
     * Reads the default display's width in pixels through a fresh DisplayMetrics.
     */
    private void initScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * Takes no arguments; all state is loaded over the network from initView.
     */
    public static TopicFragmentNew newInstance() {
        TopicFragmentNew fragment = new TopicFragmentNew();
        return fragment;
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With both lists cleared the adapter shows two rows, an empty grid and the
                // footer, until the responses arrive. Clearing topics is required because
                // loadTopics appends with addAll when refreshingTopics is false, so old entries
                // would otherwise stay in front of the new ones.
                pageNo = 1;
                feedData.feedItems.clear();
                feedData.topics.clear();
                adapter.setHaveMore(true);
                adapter.notifyDataSetChanged();
                loadTopics();
                loadFeeds();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.printDebug(TAG, "onScrollStateChanged:   " + newState);
                // Image loading and the static SlideShowView.paused flag, which every
                // SlideShowView sees, are paused while the list is dragged or settling and resumed
                // once it is idle.
                switch (newState) {
                    // 正在被外部拖拽,一般为用户正在用手指滚动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                    // 停止滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        SlideShowView.paused = false;
                        ImageLoader.getInstance().resume();
                        break;
                    // 自动滚动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                }

                //滚动到最后一个 && 有更多数据 && 当前没有在加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount()
                        && adapter.getItemCount() > 2 && adapter.isHaveMore() && !adapter.isLoading()) {
                    // The next page loads only when the footer is the last visible row, at least
                    // one feed is present (more than the grid and footer rows), haveMore is set
                    // and no load is running. Example: with 15 feeds the count is 17, so stopping
                    // with lastVisiblePosition at 16 loads page 2.
                    loadFeeds();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }


    /**
     * Maps adapter positions onto feedData: position 0 is the topic grid, positions 1 to n are
     * feedItems at index position - 1, and position n + 1 is the footer. It also carries the
     * paging flags: haveMore starts true and is cleared when a short or empty page arrives, and
     * loading is true from the start of loadFeeds until its request finishes.
     */
    private class FeedAdapter extends RecyclerView.Adapter<BaseHolder> {
        private boolean haveMore = true;
        private boolean loading;

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            if (holder instanceof TopicGridViewHolder) {
                // The grid row receives the whole topics list; its adapter caps the visible count
                // itself.
                holder.bind(feedData.topics, position);
            } else if (holder instanceof FeedImageViewHolder) {
                // Feed holders get the feed index, not the adapter position, so index 0 marks the
                // first feed and shows its header.
                holder.bind(feedData.feedItems.get(position - 1), position - 1);
            } else if (holder instanceof FooterViewHolder) {
                // The footer works only from the adapter flags and the feed count; the text
                // argument is only passed on to BaseHolder.bind.
                holder.bind("我关注的", position - 1);
            } else if (holder instanceof FeedTextViewHolder) {
                holder.bind(feedData.feedItems.get(position - 1), position - 1);
            }
        }

        /**
         * Never less than 2, so with no feeds the list still shows the grid row and the footer.
         */
        @Override
        public int getItemCount() {
            //多两项，主题网格，底部加载
            return feedData.feedItems.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Types 1002 and 1003 fix the grid at the top and the footer at the bottom; in
            // between, a feed with no images uses the text layout 1004 and any other feed uses the
            // image layout 1001. Feeds built by loadFeeds always carry a non-null imgs list, which
            // this size check relies on.
            if (position == 0) {
                return 1002;
            } else if (position == getItemCount() - 1) {
                return 1003;
            } else {
                if (feedData.feedItems.get(position - 1).imgs.size() == 0) {
                    return 1004;
                } else {
                    return 1001;
                }
            }
        }

        public boolean isHaveMore() {
            return haveMore;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setHaveMore(boolean haveMore) {
            this.haveMore = haveMore;
        }

        public void setIsLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns only these four values, so the null after the switch is not
            // reached for rows of this adapter.
            switch (viewType) {
                case 1002:
                    return new TopicGridViewHolder(R.layout.item_recyclerview, parent, viewType);
                case 1001:
                    return new FeedImageViewHolder(R.layout.topic_content, parent, viewType);
                case 1003:
                    return new FooterViewHolder(R.layout.foot_refresh_layout, parent, viewType);
                case 1004:
                    return new FeedTextViewHolder(R.layout.topic_content_text, parent, viewType);
            }
            return null;
        }
    }

    /**
     * Footer row that reflects FeedAdapter's loading and haveMore flags and the number of loaded
     * feeds.
     */
    private class FooterViewHolder extends BaseHolder<String> {
        public TextView loadingText;
        public ImageView loadingIcon;
        public TextView spaceView;
        public LinearLayout rootLayout;

        public FooterViewHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            loadingIcon = (ImageView) itemView.findViewById(R.id.loading_iv);
            loadingText = (TextView) itemView.findViewById(R.id.loading_tv);
            spaceView = (TextView) itemView.findViewById(R.id.space);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
        }

        @Override
        public void bind(String text, int position) {
            super.bind(text, position);
            spaceView.setVisibility(View.VISIBLE);
            // Four cases: loading during a swipe refresh hides the icon and text, leaving the
            // refresh spinner as the only indicator; loading otherwise shows the icon with
            // "正在加载更多" only when feeds exist; idle with more pages shows "加载完成"; idle with no more
            // pages hides the whole footer when there are no feeds and otherwise shows "没有更多了哦".
            if (adapter.isLoading()) {
                if (refreshLayout.isRefreshing()) {
                    loadingIcon.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                } else {
                    loadingText.setVisibility(View.VISIBLE);
                    loadingIcon.setVisibility(View.VISIBLE);
                    loadingText.setText(feedData.feedItems.size() != 0 ? "正在加载更多" : "");
                }
            } else {
                loadingIcon.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                if (adapter.isHaveMore()) {
                    loadingText.setText("加载完成");
                } else {
                    rootLayout.setVisibility(feedData.feedItems.size() == 0 ? View.GONE : View.VISIBLE);
                    loadingText.setText(feedData.feedItems.size() != 0 ? "没有更多了哦" : "");
                }
            }
        }
    }


    /**
     * Requests the next page of feeds from followed topics and appends it to feedData.feedItems.
     * Without a network it shows a toast and stops the refresh spinner; with an empty token it
     * returns before any request or flag change.
     */
    private void loadFeeds() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            refreshLayout.setRefreshing(false);
            return;
        }
        if (TextUtils.isEmpty(AppPrefs.getTokenId())){
            return;
        }
        // Setting loading first and rebinding the footer row shows the loading state and keeps the
        // scroll listener from starting a second request for the same page.
        adapter.setIsLoading(true);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        RequestParams params = ApiRequest.buildParams("/aapi/community/getFeedByFollow");
        // The header value is read from preferences under token_id, separately from the AppPrefs
        // token checked above.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("pageNo", pageNo + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result  getFeedByFollow", result);
                try {
                    JSONObject response = new JSONObject(result);
                    // Any code other than "200" goes to the message and relogin path below.
                    if ("200".equals(response.getString("code"))) {
                        List<BBSFeedItem> feedItems = new ArrayList<>();

                        JSONArray jsonArray = response.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BBSFeedItem item = new BBSFeedItem();
                            JSONObject topicJsonObject = jsonArray.getJSONObject(i);
                            // Each of these fields is required: getString throws when a key is
                            // missing, and the outer catch then drops the whole page.
                            item.content = topicJsonObject.getString("content");
                            item.id = topicJsonObject.getString("id");
                            item.addTime = topicJsonObject.getString("addTime");
                            item.name = topicJsonObject.getString("name");
                            item.nickName = topicJsonObject.getString("nickName");
                            // discussNum arrives as a string; a non-numeric value throws
                            // NumberFormatException, which the same outer catch absorbs.
                            item.discussNum = Integer.valueOf(topicJsonObject.getString("discussNum"));
                            item.topicName = topicJsonObject.getString("topicName");
                            item.imgs = new ArrayList<>();
                            // imageItems is optional; without it imgs stays empty and the feed is
                            // shown with the text layout.
                            if (topicJsonObject.has("imageItems")) {
                                JSONArray jsonArray1 = topicJsonObject.getJSONArray("imageItems");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject topicJsonObject1 = jsonArray1.getJSONObject(j);
                                    ImgBo imgBo = new ImgBo();
                                    imgBo.originalImage = topicJsonObject1.getString("originalImage");
                                    imgBo.compressImage = topicJsonObject1.getString("compressImage");
                                    item.imgs.add(imgBo);
                                }
                            }
                            feedItems.add(item);
                        }
                        // Example: page 1 returns 15 items, so pageNo becomes 2 and haveMore stays
                        // true; page 2 then returns 7, so haveMore turns false and pageNo stays 2.
                        // An empty first page clears haveMore and redraws every row so the footer
                        // hides itself, while an empty later page only rebinds the footer.
                        adapter.setIsLoading(false);
                        if (pageNo == 1 && feedItems.size() == 0) {
                            adapter.setHaveMore(false);
                            adapter.notifyDataSetChanged();
                        } else if (feedItems.size() == 0) {
                            adapter.setHaveMore(false);
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        } else {
                            //如果条目小于15则认为没有更多数据了
                            if (feedItems.size() < 15) {
                                adapter.setHaveMore(false);
                            } else {
                                pageNo++;
                            }
                            feedData.feedItems.addAll(feedItems);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a non-200 reply ToastUtils shows the server message and may call
                        // reLogin; after a successful login the same page is requested again,
                        // since pageNo was not changed.
                        ToastUtils.showResponseMessage(mContext, response, new ToastUtils.ReLoginCallback() {

                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadFeeds();
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; onFinished still resets the spinner and the
                    // loading flag.
                    e.printStackTrace();
                }
            }

            // Errors and cancellation need no handling here because xUtils calls onFinished after
            // every outcome, and that is where the loading state is cleared.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the spinner, clears loading and rebinds the footer so it leaves the
                // loading state, whichever way the request ended.
                refreshLayout.setRefreshing(false);
                adapter.setIsLoading(false);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Always asks for page 1 of topics and builds the list with the local "我的话题" entry at index 0.
     * Unlike loadFeeds it does not check the token, and it never touches the adapter's loading
     * flag.
     */
    private void loadTopics() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/community/getTopic");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("pageNo", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result getTopic", result);
                try {
                    JSONObject response = new JSONObject(result);
                    if ("200".equals(response.getString("code"))) {
                        List<BBSTopic> topics = new ArrayList<>();

                        JSONArray jsonArray = response.getJSONArray("result");

                        //添加我的话题
                        BBSTopic myTopic = new BBSTopic();
                        // The local entry has only a name and content, no id; TopicTitleViewHolder
                        // recognises it by this exact name to use the fixed background, hide the
                        // follow button and open MyTopicActivity.
                        myTopic.name = "我的话题";
                        myTopic.content = "我分享的身边新鲜事";
                        topics.add(myTopic);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BBSTopic topic = new BBSTopic();
                            JSONObject topicJsonObject = jsonArray.getJSONObject(i);
                            topic.content = topicJsonObject.getString("content");
                            topic.id = topicJsonObject.getString("id");
                            topic.name = topicJsonObject.getString("name");
                            // The raw isFollow string is kept in isFocused; BBSTopic.isFollowed
                            // interprets it.
                            topic.isFocused = topicJsonObject.getString("isFollow");
                            topic.icon = topicJsonObject.getString("icon");
                            topic.feedNum = topicJsonObject.getString("feedNum");
                            topic.followNum = topicJsonObject.getString("followNum");
                            topics.add(topic);
                        }
                        // Always true, because the local entry is added before the server topics.
                        if (topics.size() > 0) {
                            if (refreshingTopics) {
                                // Entries are matched by index, so the order of the grid is kept
                                // and only feedNum and followNum are copied from the response.
                                for (int i = 0; i < feedData.topics.size(); i++) {
                                    feedData.topics.get(i).feedNum = topics.get(i).feedNum;
                                    feedData.topics.get(i).followNum = topics.get(i).followNum;
                                }
                                refreshingTopics = false;
                            } else {
                                // Appends to whatever the list holds, so callers clear
                                // feedData.topics first when they want a fresh grid; rebinding row
                                // 0 re-measures the grid for the new count.
                                feedData.topics.addAll(topics);
                                if (null != recyclerView && null != adapter) {
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }

                    } else {
                        // After a successful relogin both topics and feeds are requested again.
                        ToastUtils.showResponseMessage(mContext, response, new ToastUtils.ReLoginCallback() {

                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadTopics();
                                        loadFeeds();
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
                // Both loadTopics and loadFeeds stop the spinner when they finish, so it stops as
                // soon as the first of the two requests ends.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Public entry point for a full reload; the work runs one second later on the list's queue and
     * is skipped when the list has not been created yet. refreshingTopics is set because topics
     * are not cleared here, so the response updates counts in place instead of appending a second
     * copy.
     */
    public void reloadAll() {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshingTopics = true;
                    pageNo = 1;
                    adapter.setHaveMore(true);
                    int feedSize = feedData.feedItems.size();
                    feedData.feedItems.clear();
                    adapter.notifyDataSetChanged();
                    loadTopics();
                    loadFeeds();
                }
            }, 1000);
        }
    }

    /**
     * Feed row with one picture; display options are built per holder and show the default picture
     * for an empty or failed image.
     */
    private class FeedImageViewHolder extends BaseHolder<BBSFeedItem> {

        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.white)
                .showImageForEmptyUri(R.mipmap.my_topic_guanzhu_default)
                .showImageOnFail(R.mipmap.my_topic_guanzhu_default)
                .cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public TextView commentCountView;
        public ImageView feedImageView;
        public TextView titleView;
        public TextView timeView;
        public LinearLayout itemHead;
        public FrameLayout rootView;

        public FeedImageViewHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
            timeView = (TextView) itemView.findViewById(R.id.time);
            titleView = (TextView) itemView.findViewById(R.id.title);
            feedImageView = (ImageView) itemView.findViewById(R.id.topic_item_img);
            itemHead = (LinearLayout) itemView.findViewById(R.id.item_head);
            rootView = (FrameLayout) itemView.findViewById(R.id.root);
        }

        @Override
        public void bind(final BBSFeedItem bo, int position) {
            super.bind(bo, position);
            titleView.setText("【" + bo.topicName + "】" + bo.name);
            commentCountView.setText(bo.discussNum + "");
            timeView.setText(CommonUtils.formatDateTime(bo.addTime));
            if (bo.imgs != null && bo.imgs.size() > 0) {
                // Only the first image of a feed is shown, using its originalImage URL.
                imageLoader.displayImage(bo.imgs.get(0).originalImage, feedImageView, displayOptions);
            } else {
                imageLoader.displayImage("", feedImageView, displayOptions);
            }

            // The header strip appears only above the first feed, because position here is the
            // feed index.
            itemHead.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // The listener is set on each bind, so a recycled row opens the feed it currently
            // shows.
            rootView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    Intent intent = new Intent(getActivity(), FeedDetailActivityNew.class);
                    intent.putExtra("bo", bo);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Holder for row 0: hosts a nested three-column grid and sets its height explicitly from the
     * cell count.
     */
    private class TopicGridViewHolder extends BaseHolder<List<BBSTopic>> {

        private RecyclerView recyclerView;
        private List<BBSTopic> topics;

        public TopicGridViewHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
        }

        @Override
        public void bind(List<BBSTopic> data, int position) {
            super.bind(data, position);
            LogUtils.printDebug(TAG, "refreshData: mGridAdapter  " + position);
            // Keeps the passed list, which is feedData.topics itself, for TopicGridAdapter to read
            // cells from.
            topics = data;
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
            if (gridAdapter == null) {
                gridAdapter = new TopicGridAdapter();
            }
            recyclerView.setAdapter(gridAdapter);
            ViewGroup.LayoutParams topParams = recyclerView.getLayoutParams();
            // rows is the cell count divided by 3, rounded up, and the height adds a 10 dp gap
            // between rows. Example: on a 1080 px wide screen at density 3 with 6 cells, rows is 2
            // and the height is 360 * 2 + 30 = 750 px.
            int row = gridAdapter.getItemCount() % 3 == 0 ? gridAdapter.getItemCount() / 3 : gridAdapter.getItemCount() / 3 + 1;
            topParams.height = (screenWidth / 3) * row + (row - 1) * dpToPx(10);
            recyclerView.setLayoutParams(topParams);
        }

        /**
         * Inner class of the holder, so it reads that holder's topics field; since gridAdapter is
         * shared through the fragment, it stays tied to the holder that created it.
         */
        public class TopicGridAdapter extends RecyclerView.Adapter<BaseHolder> {

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TopicTitleViewHolder(R.layout.topic_title_item, parent, viewType);
            }

            @Override
            public void onBindViewHolder(BaseHolder holder, final int position) {
                holder.bind(topics.get(position), position);
            }

            @Override
            public int getItemCount() {
                // Shows at most six cells. Example: with the local entry plus 8 server topics, 9
                // entries exist, 6 cells are drawn and cell 5 becomes the "更多" tile.
                return feedData.topics.size() <= 6 ? feedData.topics.size() : 6;
            }
        }
    }

    /**
     * One grid cell: shows a topic's name, content, image and follow button and routes clicks to
     * the matching screen.
     */
    private class TopicTitleViewHolder extends BaseHolder<BBSTopic> {

        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading200)
                .showImageForEmptyUri(R.mipmap.loading200)
                .showImageOnFail(R.mipmap.loading200)
                .cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        public LinearLayout titleItemBg;
        public TextView titleContentView;
        public TextView chooseView;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private RoundedImageView imageView;
        public TextView titleView;
        public LinearLayout bgImg;

        public TopicTitleViewHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            titleItemBg = (LinearLayout) itemView.findViewById(R.id.topic_title_item_bg);
            bgImg = (LinearLayout) itemView.findViewById(R.id.bg_img);
            imageView = (RoundedImageView) itemView.findViewById(R.id.image_view);
            chooseView = (TextView) itemView.findViewById(R.id.choose);
            titleView = (TextView) itemView.findViewById(R.id.title);
            titleContentView = (TextView) itemView.findViewById(R.id.title_content);
            ViewGroup.LayoutParams itemrParams = bgImg.getLayoutParams();
            // The square side is a third of the screen width less 20 dp; at 1080 px and density 3
            // that is (1080 - 60) / 3 = 340 px.
            itemrParams.width = (screenWidth - dpToPx(20)) / 3;
            itemrParams.height = (screenWidth - dpToPx(20)) / 3;
            bgImg.setLayoutParams(itemrParams);
        }

        @Override
        public void bind(final BBSTopic data, final int position) {
            super.bind(data, position);
            LogUtils.printDebug(TAG, "refreshData:  HeadViewHolder ");
            titleView.setText(data.name);
            titleContentView.setText(data.content);
            Drawable addImageDrawable;
            // setCompoundDrawables uses the drawable's own bounds, so they are set from its
            // minimum size first; the plus icon is shown only when the topic is not followed.
            Drawable drawable = getResources().getDrawable(R.mipmap.guanzhu_add);
            int w = drawable.getMinimumWidth();
            int h = drawable.getMinimumHeight();
            drawable.setBounds(0, 0, w, h);
            addImageDrawable = data.isFollowed() ? null : drawable;
            chooseView.setCompoundDrawables(addImageDrawable, null, null, null);
            chooseView.setText(data.isFollowed() ? "已关注" : "关注");
            // The local entry uses a fixed background; with more than six topics, cell 5 uses the
            // "更多" background, and every other cell loads the topic's icon.
            if (data.name.equals("我的话题")) {
                imageView.setBackgroundResource(R.mipmap.my_topic_bg);
            } else {
                if (position == 5 && feedData.topics.size() > 6) {
                    imageView.setBackgroundResource(R.mipmap.my_topic_more_bg);
                } else {
                    imageLoader.displayImage("" + data.icon, imageView, displayOptions);
                }

            }
            titleItemBg.setTag(data.name);
            chooseView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the button's space for the local entry while hiding it.
            chooseView.setVisibility(titleItemBg.getTag().equals("我的话题") ? View.INVISIBLE : View.VISIBLE);
            // position is both the grid cell and the index in feedData.topics, which followTopic
            // updates.
            chooseView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    followTopic(data, position);
                }
            });
            // The "更多" tile overrides the texts set above, hides the follow button completely and
            // opens TopicChooseActivity, whose result arrives with code 789. With exactly six
            // topics, cell 5 is an ordinary topic.
            if (position == 5 && feedData.topics.size() > 6) {
                titleView.setText("更多");
                titleContentView.setText("发现更多小事");
                titleItemBg.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        Intent intent = new Intent(getActivity(), TopicChooseActivity.class);
                        startActivityForResult(intent, 789);
                    }
                });
                chooseView.setVisibility(View.GONE);
            } else if (titleItemBg.getTag().equals("我的话题")) {
                titleItemBg.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        // When requireLogin returns true the click stops without opening the
                        // screen.
                        if (LoginManager.requireLogin(getActivity()))
                            return;
                        Intent intent = new Intent(getActivity(), MyTopicActivity.class);
                        startActivityForResult(intent, 123);
                    }
                });
            } else {
                // The topic and its index travel to TopicDetailActivity and come back with code
                // 456, where the returned topic replaces the entry at this index.
                titleItemBg.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                        intent.putExtra("topic", data);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 456);
                    }
                });
            }
        }
    }

    /**
     * Posts the topic id and, on success, updates that topic locally instead of reloading the
     * grid, then restarts the feeds at page 1.
     */
    private void followTopic(final BBSTopic data, final int position) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.ehome_not_network);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/community/followTopic");
        params.addHeader("tokenId", PreferenceUtils.getString2(getActivity(), "token_id", ""));
        params.addQueryStringParameter("topicId", data.id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result followTopic", result);
                try {
                    JSONObject response = new JSONObject(result);
                    if ("200".equals(response.getString("code"))) {
                        // Followed topics get "1" and others "2", and isAttention reads the state
                        // back through isFollowed, which picks the toast text and the direction of
                        // the count change.
                        if (feedData.topics.get(position).isFollowed()) {
                            feedData.topics.get(position).isFocused = "1";
                        } else {
                            feedData.topics.get(position).isFocused = "2";
                        }
                        boolean isAttention = feedData.topics.get(position).isFollowed();
                        final Toast toast = new Toast(getActivity());
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast_guanzhu_bg, null);
                        TextView textView = (TextView) view.findViewById(R.id.toast_tv);
                        textView.setText(isAttention ? "关注成功！" : "成功取消关注！");
                        try {
                            // Example: followNum "12" becomes "13" when isAttention is true and
                            // "11" otherwise; a non-numeric count is left as it was.
                            int attentionCount = Integer.valueOf(feedData.topics.get(position).followNum);
                            if (isAttention) {
                                attentionCount = attentionCount + 1;
                            } else {
                                attentionCount = attentionCount - 1;
                            }
                            feedData.topics.get(position).followNum = attentionCount + "";
                        }catch (NumberFormatException ex){
                            ex.printStackTrace();
                        }
                        // This finds the grid through the first attached row, and the cell is
                        // refreshed only when that row is the grid.
                        RecyclerView childRecyclerView = (RecyclerView) recyclerView.getChildAt(0).findViewById(R.id.item_recyclerview);
                        if (childRecyclerView != null) {
                            childRecyclerView.getAdapter().notifyItemChanged(position);
                        }
                        toast.setView(view); //添加视图文件
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                        // The feeds come from followed topics, so paging restarts and the list
                        // reloads from page 1.
                        pageNo = 1;
                        adapter.setHaveMore(true);
                        int feedSize = feedData.feedItems.size();
                        feedData.feedItems.clear();
                        adapter.notifyDataSetChanged();
                        loadFeeds();
                    } else {
                        ToastUtils.showResponseMessage(getActivity(), response, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(getActivity(), new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        // After relogin the topics are cleared first because
                                        // loadTopics appends, and row 0 is rebound so the grid
                                        // empties while the request runs.
                                        feedData.topics.clear();
                                        adapter.notifyItemChanged(0);
                                        loadTopics();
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
            }
        });

    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. Example: 10 dp at density 2.625
     * gives 26.25, plus 0.5 is 26.75, which truncates to 26.
     */
    private int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Feed row for feeds without images; it binds the same title, comment count and time as the
     * image row and opens the same detail screen.
     */
    private class FeedTextViewHolder extends BaseHolder<BBSFeedItem> {

        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.white)
                .showImageForEmptyUri(R.mipmap.my_topic_guanzhu_default)
                .showImageOnFail(R.mipmap.my_topic_guanzhu_default)
                .cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public TextView commentCountView;
        public TextView titleView;
        public TextView timeView;
        public LinearLayout itemHead;
        public FrameLayout rootView;

        public FeedTextViewHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
            timeView = (TextView) itemView.findViewById(R.id.time);
            titleView = (TextView) itemView.findViewById(R.id.title);
            itemHead = (LinearLayout) itemView.findViewById(R.id.item_head);
            rootView = (FrameLayout) itemView.findViewById(R.id.root);
        }

        @Override
        public void bind(final BBSFeedItem bo, int position) {
            super.bind(bo, position);
            titleView.setText("【" + bo.topicName + "】" + bo.name);
            commentCountView.setText(bo.discussNum + "");
            timeView.setText(CommonUtils.formatDateTime(bo.addTime));
            itemHead.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            rootView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    Intent intent = new Intent(getActivity(), FeedDetailActivityNew.class);
                    intent.putExtra("bo", bo);
                    startActivity(intent);
                }
            });
        }
    }
}
