package com.calnovia.ehome.adapter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.lib.NineGridView.NineGridAdapter;
import com.calnovia.ehome.utils.DeviceInfo;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class NineGridImageAdapter extends NineGridAdapter {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public NineGridImageAdapter(Context context, List<ImgBo> list){
        super(context, list);
        imageLoader = ImageLoader.getInstance();
        // One placeholder covers loading, empty and failed URIs. considerExifParams rotates camera
        // photos by their EXIF orientation, and memory caching is off.
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading200)
                .showImageForEmptyUri(R.mipmap.loading200)
                .showImageOnFail(R.mipmap.loading200)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }
    
    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    public String getImageUrl(int position){
        // Returns null when the list or the entry is null; an index outside the list throws from
        // List.get.
        return getItem(position) == null ? null : ((ImgBo)getItem(position)).compressImage;
    }
    
    public Object getItem(int position) {
        return imageList == null ? null : imageList.get(position);
    }

    @Override
    public View getView(int position, View view) {
        ImageView imageView;
        // A recycled view is reused only if it is an ImageView; anything else is replaced by a new
        // one.
        if (view != null && view instanceof ImageView) {
            imageView = (ImageView) view;
        } else {
            imageView = new ImageView(context);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        String imageUrl = getImageUrl(position);
        // Remote http URLs go straight to the view. Anything else, such as a local path, an https
        // URL or null, takes the sized branch.
        if(imageUrl != null && imageUrl.contains("http://")){
            imageLoader.displayImage(imageUrl, imageView, options);
        } else {
            int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
            // Cell side = (screen width − 4 spacings) / 3; with a 1080 px screen and 15 px
            // spacing, (1080 − 60) / 3 = 340 px.
            int item = (DeviceInfo.screenWidth - horizontalSpacing * 4) / 3;
            ImageSize imageSize = new ImageSize(item, item);
            // Wrapping the view in ImageViewAware with an explicit ImageSize makes the loader
            // decode to that square instead of measuring the view.
            imageLoader.displayImage(imageUrl, new ImageViewAware(imageView), options, imageSize, null, null);
        }
        // The URL is stored as the view's tag only when it is non-empty, so a reused view keeps
        // its old tag otherwise.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setTag(imageUrl);
        }
        return imageView;
    }
}
