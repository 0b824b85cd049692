/*
 * Draws a right-pointing chevron as one stroked path with round caps and joins, its points
 * recomputed from the bounds on every draw.
 */
package com.calnovia.ehome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * A "&gt;" arrow in a colour, with a line width in dp, filling its bounds.
 */
public class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArrowDrawable(Context context, int colorRes, int lineWidthDp) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is scaled by screen density, so 2 dp on a density-3 screen strokes 6 pixels.
        paint.setStrokeWidth(lineWidthDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Insetting the ends by the stroke width keeps the round caps, which reach half a width
        // past each end, inside the bounds.
        float inset = paint.getStrokeWidth();
        Path path = new Path();
        // Both arms start a third of the width in and meet at two thirds: for bounds 0 to 30 wide,
        // x runs from 10 to 20.
        path.moveTo(b.left + b.width() / 3f, b.top + inset);
        path.lineTo(b.right - b.width() / 3f, b.exactCenterY());
        path.lineTo(b.left + b.width() / 3f, b.bottom - inset);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
