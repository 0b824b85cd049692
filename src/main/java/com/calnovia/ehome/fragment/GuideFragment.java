/*
 * Builds one full-screen guide page from a drawable id passed in its arguments, so the system can
 * recreate the page with the same picture.
 */
package com.calnovia.ehome.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the guide: a picture filling the screen.
 */
public class GuideFragment extends Fragment {
    private static final String IMAGE = "image";

    /**
     * Use this factory rather than the constructor: onCreateView reads the image id from the
     * arguments, and a bare instance has none.
     */
    public static GuideFragment newInstance(int drawableRes) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(IMAGE, drawableRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        // Scales the picture to cover the whole page and crops the overflow, so no bars are left
        // at the edges.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(getArguments().getInt(IMAGE));
        return image;
    }
}
