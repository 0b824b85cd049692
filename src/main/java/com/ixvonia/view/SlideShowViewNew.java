/*
 * Shows a looping, auto-advancing banner. setList pads the item list with a copy of the last item
 * at the front and a copy of the first at the back, a ViewPager shows the padded list, and the
 * page listener silently jumps from either padding page to its real twin so swiping seems endless.
 * A Runnable on a shared static Handler advances one page every 5000 ms, skips a tick after a user
 * drag, and stops while the view is detached. Each page either loads an image with Glide and
 * forwards clicks to the ItemClickListener, or, for click type "5", requests a banner express ad
 * and adds its view once rendering succeeds.
 */
package com.ixvonia.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnovia.ehome.entity.BannerSerBean;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.listener.ItemClickListener;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class SlideShowViewNew extends FrameLayout {
    // 广告
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    /**
     * Shared by every ad this view loads, so the flag covers all of them together rather than one
     * ad each.
     */
    private boolean downloadStarted = false; // 用于标记广告下载

    private Context context;
    private BannerPagerAdapter adapter;
    private ViewPager viewPager;
    private LinearLayout pointContainer;
    private List<BannerSerBean> banners;
    /**
     * Index into the padded banners list, not the caller's list; setList starts it at 1, the first
     * real item.
     */
    private int currentPosition = 0;
    /**
     * Static, so every instance posts to one Handler; each instance removes only its own
     * autoScrollTask from it.
     */
    public static Handler handler = new Handler();
    /**
     * Set when a drag starts; the next auto-scroll tick clears it instead of advancing, so a drag
     * delays auto-advance by one tick.
     */
    public boolean userDragging = false;
    private ItemClickListener itemClickListener;


    // 自动滑动任务
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            // Reposting before the checks keeps the loop alive every 5000 ms, even on ticks that
            // do nothing.
            handler.postDelayed(autoScrollTask, 5000);
            if (!userDragging && banners != null && banners.size() > 1) {
                // Stepping onto a padding page is expected: with three items at index 3 this moves
                // to 4, and the scroll-state listener then jumps to 1.
                viewPager.setCurrentItem(currentPosition + 1);
            } else if (userDragging) {
                userDragging = false;
            }
        }
    };

    public SlideShowViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        banners = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.banner_new, this, true);
        pointContainer = findViewById(R.id.point_lay);
        viewPager = findViewById(R.id.banner_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    userDragging = true;
                }
                // Wrap check: items A, B, C give the padded list C, A, B, C, A (size 5); resting
                // on 0 jumps to 3 and resting on 4 jumps to 1, each a copy of the same item, and
                // without animation so the swap is not seen.
                int position = currentPosition;
                if (currentPosition == 0) {
                    position = banners.size() - 2;
                } else if (currentPosition == (banners.size() - 1)) {
                    position = 1;
                }
                if (position != currentPosition) {
                    viewPager.setCurrentItem(position, false);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Padding indices are mapped to their real twin before a dot is lit, so the
                // indicator stays correct while the pager sits on a padding page.
                int p = currentPosition;
                if (p == 0) {
                    p = banners.size() - 2;
                } else if (currentPosition == (banners.size() - 1)) {
                    p = 1;
                }
                updateIndicator(p);
            }
        });
        // Starts auto-scroll before attachment; onAttachedToWindow removes and reposts it so it is
        // not queued twice.
        handler.postDelayed(autoScrollTask, 5000);

        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    public void setList(List<BannerSerBean> list, Activity activity) {
        // The adapter holds this same list object, so the list is cleared and refilled in place
        // before a new adapter is set.
        banners.clear();
        // Only lists of two or more are padded; a single item is shown as is, and its dot is
        // hidden below.
        if (list != null && list.size() > 1) {
            for (int i = 0; i < list.size() + 2; i++) {
                BannerSerBean model = null;
                if (i == 0) {// 如果是第一个图片，直接把最后一个add进去
                    model = list.get(list.size() - 1);
                } else if (i == list.size() + 1) {// 如果是最后一个图片，直接add第一个图片
                    model = list.get(0);
                } else {// 否则好办，正序add
                    model = list.get(i - 1);
                }
                banners.add(model);
            }
        } else {
            banners.addAll(list);
        }
        adapter = new BannerPagerAdapter(context, banners);
        viewPager.setAdapter(adapter);
        // Pages more than one step from the current one are destroyed and later rebuilt by
        // instantiateItem, so an ad page requests a new ad each time it is rebuilt.
        viewPager.setOffscreenPageLimit(1);
        // Index 1 is the first real item in a padded list.
        viewPager.setCurrentItem(1);
        pointContainer.removeAllViews();

        // One dot per real item, counted from the caller's list rather than the padded one; the 8
        // by 8 size is in pixels.
        for (int i = 0; i < list.size(); i++) {
            View pointView = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = 8;
            params.width = 8;
            pointView.setLayoutParams(params);
            pointContainer.addView(pointView);
        }
        // Reset to the first real item so the wrap check and the auto-scroll step both start from
        // index 1.
        currentPosition = 1;
        updateIndicator(1);
        if (list.size() > 1) {
            pointContainer.setVisibility(View.VISIBLE);
        } else {
            pointContainer.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first prevents a second pending copy when the constructor's post has not run
        // yet.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the shared Handler no longer runs this view's task while it is off
        // screen.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * 更新引导图片的位置
     */
    private void updateIndicator(int current) {
        // current is a padded index, so dot i is lit when i + 1 equals it; current 2 lights dot 1.
        // For a padded list, banners.size() - 2 is the real item count.
        for (int i = 0; i < banners.size() - 2; i++) {
            try {
                pointContainer.getChildAt(i).setBackgroundResource(i + 1 == current ? R.drawable.banner_point_force : R.drawable.banner_point_noraml);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnPagerPaletteListener(OnPagerPaletteListener listener) {
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private List<BannerSerBean> banners;
        private LayoutInflater inflater;

        public BannerPagerAdapter(Context context, List<BannerSerBean> banners) {
            inflater = LayoutInflater.from(context);
            this.banners = banners;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Counts the padded list, so the pager's pages include both wrap copies.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.banner_item_new, null);
            RelativeLayout express_container = view.findViewById(R.id.express_container);
            if (banners != null) {
                // Items with click type "5" get an ad instead of an image; the container is
                // emptied either way before it is filled.
                if (banners.get(position).getClickType().equals("5")) {
                    express_container.removeAllViews();
                    loadBannerAd(express_container);
                } else {
                    express_container.removeAllViews();
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Glide loads the item's image URL as a bitmap, shows banner_default until it
                    // arrives, skips the fade-in and crops it to fill the page.
                    BitmapTypeRequest<String> builder = Glide.with(container.getContext())
                            .load(banners.get(position).getImageItem().getUrl())
                            .asBitmap();
                    builder.placeholder(R.drawable.banner_default);
                    builder.dontAnimate();
                    builder.centerCrop();
                    builder.into(imageView);
                    imageView.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onClicks(View view) {
                            if (itemClickListener != null) {
                                // The listener receives the padded list and padded position, so
                                // the first real item arrives as position 1, and a wrap copy at 0
                                // or at the end reports its own index.
                                itemClickListener.onItemClick(view, banners, position);
                            }
                        }
                    });
                    express_container.addView(imageView);
                }
            }

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return arg0 == arg1;
        }
    }

    public interface OnPagerPaletteListener {
    }

    private void loadBannerAd(RelativeLayout express_container) {
        // Requests a single banner express ad with an accepted size of 600 by 300.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setExpressViewAcceptedSize(600, 300)
                .setAdCount(1)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.e("SlideShowViewNew", "Callback --> onError: " + i + ", " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first returned ad is used; the field is overwritten by every load, so
                // it holds the most recent ad from any page.
                expressAd = list.get(0);
                expressAd.render();//调用render开始渲染广告
                // 广告状态监听类
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    // 当广告被点击时
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e("SlideShowViewNew", "Callback --> onAdClicked: 广告被点击");
                    }

                    // 广告展示
                    @Override
                    public void onAdShow(View view, int i) {
                        Log.e("SlideShowViewNew", "Callback --> onAdShow: 广告展示");
                    }

                    // 渲染失败
                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        Log.e("SlideShowViewNew", "Callback --> onRenderFail: 渲染失败");
                    }

                    // 渲染成功
                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        Log.e("SlideShowViewNew", "Callback --> onRenderSuccess: 渲染成功" + "width:" + v + "height:" + v1);
                        // The ad view joins the page only after rendering succeeds; on a render
                        // failure the container stays empty.
                        express_container.addView(view);
                    }
                });
                // 绑定下载事件，只有下载类型需要
                if (expressAd.getInteractionType() != 4) {
                    return;
                }
                expressAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // The flag is never reset, so this logs only on the first active download
                        // for the life of the view, across all its ads.
                        if (!downloadStarted) {
                            downloadStarted = true;
                            Log.e("SlideShowViewNew", "Callback --> onDownloadActive: 下载中，点击暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("SlideShowViewNew", "Callback --> onDownloadPaused: 下载暂停，点击继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("SlideShowViewNew", "Callback --> onDownloadFailed: 下载失败，点击重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.e("SlideShowViewNew", "Callback --> onDownloadFinished: 点击安装");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.e("SlideShowViewNew", "Callback --> onInstalled: 安装完成，点击图片打开");
                    }

                    @Override
                    public void onIdle() {
                        Log.e("SlideShowViewNew", "Callback --> onIdle: 点击开始下载");
                    }
                });
            }
        });
    }
}
