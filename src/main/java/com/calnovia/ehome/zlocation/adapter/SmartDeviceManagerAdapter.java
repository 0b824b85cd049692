/*
 * Shows a mixed list of SmartDeviceManagerBo entries: user entries render as header rows, and the
 * rest as device rows carrying the owner's name, decoded phone, avatar and device names.
 * getItemViewType picks the row kind from isUser, and onCreateViewHolder and onBindViewHolder both
 * depend on that choice. Device-row taps and delete taps go to a SmartDeviceManagerInf as the
 * holder itself. The caller then removes rows with delete, or with delete2 to drop a device
 * together with its user header.
 */
package com.calnovia.ehome.zlocation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.view.ArrowDrawable;
import com.calnovia.ehome.zlocation.entity.SmartDeviceManagerBo;
import com.calnovia.ehome.zlocation.viewHolder.SmartDeviceViewHolder;
import com.calnovia.ehome.zlocation.viewHolder.UserViewHolder;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<SmartDeviceManagerBo> list;
    private ArrowDrawable arrowDrawable;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private static final String  TAG="SmartDeviceManagerAdapter";

    public SmartDeviceManagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        arrowDrawable = new ArrowDrawable(context, R.color.black_overlay, 2);
        imageLoader = ImageLoader.getInstance();
        // Avatars fall back to the default user image while loading, for an empty URI and on
        // failure, and are cached on disk but not in memory.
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

    // 1: user row, 2: device row
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).isUser) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {

        // The holder class decides the branch, which matches getItemViewType because
        // onCreateViewHolder builds a UserViewHolder only for type 1.
        if (holder instanceof UserViewHolder) {
            UserViewHolder viewHolder = (UserViewHolder) holder;
            viewHolder.tv.setText(list.get(i).userbo.name);
        } else {
            final SmartDeviceViewHolder viewHolder = (SmartDeviceViewHolder) holder;
            viewHolder.name.setText(list.get(i).userbo.name);
            // The stored mobile value is Base64 text; it is decoded with DEFAULT flags, and the
            // bytes are shown as a string in the platform charset.
            viewHolder.phone.setText(new String(Base64.decode(list.get(i).userbo.mobile.getBytes(), Base64.DEFAULT)));
            imageLoader.displayImage(list.get(i).userbo.headImage.originalImage, viewHolder.headImg, options);
            viewHolder.arrowImg.setImageDrawable(arrowDrawable);
            viewHolder.nameTv.setText(list.get(i).smartDeviceBo.name);
            viewHolder.entiryNameTv.setText(list.get(i).smartDeviceBo.entityName);
            // Rows whose device type is "3" hide qinqinghao and the arrow; both views are set in
            // each branch because recycled holders keep their earlier visibility.
            if (list.get(i).smartDeviceBo.getType().equals("3")) {
                viewHolder.qinqinghao.setVisibility(View.GONE);
                viewHolder.arrowImg.setVisibility(View.GONE);
            } else {
                viewHolder.qinqinghao.setVisibility(View.VISIBLE);
                viewHolder.arrowImg.setVisibility(View.VISIBLE);
            }
            viewHolder.contentLay.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View view) {
                    // Uses the holder's current position, so the check reads the right entry after
                    // earlier rows were removed.
                    int position = viewHolder.getAdapterPosition();
                    // Taps on type "3" rows are ignored, in line with their hidden arrow.
                    if(list.get(position).smartDeviceBo.getType().equals("3")){
                        return;
                    }
                    if(smartDeviceManagerInf!=null){
                        smartDeviceManagerInf.onclick(holder);
                    }


                }
            });

            viewHolder.deleteTv.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View view) {
                    if (smartDeviceManagerInf != null) {
                        smartDeviceManagerInf.delete(holder);
                    }
                }
            });


        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            return new UserViewHolder(inflater.inflate(R.layout.item_smart_user, parent, false));
        }
        return new SmartDeviceViewHolder(inflater.inflate(R.layout.item_smart_manager_new, parent, false));
    }


    public void setList(List<SmartDeviceManagerBo> list) {
        this.list.clear();
        this.list = list;
        notifyDataSetChanged();
    }

    private SmartDeviceManagerInf smartDeviceManagerInf;

    public void setSmartDeviceManagerInf(SmartDeviceManagerInf smartDeviceManagerInf) {
        this.smartDeviceManagerInf = smartDeviceManagerInf;
    }

    public interface SmartDeviceManagerInf {

        void onclick(RecyclerView.ViewHolder holder);

        void delete(RecyclerView.ViewHolder holder);
    }

    public void delete(RecyclerView.ViewHolder holder) {
        // The position is taken before notifyItemRemoved, so the remove, the log and the
        // notification all use the same index.
        list.remove(holder.getAdapterPosition());
        Log.e(TAG,"delete:   "+holder.getAdapterPosition());

        notifyItemRemoved(holder.getAdapterPosition());

    }

    // Removes the device row and then the user row of the same user
    public void delete2(RecyclerView.ViewHolder holder) {
        // The owner's userId is read before the device row is removed, since the entry is gone
        // afterwards.
        String userId = list.get(holder.getAdapterPosition() ).smartDeviceBo.userId;
        list.remove(holder.getAdapterPosition());
        Log.e(TAG,"delete2:   "+holder.getAdapterPosition());
        notifyItemRemoved(holder.getAdapterPosition());

        // Scans from the start for the first user row with that userId, and break stops after one
        // removal because removing shifts later indices. Example: with rows [user A, device A] and
        // device A at index 1, index 1 is removed first, then user A is found at 0 and removed,
        // leaving an empty list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isUser) {
                if (list.get(i).userbo.userId.equals(userId)) {
                    list.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    public List<SmartDeviceManagerBo> getList() {
        return list;
    }
}
