/*
 * Shows a horizontally paged banner of images with one indicator dot per page and turns to the
 * next page every five seconds. setList copies the banners into both the view and its inner
 * adapter, rebuilds the dots and highlights the first one. The ViewPager's page-change callback
 * keeps currentPosition and the highlighted dot in step and forwards each event to an optional
 * PageChangeListener. The auto-advance runnable posts itself on a static Handler; it is started in
 * the constructor and again on attach, and removed on detach. Tapping a page whose clickType is
 * "0" opens WebActivity with that banner and the view's title.
 */
package com.calnovia.ehome.zcommunityservices.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
    /**
     * Static, so all BannerView instances post to the same handler, and a constructor only creates
     * a new one when it is null.
     */
    public static Handler handler = new Handler();
    /**
     * Static, so setting it pauses page turning in every BannerView at once; the runnable keeps
     * rescheduling while it is true, so turning resumes on the first tick after it is cleared.
     */
    public static boolean paused;
    /**
     * Milliseconds between automatic page turns, and also the first delay after construction or
     * attach.
     */
    private final long interval= 5000;
    /**
     * Index of the selected page, written by onPageSelected and reset to 0 by setList; the
     * runnable reads it to pick the next page.
     */
    private int currentPosition = 0;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private List<BannerBo> bannerList;
    private PageChangeListener pageListener;
    private BannerPagerAdapter adapter;
    private String title;

    // Reschedules itself and moves to the next page, wrapping back to the first one
    Runnable autoScrollRunnable=new Runnable() {

        @Override
        public void run() {
            // Rescheduling comes before the pause and empty-list checks, so the loop never ends on
            // its own; only removeCallbacks in onDetachedFromWindow or onAttachedToWindow cancels
            // it.
            handler.postDelayed(autoScrollRunnable, interval);
            if(!paused){
                if (bannerList != null && bannerList.size() > 0) {
                    // With three banners, position 2 is the last, so the next tick goes to page 0;
                    // from position 0 it goes to 1.
                    if (currentPosition == bannerList.size() - 1) {
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(currentPosition + 1);
                    }
                }
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        this.context = context;
        bannerList = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        // One options object serves every page: the same placeholder shows while loading, for an
        // empty URL and on failure; images are cached on disk but not in memory, and RGB_565 uses
        // two bytes per pixel.
        displayOptions = new DisplayImageOptions
                .Builder()
                .showImageForEmptyUri(R.mipmap.loading720)
                .showImageOnFail(R.mipmap.loading720)
                .showImageOnLoading(R.mipmap.loading720)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        LayoutInflater.from(context).inflate(R.layout.community_banner, this, true);
        pointLayout = (LinearLayout) findViewById(R.id.point_lay);
        viewPager = (ViewPager) findViewById(R.id.banner_pager);
        adapter = new BannerPagerAdapter(this.context);
        viewPager.setAdapter(adapter);
        // This listener is what updates currentPosition and the dots, whether the page changed by
        // a swipe or by the runnable.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if(pageListener != null){
                    pageListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(pageListener != null){
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                Log.e("123456", "onPageSelected:   " + position);
                selectPoint(position);
                if(pageListener != null){
                    pageListener.onPageSelected(position);
                }
            }
        });
        viewPager.setCurrentItem(0);

        if (handler == null) handler = new Handler();
        // Starts the first tick even before attach; onAttachedToWindow removes it and posts it
        // again, so each instance keeps one pending tick.
        handler.postDelayed(autoScrollRunnable, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the auto-advance stopped by onDetachedFromWindow.
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops this view's auto-advance so the static Handler does not keep turning pages of a
        // detached view.
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * The list is copied here and again in the adapter, so later changes to the caller's list do
     * not show. One 16 by 16 pixel dot with a 5 pixel right margin is made per banner; an empty
     * list leaves no pages and no dots.
     */
    public void setList(List<BannerBo> list){
        bannerList.clear();
        bannerList = new ArrayList<>(list);
        adapter.setBanners(list);
        pointLayout.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = 16;
            params.width = 16;
            params.setMargins(0, 0, 5, 0);
            view.setLayoutParams(params);
            pointLayout.addView(view);
        }
        // Only the index and the highlighted dot are reset here; the pager itself is not moved.
        currentPosition = 0;
        selectPoint(currentPosition);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageListener(PageChangeListener listener){
        pageListener = listener;
    }

    /**
     * Precondition: pointLayout has at least one child per banner, which setList ensures by
     * building both together. For position 1 of three, dot 1 gets the focused drawable and dots 0
     * and 2 the normal one.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < bannerList.size(); i++) {
            View view = pointLayout.getChildAt(i);
            if (position == i) {
                view.setBackgroundResource(R.drawable.banner_point_force);
            } else {
                view.setBackgroundResource(R.drawable.banner_point_noraml);
            }
        }
    }

    public interface PageChangeListener{
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    /**
     * Gives one page per banner; because getItemPosition returns POSITION_NONE,
     * notifyDataSetChanged destroys and rebuilds every page, so a new list always shows new
     * images.
     */
    private class BannerPagerAdapter extends PagerAdapter{
        private List<BannerBo> banners;
        private LayoutInflater inflater;

        public BannerPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            banners =new ArrayList<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page inflates a fresh item layout, which destroyItem later removes from the
            // container.
            View convertView = inflater.inflate(R.layout.banner_item, null);
            ImageView bannerImg = (ImageView) convertView.findViewById(R.id.img);
            imageLoader.displayImage(banners.get(position).imageUrl.originalImage, bannerImg, displayOptions);
            bannerImg.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View view) {
                    // Only clickType "0" navigates; any other value makes the tap do nothing. The
                    // banner goes in as a Parcelable extra, so BannerBo must implement Parcelable
                    // or the cast throws ClassCastException.
                    if("0".equals(banners.get(position).clickType)){
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("bo", (Parcelable) banners.get(position));
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                    }
                }
            });
            container.addView(convertView);
            return convertView;
        }

        public void setBanners(List<BannerBo> banners) {
            this.banners.clear();
            this.banners = new ArrayList<>(banners);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
