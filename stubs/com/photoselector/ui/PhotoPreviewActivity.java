// Replacement for the photo selector library (not served on Maven Central): shows the photos of "photos" one at a time from
// "position"; a tap shows the next one.
package com.photoselector.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends Activity {
    private List<PhotoModel> photos = new ArrayList<>();
    private int position;
    private ImageView imageView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("photos");
        if (extra instanceof List) {
            photos = (List<PhotoModel>) extra;
        }
        position = getIntent().getIntExtra("position", 0);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position++;
                show();
            }
        });
        setContentView(imageView);
        show();
    }

    private void show() {
        if (photos.isEmpty()) {
            finish();
            return;
        }
        position = position % photos.size();
        String path = photos.get(position).getOriginalPath();
        String uri = path.contains("://") ? path : "file://" + path;
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(uri, imageView);
        }
    }
}
