/*
 * Makes a TimePicker whose minute spinner steps by an interval read from layout attributes. The
 * spinner holds a step index, not a minute: the getter multiplies it by the interval, the setter
 * divides and rounds up, and a wrapping listener reports scaled minutes. loadTime resizes the
 * platform minute spinner, so the interval must be set first.
 */
package pe.com.renlerel.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.R;

public class TimePickerInterval extends TimePicker {

    /**
     * Minutes per spinner step; the default of 1 behaves like a plain TimePicker.
     */
    private float TIME_PICKER_MINUTE_INTERVAL = 1;

    public TimePickerInterval(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute interval must be read before loadTime sizes the spinner from it.
        initView(context,attrs);

        loadTime();
    }

    @Override
    public Integer getCurrentMinute() {
        // The superclass returns a step index; with interval 15, index 2 reports minute 30.
        return super.getCurrentMinute()*(int)getTIME_PICKER_MINUTE_INTERVAL();
    }

    @Override
    public void setCurrentMinute(Integer currentMinute) {
        float currentMinuteIndex = (currentMinute/getTIME_PICKER_MINUTE_INTERVAL());

        // Minutes between two steps are rounded up to the next step
        if(currentMinute%getTIME_PICKER_MINUTE_INTERVAL() > 0){
            // With interval 15, minute 50 gives index 3.33, whose int part equals the last index
            // 3, so the time moves to the next hour at step 0; minute 20 gives 1.33, raised to
            // step 2, shown as 30.
            if((int)currentMinuteIndex == maxMinuteIndex()){
                setCurrentHour(getCurrentHour()+1);
                currentMinuteIndex = 0;
            }
            else{
                currentMinuteIndex++;
            }
        }

        super.setCurrentMinute((int)currentMinuteIndex);
    }

    @Override
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        // Callers get real minutes through the wrapper; their listener is only stored.
        super.setOnTimeChangedListener(internalTimeChangedListener);
        timeChangedListener = onTimeChangedListener;
    }

    // Time Change
    private OnTimeChangedListener timeChangedListener;

    private OnTimeChangedListener internalTimeChangedListener = new OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
            if (timeChangedListener != null) {
                // Ignores the raw minute, which is a step index, in favour of the scaled getter.
                timeChangedListener.onTimeChanged(timePicker, getCurrentHour(), getCurrentMinute());
            }
        }
    };

    // Time Interval
    public float getTIME_PICKER_MINUTE_INTERVAL() {
        return TIME_PICKER_MINUTE_INTERVAL;
    }

    public void setTIME_PICKER_MINUTE_INTERVAL(float TIME_PICKER_MINUTE_INTERVAL) {
        this.TIME_PICKER_MINUTE_INTERVAL = TIME_PICKER_MINUTE_INTERVAL;
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.TimePickerInterval
        );

        setTIME_PICKER_MINUTE_INTERVAL(typedArray.getFloat(
                R.styleable.TimePickerInterval_interval,
                TIME_PICKER_MINUTE_INTERVAL
        ));
    }

    private void loadTime() {
        try {
            NumberPicker mMinuteSpinner = (NumberPicker) findViewById(Resources.getSystem()
                    .getIdentifier("minute", "id", "android"));
            // Interval 15 gives indices 0 to 3, labelled 00, 15, 30, 45 below.
            mMinuteSpinner.setMaxValue((60 / (int)getTIME_PICKER_MINUTE_INTERVAL()) - 1);
            List<String> displayedValues = new ArrayList<>();
            // The compound assignment casts the float sum back to int.
            for (int i = 0; i < 60; i+=getTIME_PICKER_MINUTE_INTERVAL()) {
                displayedValues.add(String.format("%02d", i));
            }
            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
        } catch (Exception e) {
            // The spinner keeps minutes 0 to 59, so the reported minutes must not be scaled.
            e.printStackTrace();
            setTIME_PICKER_MINUTE_INTERVAL(1);
        }
    }

    private float maxMinuteIndex(){
        return (60/getTIME_PICKER_MINUTE_INTERVAL()) - 1;
    }

    public void setTimePickerMinuteInterval(int interval) {
        this.setTIME_PICKER_MINUTE_INTERVAL(interval);
        // Reapplies the spinner range and labels for the new interval.
        loadTime();
    }
}
