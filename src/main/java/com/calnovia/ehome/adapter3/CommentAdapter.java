/*
 * Shows a comment thread in a RecyclerView. The first comment fills a head row with avatar, name,
 * date, text and an optional image. Each later comment becomes a single styled text row. A footer
 * row is added only when there are two or more comments. getItemCount and getItemViewType both
 * work out the row layout from the current list size, so data is swapped through setList, which
 * triggers a full refresh. Taps on rows and on the head image go to a CommentListener, which must
 * be set through setListener before any tap.
 */
package com.calnovia.ehome.adapter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ColorUtils;
import com.calnovia.ehome.utils.DateUtils;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.view.CircleImageView;
import com.calnovia.ehome.zbbs.entity.BBSComment;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view types. Position 0 is the head only when the list is non-empty, and the
     * footer sits at the index equal to the list size.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private LayoutInflater inflater;
    private List<BBSComment> comments;
    private CommentListener listener;

    private ImageLoader imageLoader;
    /**
     * These are the avatar options. They show the default user picture while loading, for empty
     * URIs and on failure. They cache on disk only and decode as RGB_565, which uses 2 bytes per
     * pixel instead of 4.
     */
    private DisplayImageOptions headOptions;
    private DisplayImageOptions imageOptions;

    public CommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        comments = new ArrayList<>();

        imageLoader = ImageLoader.getInstance();

        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_user_img)
                .showImageForEmptyUri(R.drawable.default_user_img)
                .showImageOnFail(R.drawable.default_user_img)
                .cacheOnDisk(true)
                .cacheInMemory(false)//不缓存在内存
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .build();

        // These are the options for a comment's attached image. Caching and decoding match the
        // avatars, but a loading placeholder is used and EXIF orientation is applied.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading230)
                .showImageForEmptyUri(R.mipmap.loading230)
                .showImageOnFail(R.mipmap.loading230)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getItemCount() {
        if (comments == null) {
            return 0;
        } else if (comments.size() > 1) { //显示加载更多占位
            return comments.size() + 1;
        } else {
            return comments.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 comments, position 3 equals the size and becomes the footer. With one comment the
        // count is 1, so position 1 is never requested.
        if (position == 0 && comments.size() > 0) {
            return TYPE_HEAD;
        } else if (position == comments.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_TEXT;
        }
    }

    /**
     * Returns the adapter's own list object rather than a copy, so changes made through it appear
     * on the next refresh.
     */
    public List<BBSComment> getList() {
        return comments;
    }

    /**
     * Clears the old list before swapping in the new one, unless the same list is passed back. A
     * different list obtained earlier from getList() becomes empty after this call.
     */
    public void setList(List<BBSComment> list) {
        if (comments != null && comments != list) {
            comments.clear();
        }
        this.comments = list;
        // A full refresh is needed because the row count and the choice of head and footer rows
        // all depend on the list size.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch indexes comments directly by adapter position, matching the view type chosen
        // for that position.
        if (holder instanceof HeadHolder) {
            HeadHolder headHolder = ((HeadHolder) holder);
            headHolder.nameText.setText(comments.get(position).nickName);
            headHolder.timeText.setText(CommonUtils.formatDate(comments.get(position).addTime));
            headHolder.contentText.setText(comments.get(position).content);
            // Only the first attached image is shown. The view is hidden when there is none, so a
            // recycled head row never keeps an earlier picture.
            if (comments.get(position).imgs != null && comments.get(position).imgs.size() > 0) {
                headHolder.imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(comments.get(position).imgs.get(0).originalImage, headHolder.imageView, imageOptions);
            } else {
                headHolder.imageView.setVisibility(View.GONE);
            }
            imageLoader.displayImage(comments.get(position).headImg.originalImage, headHolder.avatarView, headOptions);
            // position is captured at bind time, so the listener receives that index. The listener
            // must be non-null by the time of the tap.
            headHolder.headLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    listener.click(position);
                }
            });
            headHolder.imageView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // The full image list is passed with index 0, matching the single image shown.
                    listener.onImagesClick(comments.get(position).imgs, 0);
                }
            });
        } else if (holder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) holder;

            // The text is built as one "name : content time" string so that spans can colour the
            // name and shrink the time. For example, name "Ann" and content "Hi" give userText
            // "Ann : " (6 chars), so the name span covers 0–6 and the time spans start at 8.
            String userText = comments.get(position).nickName + " : ";
            String contentHolder = comments.get(position).content;
            String timeText;
            // When the comment's formatted date equals today's, formatDateTime is used instead of
            // formatDate. Both results get a leading space that separates them from the content.
            if (CommonUtils.getCurrentDate().equals(CommonUtils.formatDate(comments.get(position).addTime))) {
                timeText = " " + CommonUtils.formatDateTime(comments.get(position).addTime);
            } else {
                timeText = " " + CommonUtils.formatDate(comments.get(position).addTime);
            }
            SpannableString spString = new SpannableString(userText + contentHolder + timeText);
            // This span only styles the name, in blue with no underline. Its onClick is empty.
            spString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ColorUtils.getColor(context, R.color.blue_color));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            }, 0, userText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With dip set to true, AbsoluteSizeSpan sizes the time at 12dp. The next span
            // recolours the same range.
            spString.setSpan(new AbsoluteSizeSpan(12, true), userText.length() + contentHolder.length(), userText.length() + contentHolder.length() + timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(context, R.color.black_overlay)), userText.length() + contentHolder.length(), userText.length() + contentHolder.length() + timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textHolder.contentText.setText(spString);
            // LinkMovementMethod is what lets the TextView pass touches on to its ClickableSpan.
            textHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            textHolder.contentText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    listener.click(position);
                }
            });
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // The footer always shows the "no more" text with the progress image hidden. No
            // loading state is ever shown here.
            footerHolder.progressView.setVisibility(View.GONE);
            footerHolder.statusText.setText("暂无更多");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than head or text falls through to the footer layout.
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.cm_detail_head, parent, false));
        } else if (viewType == TYPE_TEXT) {
            return new TextHolder(inflater.inflate(R.layout.cm_detail_item, parent, false));
        } else {
            return new FooterHolder(inflater.inflate(R.layout.foot_refresh, parent, false));
        }
    }

    /**
     * Holds the views of the head row. They are looked up once here, so binding only sets content.
     */
    public static class HeadHolder extends RecyclerView.ViewHolder {
        public RelativeLayout headLayout;
        public CircleImageView avatarView;
        public TextView nameText;
        public TextView contentText;
        public TextView timeText;
        public ImageView imageView;

        public HeadHolder(View itemView) {
            super(itemView);
            headLayout = itemView.findViewById(R.id.cm_head_lay);
            avatarView = itemView.findViewById(R.id.umeng_comm_msg_comment_header);
            nameText = itemView.findViewById(R.id.umeng_comm_comment_name);
            contentText = itemView.findViewById(R.id.umeng_comm_msg_comment_content);
            timeText = itemView.findViewById(R.id.umeng_comm_comment_time_tv);
            TextView commentTv = itemView.findViewById(R.id.umeng_comm_msg_comment_comment_tv);
            imageView = itemView.findViewById(R.id.uemng_comm_comment_img);
        }
    }

    /**
     * Holds the single TextView that renders a whole styled reply line.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        public TextHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(com.nnccom.opendoor.R.id.content);
        }
    }

    /**
     * Holds the footer views. onBindViewHolder hides the progress image and sets the status text.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        public ImageView progressView;
        public TextView statusText;

        public FooterHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            statusText = itemView.findViewById(R.id.tv_normal_refresh_footer_status);
        }
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * onImagesClick receives a comment's images and the index to start from. click receives the
     * adapter position of the tapped row.
     */
    public interface CommentListener {
        void onImagesClick(List<ImgBo> images, int position);

        void click(int position);
    }

}
