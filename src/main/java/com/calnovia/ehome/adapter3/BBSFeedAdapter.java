/*
 * Feeds a RecyclerView with forum post cards: each BBSFeedItem is bound into an item_hot_feed1
 * card that shows the author, title, comment count, avatar and first picture, and the card's
 * height comes from a repeating four-step pattern. Callers replace the data with setList or extend
 * it with appendList, and each is followed by the matching notify call. Taps reach an
 * OnItemClickListener registered through setOnItemClickListener. Images load through the shared
 * Universal Image Loader instance with two option sets, one for post pictures and one for avatars,
 * both cached on disk only. The haveMore flag is only stored here and returned to callers.
 */
package com.calnovia.ehome.adapter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.view.roundimgview.RoundedImageView;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BBSFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; it starts empty but becomes whatever list setList receives, null included, in
     * which case getItemCount reports 0 and appendList does nothing.
     */
    private List<BBSFeedItem> items;
    private LayoutInflater inflater;
    private boolean haveMore = true;
    private ImageLoader imageLoader;
    private DisplayImageOptions topicOptions;
    private DisplayImageOptions defaultOptions;
    
    private OnItemClickListener listener;

    /**
     * Card heights in pixels, picked by position modulo the array length.
     */
    private int[] itemHeights;
    
    public BBSFeedAdapter(Context context){
        this.inflater=LayoutInflater.from(context);
        this.items=new ArrayList<>();
        this.imageLoader = ImageLoader.getInstance();
        // Post picture options: a loading placeholder while fetching, a default topic image for
        // empty or failed URIs, RGB_565 to use half the bitmap memory of ARGB_8888, and disk
        // caching only.
        topicOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading200)
                .showImageForEmptyUri(R.mipmap.defult_my_topic)
                .showImageOnFail(R.mipmap.defult_my_topic)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Avatar options: the app logo stands in for loading, empty and failed URIs.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo)
                .showImageForEmptyUri(R.mipmap.logo)
                .showImageOnFail(R.mipmap.logo)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        int m190 = DensityUtils.dp2px(context, 190.0F);
        int m240 = DensityUtils.dp2px(context, 240.0F);
        // Positions 0 to 3 get 190, 240, 240 and 190 dp, then the pattern repeats; position 5
        // gives 5 % 4 = 1, so 240 dp.
        itemHeights = new int[]{m190, m240, m240, m190};
    }
    
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size gets type 1; other positions alternate, even positions
        // 0 and odd positions 1, so position 3 is type 1.
        if(position == items.size()){
            return 1;
        }
        if(position % 2 == 0){
            return 0;
        } else {
            return 1;
        }
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if(viewHolder instanceof FootViewHolder){

        } else {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.nickName.setText(items.get(position).nickName);
            holder.title.setText(items.get(position).name);
            // Appending to an empty string hands setText text, so the count is never read as a
            // string resource id.
            holder.commentCount.setText(items.get(position).discussNum + "");
            // With no head image, the empty URI makes the loader show the logo that defaultOptions
            // sets for empty URIs.
            if(items.get(position).headImage == null){
                imageLoader.displayImage("", holder.avatar, defaultOptions);
            } else {
                imageLoader.displayImage(items.get(position).headImage.compressImage, holder.avatar, defaultOptions);
            }
            // Only the first picture is shown; with none, the placeholder is set directly so a
            // recycled card does not keep the previous post's picture.
            if(items.get(position).imgs != null && items.get(position).imgs.size() > 0){
                List<ImgBo> imgs = items.get(position).imgs;
                holder.image.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imgs.get(0).originalImage, holder.image, topicOptions);
            } else {
                holder.image.setImageResource(R.mipmap.loading200);
            }

            // The handler captures the bound position. The listener is called without a null
            // check, so setOnItemClickListener must be called before any card is tapped.
            holder.container.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    listener.onItemClick(items.get(position));
                }
            });
            
            // The height is set on every bind because a recycled holder may have come from a
            // position with the other height.
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            params.height = itemHeights[position % itemHeights.length];
            holder.container.setLayoutParams(params);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Types 0 and 1 inflate the same card layout; any other type inflates the refresh footer.
        if(i == 0){
            return new ItemViewHolder(inflater.inflate(R.layout.item_hot_feed1, viewGroup, false));
        } else if(i == 1){
            return new ItemViewHolder(inflater.inflate(R.layout.item_hot_feed1, viewGroup, false));
        } else {
            return new FootViewHolder(inflater.inflate(R.layout.foot_refresh, viewGroup, false));
        }
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    /**
     * clear() empties the list object held until now, which after an earlier setList is the
     * caller's own list; the new list is then kept by reference, not copied.
     */
    public void setList(List<BBSFeedItem> items){
        this.items.clear();
        this.items=items;
        notifyDataSetChanged();
    }
    
    /**
     * Nothing happens while the backing list is null. With 10 items and 5 appended, positions 10
     * to 14 are inserted.
     */
    public void appendList(List<BBSFeedItem> list){
        if(items != null){
            items.addAll(list);
            notifyItemRangeInserted(items.size() - list.size(), list.size());
        }
    }

    /**
     * Finds the card's views once per inflated card so binding does not search the view tree
     * again; item_image_0 is cast to RoundedImageView, so the layout must use that class for it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView nickName;
        public ImageView image;
        public TextView commentCount;
        public TextView title;
        public LinearLayout container;

        public ItemViewHolder(View itemView){
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.item_image_0);
            avatar = (ImageView)itemView.findViewById(R.id.user_img);
            nickName = (TextView)itemView.findViewById(R.id.user_name);
            container = (LinearLayout)itemView.findViewById(R.id.root);
            commentCount = (TextView)itemView.findViewById(R.id.umeng_comm_comment_tv);
            title = (TextView)itemView.findViewById(R.id.umeng_comm_feed_title);
            ImageView announce = (ImageView)itemView.findViewById(R.id.umeng_comm_feed_item_announce);
            Space spaceNull = (Space) itemView.findViewById(R.id.null_item);
        }
    }

    /**
     * Holder for the foot_refresh layout; it keeps no view references, and binding leaves it
     * untouched.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView){
            super(itemView);
            ImageView loadingIcon = (ImageView) itemView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            TextView loadingText = (TextView) itemView.findViewById(R.id.tv_normal_refresh_footer_status);
        }
    }

    /**
     * Receives the BBSFeedItem at the position the tapped card was bound to.
     */
    public interface OnItemClickListener{
        void onItemClick(BBSFeedItem item);
    }
    
    public void setOnItemClickListener(OnItemClickListener Listener){
        this.listener = Listener;
    }
}
