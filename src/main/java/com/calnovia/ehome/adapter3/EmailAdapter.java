/*
 * Lists reply notifications in a RecyclerView. Each row shows the sender, the time, a coloured
 * reply line and a preview of the feed replied to. One footer row follows the items and reports
 * loading progress. The caller drives paging: it appends with addItems or empties with clearItems,
 * and updates the loading and haveMore flags. None of these methods refresh the view, so the
 * caller must notify the adapter. The footer text depends on those flags and on whether the
 * SwipeRefreshLayout is refreshing. Taps on the reply button and the feed preview go to an
 * EmailListener along with the row's item.
 */
package com.calnovia.ehome.adapter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.view.CircleImageView;
import com.calnovia.ehome.zbbs.entity.EmailItem;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Checked in bindFooter so that the footer hides its own indicator while the pull-to-refresh
     * spinner is showing.
     */
    private SwipeRefreshLayout refreshLayout;

    private Context context;
    private List<EmailItem> items;
    /**
     * These paging flags are set by the caller and read only when the footer is bound. haveMore
     * starts as true.
     */
    private boolean loading;
    private boolean haveMore = true;

    private EmailListener listener;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public EmailAdapter(Context context, SwipeRefreshLayout refreshLayout) {
        this.context = context;
        this.items = new ArrayList<>();
        this.refreshLayout = refreshLayout;

        inflater = LayoutInflater.from(context);

        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading200)
                .showImageForEmptyUri(R.mipmap.loading200)
                .showImageOnFail(R.mipmap.loading200)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getItemCount() {
        // Always one more than the item count to make room for the footer, so an empty list still
        // shows a footer row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is for items and type 2 is for the trailing footer at index items.size().
        if (position < items.size()) {
            return 1;
        }
        return 2;
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmailHolder) {
            bindEmailItem(((EmailHolder) holder), position);
        }
        if (holder instanceof LoadMoreHolder) {
            bindFooter(((LoadMoreHolder) holder), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new EmailHolder(inflater.inflate(R.layout.email_item_layout, parent, false));
            case 2:
                return new LoadMoreHolder(inflater.inflate(R.layout.foot_refresh_layout, parent, false));
            default:
                return null;
        }
    }

    /**
     * Only stores the flag. The footer reflects it the next time it is bound.
     */
    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    public void setIsLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    public void setListener(EmailListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list without notifying the adapter.
     */
    public void clearItems() {
        items.clear();
    }

    private void bindFooter(LoadMoreHolder holder, int position) {
        // Both are reset to visible first because a recycled footer may have been hidden by the
        // empty, no-more case below.
        holder.spaceView.setVisibility(View.VISIBLE);
        holder.rootLayout.setVisibility(View.VISIBLE);
        if (loading) {
            // While loading under pull-to-refresh, the spinner already shows progress, so the icon
            // and text are hidden. Otherwise the text reads "loading" for an empty list or
            // "loading more".
            if (refreshLayout.isRefreshing()) {
                holder.loadingIcon.setVisibility(View.GONE);
                holder.loadingText.setVisibility(View.GONE);
            } else {
                holder.loadingText.setVisibility(View.VISIBLE);
                holder.loadingIcon.setVisibility(View.VISIBLE);
                holder.loadingText.setText(items.size() == 0 ? "正在加载" : "正在加载更多");
            }
        } else {
            holder.loadingIcon.setVisibility(View.GONE);
            holder.loadingText.setVisibility(View.VISIBLE);
            // When not loading and more pages remain, a done message shows. With no more pages, an
            // empty list hides the footer and a non-empty one says there is no more.
            if (haveMore) {
                holder.loadingText.setText("加载完成");
            } else {
                holder.rootLayout.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
                holder.loadingText.setText(items.size() == 0 ? "" : "没有更多了哦");
            }
        }
    }

    private void bindEmailItem(EmailHolder holder, int position) {
        final EmailItem item = items.get(position);
        // The avatar uses the compressed image URL, so sendUserHead must be non-null.
        imageLoader.displayImage(item.sendUserHead.compressImage, holder.avatarView, imageOptions);
        if (item.imageItems == null || item.imageItems.isEmpty()) {
            // With no images, an empty URI is passed so the loader shows its empty-URI placeholder
            // instead of a recycled row's old picture.
            imageLoader.displayImage("", holder.feedImage, imageOptions);
        } else {
            imageLoader.displayImage(item.imageItems.get(0).compressImage, holder.feedImage, imageOptions);
        }

        // The reply line is "回复" followed by "帖子" for style "1", by "@" plus the stored nick_name
        // for style "2", or by nothing otherwise, then " : " and the message.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("回复");
        if ("1".equals(item.messageStyle)) { //1 回复帖子
            stringBuilder.append("帖子");
        } else if ("2".equals(item.messageStyle)) {
            stringBuilder.append("@");
            stringBuilder.append(PreferenceUtils.getString2(context, "nick_name", ""));
        }
        stringBuilder.append(" : ");
        stringBuilder.append(item.messageMsg);
        String contentText = stringBuilder.toString();
        SpannableStringBuilder style = new SpannableStringBuilder(contentText);
        // Despite the name, this span colours the text black.
        ForegroundColorSpan sRedSpan = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan sBlueSpan = new ForegroundColorSpan(Color.BLUE);
        // Blue runs from the start through the first ":" and black from there to the end. For
        // example, "回复帖子 : ok" has ":" at index 5, so blue covers 0–6 and black covers 6–9. A
        // colon inside the nickname would end the blue part early.
        style.setSpan(sBlueSpan, 0, contentText.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(sRedSpan, contentText.indexOf(":") + 1, contentText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.replyContentText.setText(style);
        holder.nameText.setText(item.sendUserNick);
        holder.timeText.setText(CommonUtils.formatDateTime(item.messgaeTime));
        // The item is captured as final, so the callbacks receive the bound EmailItem rather than
        // a position. The listener must be set before any tap.
        holder.replyText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                listener.onReplyClick(item);
            }
        });
        holder.feedLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                listener.onFeedClick(item);
            }
        });
        holder.feedTitleText.setText(item.name);
        holder.feedContentText.setText(item.content);
    }

    /**
     * Caches the row's views once per holder, so binding only sets content.
     */
    protected static class EmailHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nameText;
        public TextView timeText;
        public TextView replyText;
        public TextView replyContentText;
        public ImageView feedImage;
        public TextView feedTitleText;
        public TextView feedContentText;
        public LinearLayout feedLayout;

        public EmailHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_img);
            nameText = itemView.findViewById(R.id.user_name);
            timeText = itemView.findViewById(com.nnccom.opendoor.R.id.time);
            replyText = itemView.findViewById(R.id.reply);
            replyContentText = itemView.findViewById(R.id.reply_content);
            feedTitleText = itemView.findViewById(R.id.feed_title);
            feedContentText = itemView.findViewById(R.id.feed_content);
            feedImage = itemView.findViewById(R.id.feed_img);
            feedLayout = itemView.findViewById(R.id.feed);
        }
    }

    /**
     * Appends without notifying the adapter, so nothing redraws until a notify call.
     */
    public void addItems(List<EmailItem> list) {
        items.addAll(list);
    }

    /**
     * Callbacks for taps on a row's feed preview and on its reply button, each given that row's
     * item.
     */
    public interface EmailListener {
        void onFeedClick(EmailItem emailItem);

        void onReplyClick(EmailItem emailItem);
    }

}
