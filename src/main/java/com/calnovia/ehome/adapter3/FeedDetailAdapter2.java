/*
 * Drives the post detail list. Position 0 shows the head post with an image pager and a thumbnail
 * strip. The middle positions show comment rows, each with a short preview of its replies. The
 * last position is a footer whose text follows the loading and haveMore flags that the caller
 * sets. Tapping a row's "see more" calls loadDiscussDetail; its CommentDiscussCallback stores the
 * full reply list in expandedComments under that row's position and asks for a rebind. Reply and
 * image taps go to the OnCommentActionListener set through setCommentListener.
 */
package com.calnovia.ehome.adapter3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DateUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.CircleImageView;
import com.calnovia.ehome.view.roundimgview.RoundedImageView;
import com.calnovia.ehome.zbbs.entity.BBSComment;
import com.calnovia.ehome.zbbs.entity.FeedDetailBo;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedDetailAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, yet reassigned by every constructor call. The static nested ImageAdapter reads
     * inflater, imageLoader and imageOptions200 from here, so an instance of this adapter must be
     * built before those are used.
     */
    private static LayoutInflater inflater;
    private static DisplayImageOptions avatarOptions;
    private static DisplayImageOptions imageOptions200;
    private static ImageLoader imageLoader;
    /**
     * Index 0 holds the head post (feedItem) and every later index holds a comment entry
     * (comment). The field is public and getList returns the same list, so callers may change it
     * directly.
     */
    public List<FeedDetailBo> items;
    /**
     * Full reply lists fetched by CommentDiscussCallback, keyed by the adapter position of the
     * comment row. Each list starts with the parent comment, which binding skips.
     */
    public Map<Integer, List<BBSComment>> expandedComments;
    public OnCommentActionListener commentListener;
    private DisplayImageOptions imageOptions230;
    /**
     * Footer state only: it is read when the last position is bound. setIsLoading and setHaveMore
     * change it without triggering a rebind.
     */
    private boolean loading;
    private boolean haveMore = true;
    /**
     * Thumbnail adapter from the most recent head bind; it is replaced every time position 0 is
     * bound.
     */
    private ImageAdapter imageAdapter;
    /**
     * Used by the footer to hide its own spinner and text while a pull-to-refresh is running.
     */
    private SwipeRefreshLayout refreshLayout;
    Context context;

    public FeedDetailAdapter2(Context context, SwipeRefreshLayout refreshLayout) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_user_img)
                .showImageForEmptyUri(R.drawable.default_user_img)
                .showImageOnFail(R.drawable.default_user_img)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageOptions230 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading230)
                .showImageForEmptyUri(R.mipmap.loading230)
                .showImageOnFail(R.mipmap.loading230)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        imageOptions200 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading200)
                .showImageForEmptyUri(R.mipmap.loading200)
                .showImageOnFail(R.mipmap.loading200)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        expandedComments = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer. With only the head post loaded the count is 2: the head at
        // 0 and the footer at 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This is checked before position 0, so an empty list yields a single footer rather than a
        // head. With 3 items: 0 is the head (2), 1 and 2 are comments (0), and 3 is the footer
        // (1).
        if (position == items.size()) {
            return 1;
        } else if (position == 0) {
            return 2;
        } else {
            return 0;
        }
    }

    public List<FeedDetailBo> getList() {
        return items;
    }

    public boolean isHaveMore() {
        return haveMore;
    }

    public boolean isLoading() {
        return this.loading;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeadHolder) {
            final HeadHolder headHolder = (HeadHolder) holder;
            // A HeadHolder is only bound at position 0 with a non-empty list. The topic name is
            // wrapped in corner brackets ahead of the post name.
            headHolder.titleText.setText("【" + items.get(position).feedItem.topicName + "】" + items.get(position).feedItem.name);
            headHolder.commentCount.setText("评论" + items.get(position).feedItem.discussNum);
            headHolder.timeText.setText(CommonUtils.formatDateTime(items.get(position).feedItem.addTime));
            //姓名 头像
            headHolder.userName.setText(items.get(position).feedItem.nickName);
            imageLoader.displayImage(items.get(position).feedItem.headImage.originalImage, headHolder.avatar, avatarOptions);
            headHolder.contentText.setText(items.get(position).feedItem.content);

            // A new pager adapter is made on every bind and reset to page 0 without animation.
            // This matches the new ImageAdapter, whose selection also starts at 0.
            ImagePagerAdapter imageAdapter = new ImagePagerAdapter(context);
            imageAdapter.setImages(items.get(position).feedItem.imgs);
            headHolder.viewPager.setAdapter(imageAdapter);
            headHolder.viewPager.setCurrentItem(0, false);
            imageAdapter.notifyDataSetChanged();
            // Returns true for every event it receives, so none of them go further. Only ACTION_UP
            // opens the full-screen preview, at the pager's current page.
            headHolder.viewPagerClick.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ArrayList<String> images = new ArrayList<>();
                        for (ImgBo imgs : items.get(position).feedItem.imgs) {
                            images.add(imgs.originalImage);
                        }
                        Bundle bundle = new Bundle();
                        // PhotoPreviewActivity is handed the keys "photos" and "position". The
                        // list passes through toPhotoModels, which drops the placeholder path.
                        bundle.putSerializable("photos", toPhotoModels(images));
                        bundle.putInt("position", headHolder.viewPager.getCurrentItem());
                        Intent intent = new Intent(context, PhotoPreviewActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    return true;
                }
            });

            headHolder.imageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.imageAdapter = new ImageAdapter(context, items.get(position).feedItem.imgs, headHolder.viewPager);
            headHolder.imageList.setAdapter(this.imageAdapter);
            // Both views are made visible first because holders are reused, and the checks below
            // hide them again. With no images, the strip and the pager frame are hidden. With
            // exactly one image, only the strip is hidden.
            headHolder.imageList.setVisibility(View.VISIBLE);
            headHolder.viewPagerBg.setVisibility(View.VISIBLE);
            if (items.get(position).feedItem.imgs == null || items.get(position).feedItem.imgs.size() == 0) {
                headHolder.imageList.setVisibility(View.GONE);
                headHolder.viewPagerBg.setVisibility(View.GONE);
            }

            if (items.get(position).feedItem.imgs == null || items.get(position).feedItem.imgs.size() == 1) {
                headHolder.imageList.setVisibility(View.GONE);
            }
        } else if (holder instanceof CommentHolder) {
            final CommentHolder commentHolder = (CommentHolder) holder;
            commentHolder.nickName.setText(items.get(position).comment.nickName);
            commentHolder.contentText.setText(items.get(position).comment.content);
            // Sex codes 1 and 2 each pick an icon; any other value hides it.
            switch (items.get(position).comment.sex) {
                case 1:
                    commentHolder.sexIcon.setVisibility(View.VISIBLE);
                    commentHolder.sexIcon.setBackgroundResource(R.mipmap.sex_woman);
                    break;
                case 2:
                    commentHolder.sexIcon.setVisibility(View.VISIBLE);
                    commentHolder.sexIcon.setBackgroundResource(R.mipmap.sex_man);
                    break;
                default:
                    commentHolder.sexIcon.setVisibility(View.GONE);
                    break;
            }
            // Only the first attached image is shown, but a tap passes the whole list with index 0
            // to the listener.
            if (items.get(position).comment.imgs != null && items.get(position).comment.imgs.size() > 0) {
                commentHolder.commentImage.setVisibility(View.VISIBLE);
                imageLoader.displayImage(items.get(position).comment.imgs.get(0).compressImage, commentHolder.commentImage, imageOptions230);
                commentHolder.commentImage.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        commentListener.onImageClick(items.get(position).comment.imgs, 0);
                    }
                });
                commentHolder.commentImage.setVisibility(View.VISIBLE);
            } else {
                commentHolder.commentImage.setVisibility(View.GONE);
            }
            imageLoader.displayImage(items.get(position).comment.headImg.compressImage, commentHolder.avatar, avatarOptions);
            commentHolder.timeText.setText(CommonUtils.formatDateTime(items.get(position).comment.addTime));
            // For a reply to the comment itself, the entry being answered and the row's comment
            // are the same object.
            commentHolder.replyButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    commentListener.onReplyClick(items.get(position).comment, position, items.get(position).comment);
                }
            });
            // dissCount decides whether two replies are previewed and whether "see more" shows.
            // When it exceeds 2, dissList must hold at least two entries for subList(0, 2).
            int detailSize = Integer.valueOf(items.get(position).comment.dissCount);
            List<BBSComment> tempComments = null;
            // Recycled holders still carry the reply views of their previous row, so those are
            // cleared before new ones are added.
            commentHolder.detailLayout.removeAllViews();
            System.gc();
            // Expanded: show every loaded reply, skipping the parent at index 0, and hide "see
            // more". Collapsed: show at most the first two entries of dissList. Example: with
            // dissCount 5 and the row collapsed, 2 replies and "see more" show; after loading, all
            // 5 replies show.
            if (expandedComments.get(position) != null) {
                // the first loaded entry is the parent comment itself
                tempComments = expandedComments.get(position).subList(1, expandedComments.get(position).size());
                commentHolder.seeMore.setVisibility(View.GONE);
            } else {
                if (detailSize > 2) {
                    tempComments = items.get(position).comment.dissList.subList(0, 2);
                } else {
                    tempComments = items.get(position).comment.dissList;
                }
            }
            // "See more" is visible only while the row is collapsed and more than two replies
            // exist.
            if (detailSize > 2 && expandedComments.get(position) == null) {
                commentHolder.seeMore.setVisibility(View.VISIBLE);
            } else {
                commentHolder.seeMore.setVisibility(View.GONE);
            }
            // Only starts the fetch. The row changes only when CommentDiscussCallback succeeds and
            // calls notifyItemChanged.
            commentHolder.seeMore.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    loadDiscussDetail(items.get(position).comment, position);
                }
            });
            for (int i = 0; tempComments != null && i < tempComments.size(); i++) {
                final List<BBSComment> finalTempComments = tempComments;
                final int finalI = i;
                // Each reply gets a freshly inflated view that has no parent and is attached
                // below.
                View detailItemView = LayoutInflater.from(this.context).inflate(R.layout.feed_detail_detail, null, false);
                TextView name = (TextView) detailItemView.findViewById(R.id.name);
                ImageView louzhuImg = (ImageView) detailItemView.findViewById(R.id.louzhu_img);
                TextView content = (TextView) detailItemView.findViewById(R.id.content);
                BBSComment comment = tempComments.get(i);
                name.setText(comment.nickName);
                // Marks replies whose nickname equals the head post author's nickname from
                // items[0]. The match is by name, not by user id.
                if (comment.nickName.equals(items.get(0).feedItem.nickName)) {
                    louzhuImg.setVisibility(View.VISIBLE);
                } else {
                    louzhuImg.setVisibility(View.GONE);
                }
                // iscmcm selects the reply-to format, which names toNickName; other entries are
                // shown with a plain colon prefix. Loaded replies have the flag set and the loaded
                // parent does not.
                if (comment.iscmcm) {
                    content.setText(" 回复" + comment.toNickName + ": " + comment.content);
                } else {
                    content.setText(":" + comment.content);
                }
                detailItemView.setTag(i);
                detailItemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onClicks(View v) {
                        // The flag is set on the tapped entry before it is handed over, and it
                        // stays set. On later binds that entry shows in the reply-to form.
                        finalTempComments.get(finalI).iscmcm = true;
                        commentListener.onReplyClick(finalTempComments.get(finalI), position, items.get(position).comment);
                    }
                });
                commentHolder.detailLayout.addView(detailItemView);
            }
            System.gc();
            commentHolder.detailLayout.setVisibility(View.VISIBLE);
            commentHolder.divider.setVisibility(View.VISIBLE);
            // With no replies, the list and "see more" are hidden. The divider becomes invisible
            // rather than gone, so it keeps its space.
            if (tempComments == null || tempComments.size() == 0) {
                commentHolder.divider.setVisibility(View.INVISIBLE);
                commentHolder.detailLayout.setVisibility(View.GONE);
                commentHolder.detailLayout.setVisibility(View.GONE);
                commentHolder.seeMore.setVisibility(View.GONE);
            }
        } else {
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            loadMoreHolder.spaceView.setVisibility(View.GONE);
            loadMoreHolder.rootLayout.setVisibility(View.VISIBLE);
            // While a load runs during a pull-to-refresh, the footer shows nothing of its own.
            // Otherwise the message depends on the list size: size 1 means only the head post is
            // loaded (first load), and a larger size means comments exist (load more).
            if (this.loading) {
                if (refreshLayout.isRefreshing()) {
                    loadMoreHolder.loadingIcon.setVisibility(View.GONE);
                    loadMoreHolder.loadingText.setVisibility(View.GONE);
                } else {
                    loadMoreHolder.loadingText.setVisibility(View.VISIBLE);
                    loadMoreHolder.loadingIcon.setVisibility(View.VISIBLE);
                    loadMoreHolder.loadingText.setText(items.size() == 1 ? "正在加载" : "正在加载更多");
                }
            } else {
                loadMoreHolder.loadingIcon.setVisibility(View.GONE);
                loadMoreHolder.loadingText.setVisibility(View.VISIBLE);
                // When idle with more pages, the footer shows a finished message. With no more
                // pages and only the head post, the whole footer is hidden and its text cleared.
                if (this.haveMore) {
                    loadMoreHolder.loadingText.setText("加载完成");
                } else {
                    loadMoreHolder.rootLayout.setVisibility(items.size() == 1 ? View.GONE : View.VISIBLE);
                    loadMoreHolder.loadingText.setText(items.size() == 1 ? "" : "没有更多了哦");
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matches getItemViewType: 2 is the head, 0 a comment, and any other value the footer.
        if (viewType == 2) {
            return new HeadHolder(inflater.inflate(R.layout.item_feed_detail_head_new, parent, false));
        } else if (viewType == 0) {
            return new CommentHolder(inflater.inflate(R.layout.item_comment_floor_new, parent, false));
        } else {
            return new LoadMoreHolder(inflater.inflate(R.layout.foot_refresh_layout, parent, false));
        }
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * A null input gives an empty list, and entries equal to the placeholder path are skipped.
     * Each remaining path becomes a model built with true as its second argument.
     */
    public ArrayList<PhotoModel> toPhotoModels(List<String> images) {
        ArrayList<PhotoModel> list = new ArrayList<>();
        if (images != null) {
            for (String s : images) {
                if (!s.equals("add_image_path_sample")) {
                    list.add(new PhotoModel(s, true));
                }
            }
        }
        return list;
    }

    /**
     * Resets the list to the head post alone and rebinds everything. Comment entries present
     * before are dropped; expandedComments is not touched.
     */
    public void setFeed(FeedDetailBo feedDetailBo) {
        items.clear();
        items.add(feedDetailBo);
        notifyDataSetChanged();
    }

    public void setCommentListener(OnCommentActionListener listener) {
        this.commentListener = listener;
    }

    /**
     * onReplyClick receives the entry being answered, the row position and the row's top-level
     * comment. onImageClick receives an image list and a start index.
     */
    public interface OnCommentActionListener {
        void onReplyClick(BBSComment comment, int position, BBSComment bbsComment);

        void onImageClick(List<ImgBo> data, int position);
    }

    /**
     * Views for position 0. viewPagerClick is the touch target that opens the preview, and
     * viewPagerBg, the pager's frame, is hidden when there are no images.
     */
    public static class HeadHolder extends RecyclerView.ViewHolder {
        public TextView titleText, contentText, viewPagerClick, commentCount, timeText,
                userName;
        public ViewPager viewPager;
        public RecyclerView imageList;
        public CircleImageView avatar;
        public FrameLayout viewPagerBg;
        public HeadHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.feed_detail_title);
            avatar = (CircleImageView) itemView.findViewById(R.id.user_portrait_img_btn);
            userName = (TextView) itemView.findViewById(R.id.umeng_comm_msg_user_name);
            ImageView louzhuImg = (ImageView) itemView.findViewById(R.id.louzhu_img);
            timeText = (TextView) itemView.findViewById(R.id.umeng_comm_msg_time_tv);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            imageList = (RecyclerView) itemView.findViewById(R.id.img_recycler_view);
            contentText = (TextView) itemView.findViewById(R.id.umeng_comm_msg_text);
            viewPagerClick = (TextView) itemView.findViewById(R.id.viewPager_click);
            viewPagerBg = (FrameLayout) itemView.findViewById(R.id.viewPager_bg);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);
        }
    }

    /**
     * Views for one comment row; detailLayout is emptied and refilled with reply views on every
     * bind.
     */
    public static class CommentHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public ImageView commentImage;
        public TextView nickName, timeText, replyButton,
                contentText;
        public TextView seeMore, divider;
        public LinearLayout detailLayout;
        public ImageView sexIcon;
        public CommentHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.umeng_comm_msg_comment_header);
            nickName = (TextView) itemView.findViewById(R.id.umeng_comm_comment_name);
            sexIcon = (ImageView) itemView.findViewById(R.id.sex_img);
            timeText = (TextView) itemView.findViewById(R.id.umeng_comm_comment_time_tv);
            contentText = (TextView) itemView.findViewById(R.id.umeng_comm_msg_comment_content);
            replyButton = (TextView) itemView.findViewById(R.id.umeng_comm_msg_comment_comment_tv);
            seeMore = (TextView) itemView.findViewById(R.id.see_more);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.comment_detail);
            divider = (TextView) itemView.findViewById(R.id.line);
            commentImage = (ImageView) itemView.findViewById(R.id.comment_img);
        }
    }

    /**
     * Pages for the head post's images. Each page loads originalImage, while the thumbnail strip
     * loads compressImage.
     */
    static class ImagePagerAdapter extends PagerAdapter {
        private final static String[] emptyArray = new String[0];
        private LayoutInflater inflater;
        private DisplayImageOptions options;
        private List<ImgBo> images;

        ImagePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.loading200)
                    .showImageForEmptyUri(R.mipmap.loading200)
                    .showImageOnFail(R.mipmap.loading200)
                    .cacheOnDisk(true)
                    .cacheInMemory(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .build();
        }

        public void setImages(List<ImgBo> images) {
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list means no pages, so the pager stays empty until setImages supplies one.
            return this.images == null ? 0 : this.images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The inflated page view is itself the key returned to the pager. That is why
            // isViewFromObject compares by equality and destroyItem removes the object directly.
            View imageLayout = inflater.inflate(R.layout.feed_detail_viewpager_item, view, false);
            final RoundedImageView imageView = (RoundedImageView) imageLayout.findViewById(R.id.image);
            imageLoader.displayImage(this.images.get(position).originalImage, imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                        }
                    }
            );

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }
    }

    /**
     * A horizontal thumbnail strip that drives the pager: tapping a thumbnail highlights it and
     * jumps the pager to that page. It uses the outer class's static imageLoader, imageOptions200
     * and inflater.
     */
    static class ImageAdapter extends RecyclerView.Adapter {
        List<ImgBo> images;
        private ViewPager viewPager;
        /**
         * The currently highlighted root view, kept so the next tap can clear its background.
         */
        private RelativeLayout selectedItem;
        private int selectedPosition = 0;

        public ImageAdapter(Context context, List<ImgBo> images, ViewPager viewPager) {
            this.images = images;
            this.viewPager = viewPager;
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rootLayout;
            private ImageView imageView;

            public ImageHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image);
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ImageHolder imageHolder = (ImageHolder) holder;
            imageLoader.displayImage(images.get(position).compressImage,
                    imageHolder.imageView, imageOptions200);
            // Binding the selected position highlights it and makes it the selection; a new
            // adapter starts at 0, matching the pager being reset to page 0.
            if (position == selectedPosition) {
                imageHolder.rootLayout.setBackgroundResource(R.drawable.shape_feed_detail_img);
                selectedItem = imageHolder.rootLayout;
            } else {
                imageHolder.rootLayout.setBackgroundResource(0);
            }
            imageHolder.rootLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // The old highlight is cleared through the saved view, then the tapped one is
                    // recorded and highlighted. Storing selectedPosition makes the highlight come
                    // back when the strip is rebound.
                    if (selectedItem != null)
                        selectedItem.setBackgroundResource(0);
                    selectedItem = (RelativeLayout) v;
                    selectedPosition = position;
                    v.setBackgroundResource(R.drawable.shape_feed_detail_img);
                    viewPager.setCurrentItem(position, false);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(inflater.inflate(R.layout.feed_detail_img_item, parent, false));
        }
    }

    /**
     * Requests every reply of one comment. Without a network connection it shows a toast and sends
     * nothing. Otherwise it posts discussId, with the stored token as the tokenId header. The
     * comment and row position travel in CommentDiscussCallback, so the result lands on the right
     * row and can be retried after re-login.
     */
    public void loadDiscussDetail(BBSComment comment, int position) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.ehome_not_network);
            return;
        }
        RequestParams entity = ApiRequest.buildParams("/aapi/community/discussDetail");
        entity.addHeader("tokenId", PreferenceUtils.getString2(context, "token_id", ""));
        entity.addQueryStringParameter("discussId", comment.id);
        x.http().post(entity, new CommentDiscussCallback(this, comment, position));
    }
}
