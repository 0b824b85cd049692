/*
 * Draws a 90-degree white arc that turns by 8 degrees per frame around a rectangle given by
 * setBounds, while startAnimation has set it running.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A turning arc around the avatar while a login runs: setBounds places it over the avatar, a ring
 * of the given gap around it.
 */
public class RotateTrackView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;
    private boolean running;

    public RotateTrackView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBounds(int left, int top, int width, int height, int gap) {
        // Example: left 100, top 50, a 60 by 60 avatar and gap 10 give an oval from (90,40) to
        // (170,120).
        oval.set(left - gap, top - gap, left + width + gap, top + height + gap);
    }

    public void setLinesWidth(float widthDp) {
        // Converts dp to pixels through the display density.
        paint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
    }

    public void startAnimation() {
        running = true;
        invalidate();
    }

    public void stopAnimation() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        canvas.drawArc(oval, angle, 90, false, paint);
        angle = (angle + 8) % 360;
        // Each draw schedules the next; stopAnimation only clears the flag, and the next draw
        // returns before drawing or scheduling.
        postInvalidateOnAnimation();
    }
}
