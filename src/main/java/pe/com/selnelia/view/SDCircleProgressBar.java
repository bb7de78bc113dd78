/*
 * Custom View that keeps an int progress and max. Each setter clamps the pair so that 0 <=
 * progress <= max and max >= 1, then invalidates. onDraw finds the largest square that fits inside
 * the padding, centres it and insets it by half the stroke. It then paints a full track ring and
 * the progress arc on that same oval. Both paints are prepared once in init, which every
 * constructor calls.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import pe.com.selnelia.R;

/**
 * Circular progress bar: a full ring as track and, over it, an arc that starts at twelve o'clock
 * and grows clockwise with progress / max. Used by CircleCountDownView.
 */
public class SDCircleProgressBar extends View {

    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 puts the start of the arc at
     * the top.
     */
    private static final float START_ANGLE = -90f;
    private static final float STROKE_DP = 4f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int max = 100;
    private int progress = 0;

    public SDCircleProgressBar(Context context) {
        super(context);
        init(context);
    }

    public SDCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SDCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The stroke width is converted from dp to pixels once, using the display density at
        // construction.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_DP,
                context.getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.sd_circle_progress_track));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps give rounded ends to the progress arc only; the track is a closed ring and
        // needs none.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.sd_circle_progress));
    }

    public int getMax() {
        return max;
    }

    /**
     * A max below 1 is stored as 1, so the arc never divides by zero. The progress is clamped to
     * the new max.
     */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..max.
     */
    public void setProgress(int progress) {
        // The inner min caps and the outer max floors the value: with max 100, 150 becomes 100 and
        // -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke width to keep
        // the whole ring inside the view.
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The square is centred along the longer axis: a 200x100 view with no padding gives size
        // 100, left 50 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0f, 360f, false, trackPaint);
        // The sweep is computed in floating point: progress 25 of max 100 gives 90 degrees, a
        // quarter ring.
        canvas.drawArc(oval, START_ANGLE, 360f * progress / max, false, progressPaint);
    }
}
