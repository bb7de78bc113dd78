/*
 * RelativeLayout that places count full-size PulseView children beneath its own children and
 * animates them all with one AnimatorSet. Each pulse scales from 0 to 1 while fading from opaque
 * to clear, endlessly, and staggered start delays make the circles come out one after another. The
 * layout holds the geometry (centre and radius, set in onSizeChanged) and the shared Paint, and
 * the pulse views read both in onDraw, so a size or colour change reaches every circle. start()
 * and stop() are synchronized and only run or cancel the prepared set.
 */
package pe.com.selnelia.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.R;

/**
 * Layout that draws expanding, fading circles (a "radar" pulse) behind its own children. The
 * circles are centred in the layout and grow up to the smaller of its width and height. start()
 * runs the animation until stop() or until the view leaves the window.
 */
public class SDPulsatorLayout extends RelativeLayout {

    private static final int DEFAULT_COUNT = 4;
    private static final int DEFAULT_DURATION = 7000;

    /**
     * These are the pulse children created by this layout, kept so build() removes exactly them
     * and nothing the caller added.
     */
    private final List<View> pulses = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimatorSet animatorSet;
    private int count = DEFAULT_COUNT;
    private int duration = DEFAULT_DURATION;
    private float centerX;
    private float centerY;
    /**
     * All three are zero until the first onSizeChanged, so circles drawn before it have radius 0.
     */
    private float radius;
    private boolean started = false;

    public SDPulsatorLayout(Context context) {
        super(context);
        init(context);
    }

    public SDPulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SDPulsatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.sd_pulsator));
        // build() runs from the constructor, before any size is known, so the pivots start at 0
        // and are set again in onSizeChanged.
        build();
    }

    /**
     * Colour of the circles; applies at once, also while running.
     */
    public void setColor(int color) {
        paint.setColor(color);
        // Redrawing is enough, because every pulse reads the shared paint in its onDraw.
        for (View pulse : pulses) {
            pulse.invalidate();
        }
    }

    public int getColor() {
        return paint.getColor();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts (or restarts from the beginning) the pulse animation.
     */
    public synchronized void start() {
        if (animatorSet == null) {
            build();
        }
        // Cancelling first makes a second start() restart every pulse from scale 0 instead of
        // continuing.
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet.start();
        started = true;
    }

    /**
     * Stops the animation and hides the circles.
     */
    public synchronized void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // A cancelled animator leaves its target at the current value, so the scales are reset to
        // 0 to hide the circles.
        for (View pulse : pulses) {
            pulse.setScaleX(0f);
            pulse.setScaleY(0f);
        }
        started = false;
    }

    /**
     * Creates count circle views at index 0 (under the layout's own children) and one endless
     * scale-and-fade animator per circle, each delayed by an equal share of the duration.
     */
    private void build() {
        // Any earlier circles are removed before rebuilding, so build() never stacks a second set.
        for (View pulse : pulses) {
            removeView(pulse);
        }
        pulses.clear();

        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PulseView pulse = new PulseView(getContext());
            pulse.setScaleX(0f);
            pulse.setScaleY(0f);
            pulse.setAlpha(1f);
            pulse.setPivotX(centerX);
            pulse.setPivotY(centerY);
            // Inserting at index i keeps the circles below the layout's other children, including
            // those inflated from XML after the constructor.
            addView(pulse, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pulses.add(pulse);

            // The delays split the duration evenly: count 4 and duration 7000 give 0, 1750, 3500
            // and 5250 ms. Multiplying before dividing keeps precision, and the long cast rules
            // out int overflow.
            long delay = (long) i * duration / count;
            animators.add(endless(ObjectAnimator.ofFloat(pulse, View.SCALE_X, 0f, 1f), delay));
            animators.add(endless(ObjectAnimator.ofFloat(pulse, View.SCALE_Y, 0f, 1f), delay));
            animators.add(endless(ObjectAnimator.ofFloat(pulse, View.ALPHA, 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The set's duration and interpolator replace each child's, so every pulse grows linearly
        // over the full duration.
        animatorSet.setDuration(duration);
    }

    private ObjectAnimator endless(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // RESTART jumps back to scale 0 and full alpha on each cycle instead of reversing.
        animator.setRepeatMode(ValueAnimator.RESTART);
        // The start delay applies once, before the first cycle; later repeats follow without
        // delay, so the stagger holds.
        animator.setStartDelay(delay);
        return animator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The geometry uses the area inside the padding: a 300x200 view with 10 px padding on all
        // sides gives centre (150, 100) and radius 90.
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        centerX = getPaddingLeft() + width * 0.5f;
        centerY = getPaddingTop() + height * 0.5f;
        radius = Math.min(width, height) * 0.5f;
        // Pivots follow the centre, so scaling grows each circle from the middle and not from the
        // view's corner.
        for (View pulse : pulses) {
            pulse.setPivotX(centerX);
            pulse.setPivotY(centerY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops the endless animators once the view leaves the window; start() must be called
        // again after the view is attached again.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        started = false;
    }

    /**
     * One circle, drawn with the layout's paint at the layout's centre.
     */
    private class PulseView extends View {

        PulseView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius never changes; the size and fading seen on screen come only from this
            // view's animated scale and alpha.
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
