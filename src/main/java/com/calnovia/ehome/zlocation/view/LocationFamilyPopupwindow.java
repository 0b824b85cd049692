package com.calnovia.ehome.zlocation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.entity.UserBo;
import com.calnovia.ehome.utils.FullyLinearLayoutManager;
import com.calnovia.ehome.view.CircleImageView;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that lists family members (UserBo) with avatar and name and marks the member at
 * nowPosition with a check image. The caller sets the listener, the list and nowPosition;
 * PopAdapter reads the outer list and nowPosition directly. Tapping a row reports its index
 * through LocationFamilyPopInf, moves the mark to that row, and closes the popup.
 */
public class LocationFamilyPopupwindow extends PopupWindow {
    private Context context;
    private View view;
    private List<UserBo> list;
    private RecyclerView recyclerView;
    private FullyLinearLayoutManager linearLayoutManager;
    private PopAdapter popAdapter;
    /**
     * Index of the marked row; it starts at 0, so the first row is marked until setNowPosition is
     * called.
     */
    private int nowPosition;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private LocationFamilyPopInf locationPopInf;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public LocationFamilyPopupwindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the window size comes from setWidth and setHeight below.
        view = inflater.inflate(R.layout.popupwindow_topic_selector, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A colour value of zero is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x0000000);
        setBackgroundDrawable(dw);

        imageLoader = ImageLoader.getInstance();
        // The default avatar is shown while loading, for an empty URI and on failure; RGB_565 uses
        // 2 bytes per pixel instead of 4, and images are cached on disk only.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_user_img)
                .showImageForEmptyUri(R.drawable.default_user_img)
                .showImageOnFail(R.drawable.default_user_img)
                .cacheOnDisk(true).cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Starts empty, so no rows appear until setList is called.
        list = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        linearLayoutManager = new FullyLinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        popAdapter = new PopAdapter();
        recyclerView.setAdapter(popAdapter);
    }

    /**
     * Empties the previously held list object in place, then keeps the caller's list by reference.
     */
    public void setList(List<UserBo> list) {
        this.list.clear();
        this.list = list;
        popAdapter.setList();
    }

    public void setLocationPopInf(LocationFamilyPopInf locationPopInf) {
        this.locationPopInf = locationPopInf;
    }

    /**
     * Rows are not refreshed here; the new value shows on the next bind, for example after
     * setList.
     */
    public void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
    }

    private class PopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public PopAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PopViewHolder(inflater.inflate(R.layout.item_pop_family, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PopViewHolder holder1 = (PopViewHolder) holder;
            // Views are recycled, so both branches are needed to clear a check image left over
            // from an earlier row.
            if (nowPosition == position) {
                holder1.chooseImg.setVisibility(View.VISIBLE);
            } else {
                holder1.chooseImg.setVisibility(View.GONE);
            }
            holder1.tv.setText(list.get(position).name);

            // The listener captures this bind's position; notifyDataSetChanged rebinds every row,
            // so the captured positions stay current.
            holder1.itemLay.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // The caller is told the new index first, then the mark moves and the rows
                    // rebind before the popup closes.
                    locationPopInf.select(position);
                    nowPosition = position;
                    notifyDataSetChanged();
                    dismiss();
                }
            });
            // headImage must be non-null; a null or empty originalImage shows default_user_img.
            imageLoader.displayImage(list.get(position).headImage.originalImage, holder1.circleImageView, options);
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows.
            return list == null ? 0 : list.size();
        }

        /**
         * Only triggers a rebind; the data is read from the outer list field.
         */
        public void setList() {
            notifyDataSetChanged();
        }

        class PopViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;
            public RelativeLayout itemLay;
            public ImageView chooseImg;
            public CircleImageView circleImageView;

            public PopViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.name);
                chooseImg = (ImageView) itemView.findViewById(R.id.position_img);
                itemLay = (RelativeLayout) itemView.findViewById(R.id.item_lay);
                circleImageView=(CircleImageView)itemView.findViewById(R.id.head_img);
            }
        }
    }

    /**
     * select receives an index into the list last passed to setList.
     */
    public interface LocationFamilyPopInf {
        public void select(int position);
    }
}
