/*
 * Shows a paged grid of discussion topics that the user can follow or unfollow, open for detail,
 * or return to the calling screen. The outer RecyclerView always has two rows. Row 0 holds an
 * inner three-column grid bound to topicFragment.topics, and row 1 is a footer that shows the
 * paging state. loadTopics posts the current pageNo, appends the parsed topics to that shared
 * list, and then redraws the inner grid found through the outer list's first child. The scroll
 * listener asks for the next page once the footer is visible, more data may exist and no request
 * is running. Swipe refresh, refreshTopics and the broadcast receiver all reset paging to page 1
 * and clear the list before loading.
 */
package com.calnovia.ehome.zbbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter3.BaseHolder;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.calnovia.ehome.utils.FullyLinearLayoutManager;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.view.SlideShowView;
import com.calnovia.ehome.view.roundimgview.RoundedImageView;
import com.calnovia.ehome.zbbs.entity.BBSTopic;
import com.calnovia.ehome.zbbs.fragment.FeedTopicLists;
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

public class TopicChooseActivity extends BaseActivity {

    private static final String TAG = TopicChooseActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;

    private MainAdapter adapter;
    private int screenWidth;

    /**
     * Owner of the topics list that the adapters, onActivityResult and FollowTopicCallback all
     * read and change. It is an ArrayList, because it is passed whole to
     * putParcelableArrayListExtra.
     */
    FeedTopicLists topicFragment;
    /**
     * Replaced with a new instance each time the grid row is bound.
     */
    private TopicListViewHolder.TopicAdapter topicAdapter;
    /**
     * Height in pixels last computed for the inner grid in TopicListViewHolder.bind.
     */
    public int listHeight;
    /**
     * Set to the background layout of the last tile tapped before its detail screen opens.
     */
    private LinearLayout imageContainer;

    /**
     * Updated on every scroll. It equals adapter.getItemCount() - 1, which is 1, when the footer
     * row is visible.
     */
    private int lastVisiblePosition = 0;
    /**
     * Next page to request. It starts at 1 and only advances when a full page of 15 topics
     * arrives.
     */
    private int pageNo = 1;

    private void readScreenWidth() {
        // 得到屏幕的宽度
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        // Tile sizes are derived from this pixel width, so it must be read before the adapter
        // binds any tile.
        screenWidth = m.widthPixels;
    }

    /**
     * Fetches page pageNo and appends it to the shared list. With no network it only shows a toast
     * and stops the swipe spinner, leaving the loading flag untouched.
     */
    private void loadTopics() {
        if (!NetworkUtils.isNetworkAvailable(TopicChooseActivity.this)) {
            ToastUtils.showToast(TopicChooseActivity.this, R.string.ehome_not_network);
            refreshLayout.setRefreshing(false);
            return;
        }
        // Sets the loading flag and rebinds the footer (last row) so it shows the loading text
        // while the request runs.
        adapter.setIsLoading(true);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);

        RequestParams params = ApiRequest.buildParams("/aapi/community/getTopic");
        // The stored token goes in a header, with an empty string if none is saved.
        params.addHeader("tokenId", PreferenceUtils.getString2(TopicChooseActivity.this, "token_id", ""));
        params.addQueryStringParameter("pageNo", pageNo + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result getTopic", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");

