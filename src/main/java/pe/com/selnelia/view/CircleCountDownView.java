/*
 * Shows a countdown as a circular progress bar plus a text of the seconds left, both found in an
 * inflated layout. setTime stores the length in seconds, and start runs a CountDownTimer that
 * ticks once a second and advances the bar. The optional CountDownFinish listener is called when
 * the timer ends. The progress counter is shared by start, the tick callback and cancel.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pe.com.selnelia.R;

public class CircleCountDownView extends FrameLayout {

    @SuppressWarnings("unused")
    public interface CountDownFinish {
        void onFinish();
    }

    private SDCircleProgressBar progressBarView;
    private TextView progressTextView;
    private CountDownFinish countDownFinish;
    private CountDownTimer countDownTimer;

    private int time;

    public CircleCountDownView(Context context) {
        super(context);
        init(context);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Next step to draw; start and cancel both reset it to 1.
     */
    int progress = 1;

    /**
     * Stops a running timer but leaves the bar and text showing the last step drawn.
     */
    public void cancel() {
        progress = 1;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void init(Context context) {
        View rootView = inflate(context, R.layout.layout_count_down_view, this);
        progressBarView = rootView.findViewById(R.id.view_progress_bar);
        progressTextView = rootView.findViewById(R.id.view_progress_text);
    }

    public void setCountDownFinish(CountDownFinish countDownFinish) {
        this.countDownFinish = countDownFinish;
    }

    /**
     * Sets the bar's max to limitValue and its progress to currentValue, then prints the
     * difference; for example (2, 10) shows "8".
     */
    @SuppressWarnings("unused")
    public void setProgress(int currentValue, int limitValue) {
        progressBarView.setMax(limitValue);
        progressBarView.setProgress(currentValue);
        progressTextView.setText(String.valueOf(limitValue - currentValue));
    }

    @SuppressWarnings("unused")
    public void setTextSize(int size) {
        progressTextView.setTextSize(size);
    }

    @SuppressWarnings("WeakerAccess")
    public void setTime(int second) {
        time = second;
    }

    /**
     * Uses the value from setTime, so call that first; the seconds are multiplied by 1000 in int
     * arithmetic. Each tick draws the current step and then moves on, so with time 5 the first
     * tick shows the bar at 1/5 and the text "4".
     */
    public void start() {
        progress = 1;
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(progress, time);
                progress++;
            }
            @Override
            public void onFinish() {
                // The listener runs before the final step is drawn.
                if (countDownFinish != null) {
                    countDownFinish.onFinish();
                }
                setProgress(progress, time);
            }
        };
        countDownTimer.start();
    }
}
