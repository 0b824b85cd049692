/*
 * Shows the user's own shared topics and collected topics as two tabs inside one RecyclerView. The
 * outer TopicAdapter has exactly three rows: a two-tile tab header, a nested two-column grid of
 * the current tab's feeds, and a loading footer. loadData posts a paged request whose reply
 * FeedListCallback merges into the adapter. Reaching the footer while idle asks for the next page,
 * and pull-to-refresh resets the tab to page 1. The right title button's text acts as a state: the
 * first tap turns on edit mode, the second sends the checked items' ids through deleteFeeds, and
 * DeleteCallback reloads after the reply. Several fields are package-visible so that those
 * callback classes can read and update them.
 */
package com.calnovia.ehome.zbbs.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter3.BaseHolder;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.FullyLinearLayoutManager;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.view.SlideShowView;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyTopicActivity extends BaseActivity{
    private static final String TAG = MyTopicActivity.class.getSimpleName();
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private ImageView backButton;
    TextView rightButton;
    /**
     * Page counters are 1-based and hold the next page to request for each tab; FeedListCallback
     * advances them only after a full page.
     */
    int sharePage = 1;
    int collectPage = 1;
    /**
     * This is the last visible outer adapter position, updated in onScrolled; the footer is
     * position 2, so a value of 2 means the bottom was reached.
     */
    private int lastVisiblePosition = 0;

    LinearLayout nullLayout;
    ImageView nullImage;
    TextView nullText;
    Button nullButton;

    private FullyLinearLayoutManager layoutManager;
    TopicAdapter adapter;

    /**
     * Both nested adapters are recreated on every bind of their holder, so these fields hold only
     * the most recent one.
     */
    private TitleListHolder.TitleAdapter titleAdapter;
    private FeedListHolder.ContentAdapter contentAdapter;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * This loads the next page of whichever tab is showing, because loadData reads that tab's page
     * counter.
     */
    private void loadNextPage() {
        loadData(adapter.getTabType());
    }

    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swape_refresh_layout);
        backButton = (ImageView) findViewById(R.id.title_btn_back);
        rightButton = (TextView) findViewById(R.id.right_btn);
        ((TextView) findViewById(R.id.titile_tv)).setText("我的话题");
        rightButton.setText("管理");
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageDrawable(new ArrowDrawable(this, R.color.white_color, 4));
        rightButton.setVisibility(View.VISIBLE);

        nullLayout = (LinearLayout) findViewById(R.id.null_bg);
        nullImage = (ImageView) findViewById(R.id.null_img);
        nullText = (TextView) findViewById(R.id.null_text);
        nullButton = (Button) findViewById(R.id.null_button);
    }

    private void initData(){
        // The screen opens on the share tab, matching TopicAdapter.tabType's default of 0.
        loadData(0);
    }

    private void initListener(){
        nullButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                Intent intent = new Intent(MyTopicActivity.this, PostFeedActivity.class);
                intent.putExtra("flag", MyTopicActivity.class.getSimpleName());
                // Request code 111 is what onActivityResult matches to reload the list after
                // posting.
                startActivityForResult(intent, 111);
            }
        });
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                finish();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "onScrollStateChanged:   1");
                // Image loading and the slideshow are paused while dragging or settling, and
                // resumed when the list becomes idle.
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

                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    Log.e(TAG, "onScrollStateChanged:   2        "+adapter.getItemCount()+"    "+adapter.hasMoreShare()+"    "+adapter.isLoading());
                    switch (adapter.tabType) {
                        case 0:
                            // A request goes out only while this tab still has more pages and no
                            // load is in flight, so repeated idle events do not send duplicate
                            // page requests.
                            if (adapter.getItemCount() > 1 && adapter.hasMoreShare()) {
                                if (!adapter.isLoading()) {
                                    Log.e(TAG, "onScrollStateChanged:   3");
                                    loadNextPage();
                                }
                            }
                            break;
                        case 1:
                            if (adapter.getItemCount() > 1 && adapter.hasMoreCollect()) {
                                if (!adapter.isLoading()) {
                                    Log.e(TAG, "onScrollStateChanged:   4");
                                    loadNextPage();
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition;
                // An empty or missing child set is treated as being at the top.
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    topRowVerticalPosition = 0;
                } else {
                    topRowVerticalPosition = recyclerView.getChildAt(0).getTop();
                }
                // Pull-to-refresh is enabled only while the first row's top is not above the
                // list's top, so a downward drag in mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops both the current list and the tab's backing list, and resets the
                // has-more flag and page to 1, before loading page 1 again.
                adapter.getList().clear();
                if (adapter.getTabType() == 0) {
                    adapter.setHasMoreShare(true);
                    sharePage = 1;
                    adapter.getShareList().clear();
                }
                if (adapter.getTabType() == 1) {
                    adapter.setHasMoreCollect(true);
                    collectPage = 1;
                    adapter.getCollectList().clear();
                }
                loadData(adapter.getTabType());
            }
        });

        rightButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                // The button text is the edit state: "管理" enters edit mode, while "删除" or "取消收藏"
                // submits the selection and leaves edit mode.
                switch (rightButton.getText().toString()) {
                    case "管理":
                        rightButton.setText(adapter.getTabType() == 0 ? "删除" : "取消收藏");
                        adapter.setEditMode(true);
                        // This shows an unchecked box on each grid cell and records every position
                        // as unselected in selectedMap.
                        RecyclerView contentRecyclerView = (RecyclerView) layoutManager.findViewByPosition(1).findViewById(R.id.item_recyclerview);
                        for (int i = 0; i < contentRecyclerView.getAdapter().getItemCount(); i++) {
                            ImageView checkImg = (ImageView) contentRecyclerView.getChildAt(i).findViewById(R.id.check_img);
                            checkImg.setVisibility(View.VISIBLE);
                            checkImg.setBackgroundResource(R.mipmap.share_uncheck_state_img);
                            ((TopicAdapter) recyclerView.getAdapter()).getSelectedMap().put(i, false);
                        }
                        break;
                    case "删除":
                    case "取消收藏":
                        loadingView.show();
                        final int tabType = adapter.getTabType();
                        rightButton.setClickable(false);
                        Map<Integer, Boolean> selectedMap = adapter.getSelectedMap();
                        // If nothing is checked, no request is sent; the boxes are hidden and the
                        // selection cleared.
                        if (selectedMap.containsValue(true)) {
                            StringBuilder feedIdString = new StringBuilder();
                            for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                                if (entry.getValue()) {
                                    // Map keys are positions in currentList. HashMap order is not
                                    // positional, so the ids can come out in any order.
                                    feedIdString.append(adapter.getList().get(entry.getKey()).id).append(",");
                                }
                            }
                            // At least one entry is true here, so the builder ends in a comma.
                            // That trailing comma is cut: for example, ids 11 and 42 become
                            // "11,42," and then "11,42".
                            String feedIds = feedIdString.toString().substring(0, feedIdString.length() - 1);
                            deleteFeeds(feedIds, tabType);
                        } else {
                            adapter.getSelectedMap().clear();
                            loadingView.dismiss();

                            RecyclerView contentRecyclerView1 = (RecyclerView) layoutManager.findViewByPosition(1).findViewById(R.id.item_recyclerview);
                            for (int i = 0; i < contentRecyclerView1.getAdapter().getItemCount(); i++) {
                                contentRecyclerView1.getChildAt(i).findViewById(R.id.check_img).setVisibility(View.INVISIBLE);
                                ((TopicAdapter) recyclerView.getAdapter()).getSelectedMap().clear();
                            }
                        }
                        // The button returns to "管理" at once. DeleteCallback.onFinished repeats
                        // the same reset when the reply arrives and also clears the selection
                        // then.
                        rightButton.setText("管理");
                        adapter.setEditMode(false);
                        rightButton.setClickable(true);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from request 111 reloads the visible tab, whatever resultCode is.
        if (requestCode == 111) {
            loadData(adapter.getTabType());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic);

        initViews();

        // The adapter must exist before initListener and initData run, since both use it and
        // loadData changes its loading flag.
        layoutManager = new FullyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TopicAdapter();
        recyclerView.setAdapter(adapter);

        // loadingView is shown while a delete is pending, and dismissed by
        // DeleteCallback.onFinished or by deleteFeeds when offline.
        loadingView = new TimeoutLoadingDialog(mContext, false);

        imageLoader = ImageLoader.getInstance();
        // Thumbnails are cached on disk only, and RGB_565 uses 2 bytes per pixel instead of
        // ARGB_8888's 4. An empty URI or a failed load shows the default image.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading200)
                .showImageForEmptyUri(R.mipmap.defult_my_topic)
                .showImageOnFail(R.mipmap.defult_my_topic)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        initListener();
        initData();
    }

    final void loadData(final int tabType) {
        // When offline, only the refresh spinner is stopped; no request is sent and the loading
        // flag is left as it was.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        adapter.setIsLoading(true);
        // This rebinds the footer, the last row, so that it shows the loading state.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);

        final String api = tabType == 0 ? "/aapi/community/getMyFeed" : "/aapi/community/getMyCollectFeed";
        RequestParams params = ApiRequest.buildParams(api);
        // The stored token goes in a header, and an empty string is sent if none is stored.
        params.addHeader("tokenId", PreferenceUtils.getString2(this, "token_id", ""));
        // pageNo is the chosen tab's own counter, so the two tabs page independently.
        params.addQueryStringParameter("pageNo", (tabType == 0 ? sharePage : collectPage) + "");

        x.http().post(params, new FeedListCallback(this, tabType));
    }

    /**
     * deleteFeeds is called from the delete button and again by DeleteReLoginSuccessCallback after
     * a login; tabType picks the delete or uncollect API.
     */
    final void deleteFeeds(final String feedIds, int tabType) {
        // The offline path restores the button and edit mode just as DeleteCallback.onFinished
        // does, but leaves selectedMap as it is.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.ehome_not_network);
            loadingView.dismiss();
            rightButton.setText("管理");
            adapter.setEditMode(false);
            rightButton.setClickable(true);
            return;
        }
        final String api = tabType == 0 ? "/aapi/community/delMyFeed" : "/aapi/community/delMyCollect";
        RequestParams params = ApiRequest.buildParams(api);
        params.addHeader("tokenId", PreferenceUtils.getString2(this, "token_id", ""));
        params.addQueryStringParameter("feedIds", feedIds);

        x.http().post(params, new DeleteCallback(this, tabType, feedIds));
    }

    /**
     * The footer row shows loading progress or the end-of-list text, based only on the adapter's
     * loading and has-more state.
     */
    private class FooterHolder extends BaseHolder<String> {

        public ImageView loadingImage;
        public TextView loadingText;
        public TextView spaceView;
        public LinearLayout rootLayout;

        public FooterHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            loadingImage = (ImageView) itemView.findViewById(R.id.loading_iv);
            loadingText = (TextView) itemView.findViewById(R.id.loading_tv);
            spaceView = (TextView) itemView.findViewById(R.id.space);
            rootLayout = (LinearLayout) itemView.findViewById(com.nnccom.opendoor.R.id.root);
        }

        @Override
        public void bind(String data, int position) {
            super.bind(data, position);
            spaceView.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
            if (adapter.isLoading()) {
                // During a pull refresh the swipe spinner already shows progress, so the footer's
                // spinner and text are removed.
                if (swipeRefreshLayout.isRefreshing()) {
                    loadingImage.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                } else if (adapter.getList().size() == 0) {
                    // With no items yet, INVISIBLE keeps the footer's space but shows nothing.
                    loadingText.setVisibility(View.INVISIBLE);
                    loadingImage.setVisibility(View.INVISIBLE);
                } else {
                    loadingText.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingText.setText(adapter.getList().size() == 0 ? "正在加载" : "正在加载更多");
                }
            } else {
                loadingImage.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                // When idle, "加载完成" means more pages remain. Otherwise the footer hides completely
                // for an empty list, or shows the end text.
                switch (adapter.tabType) {
                    case 0:
                        if (adapter.hasMoreShare()) {
                            loadingText.setText("加载完成");
                        } else {
                            rootLayout.setVisibility(adapter.getList().size() == 0 ? View.GONE : View.VISIBLE);
                            loadingText.setText(adapter.getList().size() == 0 ? "" : "没有更多了哦");
                        }
                        break;
                    case 1:
                        if (adapter.hasMoreCollect()) {
                            loadingText.setText("加载完成");
                        } else {
                            rootLayout.setVisibility(adapter.getList().size() == 0 ? View.GONE : View.VISIBLE);
                            loadingText.setText(adapter.getList().size() == 0 ? "" : "没有更多了哦");
                        }
                        break;
                }
            }
        }
    }

    /**
     * TopicAdapter holds all list state for both tabs: the active tab, the loading and edit flags,
     * the per-tab has-more flags, the selection and the cached lists. Its own rows are fixed, and
     * the feeds are drawn by the nested grid.
     */
    class TopicAdapter extends RecyclerView.Adapter<BaseHolder> {

        public TopicAdapter() {
        }
        /**
         * tabType is 0 for share and 1 for collect; TitleHolder's click changes it.
         */
        int tabType;
        private boolean loading;
        private boolean editMode;
        private boolean hasMoreShare = true;
        private boolean hasMoreCollect = true;
        /**
         * selectedMap maps a position in currentList to its checked state; a missing key counts as
         * unchecked.
         */
        private Map<Integer, Boolean> selectedMap = new HashMap<>();
        /**
         * currentList starts as its own empty list, and later refers to shareList or collectList,
         * so clearing it also clears that tab's list.
         */
        private List<BBSFeedItem> currentList = new ArrayList<>();
        private List<BBSFeedItem> shareList = new ArrayList<>();
        private List<BBSFeedItem> collectList = new ArrayList<>();

        public boolean hasMoreCollect() {
            return hasMoreCollect;
        }

        public boolean hasMoreShare() {
            return hasMoreShare;
        }

        public List<BBSFeedItem> getList() {
            return currentList;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setIsLoading(boolean loading) {
            this.loading = loading;
        }

        public int getTabType() {
            return tabType;
        }

        public List<BBSFeedItem> getCollectList() {
            return collectList;
        }

        public List<BBSFeedItem> getShareList() {
            return shareList;
        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // These view types match getItemViewType; any other type yields null.
            switch (viewType) {
                case 1002:
                    return new TitleListHolder(R.layout.item_recyclerview, parent, viewType);
                case 1003:
                    return new FooterHolder(R.layout.foot_refresh_layout, parent, viewType);
                case 1004:
                    return new FeedListHolder(R.layout.item_recyclerview_mytopic, parent, viewType);
            }
            return null;
        }

        public void setHasMoreCollect(boolean hasMoreCollect) {
            this.hasMoreCollect = hasMoreCollect;
        }

        public void setHasMoreShare(boolean hasMoreShare) {
            this.hasMoreShare = hasMoreShare;
        }

        /**
         * addItems appends to the tab's list and makes it current. The notify redraws the header,
         * grid and footer.
         */
        public void addItems(List<BBSFeedItem> items, int tab_type) {
            if (tab_type == 0) {
                shareList.addAll(items);
                currentList = shareList;
            } else {
                collectList.addAll(items);
                currentList = collectList;
            }
            notifyDataSetChanged();
        }

        public Map<Integer, Boolean> getSelectedMap() {
            return selectedMap;
        }

        public boolean isEditMode() {
            return editMode;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            if (holder instanceof FeedListHolder) {
                holder.bind(currentList, position);
            } else if (holder instanceof FooterHolder) {
                holder.bind("我关注的", position - 1);
            } else if (holder instanceof TitleListHolder) {
                holder.bind("", position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The positions are fixed: 0 is the tab header, 1 is the feed grid and 2 is the
            // footer.
            if (position == 0) {
                return 1002;
            } else if (position == 1) {
                return 1004;
            } else {
                return 1003;
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    private class TitleListHolder extends BaseHolder<String> {
        private RecyclerView recyclerView;
        private String content;

        public TitleListHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
        }

        @Override
        public void bind(String data, int position) {
            super.bind(data, position);
            content = data;
            // The header is a two-column grid with two tiles, one row high, at a fixed 120dp.
            recyclerView.setLayoutManager(new GridLayoutManager(MyTopicActivity.this, 2, GridLayoutManager.VERTICAL, false));
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            titleAdapter = new TitleAdapter();
            layoutParams.height = dpToPx(120);
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setAdapter(titleAdapter);
        }

        public class TitleAdapter extends RecyclerView.Adapter<BaseHolder> {

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                holder.bind("", position);
            }

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TitleHolder(R.layout.my_topic_title, parent, viewType);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        }
    }

    /**
     * Adding 0.5 rounds to the nearest pixel before the int cast truncates. For example, 245dp at
     * density 1.5 is 367.5, plus 0.5 gives 368.
     */
    private int dpToPx(float dp) {
        Resources r = getResources();
        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()) + 0.5f);
        return px;
    }

    private class TitleHolder extends BaseHolder<String> {

        public LinearLayout titleBackground;
        public ImageView titleIcon;
        public TextView titleText;
        public TitleHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            titleBackground = (LinearLayout) itemView.findViewById(R.id.my_topic_title_bbg);
            titleIcon = (ImageView) itemView.findViewById(R.id.my_topic_title_sbg);
            titleText = (TextView) itemView.findViewById(R.id.my_topic_title_tv);
            RelativeLayout rootLayout = (RelativeLayout) itemView.findViewById(com.nnccom.opendoor.R.id.root);
        }

        @Override
        public void bind(String data, final int position) {
            super.bind(data, position);
            // Tile 0 is share and tile 1 is collect; the active tab's tile gets the highlight
            // color and the checked icon.
            if (position == 0) {
                titleBackground.setBackgroundResource(R.mipmap.my_share_bg);
                titleText.setTextColor(getResources().getColor(adapter.tabType == 0 ? R.color.share_color : R.color.white_color));
                titleIcon.setBackgroundResource(adapter.tabType == 0 ? R.mipmap.share_checked : R.mipmap.share_unchecked);
                titleText.setText("我的分享");
            } else {
                titleText.setTextColor(getResources().getColor(adapter.tabType == 1 ? R.color.collect_color : R.color.white_color));
                titleBackground.setBackgroundResource(R.mipmap.my_collect_bg);
                titleIcon.setBackgroundResource(adapter.tabType == 1 ? R.mipmap.collect_checked : R.mipmap.collect_unchecked);
                titleText.setText("我的收藏");
            }
            // The tag carries the tile position into the click listener, where it is used as the
            // tab index.
            titleBackground.setTag(position);
            titleBackground.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View view) {
                    // Tabs cannot be switched in edit mode, because selectedMap positions belong
                    // to the current tab; the toast appears only when the other tile is tapped.
                    if (adapter.isEditMode()) {
                        if (adapter.tabType != (int) view.getTag()) {
                            Toast.makeText(MyTopicActivity.this, "请先退出编辑状态", Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    int index = (int) view.getTag();
                    if (adapter.tabType == index) {
                        return;
                    }
                    adapter.tabType = index;
                    titleIcon.setBackgroundResource(adapter.tabType == 1 ? R.mipmap.collect_checked : R.mipmap.collect_unchecked);
                    titleIcon.setBackgroundResource(adapter.tabType == 0 ? R.mipmap.share_checked : R.mipmap.share_unchecked);
                    titleText.setTextColor(getResources().getColor(adapter.tabType == 0 ? R.color.share_color : R.color.white_color));
                    titleText.setTextColor(getResources().getColor(adapter.tabType == 1 ? R.color.collect_color : R.color.white_color));
                    // The current list is switched to the chosen tab's cached list, so switching
                    // back to a loaded tab does not request it again.
                    if (adapter.tabType == 0) {
                        adapter.currentList = adapter.shareList;
                    } else {
                        adapter.currentList = adapter.collectList;
                    }

                    List<BBSFeedItem> list = adapter.getList();
                    // An empty tab shows its empty state and loads that tab; position equals the
                    // new tab index here.
                    if (list == null || adapter.getList().size() == 0) {
                        nullLayout.setVisibility(View.VISIBLE);
                        nullImage.setBackgroundResource(adapter.getTabType() == 0 ? R.mipmap.null_share_bg : R.mipmap.null_collect_bg);
                        nullText.setText(adapter.getTabType() == 0 ? "您当前还没有分享的话题！" : "您当前还没有任何收藏哦！");
                        nullButton.setVisibility(adapter.getTabType() == 0 ? View.VISIBLE : View.INVISIBLE);
                        loadData(position);
                    } else {
                        Log.e(TAG, "onclickTitle:   ");
                        nullLayout.setVisibility(View.INVISIBLE);
                    }
                    // This rebinds all three rows, so both header tiles redraw with the new active
                    // tab and the grid shows the new list.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private class FeedListHolder extends BaseHolder<List<BBSFeedItem>> {
        private RecyclerView recyclerView;

        public FeedListHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
        }

        private List<BBSFeedItem> items;
        @Override
        public void bind(List<BBSFeedItem> data, int position) {
            super.bind(data, position);
            items = data;
            // The grid is given a fixed height: rows = ceil(n/2), and height = rows × 245dp +
            // 10dp. For example, 5 items give 3 rows, so 735dp + 10dp.
            recyclerView.setLayoutManager(new GridLayoutManager(MyTopicActivity.this, 2, GridLayoutManager.VERTICAL, false));
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            contentAdapter = new FeedListHolder.ContentAdapter();
            int itemCount;
            if (data.size()%2==0) {
                itemCount = data.size()/2;
            } else {
                itemCount = data.size()/2+1;
            }
            Log.e(TAG, "refreshData:   "+itemCount+"   "+contentAdapter.getItemCount());
            layoutParams.height = dpToPx(245)*itemCount + dpToPx(10);
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setAdapter(contentAdapter);
        }

        public class ContentAdapter extends RecyclerView.Adapter<BaseHolder> {

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                // items is the list passed to bind, which is the adapter's currentList, so the
                // positions match selectedMap's keys.
                holder.bind(items.get(position), position);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FeedItemHolder(R.layout.my_topic_content, parent, viewType);
            }
        }
    }

    private class FeedItemHolder extends BaseHolder<BBSFeedItem> {
        public TextView titleView;
        public TextView commentView;
        public ImageView checkImage;
        public ImageView feedImage;
        public TextView timeView;
        public RelativeLayout rootLayout;

        public FeedItemHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            titleView = (TextView) itemView.findViewById(com.nnccom.opendoor.R.id.title);
            timeView = (TextView) itemView.findViewById(com.nnccom.opendoor.R.id.time);
            commentView = (TextView) itemView.findViewById(R.id.comment_sum);
            checkImage = (ImageView) itemView.findViewById(R.id.check_img);
            feedImage = (ImageView) itemView.findViewById(R.id.imageView);
            rootLayout = (RelativeLayout) itemView.findViewById(com.nnccom.opendoor.R.id.root);
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            // Each cell is fixed at 245dp, the same row height that FeedListHolder uses to size
            // the grid.
            layoutParams.height = dpToPx(245);
            rootLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(final BBSFeedItem data, final int position) {
            super.bind(data, position);
            // The checkbox is shown only in edit mode, and its state is read from selectedMap by
            // position.
            if (adapter.editMode) {
                checkImage.setVisibility(View.VISIBLE);
                if (adapter.selectedMap.get(position) != null && adapter.selectedMap.get(position)) {
                    checkImage.setBackgroundResource(R.mipmap.share_check_state_img);
                } else {
                    checkImage.setBackgroundResource(R.mipmap.share_uncheck_state_img);
                }
            } else {
                checkImage.setVisibility(View.GONE);
            }
            feedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode a tap toggles this position's selection. Otherwise it opens the
                    // detail screen with the item under "bo", which requires BBSFeedItem to be
                    // Serializable or Parcelable.
                    if (adapter.editMode) {
                        if (adapter.selectedMap.get(position) != null && adapter.selectedMap.get(position)) {
                            checkImage.setBackgroundResource(R.mipmap.share_uncheck_state_img);
                            adapter.selectedMap.put(position, false);
                        } else {
                            checkImage.setBackgroundResource(R.mipmap.share_check_state_img);
                            adapter.selectedMap.put(position, true);
                        }
                    } else if (!adapter.isEditMode()) {
                        Intent intent = new Intent(MyTopicActivity.this, FeedDetailActivityNew.class);
                        intent.putExtra("bo", data);
                        startActivity(intent);
                    }
                }
            });
            titleView.setText(data.name);
            commentView.setText(data.discussNum + "");
            timeView.setText(CommonUtils.formatDateTime(data.addTime));
            List<ImgBo> imgBos = data.imgs;
            // The first image's compressed version is the thumbnail; an empty URI makes
            // displayOptions show the default image.
            if (imgBos != null && imgBos.size() > 0) {
                imageLoader.displayImage(data.imgs.get(0).compressImage, feedImage, displayOptions);
            } else {
                imageLoader.displayImage("", feedImage, displayOptions);
            }
        }
    }
}