                    // The code is compared as a string, so a numeric 200 in the JSON still matches
                    // after getString.
                    if ("200".equals(code)) {
                        List<BBSTopic> tempList = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("result");
                        // Every key is read with getString, so one missing field throws and lands
                        // in the catch block, which drops the whole page.
                        for (int i = 0; i < array.length(); i++) {
                            BBSTopic topic = new BBSTopic();
                            JSONObject obj = array.getJSONObject(i);
                            topic.content = obj.getString("content");
                            topic.id = obj.getString("id");
                            topic.name = obj.getString("name");
                            // The server's "isFollow" value becomes isFocused, the field that
                            // isFollowed() and FollowTopicCallback use.
                            topic.isFocused = obj.getString("isFollow");
                            topic.icon = obj.getString("icon");
                            topic.feedNum = obj.getString("feedNum");
                            topic.followNum = obj.getString("followNum");
                            tempList.add(topic);
                        }

                        adapter.setIsLoading(false);

                        // An empty first page turns off paging and redraws everything, so the
                        // footer hides itself because the list is empty.
                        if (pageNo == 1 && tempList.size() == 0) {//第一页就没有数据时
                            adapter.setHaveMore(false);
                            adapter.notifyDataSetChanged();
                        } else if (tempList.size() == 0) {//翻页后无更多数据
                            adapter.setHaveMore(false);
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        } else {//有数据

                            // Pages hold 15 items. For example, 15 topics on page 1 move pageNo to
                            // 2, while 9 topics mark the end and pageNo stays at 1.
                            if (tempList.size() < 15)
                                adapter.setHaveMore(false);
                            else
                                pageNo++;
                            topicFragment.topics.addAll(tempList);
                            // Child 0 of the outer list is taken to be the grid row. Its inner
                            // adapter counts topicFragment.topics directly, so it picks up the
                            // appended items when rebound.
                            View view = recyclerView.getChildAt(0);
                            RecyclerView innerView = (RecyclerView) view.findViewById(R.id.item_recyclerview);
                            RecyclerView.Adapter inadapter = innerView.getAdapter();
                            inadapter.notifyItemRangeInserted(inadapter.getItemCount() - 1, topicFragment.topics.size() - 1);
                            inadapter.notifyDataSetChanged();
                            // Rebinding the outer list also reruns TopicListViewHolder.bind, which
                            // recomputes the grid height for the new item count.
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        ToastUtils.showResponseMessage(TopicChooseActivity.this, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                // After the user logs in again, the same page is requested again,
                                // because pageNo was not changed on this path.
                                LoginManager.getInstance().startLogin(TopicChooseActivity.this, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadTopics();
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure the loading flag is cleared so that scrolling can trigger
                    // a retry.
                    adapter.setIsLoading(false);
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error clears the loading flag in the same way, leaving haveMore and
                // pageNo as they were.
                adapter.setIsLoading(false);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the swipe spinner once the request has ended, whatever the outcome.
                refreshLayout.setRefreshing(false);
            }
        });

    }

