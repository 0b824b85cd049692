/*
 * Feeds a RecyclerView with a list of CommunityDetailType rows and appends one footer row that
 * reports paging state. Each row's type field picks a banner, message or empty layout. The host
 * supplies rows through setList or appendList, and records paging state through setIsLoading and
 * setHaveMore. Each time the footer is bound, it combines that state with the SwipeRefreshLayout's
 * refreshing flag. Message taps go out through OnBannerClickListener, and pageType picks the
 * heading drawn on the banner.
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

public class CommunityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are matched against pageType in bindBannerViewHolder to choose the banner heading.
     */
    private static final String MESSAGE_TYPE_1 = "type1"; //社区公告
    private static final String MESSAGE_TYPE_2 = "type2";  //社区党政
    private static final String MESSAGE_TYPE_3 = "type3";  //政策法规

    /**
     * This is changed only through setIsLoading; while it is true, the footer shows load progress
     * unless a pull-to-refresh is running.
     */
    private boolean loading;
    /**
     * Starts true, so until setHaveMore(false) an idle footer reads "加载完成" rather than the
     * end-of-list text.
     */
    private boolean haveMore = true;
    private Context context;
    /**
     * Must be non-null by the time a banner row is bound, because switching on a null String
     * throws NullPointerException.
     */
    private String pageType;

    /**
     * Only read here: while a pull-to-refresh is running, the footer hides its own spinner and
     * text so two progress indicators are not shown.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * After setList this is the caller's own list object, so appendList and clearList change that
     * same list.
     */
    private List<CommunityDetailType> list;
    private LayoutInflater inflater;
    private OnBannerClickListener listener;

    public CommunityDetailAdapter(Context context, SwipeRefreshLayout refreshLayout, String pageType) {
        this.context = context;
        this.pageType = pageType;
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
     * With no rows the footer is dropped too, so an empty list shows nothing at all; 5 rows give 6
     * items, with position 5 being the footer.
     */
    @Override
    public int getItemCount() {
        // one extra item for the footer
        return list == null || list.size() == 0 ? 0 : list.size() + 1;
    }

    /**
     * The only position past the data is the footer at list.size(); its type 4 falls into the
     * default LoadingHolder branch of onCreateViewHolder.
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
     * Row data is fetched only for banner and message holders; an EmptyHolder (type 3) stays as
     * inflated, and the footer needs no row.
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
     * Any type other than 1, 2 or 3, including the footer's 4, produces a LoadingHolder.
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
     * Does not notify the adapter; the new value appears only when the footer is next bound, for
     * example after setList, appendList or a notify call.
     */
    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Replaces the rows and redraws everything; passing null yields zero items, but appendList and
     * clearList then need a non-null list again.
     */
    public void setList(List<CommunityDetailType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * The count is taken before clearing because getItemCount drops to 0 (footer included) once
     * the list is empty; 5 rows are cleared as a removal of 6 items.
     */
    public void clearList() {
        int itemCount = getItemCount();
        this.list.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    /**
     * There are four outcomes. Loading during pull-to-refresh hides the spinner and text. Loading
     * otherwise shows the spinner and "正在加载更多". Idle with more pages shows "加载完成". Idle with no
     * more pages shows "没有更多了哦", and the whole footer collapses if the list is empty.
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
     * A fresh BannerView is built on every bind and the container is emptied first, so a recycled
     * holder never shows two banners; a pageType outside the three constants leaves the banner
     * untitled.
     */
    private void bindBannerViewHolder(final BannerHolder holder, final CommunityDetailType type) {
        holder.titleView.setVisibility(View.GONE);
        holder.banner = new BannerView(context);
        switch (pageType) {
            case MESSAGE_TYPE_1:
                holder.banner.setTitle("社区公告");
                break;
            case MESSAGE_TYPE_2:
                holder.banner.setTitle("社区党政");
                break;
            case MESSAGE_TYPE_3:
                holder.banner.setTitle("政策法规");
                break;
        }
        holder.banner.setList(type.bannerList);
        holder.container.removeAllViews();
        holder.container.addView(holder.banner);
    }

    private void bindMessageViewHolder(NewsHolder holder, CommunityDetailType type) {
        final BannerBo bannerBo = type.bannerBo;

        // Long.parseLong throws NumberFormatException unless addTime is a decimal number; the
        // badge shows only when CommonUtils.isWithinOneDay accepts that value and the item is not
        // pinned (isTop).
        holder.newIcon.setVisibility(CommonUtils.isWithinOneDay(Long.parseLong(bannerBo.addTime)) && !bannerBo.isTop ? View.VISIBLE : View.GONE);
        holder.timeView.setText(CommonUtils.formatDate(bannerBo.addTime));
        holder.titleView.setText(bannerBo.name);
        // Pinned items hide their time, and the divider below is hidden only for an item that is
        // both pinned and flagged isEnd.
        holder.timeView.setVisibility(bannerBo.isTop ? View.GONE : View.VISIBLE);
        holder.lineView.setVisibility(bannerBo.isTop && bannerBo.isEnd ? View.GONE : View.VISIBLE);

        // A new listener is attached on every bind so that a tap reports this row's BannerBo;
        // listener is read at tap time, so setListener may be called after rows are bound.
        holder.rootLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (listener != null) {
                    listener.onBannerClick(bannerBo);
                }
            }
        });
    }

    /**
     * Adds the rows to the current list in place and redraws all items, footer included; the
     * current list must be non-null.
     */
    public void appendList(List<CommunityDetailType> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerBo bannerBo);
    }
}
