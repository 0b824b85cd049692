/*
 * Custom view that draws progress around a circle as ticks, a filled pie or a ring, with the value
 * as centred text. initAttributes reads colours, sizes and style from XML, and initPaints copies
 * them into the paints. onSizeChanged works out the centre, radius and arc rectangle and builds
 * the gradient shader. onDraw rotates the canvas by startDegree, draws the chosen style, and then
 * draws the text unrotated. Setters change a field, update a paint or the shader where needed, and
 * call invalidate; only progress is kept across a save and restore of view state.
 */
package com.ixvonia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nnccom.opendoor.R;
import com.calnovia.ehome.utils.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;


public class CircleProgressBar extends View {

    private final Rect textBounds = new Rect();
    /**
     * backgroundPaint draws the unfilled track and progressPaint the filled part; both always
     * share style, stroke width and cap.
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounding box for the arcs; it is inset by half the stroke so a stroke centred on its edge
     * stays inside the view.
     */
    private final RectF progressRect = new RectF();
    private float centerX;
    private float centerY;
    private float radius;
    private int progress;
    /**
     * Every drawing path divides by max as a float, so it should stay positive.
     */
    private int max = 100;

    /**
     * 0 draws ticks, 1 a filled pie and 2 a stroked ring, as chosen in drawProgress; any other
     * value also draws ticks.
     */
    private int style;

    private int startDegree;

    private boolean drawBackgroundOutsideProgress;

    /**
     * 0 selects a linear gradient, 1 radial and 2 sweep; it has an effect only when the start and
     * end colours differ.
     */
    private int shaderMode;

    private int progressStartColor;

    private int progressEndColor;

    private int progressTextColor;

    private int progressBackgroundColor;

    private float progressStrokeWidth;

    private float progressTextSize;

    private Paint.Cap cap;

    /**
     * Number of ticks in tick style; perDegree in drawLines is the full circle divided by this.
     */
    private int lineCount;

    /**
     * Radial length of each tick, measured inward from the outer radius.
     */
    private float lineWidth;

    /**
     * May be set to null, which makes drawText skip the text.
     */
    private ProgressFormatter formatter = new DefaultProgressFormatter();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