    private void onclick() {

        //页面刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                topicFragment.topics.clear();
                adapter.setHaveMore(true);
                adapter.notifyDataSetChanged();
                loadTopics();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Image loading and the slideshow pause while the list is dragged or settling, and
                // resume when it comes to rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        SlideShowView.paused = false;
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                }

                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        // 判断最后一条item是否是底部
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {

                    // Besides the footer being visible, a load needs more than one row, the chance
                    // of more data, and no request already running. The last check stops repeated
                    // idle events from sending duplicate requests.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            // 判断最后一条item是否是底部
                            && lastVisiblePosition + 1 == adapter.getItemCount()
                            && adapter.getItemCount() > 1
                            && adapter.isHaveMore()
                            //防止重复加载
                            && !adapter.isLoading()) {
                        loadTopics();
                    }
                }

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

        });

    }

    /**
     * Sets paging back to page 1, empties the list and fetches.
     */
    public void refreshTopics() {
        pageNo = 1;
        topicFragment.topics.clear();
        // Without this reset, a list that once reached its last page would never page again after
        // the refresh.
        adapter.setHaveMore(true);
        // Redraws at once, so the emptied grid and the footer's loading state show before the
        // response arrives.
        adapter.notifyDataSetChanged();
        loadTopics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the request code used when opening MyTopicActivity. Returning from it reloads
        // from page 1.
        if (requestCode == 123) {//点击我的话题更新
            refreshTopics();
        }
        // 456 is used for TopicDetailActivity. The returned topic replaces the one at the position
        // sent with it, and only that tile in the inner grid is rebound.
        if (requestCode == 456) {//话题详情更新
            BBSTopic topic = data.getParcelableExtra("topic");
            int position = data.getIntExtra("position", 1);
            topicFragment.topics.set(position, topic);
            View view = recyclerView.getChildAt(0);
            RecyclerView innerView = (RecyclerView) view.findViewById(R.id.item_recyclerview);
            RecyclerView.Adapter inadapter = innerView.getAdapter();
            inadapter.notifyItemChanged(position);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts an extra "我的话题" entry, which has no id, at the front of the shared list. The whole
     * list is then returned with result code 2, as the back arrow also does.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        BBSTopic addtopic = new BBSTopic();
        addtopic.name = "我的话题";
        addtopic.content = "我分享的身边新鲜事";
        topicFragment.topics.add(0, addtopic);
        intent.putParcelableArrayListExtra("topic", topicFragment.topics);
        setResult(2, intent);
        TopicChooseActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_choose);

        titleTv = (TextView) findViewById(R.id.titile_tv);
        titleTv.setText("话题选择");

        titleImg = (ImageView) findViewById(R.id.title_btn_back);
        titleDrawable = new ArrowDrawable(this, R.color.white_color, 4);
        titleImg.setImageDrawable(titleDrawable);

        titleImg.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {

                // Hides the soft keyboard if a view has focus before the screen closes.
                if (((Activity) mContext).getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);
                }
                Intent intent = new Intent();
                BBSTopic topic = new BBSTopic();
                topic.name = "我的话题";
                topic.content = "我分享的身边新鲜事";
                topicFragment.topics.add(0, topic);
                intent.putParcelableArrayListExtra("topic", topicFragment.topics);
                setResult(2, intent);
                TopicChooseActivity.this.finish();

            }
        });

        readScreenWidth();

        // Created before the adapter, because binding either row reads topicFragment.topics.
        topicFragment = new FeedTopicLists();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swape_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue_color);
        // FullyLinearLayoutManager is stored in the LinearLayoutManager field, which the scroll
        // listener casts back to read the last visible position.
        layoutManager = new FullyLinearLayoutManager(TopicChooseActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        adapter = new MainAdapter();
        recyclerView.setAdapter(adapter);
        onclick();

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        BroadcastUtils.register(this, refreshReceiver);

        loadTopics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unregister(this, refreshReceiver);
    }

    private BroadcastUtils.DefalutReceiver refreshReceiver = new BroadcastUtils.DefalutReceiver() {
        @Override
        public void onReceive(Intent intent) {
            super.onReceive(intent);
            pageNo = 1;
            topicFragment.topics.clear();
            adapter.setHaveMore(true);
            adapter.notifyDataSetChanged();
            loadTopics();
        }
    };

    /**
     * Maps position 0 to the grid row (type 1002) and position 1 to the footer (type 1003). Its
     * two flags control paging and the footer text.
     */
    private class MainAdapter extends RecyclerView.Adapter<BaseHolder> {

        /**
         * Cleared when a page comes back empty or with fewer than 15 items, and set again by each
         * refresh path.
         */
        private boolean haveMore = true;
        /**
         * True from the start of loadTopics until a success, parse failure or network error clears
         * it.
         */
        private boolean loading;

        @Override
        public int getItemViewType(int position) {
            int itemType;
            if (position == 0) {
                itemType = 1002;
            } else {
                itemType = 1003;
            }
            return itemType;
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseHolder holder = null;
            switch (viewType) {
                case 1002:
                    holder = new TopicListViewHolder(R.layout.item_recyclerview, parent, viewType);
                    break;
                case 1003:
                    holder = new FooterViewHolder(R.layout.foot_refresh_layout, parent, viewType);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            if (holder instanceof TopicListViewHolder) {
                holder.bind(topicFragment.topics, position);
            } else if (holder instanceof FooterViewHolder) {
                // The footer ignores the string it is given, and the position passed here is
                // always 0.
                holder.bind("我关注的", position - 1);
            }

        }


        @Override
        public int getItemCount() {
            // The count is fixed at 2, so getItemCount() - 1 elsewhere always points at the
            // footer.
            return 2;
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

    }

    /**
     * One square tile in the grid: icon, name, description and a follow button.
     */
    private class TopicViewHolder extends BaseHolder<BBSTopic> {

        public LinearLayout topicItemBg;
        public LinearLayout bgImg;
        public TextView titleView;
        public TextView contentView;
        public TextView chooseBtn;
        private RoundedImageView image;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading200)
                .showImageForEmptyUri(R.mipmap.loading200)
                .showImageOnFail(R.mipmap.loading200)
                .cacheOnDisk(true)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public TopicViewHolder(int layoutId, final ViewGroup parent, int viewType) {
            super(layoutId, parent, viewType);
            topicItemBg = (LinearLayout) itemView.findViewById(R.id.topic_title_item_bg);
            bgImg = (LinearLayout) itemView.findViewById(R.id.bg_img);
            image = (RoundedImageView) itemView.findViewById(R.id.image_view);
            chooseBtn = (TextView) itemView.findViewById(R.id.choose);
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (TextView) itemView.findViewById(R.id.title_content);
            ViewGroup.LayoutParams params = bgImg.getLayoutParams();
            // Side length is (screenWidth - 20dp) / 3. For example, 1080 px wide at density 3
            // gives (1080 - 60) / 3 = 340 px.
            params.width = params.height = (screenWidth - dpToPx(20)) / 3;
            bgImg.setLayoutParams(params);
        }

        @Override
        public void bind(final BBSTopic topic, int position) {
            super.bind(topic, position);

            titleView.setText(topic.name);
            contentView.setText(topic.content);

            // The synthetic "我的话题" entry uses a local background instead of loading an icon URL.
            if (topic.name.equals("我的话题")) {
                image.setBackgroundResource(R.mipmap.my_topic_bg);
            } else {
                // Appending "" turns a null icon into the text "null", so displayImage always gets
                // a string.
                imageLoader.displayImage(topic.icon + "", image, displayOptions);
            }
            Drawable drawable = getResources().getDrawable(R.mipmap.guanzhu_add);
            int w = drawable.getMinimumWidth();
            int h = drawable.getMinimumHeight();
            // Bounds must be set before setCompoundDrawables will draw the icon.
            drawable.setBounds(0, 0, w, h);
            //followed 1表示未关注，2表示关注
            chooseBtn.setCompoundDrawables(topic.isFollowed() ? null : drawable, null, null, null);
            chooseBtn.setText(topic.isFollowed() ? "已关注" : "关注");
            //如果是我的话题的item，关注按钮不可见
            topicItemBg.setTag(topic.name);
            chooseBtn.setVisibility(View.VISIBLE);
            // The tag copies the name, and the "我的话题" tile hides its button with INVISIBLE, which
            // keeps the layout space.
            chooseBtn.setVisibility(topicItemBg.getTag().equals("我的话题")
                    ? View.INVISIBLE : View.VISIBLE);
            chooseBtn.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // Passes this tile's position and button, so FollowTopicCallback can update
                    // both when the request succeeds.
                    followTopic(topic, position, (TextView) v);

                }
            });

            if (topicItemBg.getTag().equals("我的话题")) {
                topicItemBg.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        Intent intent1 = new Intent(TopicChooseActivity.this, MyTopicActivity.class);
                        startActivityForResult(intent1, 123);
                    }
                });
            } else {
                topicItemBg.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        // Tiles other than "我的话题" open the detail screen with the topic and its
                        // position. onActivityResult uses that position under code 456 to put the
                        // edited topic back.
                        imageContainer = bgImg;
                        Intent intent = new Intent(TopicChooseActivity.this, TopicDetailActivity.class);
                        intent.putExtra("topic", topic);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 456);
                    }
                });
            }
        }


    }

    /**
     * The single row that hosts the inner topic grid and sizes it to fit every item.
     */
    private class TopicListViewHolder extends BaseHolder<List<BBSTopic>> {

        private List<BBSTopic> topics;
        private RecyclerView innerRecycler;

        public TopicListViewHolder(int layoutId, final ViewGroup parent, int viewType) {
            super(layoutId, parent, viewType);

            innerRecycler = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
        }

        @Override
        public void bind(List<BBSTopic> topicList, int position) {
            super.bind(topicList, position);
            // Kept for the inner adapter, which reads items from this list and takes its count
            // from topicFragment.topics. The outer adapter passes that same list here.
            this.topics = topicList;

            innerRecycler.setLayoutManager(new GridLayoutManager(TopicChooseActivity.this, 3, LinearLayoutManager.VERTICAL, false));
            ViewGroup.LayoutParams params = innerRecycler.getLayoutParams();
            topicAdapter = new TopicAdapter();

            // Rows are the item count divided by 3, rounded up, times the tile side, plus 20dp.
            // For example, 7 topics with 340 px tiles at density 3 give 3 × 340 + 60 = 1080 px.
            listHeight = params.height = (topicList.size() % 3 == 0 ? topicList.size() / 3
                    : topicList.size() / 3 + 1)
                    * ((screenWidth - dpToPx(20)) / 3) + dpToPx(20);
            innerRecycler.setLayoutParams(params);
            innerRecycler.setAdapter(topicAdapter);
        }

        public class TopicAdapter extends RecyclerView.Adapter<BaseHolder> {

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TopicViewHolder(R.layout.topic_title_item, parent, viewType);
            }

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                holder.bind(topics.get(position), position);
            }

            @Override
            public int getItemCount() {
                return topicFragment.topics.size();
            }
        }
    }

    /**
     * The footer row that shows loading progress or the end-of-list state.
     */
    private class FooterViewHolder extends BaseHolder<String> {

        public TextView spaceView;
        public ImageView loadingIcon;
        public TextView loadingText;
        public LinearLayout rootLayout;

        public FooterViewHolder(int layoutId, ViewGroup parent, int viewType) {
            super(layoutId, parent, viewType);

            spaceView = (TextView) itemView.findViewById(R.id.space);
            loadingIcon = (ImageView) itemView.findViewById(R.id.loading_iv);
            loadingText = (TextView) itemView.findViewById(R.id.loading_tv);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
        }

        @Override
        public void bind(String data, int position) {
            super.bind(data, position);
            spaceView.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);

            if (adapter.isLoading()) {
                // While the swipe spinner is showing, the footer hides its own indicator so two
                // are not visible at once.
                if (refreshLayout.isRefreshing()) {
                    loadingIcon.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                } else {
                    loadingText.setVisibility(View.VISIBLE);
                    loadingIcon.setVisibility(View.VISIBLE);
                    // The text depends on whether this is the first load (list empty) or a later
                    // page.
                    loadingText.setText(topicFragment.topics.size() == 0 ? "正在加载" : "正在加载更多");
                }
            } else {
                loadingIcon.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                if (adapter.isHaveMore()) {
                    loadingText.setText("加载完成");
                } else {
                    // When paging has ended and the list is empty, the whole footer is hidden.
                    // Otherwise it shows the no-more text.
                    rootLayout.setVisibility(topicFragment.topics.size() == 0 ? View.GONE : View.VISIBLE);
                    loadingText.setText(topicFragment.topics.size() == 0 ? "" : "没有更多了哦");
                }
            }
        }


    }

    /**
     * Package-private so that ReLoginSuccessHandler can resend the request. Only the topic id and
     * token are sent, and FollowTopicCallback changes the local state when the request succeeds.
     * With no network it only shows a toast.
     */
    final void followTopic(BBSTopic topic, int position, TextView view) {
        if (!NetworkUtils.isNetworkAvailable(TopicChooseActivity.this)) {
            ToastUtils.showToast(TopicChooseActivity.this, R.string.ehome_not_network);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/community/followTopic");
        params.addHeader("tokenId", PreferenceUtils.getString2(TopicChooseActivity.this, "token_id", ""));
        params.addQueryStringParameter("topicId", topic.id);
        org.xutils.x.http().post(params, new FollowTopicCallback(this, position, view, topic));
    }

    /**
     * 将dp转换为与之相等的px
     *
     * @param dpValue
     * @return
     */
    private int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 20dp at density 3 gives 60.0 + 0.5, which becomes 60.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, getResources().getDisplayMetrics()) + 0.5f);
    }
}
