/*
 * Feeds a RecyclerView with CommunityDetailType rows and follows them with one footer row that
 * shows paging progress. Each row's type field picks a banner, message or empty layout. The host
 * passes rows to setList or appendList and paging state to setIsLoading and setHaveMore. The
 * footer reads that state, together with the SwipeRefreshLayout's refreshing flag, whenever it is
 * bound. The banner here carries no heading, message rows never show a time, and taps on a message
 * reach OnMessageClickListener.
 */
package com.calnovia.ehome.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.holder.BannerHolder;
import com.calnovia.ehome.holder.EmptyHolder;
import com.calnovia.ehome.holder.LoadingHolder;
import com.calnovia.ehome.holder.NewsHolder;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.zcommunityservices.model.CommunityDetailType;
import com.calnovia.ehome.zcommunityservices.view.BannerView;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommunityMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is set only through setIsLoading; while it is true, the footer shows progress unless a
     * pull-to-refresh is under way.
     */
    private boolean loading;
    /**
     * Starts true, so the idle footer reads "加载完成" until setHaveMore(false) is called.
     */
    private boolean haveMore = true;
    private Context context;

    /**
     * Only its refreshing flag is read, to keep the footer's spinner hidden while the
     * pull-to-refresh indicator is showing.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * After setList this is the caller's list object, which appendList and clearList then modify
     * directly.
     */
    private List<CommunityDetailType> list;
    private LayoutInflater inflater;
    private OnMessageClickListener listener;

    public CommunityMessageAdapter(Context context, SwipeRefreshLayout refreshLayout) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.refreshLayout = refreshLayout;
        ImageLoader.getInstance();
        this.list = new ArrayList<>();
        new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading230)
                .showImageForEmptyUri(R.mipmap.loading230)
                .showImageOnFail(R.mipmap.loading230)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * An empty list shows no footer either; 3 rows give 4 items, with the footer at position 3.
     */
    @Override
    public int getItemCount() {
        // one extra item for the footer
        return list == null || list.size() == 0 ? 0 : list.size() + 1;
    }

    /**
     * The footer position returns 4, which onCreateViewHolder routes to its default LoadingHolder
     * branch.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < list.size()) {
            return list.get(position).type;
        }
        return 4;
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * EmptyHolder rows (type 3) receive no binding, and the footer is bound from adapter state
     * rather than from a row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            bindBannerViewHolder((BannerHolder) holder,list.get(position));
        } else if (holder instanceof NewsHolder) {
            bindMessageViewHolder((NewsHolder) holder, list.get(position));
        } else if (holder instanceof LoadingHolder) {
            bindFootViewHolder((LoadingHolder) holder);
        }
    }

    /**
     * Any type other than 1, 2 or 3 falls through to a LoadingHolder, which is how the footer's
     * type 4 is handled.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BannerHolder(inflater.inflate(R.layout.item_community_banner, parent, false));
        } else if (viewType == 2) {
            return new NewsHolder(inflater.inflate(R.layout.item_community_message, parent, false));
        } else if (viewType == 3) {
            return new EmptyHolder(inflater.inflate(R.layout.item_null, parent, false));
        } else {
            return new LoadingHolder(inflater.inflate(R.layout.foot_refresh_layout, parent, false));
        }
    }

    /**
     * Does not notify; the footer reflects the change only at its next bind.
     */
    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Replaces the rows and redraws the whole list; null yields zero items, but appendList and
     * clearList then require a list again.
     */
    public void setList(List<CommunityDetailType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * The count must be taken before clear(), because afterwards getItemCount returns 0; 3 rows
     * are removed as 4 items.
     */
    public void clearList() {
        int itemCount = getItemCount();
        this.list.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    /**
     * Loading during pull-to-refresh hides the spinner and text, and loading otherwise shows both
     * with "正在加载更多". When idle, the footer shows "加载完成" if more pages remain, otherwise "没有更多了哦",
     * collapsing entirely for an empty list.
     */
    private void bindFootViewHolder(LoadingHolder holder) {
        if (loading) {
            if (refreshLayout.isRefreshing()) {
                holder.loadingIcon.setVisibility(View.GONE);
                holder.loadingText.setVisibility(View.GONE);
            } else {
                holder.loadingText.setVisibility(View.VISIBLE);
                holder.loadingIcon.setVisibility(View.VISIBLE);
                holder.loadingText.setText(list.size() == 0 ? "" : "正在加载更多");
            }
        } else {
            holder.loadingIcon.setVisibility(View.GONE);
            holder.loadingText.setVisibility(View.VISIBLE);
            if (isHaveMore()) {
                holder.loadingText.setText("加载完成");
            } else {
                holder.rootLayout.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                holder.loadingText.setText(list.size() == 0 ? "" : "没有更多了哦");
            }
        }
    }

    /**
     * A new BannerView is made per bind and the container is emptied first, so only one banner is
     * ever attached; titleView is always hidden.
     */
    private void bindBannerViewHolder(final BannerHolder holder, CommunityDetailType type) {
        holder.titleView.setVisibility(View.GONE);
        holder.banner = new BannerView(context);
        holder.banner.setList(type.bannerList);
        holder.container.removeAllViews();
        holder.container.addView(holder.banner);
    }

    private void bindMessageViewHolder(NewsHolder holder, CommunityDetailType type) {
        final BannerBo bannerBo = type.bannerBo;

        // addTime must parse as a long or NumberFormatException is thrown; pinned (isTop) items
        // never get the badge.
        holder.newIcon.setVisibility(CommonUtils.isWithinOneDay(Long.parseLong(bannerBo.addTime)) && !bannerBo.isTop ? View.VISIBLE : View.GONE);
        holder.titleView.setText(bannerBo.name);
        // Time is hidden on every row, and the divider disappears only for an item that is both
        // pinned and isEnd.
        holder.timeView.setVisibility(View.GONE);
        holder.lineView.setVisibility(bannerBo.isTop && bannerBo.isEnd ? View.GONE : View.VISIBLE);

        // Rebinding replaces the listener so the tap carries this row's BannerBo; listener is read
        // when tapped, not when bound.
        holder.rootLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (listener != null) {
                    listener.onMessageClick(bannerBo);
                }
            }
        });
    }

    /**
     * Appends to the current list in place and redraws everything; the list must be non-null.
     */
    public void appendList(List<CommunityDetailType> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnMessageClickListener {
        void onMessageClick(BannerBo bannerBo);
    }
}
