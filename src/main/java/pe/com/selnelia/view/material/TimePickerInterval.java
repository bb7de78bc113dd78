package pe.com.selnelia.view.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.R;

/**
 * Minute picker that steps in fixed intervals: the inner spinner holds an index, and this class
 * converts between that index and real minutes.
 */
public class TimePickerInterval extends TimePicker {
	private float TIME_PICKER_MINUTE_INTERVAL = 1;
	private OnTimeChangedListener timeChangedListener;
	private OnTimeChangedListener internalTimeChangedListener = new OnTimeChangedListener() {	
		
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			timeChangedListener.onTimeChanged(view, getCurrentHour(), getCurrentMinute());
		}
	};
	
	/**
	 * The interval is read from XML before the spinner is rebuilt, because loadTime sizes the
	 * spinner from it.
	 */
	public TimePickerInterval(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
		loadTime();
	}
	
	/**
	 * Turns the spinner index into minutes, e.g. index 3 with a 15 minute interval gives 45.
	 */
	@Override
	public Integer getCurrentMinute() {
		return super.getCurrentMinute() *
			((int) getTIME_PICKER_MINUTE_INTERVAL());
	}
	
	/**
	 * Stores a minute as a spinner index. With interval 15, minute 50 gives 3.33, which is stepped
	 * up to index 4.
	 */
	@Override
	public void setCurrentMinute(Integer currentMinute) {
		float newMinute = ((float) currentMinute) / getTIME_PICKER_MINUTE_INTERVAL();
		
		// Round up to the next interval step, rolling over to the next hour if needed
		if (((float)currentMinute % getTIME_PICKER_MINUTE_INTERVAL()) > 0f) {
			// Compares the step below the minute with the last index, so any minute past the
			// last step rolls over.
			if ((int) newMinute >= maxMinuteIndex()) {
				setCurrentHour((Integer) getCurrentHour()+1);
				newMinute = 0f;
			} else newMinute += 1f;
		}
		
		super.setCurrentMinute((int) newMinute);
	}
	
	/**
	 * The caller's listener is kept aside and the internal one is registered in its place, so
	 * callbacks report real minutes rather than the index.
	 */
	@Override
	public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
		super.setOnTimeChangedListener(internalTimeChangedListener);
		this.timeChangedListener = onTimeChangedListener;
	}
	
	public void setTIME_PICKER_MINUTE_INTERVAL(float TIME_PICKER_MINUTE_INTERVAL) {
		this.TIME_PICKER_MINUTE_INTERVAL = TIME_PICKER_MINUTE_INTERVAL;
	}
	
	public float getTIME_PICKER_MINUTE_INTERVAL() {
		return TIME_PICKER_MINUTE_INTERVAL;
	}
	
	
	
	private void initView(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimePickerInterval);
		setTIME_PICKER_MINUTE_INTERVAL(a.getFloat(
				R.styleable.TimePickerInterval_interval, TIME_PICKER_MINUTE_INTERVAL));
	}
	
	/**
	 * Rebuilds the minute spinner for the current interval. Any lookup or cast failure is printed,
	 * leaves the spinner as it was and falls back to an interval of 1.
	 */
	private void loadTime() {
		try {
			// The minute spinner is only reachable through the internal framework id
			Class<?> classForId = Class.forName("com.android.internal.R$id");
			Field field = classForId.getField("minute");
			NumberPicker minutePicker = (NumberPicker) findViewById(field.getInt(null));
			
			// Highest index for the interval, e.g. 60/15 - 1 = 3 gives four entries, 00 to 45.
			minutePicker.setMaxValue((60/((int) getTIME_PICKER_MINUTE_INTERVAL()))-1);
			
			List<String> displayedValues = new ArrayList<String>();
			// The labels step by the interval, so there are as many labels as indices, e.g. 00,
			// 15, 30, 45.
			for (int i=0; i<60; i+=getTIME_PICKER_MINUTE_INTERVAL()) {
				displayedValues.add(String.format("%02d", i));
			}
			minutePicker.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
		} catch (Exception e) {
			e.printStackTrace();
			setTIME_PICKER_MINUTE_INTERVAL(1);
		}
	}
	
	private float maxMinuteIndex() {
		return (60/getTIME_PICKER_MINUTE_INTERVAL())-1f;
	}
	
	/**
	 * Changing the interval after construction needs the spinner rebuilt, hence the call to
	 * loadTime.
	 */
	public void setTimePickerMinuteInterval(int timePickerMinuteInterval) {
		this.setTIME_PICKER_MINUTE_INTERVAL(timePickerMinuteInterval);
		loadTime();
	}
	
}
