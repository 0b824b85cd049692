/*
 * Wraps a ViewDragHelper created for a parent view and forwards each call to it unchanged, with
 * its own Callback type that the caller subclasses.
 */
package com.ixvonia.widget.banner;

import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drags the banner cards with the finger and lets them settle, through the support library's
 * ViewDragHelper.
 */
public class CardDragHelper {
    private final ViewDragHelper helper;

    private CardDragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    /**
     * sensitivity scales the touch slop the ViewDragHelper uses; higher values start a drag
     * sooner.
     */
    public static CardDragHelper create(ViewGroup parent, float sensitivity, Callback callback) {
        return new CardDragHelper(ViewDragHelper.create(parent, sensitivity, callback));
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        helper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Call from the parent's computeScroll while it returns true to keep a smoothSlideViewTo
     * animation moving.
     */
    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    public int getViewDragState() {
        return helper.getViewDragState();
    }

    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        return helper.shouldInterceptTouchEvent(event);
    }

    public void processTouchEvent(MotionEvent event) {
        helper.processTouchEvent(event);
    }

    /**
     * Returns true when movement started, in which case continueSettling must then be driven until
     * it returns false.
     */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    /** What the panel decides about a drag. */
    public abstract static class Callback extends ViewDragHelper.Callback {
    }
}
