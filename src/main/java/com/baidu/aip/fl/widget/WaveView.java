/*
 * Draws two sine waves across the middle of a circle or a rectangle, filled down to the bottom and
 * clipped to the shape, with an optional border stroked along the edge. The back wave runs a
 * quarter period ahead of the front one. Each setter stores its value and invalidates the view, so
 * onDraw rebuilds the shape from the current size on every frame. WaveHelper moves shiftRatio from
 * 0 to 1, which scrolls both waves by one full period.
 */
package com.baidu.aip.fl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A wave filling the face circle while the face is checked; shiftRatio moves the wave along.
 */
public class WaveView extends View {
    public enum ShapeType { CIRCLE, SQUARE }

    private final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint front = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke width starts at 0, so no border is drawn until setBorder sets a positive width.
     */
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This path is reused on every draw and reset first, so a size or shape change takes effect on
     * the next frame.
     */
    private final Path clip = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private float shiftRatio;

    public WaveView(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindColor, int frontColor) {
        back.setColor(behindColor);
        front.setColor(frontColor);
        invalidate();
    }

    public void setBorder(int width, int color) {
        border.setStrokeWidth(width);
        border.setColor(color);
        invalidate();
    }

    public void setWaveShiftRatio(float shiftRatio) {
        this.shiftRatio = shiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        clip.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // The radius is half the shorter side, centred in the view; a 200×100 view gets a
            // circle of radius 50 at (100, 50).
            clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        } else {
            clip.addRect(0, 0, w, h, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        // Adding 0.25 to the shift puts the back wave a quarter period ahead of the front wave.
        drawWave(canvas, back, w, h, shiftRatio + 0.25f);
        drawWave(canvas, front, w, h, shiftRatio);
        canvas.restore();
        if (border.getStrokeWidth() > 0) {
            canvas.drawPath(clip, border);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, float w, float h, float shift) {
        Path wave = new Path();
        wave.moveTo(0, h);
        // x moves in 4-pixel steps and may stop short of w; the lineTo(w, h) after the loop closes
        // that gap at the bottom edge.
        for (int x = 0; x <= w; x += 4) {
            // x / w is float division because w is a float, so the width holds exactly one period
            // of the wave.
            double angle = 2 * Math.PI * (x / w + shift);
            // The wave swings h/20 around the middle; for h = 100, y stays between 45 and 55.
            wave.lineTo(x, (float) (h / 2 + Math.sin(angle) * h / 20));
        }
        // Going down to the bottom corners before closing makes the fill cover everything below
        // the wave.
        wave.lineTo(w, h);
        wave.close();
        canvas.drawPath(wave, paint);
    }
}
