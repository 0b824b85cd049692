/*
 * Plays a live video channel from the platform SDK inside a square player view and lets the user
 * switch between portrait and landscape fullscreen. onCreate reads the node id, login id and
 * channel name from the intent, then initData gets the SDK, builds the player, adds it to the
 * container and starts the stream, keeping the returned handle. Taps on the video show or hide the
 * title and toolbar depending on the fullscreen flag, and releasePlayer, called from onDestroy,
 * stops audio, recording, the stream and the player.
 */
package com.calnovia.ehome.nvms.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.nnccom.opendoor.R;
import com.beldevo.network.FrameCallback;
import com.beldevo.network.VideoPlayer;
import com.beldevo.sdk.network.PlatClientCallback;
import com.beldevo.sdk.network.PlatClientSDK;

import me.jessyan.autosize.utils.ScreenUtils;

public class NvmsVideoActivity extends BaseActivity implements PlatClientCallback, FrameCallback {

    @Bind(R.id.video_lay)
    RelativeLayout videoLay;
    @Bind(R.id.button_full)
    ImageButton buttonFull;
    @Bind(R.id.tool_lay)
    LinearLayout toolLay;

    private int nodeId;
    private int loginId;
    private String channelName;
    /**
     * -1 means no stream is open; releasePlayer calls stopPlay only for another value and then
     * resets it.
     */
    private int playHandle = -1;
    private PlatClientSDK sdk = null;

    private VideoPlayer player;
    /**
     * Tracks the mode the user asked for; toggleFullScreen flips it and the touch listener reads
     * it.
     */
    private boolean fullScreen = false;

    /**
     * The orientation request and the button icon change only when the current request differs, so
     * the flag can flip without an icon update.
     */
    private void toggleFullScreen() {
        if (fullScreen) {
            fullScreen = false;
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                buttonFull.setImageResource(R.drawable.full_dim_new);
            }
        } else {//全屏模式
            fullScreen = true;
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                buttonFull.setImageResource(R.drawable.normal_dim_new);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_nvms_play_comm);

        ButterKnife.bind(this);
        initTitle();

        // Missing extras fall back to 0 for both ids and null for the channel name, which then
        // shows as an empty title.
        if (getIntent() != null) {
            nodeId = getIntent().getIntExtra("nodeid", 0);
            loginId = getIntent().getIntExtra("m_iLoginID", 0);
            channelName = getIntent().getStringExtra("channelName");
        }
        titleTv.setText(channelName);
        initData();
    }

    private void initData() {
        // Each exit path below closes this progress indicator, including when the SDK or the
        // player cannot be created.
        showProgress(null);

        if (sdk == null) {
            sdk = PlatClientSDK.getInstance(this);
            if (sdk == null) {
                closeProgress();
                return;
            }
            sdk.setCallback(this);
        }

        player = VideoPlayer.create(this);
        if (player != null) {
            player.setCallback(this);
            player.setDropState(true);
            // The player is a square whose side is the screen width, e.g. 1080 by 1080 on a
            // 1080-pixel-wide screen; the overlay uses the same size.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ScreenUtils.getScreenSize(this)[0],
                    ScreenUtils.getScreenSize(this)[0]);
            player.setLayoutParams(layoutParam);
            player.initOverlay("没有权限", ScreenUtils.getScreenSize(this)[0],
                    ScreenUtils.getScreenSize(this)[0]);

            videoLay.addView(player);

            // The player is added to the layout before the stream starts, and the handle is kept
            // so releasePlayer can stop it.
            playHandle = sdk.startPlay(loginId, nodeId, 2);
            closeProgress();

            // In portrait a touch always shows the bars; in fullscreen each touch toggles them
            // based on the toolbar's current visibility.
            videoLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!fullScreen) {//竖屏模式
                        titleLay.setVisibility(View.VISIBLE);
                        toolLay.setVisibility(View.VISIBLE);
                    } else {//全屏模式
                        if (toolLay.getVisibility() == View.VISIBLE) {
                            titleLay.setVisibility(View.GONE);
                            toolLay.setVisibility(View.GONE);
                        } else {
                            titleLay.setVisibility(View.VISIBLE);
                            toolLay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Returning false leaves the touch event unconsumed, so normal touch handling
                    // continues.
                    return false;
                }
            });
        } else {
            closeProgress();
        }
    }

    /**
     * Audio and recording stop before the stream is closed, and the player is stopped last; each
     * step checks for null, so it can run even if initData returned early.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stopAudio();
            player.endRecording();
            player.setPermissionDenied(false);
        }

        //  关闭播放视频流
        if (sdk != null && playHandle != -1) {
            sdk.stopPlay(playHandle);
            playHandle = -1;
        }

        if (player != null) {
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @OnClick(R.id.button_full)
    public void onClick() {
        if (isFastClick()) {
            return;
        }
        toggleFullScreen();
    }

    @Override
    public void onTextResult(boolean result, String text) {

    }

    @Override
    public void onFrame(boolean keyFrame, long timeStamp, int frameType) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The fullscreen window flag is set on every configuration change, then bar visibility
        // follows the orientation reported by the resources rather than the fullScreen field.
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Configuration mConfiguration = this.getResources()
                .getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            titleLay.setVisibility(View.GONE);
            toolLay.setVisibility(View.GONE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            titleLay.setVisibility(View.VISIBLE);
            toolLay.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }
}
