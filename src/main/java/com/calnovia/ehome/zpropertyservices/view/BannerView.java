/*
 * Shows a swipeable strip of banner images with one indicator dot per banner, and moves to the
 * next page every 5000 ms, wrapping from the last page back to the first. setList hands the list
 * to the inner pager adapter, rebuilds the dots and marks the first one. From then on the
 * page-change listener keeps currentPosition and the dots in step with the page on screen, so the
 * timer always advances from the page last shown. The timer's Handler and paused flag are static
 * and shared by every BannerView, while each instance posts and removes only its own runnable.
 */
package com.calnovia.ehome.zpropertyservices.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

public class BannerView extends FrameLayout{
	  
    private ViewPager viewPager;
    private ImageLoader imageLoader;
    /**
     * The loading720 image is shown while loading, on failure and for an empty URL; images are
     * cached on disk but not in memory and decoded as RGB_565.
     */
    private DisplayImageOptions displayOptions;
    private BannerPagerAdapter adapter;
    private Context context;
    private List<BannerBo> banners;
    /**
     * Index of the page on screen. onPageSelected writes it, setList resets it to 0, and the timer
     * reads it to choose the next page.
     */
    private int currentPosition=0;
    private LinearLayout pointLayout;
   

    /**
     * Shared by all instances: true stops every banner from advancing, though each runnable keeps
     * reposting itself.
     */
    public static boolean paused = false;
    public static Handler handler = new Handler();
   
    

    public BannerView(Context context) {
        super(context);
        this.context=context;
        banners=new ArrayList<BannerBo>();
        imageLoader=ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.mipmap.loading720)
        .showImageOnFail(R.mipmap.loading720)
        .showImageOnLoading(R.mipmap.loading720)
        .cacheOnDisk(true).cacheInMemory(false)
        .bitmapConfig(Bitmap.Config.RGB_565).build();
        
        LayoutInflater.from(context).inflate(R.layout.property_banner, this, true);
        pointLayout=(LinearLayout)findViewById(R.id.point_lay);
        viewPager = (ViewPager) findViewById(R.id.banner_pager);
        adapter=new BannerPagerAdapter(this.context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	// Syncing here means a manual swipe also moves the starting point of the next
        	// automatic advance.
        	public void onPageSelected(int position) {
        		currentPosition=position;
                updateIndicator(position);
            }
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
        });
        // The first advance comes 5000 ms after construction or after attaching to a window; the
        // runnable reposts itself after that.
        handler.postDelayed(autoScrollRunnable, 5000);
    }
    
    public void setList(List<BannerBo> banners) {
    	this.banners=banners;
    	adapter.setBanners(banners);
    	// Old dots are cleared so the dot count matches the new list; updateIndicator reads child
    	// idx for each banner index and relies on this.
    	pointLayout.removeAllViews();
    	for (int i = 0; i < banners.size(); i++) {
			View point = new View(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
			// Layout sizes are in pixels, giving 16 by 16 dots with 5 px between them.
			params.height=16;
			params.width=16;
			params.setMargins(0, 0, 5, 0);
		 	point.setLayoutParams(params);
		 	pointLayout.addView(point);				
		}
    	// With one banner the next tick computes size-1 = 0 and stays on page 0; with more it
    	// moves to page 1.
    	currentPosition=0;
    	updateIndicator(currentPosition);
    	
    }
    
    
    Runnable autoScrollRunnable = new Runnable() {
        public void run() {
            // Reposting before the checks keeps the loop alive while paused or while the list is
            // empty, so it resumes by itself once they change.
            handler.postDelayed(this, 5000);
            if (!paused&&banners!=null&&banners.size()>0){
                // Auto scrolling
                if( currentPosition ==banners.size()-1)
                	 viewPager.setCurrentItem(0);
                else viewPager.setCurrentItem(currentPosition+1);
            }
        }
    };
   

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a second copy from being queued, since the constructor already
        // posted one.
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the static handler would keep running this runnable, and holding this view,
        // after the view leaves the window.
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int position) {
		for (int idx = 0; idx < banners.size(); idx++) {
			View view = pointLayout.getChildAt(idx);
			if (position == idx) {
				view.setBackgroundResource(R.drawable.banner_point_force);
			} else {
				view.setBackgroundResource(R.drawable.banner_point_noraml);
				
			}
		}
	}
 	private class BannerPagerAdapter extends PagerAdapter {
		
		private LayoutInflater inflater;
		private List<BannerBo> banners;

		public BannerPagerAdapter(Context ctx) {
			this.inflater = LayoutInflater.from(ctx);
			this.banners = new ArrayList<BannerBo>();
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object obj) {
			// obj is the page view that instantiateItem returned as its key.
			view.removeView((View) obj);
		}

		@Override
		public int getCount() {
			return banners == null ? 0 : banners.size();
		}
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflated without a parent; it is added to the pager below and also serves as the
			// page's key.
			View imageLayout = inflater.inflate(R.layout.banner_item, null);
			ImageView view_banner=(ImageView)imageLayout.findViewById(R.id.img);
			imageLoader.displayImage(banners.get(position).imageUrl.originalImage,view_banner,displayOptions);
			view_banner.setOnClickListener(new DebouncedClickListener(){
				@Override
				public void onClicks(View v) {
					// Other clickType values make the tap do nothing; for "0" the banner itself
					// goes to WebActivity as a Parcelable under "bo".
					if ("0".equals(banners.get(position).clickType)){
						Intent intent=new Intent(context,WebActivity.class);
						intent.putExtra("bo", (Parcelable) banners.get(position));
						context.startActivity(intent);
					}
					
				}
				
			});
			
			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Identity works because instantiateItem returns the page view itself as the key.
			return view == obj;
		}

		public void setBanners(List<BannerBo> banners) {
			this.banners = banners;
			// Notifying makes the pager read getCount again and rebuild its pages for the new
			// list.
			notifyDataSetChanged();
		}
	}

}
