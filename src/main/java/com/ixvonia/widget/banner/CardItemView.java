/*
 * One card in the banner stack, showing either a plain banner image or a third-party native
 * express ad in the same slot. The constructor inflates a layout that depends on the API level and
 * keeps both targets; bindBanner decides which one is visible from whether ad info was given.
 */
package com.ixvonia.widget.banner;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.calnovia.ehome.entity.BannerSerBean;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;

public class CardItemView extends FrameLayout {

    /**
     * Public so that CardSlidePanel can attach its click listener to the image and recognize it.
     */
    public ImageView bannerImage;

    private RelativeLayout adContainer;


    public CardItemView(Context context) {
        this(context,null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lollipop and later use one layout, and older devices use a separate one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inflate(context, R.layout.item_banner_home, this);
        } else {
            inflate(context, R.layout.item_banner_home_v19, this);
        }
        bannerImage = (ImageView) findViewById(R.id.iv_banner);
        adContainer = findViewById(R.id.rlExpressAd);

    }

    /**
     * When info is non-null, the ad branch runs and the banner argument is not read at all.
     * Otherwise the image is loaded from the banner's URL.
     */
    public void bindBanner(BannerSerBean banner, Context context, ADSuyiNativeAdInfo info) {
        if (info != null) {
            // The cast requires the info to be an express ad; other native ad types throw
            // ClassCastException here.
            ADSuyiNativeExpressAdInfo adSuyiNativeExpressAdInfo = (ADSuyiNativeExpressAdInfo) info;
            bannerImage.setVisibility(GONE);
            adContainer.setVisibility(VISIBLE);
            //获取广告View
            View adView = adSuyiNativeExpressAdInfo.getNativeExpressAdView(adContainer);
            //将广告View放入广告承载容器
            ADSuyiViewUtil.addAdViewToAdContainer(adContainer, adView);
            //渲染广告
            adSuyiNativeExpressAdInfo.render(adContainer);

        } else {
            bannerImage.setVisibility(VISIBLE);
            adContainer.setVisibility(GONE);
            // Glide shows the default banner while loading and on failure, and center-crops the
            // image into the view.
            DrawableTypeRequest<String> load = Glide.with(context).load(banner.getImageItem().getUrl());
            load.placeholder(R.drawable.banner_default);
            load.error(R.drawable.banner_default);
            load.centerCrop();
            load.into(bannerImage);

        }

    }
}
