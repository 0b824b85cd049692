/*
 * Feeds a home-screen RecyclerView with CommunityServiceHomeType rows, where each row's type
 * selects a banner (1), a block of four service buttons (2), or an information item (any other
 * value). There is no footer, so the item count equals the list size. Button taps send a fixed
 * code from 1 to 4 to OnServiceClickListener.onServiceSelected, and information taps hand the
 * row's BannerBo to onInformationSelected. Information images load through the shared ImageLoader
 * using displayOptions.
 */
package com.calnovia.ehome.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.holder.BannerHolder;
import com.calnovia.ehome.holder.CommunityHolder;
import com.calnovia.ehome.holder.InformationHolder;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.zcommunityservices.model.CommunityServiceHomeType;
import com.calnovia.ehome.zcommunityservices.view.BannerView;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommunityServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "c";

    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    private List<CommunityServiceHomeType> list;
    /**
     * Shows loading230 while loading, for an empty URI and on failure; caches on disk but not in
     * memory, and decodes as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    private DisplayImageOptions displayOptions;
    private OnServiceClickListener listener;

    public CommunityServiceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        this.list = new ArrayList<>();
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading230)
                .showImageForEmptyUri(R.mipmap.loading230)
                .showImageOnFail(R.mipmap.loading230)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getItemCount() {
        // A null list yields no items; unlike the paged adapters, no extra footer row is counted.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type is returned unchanged; every position maps to a row because there is
        // no footer.
        return list.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommunityHolder) {
            bindButtonsViewHolder((CommunityHolder) holder,list.get(position));
        } else if (holder instanceof BannerHolder) {
            bindBannerViewHolder((BannerHolder) holder,list.get(position));
        }else if(holder instanceof InformationHolder){
            bindInformationViewHolder((InformationHolder) holder,list.get(position));
        }
    }

    /**
     * Types 2 and 1 are matched explicitly; any other value, such as 0 or 3, makes an
     * InformationHolder, so such rows need a bannerBo with an imageUrl.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new CommunityHolder(inflater.inflate(R.layout.item_community_list, parent, false));
        } else if (viewType == 1) {
            return new BannerHolder(inflater.inflate(R.layout.item_community_banner, parent, false));
        } else {
            return new InformationHolder(inflater.inflate(R.layout.item_community_information, parent, false));
        }
    }

    /**
     * Stores the caller's list and redraws every row.
     */
    public void setList(List<CommunityServiceHomeType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(OnServiceClickListener listener) {
        this.listener = listener;
    }

    private void bindBannerViewHolder(final BannerHolder holder, final CommunityServiceHomeType type) {
        // Logs the banner entry count, or 0 when bannerList is null.
        Log.e(TAG, "bindHomeBannerViewHolder:   " + (type.bannerList == null ? 0 : type.bannerList.size()));
        // A fresh BannerView is built on each bind, so a recycled holder does not carry over the
        // previous page listener or list.
        holder.banner = new BannerView(context);
        holder.banner.setTitle("社区服务");
        // Keeps the caption in step with the visible page by looking up the name at the selected
        // index in the captured row's bannerList.
        holder.banner.setPageListener(new BannerView.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                holder.titleView.setText(type.bannerList.get(position).name);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        holder.banner.setList(type.bannerList);
        // Emptying the container first leaves exactly one banner in it when the holder is reused.
        holder.container.removeAllViews();
        holder.container.addView(holder.banner);
        List<BannerBo> bannerList = type.bannerList;
        // The caption is seeded from the first entry so that text is present before any page
        // change is reported; with no entries, the caption is hidden.
        if (bannerList != null && bannerList.size() > 0) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(type.bannerList.get(0).name);
        }else{
            holder.titleView.setVisibility(View.GONE);
        }
    }

    /**
     * The intro, ad, party and law layouts report codes 1, 2, 3 and 4 in that order; listener is
     * read at tap time, so taps before setListener are ignored.
     */
    private void bindButtonsViewHolder(final CommunityHolder holder, final CommunityServiceHomeType type) {
        holder.introLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if(listener  != null){
                    listener.onServiceSelected(1);
                }
            }
        });

        holder.adLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (listener != null) {
                    listener.onServiceSelected(2);
                }
            }
        });

        holder.partyLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (listener != null) {
                    listener.onServiceSelected(3);
                }
            }
        });

        holder.lawLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if(listener != null){
                    listener.onServiceSelected(4);
                }
            }
        });
    }

    private void bindInformationViewHolder(InformationHolder holder, final CommunityServiceHomeType type){
        holder.text.setText(type.bannerBo.name);
        // Loads the compressImage URL of the row's image into the icon, with displayOptions
        // supplying the placeholder for loading, empty and failed images.
        imageLoader.displayImage(type.bannerBo.imageUrl.compressImage,holder.icon,displayOptions);
        // The listener is replaced on every bind so the tap delivers this row's BannerBo.
        holder.rootLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if(listener  != null){
                    listener.onInformationSelected(type.bannerBo);
                }
            }
        });
    }


    public interface OnServiceClickListener {
        /**
         * Receives one of the codes 1 to 4 set in bindButtonsViewHolder.
         */
        void onServiceSelected(int type);

        void onInformationSelected(BannerBo bannerBo);
    }

}
