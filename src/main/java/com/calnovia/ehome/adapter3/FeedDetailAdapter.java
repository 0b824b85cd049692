/*
 * Shows one post as a list: the first entry of feeds is drawn as the post header from its
 * feedItem, each later entry as a comment floor from its comment, and one extra footer row closes
 * the list. setFeed replaces everything with a single header entry and appendFeeds adds comment
 * entries after it, so the header entry has to be set first for positions to map correctly.
 * Binding loads avatars and images through the shared ImageLoader, using the two option sets built
 * in the constructor. Taps on images and comments are passed to the OnFeedDetailListener given to
 * setListener.
 */
package com.calnovia.ehome.adapter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.lib.NineGridView.NineGridlayout;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DateUtils;
import com.calnovia.ehome.view.CircleImageView;
import com.calnovia.ehome.zbbs.entity.BBSComment;
import com.calnovia.ehome.zbbs.entity.FeedDetailBo;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "d";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each adapter position p below the footer maps to feeds.get(p). Entry 0 is read only for
     * feedItem and later entries only for comment.
     */
    private List<FeedDetailBo> feeds;
    /**
     * Starts true and is only stored and returned by isHaveMore and setHaveMore; binding never
     * reads it.
     */
    private boolean haveMore = true;
    private ImageLoader imageLoader;
    private DisplayImageOptions headImageOptions;
    private DisplayImageOptions commentImageOptions;
    /**
     * Every click handler uses this without a null check, so it must be set before the user taps a
     * header image, a comment, a reply or a comment image.
     */
    public OnFeedDetailListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e(TAG, "onCreateViewHolder:   " + viewType);
        if (viewType == 2){
            return new HeadViewHolder(inflater.inflate(R.layout.item_feed_detail_head, parent, false));
        }else if (viewType == LOAD_MORE){
            return new FooterViewHolder(inflater.inflate(R.layout.foot_refresh1, parent, false));
        }else if (viewType == NORMAL){
            return new CommentViewHolder(inflater.inflate(R.layout.item_comment_floor, parent, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra row after the entries for the footer.
        return this.feeds == null ? 0 : feeds.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first. With an empty list (count 1), position 0 is the footer, not
        // the header. With one entry (count 2), position 0 is the header and position 1 the
        // footer.
        if(position == getItemCount() - 1){
            //最后一个,应该加载Footerview
            Log.e(TAG, "getItemViewType:   "  );
            // The footer binds no entry of feeds. Positions 1 to size-1 are bound as comments.
            return LOAD_MORE;
        }
        if (position == 0){
            return 2;
        }else {
            return NORMAL;
        }

    }
    /**
     * NORMAL and LOAD_MORE are 0 and 1 and the header uses the literal 2, so the three types stay
     * distinct.
     */
    static final int NORMAL = 0;
    static final int LOAD_MORE = 1;

    public boolean isHaveMore() {
        return haveMore;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class matches the view type that getItemViewType returned for this
        // position, so the instanceof chain picks the right binding.
        if (holder instanceof HeadViewHolder){
            HeadViewHolder head = (HeadViewHolder)holder;
            // The title is the topic name inside 【】 brackets followed by the post name.
            head.titleView.setText("【"+ feeds.get(position).feedItem.topicName + "】" + feeds.get(position).feedItem.name);
            head.timeView.setText(CommonUtils.formatDateTime(feeds.get(position).feedItem.addTime));
            head.userNameView.setText(feeds.get(position).feedItem.nickName);
            head.contentView.setText(feeds.get(position).feedItem.content);
            // The header avatar uses the original image, while comment avatars below use the
            // compressed one.
            imageLoader.displayImage(feeds.get(position).feedItem.headImage.originalImage, head.avatarView, headImageOptions);
            // A new NineGridImageAdapter is built on every header bind. A tap on cell position2
            // passes the whole image list and that index to the listener.
            if (feeds.get(position).feedItem.imgs!= null&& feeds.get(position).feedItem.imgs.size() > 0){
                head.imageAdapter = new NineGridImageAdapter(context, feeds.get(position).feedItem.imgs);
                head.imageGrid.setAdapter(head.imageAdapter);
                head.imageGrid.setOnItemClickListerner(new NineGridlayout.NineGridItemClickListener(){
                    @Override
                    public void onItemClick(View view, int position2) {
                        listener.onImageClick(feeds.get(position).feedItem.imgs,position2);
                    }
                });
            }else{
                head.imagesView.setVisibility(View.GONE);
            }
            head.imagesView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {

                }
            });
        }else if (holder instanceof CommentViewHolder){
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            commentViewHolder.nameView.setText(feeds.get(position).comment.nickName);
            commentViewHolder.contentView.setText(feeds.get(position).comment.content);
            // The floor number is wrapped as 第N楼, so floor 3 shows 第3楼.
            commentViewHolder.floorView.setText("第"+feeds.get(position).comment.floor+"楼");
            commentViewHolder.timeView.setText(CommonUtils.formatDate(feeds.get(position).comment.addTime));
            // The reply button, the more-replies link and the whole reply area all report the same
            // comment, so the listener can't tell which one was tapped. Each handler keeps this
            // bind's position and reads feeds when the tap happens.
            commentViewHolder.replyButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    listener.onCommentClick(feeds.get(position).comment);

                }
            });
            commentViewHolder.replyMoreView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    listener.onCommentClick(feeds.get(position).comment);
                }
            });
            commentViewHolder.replyLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    listener.onCommentClick(feeds.get(position).comment);
                }
            });
            // Only the first attached image is shown, in its compressed version, but a tap still
            // passes the whole list with index 0. Both branches set the visibility, so a recycled
            // row doesn't keep the previous comment's image.
            if (feeds.get(position).comment.imgs != null && feeds.get(position).comment.imgs.size() > 0 ){
                commentViewHolder.commentImageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(feeds.get(position).comment.imgs.get(0).compressImage, commentViewHolder.commentImageView, commentImageOptions);
                commentViewHolder.commentImageView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        listener.onImageClick(feeds.get(position).comment.imgs, 0);
                    }
                });
            }else{
                commentViewHolder.commentImageView.setVisibility(View.GONE);
            }
            imageLoader.displayImage(feeds.get(position).comment.headImg.compressImage, commentViewHolder.headerImageView, headImageOptions);
            // Up to two replies are previewed. Every branch below sets the visibility of the
            // divider, the spacer and all three reply views, which keeps recycled rows from
            // showing stale replies.
            if (feeds.get(position).comment.dissList != null && feeds.get(position).comment.dissList.size() > 0){
                commentViewHolder.dividerView.setVisibility(View.VISIBLE);
                commentViewHolder.replyOneView.setVisibility(View.VISIBLE);
                String name1 = feeds.get(position).comment.dissList.get(0).nickName + " : ";
                String contentOne = feeds.get(position).comment.dissList.get(0).content;
                // The text is "nickName : content", and the span covers only name1, trailing " : "
                // included. For example, the name "Li" gives a span over characters 0 to 5.
                SpannableString sp = new SpannableString(name1+contentOne);
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ColorUtils.getColor(context, R.color.blue_color));//设置文字颜色
                        ds.setUnderlineText(false);//去掉下划线

                    }

                    @Override
                    public void onClick(View widget) {

                    }
                },0,name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentViewHolder.replyOneView.setText(sp);
                // LinkMovementMethod lets the ClickableSpan receive touches; without it the span
                // is only drawn.
                commentViewHolder.replyOneView.setMovementMethod(LinkMovementMethod.getInstance());
                commentViewHolder.replyOneView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        listener.onCommentClick(feeds.get(position).comment);
                    }
                });
                // The second reply and the more link appear only when dissList holds exactly two
                // replies. With one, or with more than two, only the first reply is shown.
                if (feeds.get(position).comment.dissList.size() == 2){
                    commentViewHolder.replyTwoView.setVisibility(View.VISIBLE);
                    // dissCount is the total number of replies, and the link shows how many remain
                    // beyond the two previewed. For example, a count of 5 gives 更多3条回复.
                    if (Integer.valueOf(feeds.get(position).comment.dissCount) > 2){
                        // The spacer is hidden only when the more link takes its place at the
                        // bottom of the reply block.
                        commentViewHolder.spaceView.setVisibility(View.GONE);
                        commentViewHolder.replyMoreView.setVisibility(View.VISIBLE);
                        int more  = Integer.valueOf(feeds.get(position).comment.dissCount) - 2;
                        commentViewHolder.replyMoreView.setText("更多" + more +"条回复");
                    }else{
                        commentViewHolder.spaceView.setVisibility(View.VISIBLE);
                        commentViewHolder.replyMoreView.setVisibility(View.GONE);
                    }
                    String name2 = feeds.get(position).comment.dissList.get(1).nickName + " : ";
                    String contentTwo = feeds.get(position).comment.dissList.get(1).content;
                    SpannableString sp2 = new SpannableString(name2+contentTwo);
                    sp2.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ColorUtils.getColor(context, R.color.blue_color));//设置文字颜色
                            ds.setUnderlineText(false);//去掉下划线

                        }

                        @Override
                        public void onClick(View widget) {

                        }
                    },0,name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentViewHolder.replyTwoView.setText(sp2);
                    commentViewHolder.replyTwoView.setMovementMethod(LinkMovementMethod.getInstance());
                    commentViewHolder.replyTwoView.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onClicks(View v) {
                            listener.onCommentClick(feeds.get(position).comment);
                        }
                    });
                }else{
                    commentViewHolder.spaceView.setVisibility(View.VISIBLE);
                    commentViewHolder.replyTwoView.setVisibility(View.GONE);
                    commentViewHolder.replyMoreView.setVisibility(View.GONE);
                }
            }else{
                commentViewHolder.spaceView.setVisibility(View.VISIBLE);
                commentViewHolder.dividerView.setVisibility(View.GONE);
                commentViewHolder.replyOneView.setVisibility(View.GONE);
                commentViewHolder.replyTwoView.setVisibility(View.GONE);
                commentViewHolder.replyMoreView.setVisibility(View.GONE);
            }
        }else if (holder instanceof FooterViewHolder){

        }
    }

    /**
     * The list starts empty, so until setFeed runs the adapter shows only the footer row.
     */
    public FeedDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        feeds = new ArrayList<FeedDetailBo>();
        imageLoader = ImageLoader.getInstance();
        // Avatars show the default user image while loading, for an empty URI and on failure. Both
        // option sets cache on disk only and decode as RGB_565, which uses 2 bytes per pixel
        // instead of the 4 of ARGB_8888.
        headImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_user_img) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_user_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_user_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(false)     //设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型
                .build();
        // Comment images use the loading230 placeholder in all three cases and apply the EXIF
        // orientation when decoding.
        commentImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading230) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.loading230) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.loading230) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(false)     //设置下载的图片是否缓存在内存中
                .bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型
                .considerExifParams(true)
                .build();
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    /**
     * New entries go after the existing ones, so they bind as comments. If this runs before
     * setFeed, the first appended entry binds as the header.
     */
    public void appendFeeds(List<FeedDetailBo> list) {
        this.feeds.addAll(list);
        // The range starts at the old size. For example, with 5 entries held and 3 appended, feeds
        // grows to 8 and positions 5 to 7 are inserted. An empty list inserts a range of 0.
        notifyItemRangeInserted(feeds.size()-list.size(), list.size());
    }

    /**
     * Replaces every entry, comments included, with the single header entry and redraws all rows,
     * so comments must be appended again afterwards.
     */
    public void setFeed(FeedDetailBo feeds) {
        this.feeds.clear();
        this.feeds.add(feeds);
        notifyDataSetChanged();
    }

    /**
     * Holds the header row's views, looked up once when the row is created and refilled on each
     * bind.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CircleImageView avatarView;
        public TextView userNameView;
        public TextView contentView;
        public ImageView imagesView;
        public TextView timeView;
        /**
         * Replaced by a new adapter on each bind that has images.
         */
        public NineGridImageAdapter imageAdapter;
        public NineGridlayout imageGrid;

        public HeadViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.feed_detail_title);
            timeView = (TextView) view.findViewById(R.id.umeng_comm_msg_time_tv);
            userNameView = (TextView) view.findViewById(R.id.umeng_comm_msg_user_name);
            TextView fHeaderTextView = (TextView) view.findViewById(R.id.umeng_comm_floor_header);
            TextView fCommentCountTextView = (TextView) view.findViewById(R.id.umeng_comm_floor);
            contentView = (TextView) view.findViewById(R.id.umeng_comm_msg_text);
            avatarView = (CircleImageView) view.findViewById(R.id.user_portrait_img_btn);
            imagesView = (ImageView) view.findViewById(R.id.umeng_comm_msg_images_gv_viewstub);
            imageGrid  = (NineGridlayout) view.findViewById(R.id.grid_img);
        }
    }
    /**
     * Footer row: onBindViewHolder sets nothing on it, so it shows its layout as inflated.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            TextView textView = (TextView)itemView.findViewById(R.id.tv_normal_refresh_footer_status);
            Space space = (Space)itemView.findViewById(R.id.null_item);

        }
    }
    /**
     * Caches the comment floor's views so onBindViewHolder can refill them each time the row is
     * recycled.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView commentImageView;
        public TextView contentView;
        public TextView timeView;
        public TextView floorView;
        public CircleImageView headerImageView;
        /**
         * dividerView and spaceView frame the reply preview block and are shown or hidden together
         * with it.
         */
        public View dividerView;
        public TextView replyButton;
        public TextView replyOneView;
        public TextView replyTwoView;
        public TextView replyMoreView;
        public View spaceView;
        public RelativeLayout replyLayout;

        public CommentViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.umeng_comm_comment_name);
            contentView = (TextView) view.findViewById(R.id.umeng_comm_msg_comment_content);
            floorView = (TextView) view.findViewById(R.id.umeng_comm_comment_floor);
            commentImageView = (ImageView) view.findViewById(R.id.uemng_comm_comment_img);
            timeView = (TextView) view.findViewById(R.id.umeng_comm_comment_time_tv);
            replyButton = (TextView) view.findViewById(R.id.umeng_comm_msg_comment_comment_tv);
            replyOneView = (TextView) view.findViewById(R.id.cm_cm_one);
            replyTwoView = (TextView) view.findViewById(R.id.cm_cm_two);
            replyMoreView = (TextView) view.findViewById(R.id.cm_cm_more);
            headerImageView = (CircleImageView)view.findViewById(R.id.umeng_comm_msg_comment_header);
            dividerView = view.findViewById(R.id.line);
            spaceView = view.findViewById(R.id.space_view);
            replyLayout = (RelativeLayout)view.findViewById(R.id.cm_cm_lay);
        }
    }

    public void setListener(OnFeedDetailListener listener) {
        this.listener = listener;
    }
    /**
     * onImageClick receives the full image list and the tapped index. onCommentClick receives the
     * comment whose row, reply or more link was tapped.
     */
    public interface OnFeedDetailListener {
        void onImageClick(List<ImgBo> ads, int position);
        void onCommentClick(BBSComment comment);
    }
}
