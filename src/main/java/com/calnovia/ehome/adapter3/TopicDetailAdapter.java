/*
 * Shows one forum topic in a RecyclerView: a header row for the BBSTopic, one row per BBSFeedItem,
 * and a load-more footer whose text follows the loading and haveMore flags and the state of the
 * SwipeRefreshLayout. setTopic must run before any header or post row is bound, because both read
 * the topic. The post list is reached only through getList. The flags are changed with
 * setIsLoading and setHaveMore and take effect the next time the footer is bound. Taps on a post,
 * the follow button and the back arrow go to an optional OnTopicActionListener.
 */
package com.calnovia.ehome.adapter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.view.CircleImageView;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.calnovia.ehome.zbbs.entity.BBSTopic;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAdapter extends RecyclerView.Adapter {

    private static final String TAG = "i";
    private Context context;
    private BBSTopic topic;
    private LayoutInflater inflater;
    private List<BBSFeedItem> feedItems;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * True while a page is loading; read only when the footer is bound.
     */
    private boolean loading;
    private boolean haveMore = true;
    /**
     * Checked while loading so the footer hides its own indicator during a pull-to-refresh; it
     * must be non-null once loading is set.
     */
    private SwipeRefreshLayout swipeRefresh;
    
    public TopicDetailAdapter(Context context, SwipeRefreshLayout swipeRefresh){
        this.context = context;
        this.swipeRefresh = swipeRefresh;
        this.inflater = LayoutInflater.from(context);
        this.feedItems = new ArrayList<>();
        this.imageLoader = ImageLoader.getInstance();
        // Unlike the other adapters' options, these also cache bitmaps in memory.
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading200)
                .showImageForEmptyUri(R.mipmap.loading200)
                .showImageOnFail(R.mipmap.loading200)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    
    @Override
    public int getItemCount() {
        // The header and footer are always counted: 3 posts give 5 rows, and an empty list gives
        // 2, with the header at 0 and the footer at 1.
        return feedItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header at row 0, type 3 is the footer at the last row, and type 2 covers
        // the posts in between.
        if(position == 0)
            return 1;
        else if(position == getItemCount() - 1)
            return 3;
        else return 2;
    }

    public List<BBSFeedItem> getList() {
        // Returns the backing list itself, so adding to it changes what the adapter shows; the
        // notify call is then up to the caller.
        return feedItems;
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The checks are independent, but a holder matches only one of them, so exactly one bind
        // method runs.
        if(viewHolder instanceof TitleViewHolder){
            bindTitleViewHolder((TitleViewHolder) viewHolder, position);
        }
        if(viewHolder instanceof ContentViewHolder){
            bindContentViewHolder((ContentViewHolder) viewHolder, position);
        }
        if(viewHolder instanceof LoadMoreHolder){
            bindFootViewHolder((LoadMoreHolder) viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i){
            case 1 : 
                return new TitleViewHolder(inflater.inflate(R.layout.topic_detail_title, viewGroup, false));
            case 2 :
                return new ContentViewHolder(inflater.inflate(R.layout.topic_detail_content, viewGroup, false));
            case 3 : 
                return new LoadMoreHolder(inflater.inflate(R.layout.foot_refresh_layout, viewGroup, false));
        }
        // getItemViewType only yields 1, 2 or 3, so this return is not reached for this adapter's
        // own types.
        return null;
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    public void setIsLoading(boolean isLoading) {
        this.loading = isLoading;
    }
    
    public void setTopic(BBSTopic topic){
        this.topic = topic;
    }

    public BBSTopic getTopic() {
        return topic;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        private ImageView background;
        private ImageView back;
        private TextView attentionButton;
        private TextView topicName;
        private TextView attentionNum;
        private TextView feedNum;

        public TitleViewHolder(View itemView) {
            super(itemView);
            back = (ImageView)itemView.findViewById(R.id.back);
            background = (ImageView)itemView.findViewById(R.id.topic_bg);
            topicName = (TextView)itemView.findViewById(R.id.topic_name);
            attentionNum = (TextView)itemView.findViewById(R.id.attention_num);
            feedNum = (TextView)itemView.findViewById(R.id.feed_num);
            attentionButton = (TextView)itemView.findViewById(R.id.attention);
        }
    }
    
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        
        private CircleImageView avatar;
        private TextView userName;
        private TextView time;
        private TextView title;
        private TextView content;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private LinearLayout imagesLayout;
        private LinearLayout container;

        public ContentViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView)itemView.findViewById(R.id.user_head);
            userName = (TextView)itemView.findViewById(R.id.feed_user);
            time = (TextView)itemView.findViewById(R.id.feed_time);
            title = (TextView)itemView.findViewById(R.id.feed_title);
            content = (TextView)itemView.findViewById(R.id.feed_content);
            TextView line = (TextView)itemView.findViewById(R.id.line);
            image1 = (ImageView)itemView.findViewById(R.id.feed_img1);
            image2 = (ImageView)itemView.findViewById(R.id.feed_img2);
            image3 = (ImageView)itemView.findViewById(R.id.feed_img3);
            imagesLayout = (LinearLayout)itemView.findViewById(R.id.imgs_layout);
            container = (LinearLayout)itemView.findViewById(R.id.root);
        }
    }

    /**
     * The footer is made visible on every bind, since an earlier bind may have hidden it.
     */
    private void bindFootViewHolder(final LoadMoreHolder footHolder, final int position) {
        footHolder.spaceView.setVisibility(View.GONE);
        footHolder.rootLayout.setVisibility(View.VISIBLE);
        if (loading) {
            // While a pull-to-refresh is running, the footer hides its icon and text so only one
            // loading indicator shows.
            if(swipeRefresh.isRefreshing()){
                footHolder.loadingIcon.setVisibility(View.GONE);
                footHolder.loadingText.setVisibility(View.GONE);
            } else {
                footHolder.loadingText.setVisibility(View.VISIBLE);
                footHolder.loadingIcon.setVisibility(View.VISIBLE);
                // The text reads "loading" for an empty list and "loading more" once posts exist.
                footHolder.loadingText.setText(feedItems.size() == 0 ? "正在加载" : "正在加载更多");
            }
        } else {
            footHolder.loadingIcon.setVisibility(View.GONE);
            footHolder.loadingText.setVisibility(View.VISIBLE);
            // When idle with more pages left, the footer shows the "load complete" text with no
            // icon.
            if (haveMore) {
                footHolder.loadingText.setText("加载完成");
            } else {
                // With no more pages, an empty topic hides the whole footer; otherwise the "no
                // more" text shows.
                footHolder.rootLayout.setVisibility(feedItems.size() == 0 ? View.GONE : View.VISIBLE);
                footHolder.loadingText.setText(feedItems.size() == 0 ? "" : "没有更多了哦");
            }
        }
    }

    /**
     * Optional; every callback checks it for null before use.
     */
    private OnTopicActionListener listener;
    
    private void bindContentViewHolder(final ContentViewHolder contentHolder, int position) {
        // Row 1 holds post 0, because the header occupies row 0.
        final BBSFeedItem item = feedItems.get(position - 1);
        // headImage is dereferenced without a check, so each post must carry one.
        imageLoader.displayImage(item.headImage.compressImage, contentHolder.avatar, options);
        contentHolder.container.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if(listener != null){
                    listener.onFeedClick(item);
                }
            }
        });
        contentHolder.userName.setText(item.nickName);
        contentHolder.time.setText(CommonUtils.formatDateTime(item.addTime));
        // The title is the topic name in 【】 brackets followed by the post name, which is why
        // setTopic must also come before post rows are bound.
        contentHolder.title.setText("【"+topic.name+"】" + item.name);
        contentHolder.content.setText(item.content);
        List<ImgBo> imgs = item.imgs;
        // Visibility is set on every branch because holders are recycled: a holder that last
        // showed three pictures would otherwise keep a stale layout.
        if(imgs == null || imgs.size() == 0) {
            contentHolder.imagesLayout.setVisibility(View.GONE);
        } else {
            int size = imgs.size();
            imageLoader.displayImage(imgs.get(0).compressImage, contentHolder.image1, options);
            contentHolder.imagesLayout.setVisibility(View.VISIBLE);
            // With two pictures, image2 shows and image3 turns INVISIBLE, which keeps its space in
            // the row; with one, both image2 and image3 are INVISIBLE.
            if(size > 1) {
                contentHolder.image2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgs.get(1).compressImage, contentHolder.image2, options);
                if(size > 2){
                    contentHolder.image3.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(imgs.get(2).compressImage, contentHolder.image3, options);
                } else {
                    contentHolder.image3.setVisibility(View.INVISIBLE);
                }
            } else {
                contentHolder.image2.setVisibility(View.INVISIBLE);
                contentHolder.image3.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindTitleViewHolder(final TitleViewHolder titleHolder, int position) {
        // The topic is dereferenced here, so binding the header before setTopic throws.
        Log.e(TAG, "bindTitleViewHolder:   " + topic.toString());
        imageLoader.displayImage(topic.icon, titleHolder.background, options);
        titleHolder.topicName.setText(topic.name);
        titleHolder.attentionNum.setText("关注：" + topic.followNum);
        titleHolder.feedNum.setText("帖子：" + topic.feedNum);
        titleHolder.attentionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if(listener != null){
                    listener.onAttentionClick(topic);
                }
            }
        });
        titleHolder.back.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if(listener != null){
                    listener.onBackClick();
                }
            }
        });
        // A followed topic shows "已关注" with no icon; otherwise the button shows "关注" with the
        // guanzhu_add drawable on its left.
        titleHolder.attentionButton.setText(topic.isFollowed() ? "已关注" : "关注");
        Drawable drawable = context.getResources().getDrawable(R.mipmap.guanzhu_add);
        // setCompoundDrawables draws a drawable at its current bounds, which start out empty, so
        // without this call the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleHolder.attentionButton.setCompoundDrawables(topic.isFollowed() ? null : drawable , null , null , null);
    }

    public void setListener(OnTopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three tappable areas: a post row, the header's follow button and its back
     * arrow.
     */
    public interface OnTopicActionListener{
        void onFeedClick(BBSFeedItem item);
        void onAttentionClick(BBSTopic topic);
        void onBackClick();
    }
}