        initPaints();
    }

    private void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(progressTextSize);

        // Style 1 fills the pie wedges, and every other style strokes lines or arcs.
        progressPaint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressStartColor);
        progressPaint.setStrokeCap(cap);

        backgroundPaint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStrokeCap(cap);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by their index in the R.styleable.CircleProgressBarAJ array, so each
        // number must match that array's order.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBarAJ);
        lineCount = arr.getInt(1, 45);
        style = arr.getInt(12, 0);
        shaderMode = arr.getInt(5, 0);
        // The stored integer is used as an ordinal into Paint.Cap (BUTT, ROUND, SQUARE); with no
        // value set, the cap is BUTT.
        cap = arr.hasValue(8) ? Paint.Cap.values()[arr.getInt(8, 0)] : Paint.Cap.BUTT;
        lineWidth = arr.getDimensionPixelSize(2, DensityUtils.dp2px(getContext(), 4));
        progressTextSize = arr.getDimensionPixelSize(11, DensityUtils.dp2px(getContext(), 11));
        progressStrokeWidth = arr.getDimensionPixelSize(9, DensityUtils.dp2px(getContext(), 1));
        progressStartColor = arr.getColor(6, Color.parseColor("#fff2a670"));
        progressEndColor = arr.getColor(4, Color.parseColor("#fff2a670"));
        progressTextColor = arr.getColor(10, Color.parseColor("#fff2a670"));
        progressBackgroundColor = arr.getColor(3, Color.parseColor("#ffe3e3e5"));
        // The default of -90 starts drawing at the top, because canvas angle 0 points right and
        // angles grow clockwise.
        startDegree = arr.getInt(7, -90);
        drawBackgroundOutsideProgress = arr.getBoolean(0, false);
        arr.recycle();
    }

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private static final class DefaultProgressFormatter implements ProgressFormatter {
        @Override
        public CharSequence format(int progress, int max) {
            // Shows the percentage of max, truncated; for example, 37 of 120 is 30.8 and shows
            // "30%".
            return String.format("%d%%", (int) ((float) progress / (float) max * 100));
        }
    }

    /**
     * Carries only progress across a save and restore of view state; colours, style and max are
     * not stored.
     */
    private static final class SavedState extends BaseSavedState {
        int progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order that writeToParcel writes: superclass state first, then
            // progress.
            progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getStartDegree() {
        return startDegree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rotation affects only the ticks and arcs; restoring before drawText keeps the text
        // upright.
        canvas.save();
        canvas.rotate(startDegree, centerX, centerY);
        drawProgress(canvas);
        canvas.restore();
        drawText(canvas);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by this class's onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setProgress(ss.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = progress;
        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before conversion to float, so an odd width drops half a pixel;
        // for example, w 101 gives centerX 50.
        centerX = w / 2;
        centerY = h / 2;
        // The radius fits the smaller side, so in a non-square view the circle sits centred with
        // space on the longer axis.
        radius = Math.min(centerX, centerY);
        progressRect.top = centerY - radius;
        progressRect.bottom = centerY + radius;
        progressRect.left = centerX - radius;
        progressRect.right = centerX + radius;
        // The shader is built before the inset below, so the linear gradient spans the outer edges
        // of progressRect.
        updateShader();
        // Pulls each side in by half the stroke; a 200 px square with a 4 px stroke gives a
        // rectangle from 2 to 198.
        progressRect.inset(progressStrokeWidth / 2f, progressStrokeWidth / 2f);
    }

    private void drawProgress(Canvas canvas) {
        switch (style) {
            case 1:
                drawFilledArcs(canvas);
                break;
            case 2:
                drawProgressArcs(canvas);
                break;
            case 0:
            default:
                drawLines(canvas);
        }
    }

    public void setCap(Paint.Cap cap) {
        this.cap = cap;
        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setDrawBackgroundOutsideProgress(boolean showBackground) {
        this.drawBackgroundOutsideProgress = showBackground;
        invalidate();
    }

    public void setLineCount(int count) {
        this.lineCount = count;
        invalidate();
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
        backgroundPaint.setColor(progressBackgroundColor);
        invalidate();
    }

    public void setProgressEndColor(int color) {
        this.progressEndColor = color;
        updateShader();
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        this.progressStartColor = color;
        updateShader();
        invalidate();
    }

    public void setProgressStrokeWidth(float progressStrokeWidth) {
        // Only the change is applied to progressRect, keeping it half a stroke inside the view;
        // going from a 4 px to a 10 px stroke insets it by 3 px more.
        float delta = (progressStrokeWidth - this.progressStrokeWidth) / 2f;
        this.progressStrokeWidth = progressStrokeWidth;
        progressPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        progressRect.inset(delta, delta);
        invalidate();
    }

    public void setProgressTextColor(int color) {
        this.progressTextColor = color;
        invalidate();
    }

    public void setProgressTextSize(float size) {
        this.progressTextSize = size;
        invalidate();
    }

    public void setShader(@ShaderMode int shader) {
        shaderMode = shader;
        updateShader();
        invalidate();
    }

    public void setStartDegree(int degree) {
        this.startDegree = degree;
        invalidate();
    }

    public void setStyle(@Style int style) {
        this.style = style;
        // Must match initPaints: style 1 fills, and anything else strokes.
        progressPaint.setStyle(this.style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStyle(this.style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    private void updateShader() {
        Shader shader = null;
        // When the colours are equal, a plain colour is used with no shader, so shaderMode is
        // ignored.
        if (progressStartColor == progressEndColor) {
            progressPaint.setShader(null);
            progressPaint.setColor(progressStartColor);
        } else {
            switch (shaderMode) {
                case 1:
                    // The start colour sits at the centre and fades to the end colour at the outer
                    // radius.
                    shader = new RadialGradient(centerX, centerY, radius,
                            progressStartColor, progressEndColor, Shader.TileMode.CLAMP);
                    break;
                case 2:
                    // Turn the gradient back by the angle the stroke cap covers
                    float tan = (float) (progressStrokeWidth / Math.PI * 2f / radius);
                    // For example, an 8 px stroke on a 100 px radius gives about 0.051 radians, or
                    // roughly 2.9 degrees, which is then negated.
                    float degrees = (float) Math.toDegrees(tan);
                    if (cap == Paint.Cap.BUTT && style == 2) {
                        // In ring style a butt cap does not extend past the arc's start, so no
                        // turn is applied.
                        degrees = 0;
                    }
                    degrees = -degrees;
                    // The sweep runs from start to end colour over one full turn from the 0° axis,
                    // where every arc begins on the rotated canvas.
                    shader = new SweepGradient(centerX, centerY, new int[]{progressStartColor, progressEndColor}, new float[]{0.0f, 1.0f});
                    Matrix matrix = new Matrix();
                    matrix.setRotate(degrees, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
                case 0:
                    // The gradient runs from top to bottom of progressRect; the 90° rotation about
                    // the centre then turns it across the circle instead.
                    shader = new LinearGradient(progressRect.left, progressRect.top,
                            progressRect.left, progressRect.bottom, progressStartColor,
                            progressEndColor, Shader.TileMode.CLAMP);
                    Matrix matrix0 = new Matrix();
                    matrix0.setRotate(90f, centerX, centerY);
                    shader.setLocalMatrix(matrix0);

                    break;
            }

            progressPaint.setShader(shader);
        }
    }

    private void drawLines(Canvas canvas) {
        double perimeter = 2 * Math.PI;
        // Angle between ticks in radians; for example, 45 ticks are 8 degrees apart.
        float perDegree = (float) (perimeter / lineCount);
        float startX, startY, endX, endY;

        float startRadius = radius - lineWidth;
        float endRadius = radius;

        // Number of filled ticks, truncated; for example, progress 50 of 100 with 45 ticks gives
        // 22.
        int drawed = (int) (progress / (float) max * lineCount);
        for (int i = 0; i < lineCount; i++) {
            // Negating the angle and subtracting the sine places tick i at perDegree times i
            // clockwise on screen, running from startRadius out to the edge.
            startX = centerX + startRadius * (float) Math.cos(-perDegree * i);
            startY = centerY - startRadius * (float) Math.sin(-perDegree * i);
            endX = centerX + endRadius * (float) Math.cos(-perDegree * i);
            endY = centerY - endRadius * (float) Math.sin(-perDegree * i);

            // With the flag set, the track is drawn only where ticks are unfilled; otherwise every
            // tick gets the track and filled ticks are drawn over it.
            if (drawBackgroundOutsideProgress) {
                if (i >= drawed) {
                    canvas.drawLine(startX, startY, endX, endY, backgroundPaint);
                }
            } else {
                canvas.drawLine(startX, startY, endX, endY, backgroundPaint);
            }

            if (i < drawed) {
                canvas.drawLine(startX, startY, endX, endY, progressPaint);
            }
        }
    }

    private void drawFilledArcs(Canvas canvas) {
        if (drawBackgroundOutsideProgress) {
            // The track starts where progress ends; for example, 25 of 100 gives 90°, so the track
            // runs from 90° for 270°.
            float sweepAngle = 360f * progress / max;
            // Passing true for useCenter closes each arc to the centre, so style 1 draws pie
            // wedges.
            canvas.drawArc(progressRect, sweepAngle, 360f - sweepAngle, true, backgroundPaint);
        } else {
            canvas.drawArc(progressRect, 0, 360f, true, backgroundPaint);
        }
        canvas.drawArc(progressRect, 0, 360f * progress / max, true, progressPaint);
    }

    private void drawProgressArcs(Canvas canvas) {
        if (drawBackgroundOutsideProgress) {
            float sweepAngle = 360f * progress / max;
            // Passing false for useCenter draws an open arc, so style 2 shows a ring segment.
            canvas.drawArc(progressRect, sweepAngle, 360f - sweepAngle, false, backgroundPaint);
        } else {
            canvas.drawArc(progressRect, 0, 360f, false, backgroundPaint);
        }
        canvas.drawArc(progressRect, 0, 360f * progress / max, false, progressPaint);
    }

    private void drawText(Canvas canvas) {
        if (formatter == null) {
            return;
        }

        CharSequence text = formatter.format(progress, max);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        textPaint.setTextSize(progressTextSize);
        textPaint.setColor(progressTextColor);
        textPaint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);
        // Adding half the measured text height to centerY lowers the baseline so the text sits
        // roughly centred on the circle.
        canvas.drawText(text, 0, text.length(), centerX, centerY + textBounds.height() / 2, textPaint);
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface Style {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ShaderMode {
    }
}
