/*
 * Shows a step-count leaderboard of StepBo entries with avatar, step total and name, and labels
 * the first three rows with rank titles. Rank follows the order of the list given to setList,
 * which the adapter copies rather than keeps.
 */
package com.calnovia.ehome.zlocation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.zlocation.entity.StepBo;
import com.calnovia.ehome.zlocation.viewHolder.StepOrderViewHolder;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StepOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<StepBo> list;


    private ImageLoader imageLoader;
    protected DisplayImageOptions options;

    public StepOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();

        // Shows the default user image while loading, for an empty URI and on failure, caching on
        // disk only.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_user_img)
                .showImageForEmptyUri(R.drawable.default_user_img)
                .showImageOnFail(R.drawable.default_user_img)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        StepOrderViewHolder viewHolder = (StepOrderViewHolder) holder;

        if (!TextUtils.isEmpty(list.get(i).userImg)) {
            imageLoader.displayImage(list.get(i).userImg, viewHolder.circleImageView, options);
        } else {
            // An empty or null userImg passes null to the loader, which shows the empty-URI image
            // and so replaces whatever a recycled row showed before.
            imageLoader.displayImage(null, viewHolder.circleImageView, options);
        }
        // 步 is the step unit shown after the count.
        viewHolder.stepTv.setText(list.get(i).step + "步");
        viewHolder.userNameTv.setText(list.get(i).name);
        // Rank comes only from the row index: index 0 gets 冠军 (first), 1 gets 亚军 (second), 2 gets
        // 季军 (third), and index 3 or higher hides the label.
        if (i < 3) {
            if (i == 0) {
                viewHolder.orderNumTv.setText("冠军");
            } else if (i == 1) {
                viewHolder.orderNumTv.setText("亚军");
            } else {
                viewHolder.orderNumTv.setText("季军");

            }
            viewHolder.orderNumTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.orderNumTv.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepOrderViewHolder(inflater.inflate(R.layout.item_step_order, parent, false));
    }


    public void setList(List<StepBo> list) {
        this.list.clear();
        // A non-null list is copied, so later changes to the caller's list do not reach the
        // adapter; null is kept, and getItemCount then reports zero.
        this.list = list == null ? null : new ArrayList<>(list);
        notifyDataSetChanged();
    }


}
