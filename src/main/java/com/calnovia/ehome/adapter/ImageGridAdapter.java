/*
 * Shows a grid of image paths or URLs in a RecyclerView, normally followed by one extra cell that
 * acts as an add button. getItemCount and getItemViewType together put that cell at index
 * images.size(). onCreateViewHolder picks the holder class from the view type, so onBindViewHolder
 * can tell the two kinds of cell apart with instanceof. Image cells load through Universal Image
 * Loader with disk and memory caching turned off. Every tap, whether on an image, its delete icon
 * or the add cell, goes to the single OnImageActionListener.
 */
package com.calnovia.ehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DeviceInfo;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    //全部图片,最后一个item是添加按钮
    private List<String> images;

    /**
     * View type codes; onCreateViewHolder treats any type other than TYPE_IMAGE as the add cell.
     */
    public static int TYPE_ADD = 1;
    public static int TYPE_IMAGE = 0;

    private ImageLoader imageLoader;                       // ImageLoader 实例
    private DisplayImageOptions displayOptions;

    private OnImageActionListener listener;
    private boolean hideAddButton = false;  //是否隐藏添加按钮
    /**
     * When false, image cells hide their delete icon on bind.
     */
    private boolean showDelete = true;  //是否有删除按钮

    public ImageGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        images = new ArrayList<>();

        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dotted_border)
                .showImageForEmptyUri(R.drawable.dotted_border)
                .showImageOnFail(R.drawable.dotted_border)
                .cacheOnDisk(false)
                .cacheInMemory(false)            	// 设置下载的图片是否缓存在内存
                .bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
                .considerExifParams(true)
                .resetViewBeforeLoading(false)    	// 设置图片在载入前是否重置、复位
                .build();                           // 构建完成
    }

    @Override
    public int getItemCount() {
        if(hideAddButton) {
            return images != null ? images.size() : 0;
        }else {
            // With the add cell shown, three images give four items: positions 0 to 2 are images
            // and position 3 is the add cell.
            return images != null ? images.size() + 1 : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the add cell hidden, every position is an image, so the end-of-list check below is
        // skipped.
        if(hideAddButton){
            return TYPE_IMAGE;
        }
        // The add cell sits one past the last image, which matches the extra item counted in
        // getItemCount.
        if(position == images.size()){
            return TYPE_ADD;
        }
        return TYPE_IMAGE;
    }

    public List<String> getList() {
        return images;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof AddViewHolder){
            AddViewHolder viewHolder = (AddViewHolder)holder;
            viewHolder.image.setBackgroundResource(R.drawable.icon_add_image);
            viewHolder.image.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    if(listener != null)
                        listener.onAddClick();
                }
            });
        }else if(holder instanceof ImageViewHolder){
            final ImageViewHolder viewHolder = (ImageViewHolder)holder ;
            if (images.get(position).contains("http://") || images.get(position).contains("https://")) {
                imageLoader.displayImage(images.get(position), viewHolder.image, displayOptions);
            } else {
                // 根据自身使用情况自行压缩图片
                ImageSize mImageSize = new ImageSize((int) (60 * DeviceInfo.screenDensity / 2), (int) (60 * DeviceInfo.screenDensity / 2));
                // Local files are decoded to a square target of 60 * screenDensity / 2 pixels per
                // side, truncated to int, e.g. 90 px at a density of 3.0.
                imageLoader.displayImage("file://" + images.get(position), new ImageViewAware(viewHolder.image), displayOptions, mImageSize, null,
                        null);
            }
            // Visibility is set in both directions because holders are recycled and may still
            // carry the other state.
            if(showDelete){
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
            }else{
                viewHolder.deleteButton.setVisibility(View.GONE);
            }
            // Both listeners capture the bind-time position, and that index into images is what
            // onImageClick and delete receive.
            viewHolder.image.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    if(listener != null)
                        listener.onImageClick(position);
                }
            });
            viewHolder.deleteButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    if(listener != null)
                        listener.delete(position);
                }
            });
        }
    }

    /**
     * The second parameter carries the view type despite its name: TYPE_IMAGE gives an
     * ImageViewHolder and any other value an AddViewHolder, both inflated from the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // 根据条目的类型绑定相应的ViewHolder
        if(position == TYPE_IMAGE){
            return new ImageViewHolder(inflater.inflate(R.layout.image_selected_item, viewGroup,false));
        }else {
            return new AddViewHolder(inflater.inflate(R.layout.image_selected_item, viewGroup,false));
        }
    }

    /**
     * Reuses the image item layout but hides its delete icon permanently, since the add cell has
     * nothing to delete.
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public ImageView deleteButton;

        public AddViewHolder(View view){
            super(view);
            image = (ImageView) view.findViewById(R.id.img);
            deleteButton = (ImageView)view.findViewById(R.id.img_delete);
            deleteButton.setVisibility(View.GONE);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public ImageView deleteButton;

        public ImageViewHolder(View view){
            super(view);
            image = (ImageView) view.findViewById(R.id.img);
            deleteButton = (ImageView)view.findViewById(R.id.img_delete);
        }
    }

    public interface OnImageActionListener{
        void onImageClick(int position);
        void onAddClick();
        void delete(int position);
    }

    /**
     * Null or empty input is ignored and the current images stay on screen. Otherwise the old list
     * is cleared, unless it is the same object, and the new list is kept by reference.
     */
    public void setList(List<String> list) {
        if (list == null || list.size() == 0)
            return;
        if (images != list)
            images.clear();

        images = list;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the item count and types change only at the next
     * refresh.
     */
    public void setHideAddButton(boolean hideAddButton){
        this.hideAddButton = hideAddButton;
    }

    public void setListener(OnImageActionListener listener){
        this.listener = listener;
    }

    /**
     * Unlike setList, this copies the entries into the current list and accepts null or empty
     * input, which shrinks the grid to just the add cell when that cell is shown.
     */
    public void addImages(List<String> list){
        images.clear();
        if(list != null && list.size()>0){
            images.addAll(list);
        }
        notifyDataSetChanged();
    }
}
