/*
 * Draws one card per daily health record from a list owned by the caller. Each row shows the date,
 * step count and rank, the top-ranked user's name and portrait, and the current user's own
 * portrait loaded through Universal Image Loader. A rank of "1" switches the row to a champion
 * look. Taps on the day panel or the ranking panel are debounced and forwarded to the model with
 * the holder and the tapped view, which leaves navigation to the owner.
 */
package com.calnovia.ehome.health.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.base.BaseRecyclerAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.health.pojo.HealthDayEntity;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserHealthAdapter extends BaseRecyclerAdapter {

    private List<HealthDayEntity> healthDays;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public UserHealthAdapter(Context context, List<HealthDayEntity> healthDays) {
        super(context);

        // The list is kept by reference, so the owner adds items and then calls
        // notifyDataSetChanged; getItemCount reads its current size.
        this.healthDays = healthDays;
        imageLoader = ImageLoader.getInstance();
        // One default portrait covers loading, an empty uri and failure. RGB_565 stores each pixel
        // in two bytes with no alpha, half the memory of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_user_img)
                .showImageForEmptyUri(R.drawable.default_user_img)
                .showImageOnFail(R.drawable.default_user_img)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getItemCount() {
        return healthDays.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        HealthDayEntity dayEntity = healthDays.get(position);


        viewHolder.tvChampionName.setText(CommonUtils.truncate(dayEntity.getFirstName()));


        viewHolder.tvDate.setText(dayEntity.getAddTime());
        viewHolder.tvStep.setText(String.valueOf(dayEntity.getStepNum()));
        // Rank is a string and is compared with "1" below, so only exactly "1" gets the badge and
        // the health_bg2 background; "01" would not.
        viewHolder.tvNumber.setText(String.valueOf(dayEntity.getRanking()));

        imageLoader.displayImage(dayEntity.getFirstPath().getCompressImage(), viewHolder.ivChampionPortrait, imageOptions);
        //自己的头像
        imageLoader.displayImage(AppPrefs.getHeadImage(), viewHolder.ivMinePortrait, imageOptions);
        //排名第一时显示冠军标识
        if (dayEntity.getRanking().equals("1")){
            viewHolder.ivChampion.setVisibility(View.VISIBLE);
            viewHolder.layoutDayMsg.setBackgroundResource(R.drawable.health_bg2);
        }else{
            viewHolder.ivChampion.setVisibility(View.GONE);
            viewHolder.layoutDayMsg.setBackgroundResource(R.drawable.health_bg1);
        }

        // A new listener is made on each bind and shared by both panels; the view argument tells
        // the model which panel was tapped.
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                // If no model has been set, taps do nothing.
                if (model != null)
                    model.onItemClick(viewHolder,view);
            }
        };

        viewHolder.layoutDayMsg.setOnClickListener(listener);
        viewHolder.layoutRanking.setOnClickListener(listener);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but false gives the row the parent's layout params and leaves
        // attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_health,parent,false);

        return new  ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_date) TextView tvDate;
        @Bind(R.id.tv_step) TextView tvStep;
        @Bind(R.id.iv_mine_portrait) CircleImageView ivMinePortrait;
        @Bind(R.id.tv_number) TextView tvNumber;
        @Bind(R.id.layout_day_msg) LinearLayout layoutDayMsg;
        @Bind(R.id.iv_champion_portrait) CircleImageView ivChampionPortrait;
        @Bind(R.id.tv_champion_name) TextView tvChampionName;
        @Bind(R.id.layout_ranking) LinearLayout layoutRanking;
        @Bind(R.id.iv_champion) ImageView ivChampion;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the generated view binder.
            ButterKnife.bind(this,itemView);
        }
    }
}
