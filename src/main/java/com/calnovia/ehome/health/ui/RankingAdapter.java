/*
 * Feeds a list of RankingEntity rows to a list view, one row per entry, recycling row views.
 * getView reuses the holder stored in a recycled view's tag, or inflates a new row and creates
 * one, then bindData fills name, steps and avatar and styles the row by position: the first three
 * rows show medal images, the fourth starts with a blank spacer subtitle, and later rows show
 * their position plus one.
 */
package com.calnovia.ehome.health.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseListAdapter;
import com.calnovia.ehome.health.pojo.RankResultEntity;
import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RankingAdapter extends BaseListAdapter {

    /**
     * Held as given; getCount and getView read it on each call, so it must be non-null.
     */
    private List<RankResultEntity.RankingEntity> rankings ;

    public RankingAdapter(Context context, List<RankResultEntity.RankingEntity> rankings) {
        super(context);
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public View getView(int parentPos, View convertView, ViewGroup parent) {

        final RankResultEntity.RankingEntity ranking = rankings.get(parentPos);

        final RankAdapterHolder holder;
        // A new row and holder are made only when no recycled view is offered; otherwise the
        // holder saved in the tag is reused, which is why bindData resets every visibility it
        // touches.
        if (null == convertView){
            convertView = inflater.inflate(R.layout.item_health_ranking, null);
            holder = new RankAdapterHolder(context,convertView);
            convertView.setTag(holder);
        }else{
            holder = (RankAdapterHolder) convertView.getTag();
        }
        // getView passes the row index, which starts at 0, so the -1 "my ranking" branch in
        // bindData is reached only when bindData is called directly with -1.
        holder.bindData(parentPos,ranking);

        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; one holder lives in the tag of each row
     * view.
     */
    public static class RankAdapterHolder{

        @Bind(R.id.tv_subtitle)
        public TextView tvSubtitle;
        @Bind(R.id.tv_number)
        TextView tvNumber;
        @Bind(R.id.iv_number)
        ImageView ivNumber;
        @Bind(R.id.iv_portrait)
        CircleImageView ivPortrait;
        @Bind(R.id.tv_user_name)
        TextView tvUserName;
        @Bind(R.id.tv_step)
        TextView tvStep;

        private Resources resources ;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;

        /**
         * Binds the row's fields first, then builds its own image options with the default user
         * picture for loading, empty URI and failure.
         */
        public RankAdapterHolder(Context context, View view) {
            ButterKnife.bind(this, view);

            resources = context.getResources();
            imageLoader = ImageLoader.getInstance();
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_user_img) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.default_user_img) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.default_user_img) // 设置图片加载/解码过程中错误时候显示的图片
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片以如何的编码方式显示
        }

        public void bindData(int position ,RankResultEntity.RankingEntity entity){
            tvUserName.setText(entity.getNickName());
            tvStep.setText(entity.getStepNum());
            imageLoader.displayImage(entity.getPicPath().getCompressImage(), ivPortrait, displayOptions);

            // Positions 0 to 3 and -1 get special layouts; for 4 and up the rank text is position
            // plus one, so position 9 shows 10. Positions below -1 fall into default and leave the
            // rank area as the recycled row had it.
            if (position<4){
                switch(position){
                    // -1 is the user's own row: a "我的排名" subtitle and the entity's own ranking as
                    // text instead of a medal.
                    case -1:
                        tvSubtitle.setPadding(30,12,10,12);
                        tvSubtitle.setVisibility(View.VISIBLE);
                        tvSubtitle.setText("我的排名");

                        tvNumber.setVisibility(View.VISIBLE);
                        ivNumber.setVisibility(View.GONE);
                        tvNumber.setText(entity.getRanking());
                        break;

                    // The first row also carries the "当前战况" header above it.
                    case 0:
                        tvSubtitle.setPadding(30,12,12,12);
                        tvSubtitle.setVisibility(View.VISIBLE);
                        tvSubtitle.setText("当前战况");

                        tvNumber.setVisibility(View.GONE);
                        ivNumber.setVisibility(View.VISIBLE);
                        ivNumber.setImageResource(R.drawable.health_number1);
                        break;

                    case 1:
                        tvSubtitle.setVisibility(View.GONE);

                        tvNumber.setVisibility(View.GONE);
                        ivNumber.setVisibility(View.VISIBLE);
                        ivNumber.setImageResource(R.drawable.health_number2);
                        break;
                    case 2:
                        tvSubtitle.setVisibility(View.GONE);

                        tvNumber.setVisibility(View.GONE);
                        ivNumber.setVisibility(View.VISIBLE);
                        ivNumber.setImageResource(R.drawable.health_number3);
                        break;
                    // Row 3 keeps a visible empty subtitle with zero padding, acting as a spacer
                    // after the three medal rows, and shows the fixed text 4.
                    case 3:
                        tvSubtitle.setPadding(0, 0, 0, 0);
                        tvSubtitle.setVisibility(View.VISIBLE);
                        tvSubtitle.setText("");

                        tvNumber.setVisibility(View.VISIBLE);
                        ivNumber.setVisibility(View.GONE);
                        tvNumber.setText("4");
                        break;
                    default:
                        break;
                }
            }else{
                tvSubtitle.setVisibility(View.GONE);

                tvNumber.setVisibility(View.VISIBLE);
                ivNumber.setVisibility(View.GONE);
                tvNumber.setText(String.valueOf(position + 1));
            }
            // -1 is checked before < 3 because -1 would otherwise match it; the user's row is
            // blue, rows 0 to 2 use the possible_result_points step color, and the rest use
            // color_333333.
            if (position ==-1){
                tvUserName.setTextColor(resources.getColor(R.color.blue_color));
                tvStep.setTextColor(resources.getColor(R.color.blue_color));
            }else if (position < 3) {
                tvUserName.setTextColor(resources.getColor(R.color.gray_deep));
                tvStep.setTextColor(resources.getColor(R.color.possible_result_points));
            } else {
                tvUserName.setTextColor(resources.getColor(R.color.gray_deep));
                tvStep.setTextColor(resources.getColor(R.color.color_333333));
            }
        }
    }
}
