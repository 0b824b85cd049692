/*
 * Shows a splash ad at launch and closes the screen once it is done. onCreate builds the ad client
 * and asks for one ad. A load error, a timeout, an empty ad, a missing view, skip, time-over, the
 * first download progress and the 3-second delay each end by posting to finishHandler, which
 * finishes the activity. When a view arrives, the SDK countdown is turned off and this screen runs
 * its own timer for the skip label.
 */
package com.ixvonia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.log.core.LogHelper;

import com.calnovia.ehome.database.TickCountDown;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.view.StatusBarHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.nnccom.opendoor.R;
import com.umeng.analytics.MobclickAgent;

public class LoadingActivity extends AppCompatActivity {
    private TTAdNative adNative;
    //加载广告容器
    private FrameLayout splashContainer;

    private LinearLayout adLayout;
    private TextView skipButton;
    //广告是否加载成功
    private boolean adLoaded;

    private SkipCountDownTimer skipCountDown;

    /**
     * Any message makes this handler finish the activity. The code only posts what 0, which is
     * what lets removeMessages and removeCallbacksAndMessages cancel a pending finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            finish();
        }
    };

    /**
     * Only updates the skip label once a second. The close itself comes from the delayed finish
     * message posted next to it.
     */
    class SkipCountDownTimer extends TickCountDown {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Adds one second before the integer division so the label never shows 0s while time
            // remains: with 2400 ms left, (2400 + 1000) / 1000 is 3, so it reads 3s.
            skipButton.setText((millisUntilFinished + 1000) / 1000 + "s 跳过" );
        }

        @Override
        public void onFinish() {
            // The delayed finish posted with the same 3000 ms closes the screen at about this
            // moment.
            skipButton.setText("1s 跳过");
        }
    }

    private void startSplash() {
        loadSplashAd();
    }

    private void loadSplashAd() {
        // The code id picks the ad placement, and 1080 by 1920 asks for a portrait full-screen
        // image.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("831670653")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The 3000 after the listener is the load time limit in milliseconds. If no ad arrives by
        // then, onTimeout runs and the screen closes.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @MainThread
            @Override
            public void onError(int errorCode, String message) {
                adLoaded = false;
                LogHelper.error("穿山甲开屏广告：load error : " + errorCode + ", " + message);

                finishHandler.sendEmptyMessage(0);
            }

            @MainThread
            @Override
            public void onTimeout() {
                adLoaded = false;
                LogHelper.error("穿山甲开屏广告：开屏广告加载超时");

                finishHandler.sendEmptyMessage(0);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogHelper.info("穿山甲开屏广告：开屏广告请求成功");
                adLoaded = true;
                // Clears any finish queued before this callback so the ad gets its full 3 seconds.
                // It must run before the delayed finish below is posted, or it would cancel that
                // one too.
                finishHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    finishHandler.sendEmptyMessage(0);
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    splashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    splashContainer.addView(view);

                    // Counted only when a view was actually attached, and tagged with the stored
                    // village name.
                    MobclickAgent.onEvent(LoadingActivity.this, "splashADShow", AppPrefs.getVillageName());

                    adLayout.setVisibility(View.VISIBLE);
                    //可以手动控制倒计时
                    ad.setNotAllowSdkCountdown();
                    // Skip closes at once instead of waiting for the delayed message.
                    skipButton.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onClicks(View v) {
                            finishHandler.sendEmptyMessage(0);
                        }
                    });
                    skipButton.setText("3s 跳过");
                    skipCountDown = new SkipCountDownTimer(3000, 1000);
                    skipCountDown.start();
                    // This delayed message, not the timer, is what ends the screen after 3
                    // seconds. onAdClicked removes it.
                    finishHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    finishHandler.sendEmptyMessage(0);
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogHelper.info("穿山甲开屏广告：开屏广告点击");
                        // Removes the pending 3-second finish. After a click, the screen closes
                        // only through the skip button, skip, time-over, or the first download
                        // progress.
                        finishHandler.removeCallbacksAndMessages(null);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogHelper.info("穿山甲开屏广告：开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        LogHelper.info("穿山甲开屏广告：开屏广告跳过");
                        finishHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogHelper.info("穿山甲开屏广告：开屏广告倒计时结束");
                        finishHandler.sendEmptyMessage(0);
                    }
                });
                // only download-type ads get a download listener
                if (ad.getInteractionType() != 4) {
                    return;
                }
                ad.setDownloadListener(new TTAppDownloadListener() {
                    // Belongs to this listener alone, so only the first onDownloadActive call
                    // closes the screen and later progress calls do nothing.
                    boolean hasShow = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!hasShow) {
                            LogHelper.info("穿山甲开屏广告：下载中...");
                            hasShow = true;
                            finishHandler.sendEmptyMessage(0);
                        }

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogHelper.info("穿山甲开屏广告：下载暂停...");

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogHelper.info("穿山甲开屏广告：下载失败...");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        }, 3000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarHelper.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        splashContainer = findViewById(R.id.splash_container);
        adLayout = findViewById(R.id.ad_layout);
        skipButton = findViewById(R.id.start_skip_count_down);

        // adNative must exist before startSplash, because loadSplashAd calls it directly.
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        startSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending finish messages and stops the timer so neither fires on a destroyed
        // activity. skipCountDown stays null when no ad view was shown.
        finishHandler.removeMessages(0);
        if (skipCountDown != null) {
            skipCountDown.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same class-name page key is used in onResume, so the analytics start and end events
        // pair up.
        MobclickAgent.onPageEnd(LoadingActivity.class.getName());
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(LoadingActivity.class.getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
