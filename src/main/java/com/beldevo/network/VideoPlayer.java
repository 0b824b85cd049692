/*
 * A ViewGroup that plays a video stream. Frames wait in frameQueue under queueLock, and a
 * DecodeRunnable takes them and calls renderFrame, which passes each one to a DecodeSurfaceView
 * for decoding and GL drawing. An overlay with a message view covers the surface and is switched
 * with it through the handler. Instances come only from create, and initOverlay must run before
 * the overlay, message or rendering can act.
 */
package com.beldevo.network;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class VideoPlayer extends ViewGroup implements TimeOffsetListener {
    /**
     * Guards frameQueue; DecodeRunnable takes it for every read and removal.
     */
    ReentrantLock queueLock = new ReentrantLock();
    /**
     * Raw list of FrameData, oldest first; the decode loop removes from the head.
     */
    ArrayList frameQueue = new ArrayList();
    FrameCallback callback = null;
    private String pendingTag = "";
    private boolean tagPending = false;
    /**
     * Lets the decode loop skip frames ahead of the next key frame when more than 20 are queued;
     * on by default.
     */
    boolean dropState = true;
    private AbsoluteLayout overlayLayout = null;
    private TextView messageView = null;
    private DecodeSurfaceView surfaceView = null;
    /**
     * Set by the renderer and subtracted from each pacing delay in the decode loop.
     */
    long timeOffset = 0;
    long lastTimestamp = 0;
    /**
     * Size the decoder was last set up for; a frame of another size triggers a reinit on its next
     * key frame.
     */
    int decodedWidth = 0;
    int decodedHeight = 0;
    boolean recording = false;
    ReentrantLock recordLock = new ReentrantLock();
    RecorderInterface recorder = null;
    /**
     * Clones of the frames since the latest key frame, accessed under recordLock.
     */
    ArrayList recordBuffer = new ArrayList();
    private int speed = 1;
    private String deviceName = "";
    private AudioController controller = null;
    private boolean audioOn = false;
    private boolean forward = false;
    private Handler handler = new PlayerHandler(this);
    /**
     * Keeps the loop running. stop sets loopFinished and the loop clears it on exit, which stop
     * waits for.
     */
    boolean decoding = false;
    boolean loopFinished = false;
    int idleCount = 0;
    boolean paused = false;
    private G711Decode IPCameraDecode;

    /**
     * Private, so instances come only from create.
     */
    private VideoPlayer(Context context) {
        super(context);

        // The decode runnable is created but not started here.
        new DecodeRunnable(this);
        new IPCameraAudioCodec(getContext());
        IPCameraDecode = new G711Decode(getContext());
        // Stores the handle that the constructor's own Initialize call discarded.
        IPCameraDecode.reinitialize(getContext());
    }

    public static VideoPlayer create(Context ctx) {
        String pkg = ctx.getPackageName();
        new LicenseVerifier();
        // The verifier's result for the package name must equal a fixed string; otherwise create
        // returns null, so callers must check for null.
        if (!LicenseVerifier.verify(pkg, "").equals("68abcb67c8ab07963d94c1fe5f80d53f")) {
            return null;
        }
        return new VideoPlayer(ctx);
    }

    public void setCallback(FrameCallback cb) {
        callback = cb;
    }

    private void releaseRecorder() {
        recording = false;
        recordLock.lock();
        RecorderInterface recorder = this.recorder;
        if (recorder != null) {
            recorder.stopRecording();
            throw null;
        }
        recordLock.unlock();
    }

    /**
     * Does nothing unless decoding. It hides the surface through the handler and ends the loop. It
     * then waits up to about 51 ms, in 1 ms sleeps, for the loop to clear loopFinished, and
     * finally empties the queue.
     */
    public void stop() {
        if (!decoding) return;
        handler.sendEmptyMessage(0);
        decoding = false;
        loopFinished = true;
        forward = false;
        int count = 0;
        while (loopFinished) {
            SystemClock.sleep(1);
            count++;
            if (count > 50) break;
        }
        queueLock.lock();
        for (int i = 0; i < frameQueue.size(); i++) {
            FrameData fd = (FrameData) frameQueue.get(i);
            // Drops each frame's byte array before the list is cleared.
            fd.data = null;
        }
        frameQueue.clear();
        queueLock.unlock();
    }

    @Override
    public void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    public void setDropState(boolean state) {
        dropState = state;
    }

    /**
     * Needs initOverlay to have run, since messageView is created there.
     */
    public void setPermissionDenied(boolean denied) {
        if (denied) {
            messageView.setVisibility(VISIBLE);
        } else {
            messageView.setVisibility(GONE);
        }
    }

    public boolean getAudioState() {
        return audioOn;
    }

    public boolean getDecodeState() {
        return decoding;
    }

    public boolean getDropState() {
        return dropState;
    }

    public boolean getForwardState() {
        return forward;
    }

    public boolean getPauseState() {
        return paused;
    }

    public boolean getRecordState() {
        return recording;
    }

    public void setChannelID(int id) {
    }

    /**
     * Builds the surface and a black overlay holding a centred message. Text size scales from a
     * 320 by 480 base: width 640 and height 960 give a 130 by 60 box at ((layoutW - 130) / 2,
     * (layoutH - 60) / 2). Layout params must already be set on this view.
     */
    public void initOverlay(String text, int width, int height) {
        int layoutW = getLayoutParams().width;
        int layoutH = getLayoutParams().height;
        int textW = (int) ((float) width / 320.0f * 65.0f);
        int textH = (int) ((float) height / 480.0f * 30.0f);
        // Added first so it is child 0, which onMeasure sizes against.
        surfaceView = new DecodeSurfaceView(this, getContext());
        addView(surfaceView);
        overlayLayout = new AbsoluteLayout(getContext());
        overlayLayout.setBackgroundColor(Color.BLACK);
        overlayLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(layoutW, layoutH, 0, 0));
        addView(overlayLayout);
        messageView = new TextView(getContext());
        messageView.setTextColor(Color.GRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        messageView.setText(text);
        messageView.setLayoutParams(new AbsoluteLayout.LayoutParams(textW, textH, (layoutW - textW) / 2, (layoutH - textH) / 2));
        messageView.setGravity(Gravity.CENTER);
        overlayLayout.addView(messageView);
        // The overlay itself stays visible; only the message starts hidden.
        messageView.setVisibility(GONE);
    }

    public void stopAudio() {
        audioOn = false;
        AudioController controller = this.controller;
        if (controller != null) {
            controller.stop();
            throw null;
        }
    }

    public void endRecording() {
        recording = false;
        releaseRecorder();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Every visible child fills the full measured area, so the overlay stacks over the
        // surface.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, 0, width, height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When neither mode is AT_MOST, the size set by super.onMeasure stands.
        if (childCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            View child = getChildAt(0);
            setMeasuredDimension(child.getMeasuredWidth(), child.getMeasuredHeight());
        } else if (heightMode == MeasureSpec.AT_MOST) {
            View child = getChildAt(0);
            child.getMeasuredHeight();
            setMeasuredDimension(width, child.getMeasuredHeight());
        } else if (widthMode == MeasureSpec.AT_MOST) {
            View child = getChildAt(0);
            child.getMeasuredWidth();
            setMeasuredDimension(child.getMeasuredWidth(), height);
        }
    }

    /**
     * Requires initOverlay, since both views are created there.
     */
    public void setState(boolean visible) {
        surfaceView.setVisibility(visible ? VISIBLE : GONE);
        overlayLayout.setVisibility(visible ? GONE : VISIBLE);
        invalidate();
    }

    void renderFrame(FrameData fd) {
        if (surfaceView == null) return;
        // Waits for the previous frame to be drawn, but stops waiting once decoding is cleared.
        while (!surfaceView.isReady() && decoding) {
            SystemClock.sleep(1);
        }
        // A pending tag goes to the surface once, with the next frame.
        if (tagPending) {
            surfaceView.setTag(pendingTag);
            tagPending = false;
        }
        surfaceView.decodeAndRender(fd);
        fd.data = null;
    }
}
