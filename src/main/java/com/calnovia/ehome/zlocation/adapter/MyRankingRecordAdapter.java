/*
 * Shows RankingBo rows with step count, time and rank. Each batch given to setList is appended, so
 * pages add up. The isLoading and haveMore flags are only stored and returned here, as paging
 * state for the code that calls the setters.
 */
package com.calnovia.ehome.zlocation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calnovia.ehome.zlocation.entity.RankingBo;
import com.calnovia.ehome.zlocation.viewHolder.RankingRecordViewHolder;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyRankingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<RankingBo> list;


    /**
     * Neither flag is read by the adapter itself. isLoading starts false and haveMore starts true
     * until a caller changes them.
     */
    private boolean isLoading;
    private boolean haveMore = true;

    private ImageLoader imageLoader;
    protected DisplayImageOptions options;

    public MyRankingRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();

        imageLoader = ImageLoader.getInstance();
        // Shows the default user image while loading, for an empty URI and on failure, caches on
        // disk but not in memory, and decodes as RGB_565.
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
        RankingRecordViewHolder viewHolder = (RankingRecordViewHolder) holder;
        viewHolder.stepNum.setText(list.get(i).step);
        viewHolder.time.setText(list.get(i).time);
        // Appending an empty string converts the ranking to text before it reaches setText.
        viewHolder.rankingNum.setText(list.get(i).ranking + "");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankingRecordViewHolder(inflater.inflate(R.layout.item_athlete_ranking_mine, parent, false));
    }


    public void setList(List<RankingBo> list) {
        // Adds the batch to the rows already held, so repeated calls grow the list; a null
        // argument throws from addAll.
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    public boolean isHaveMore() {
        return haveMore;
    }

    public void setHaveMore(boolean haveMore) {
        this.haveMore = haveMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
