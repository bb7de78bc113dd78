/*
 * Static helpers that reach into stock DatePicker and TimePicker layouts. They find the inner
 * NumberPicker spinners by looking up framework ids such as year, month, day, hour, minute and
 * amPm by name. They then hide a spinner, reset spinner layout params or apply a bundled font. No
 * state is kept between calls, and each method does its own lookups on the picker it is given.
 */
package pe.com.selnelia.view.picker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;

public class SDPickerUtil {

	/**
	 * Looks up the framework "year" id. If the current picker layout has no such view, the cast
	 * result is null and nothing is hidden.
	 */
	public static void removeDatePickerYear(DatePicker datePicker){
		// getIdentifier resolves the id by name in the android package at run time, so it gets the
		// id used by the platform the app is running on.
		int yearResource = Resources.getSystem().getIdentifier("year", "id", "android");
		NumberPicker yearPicker = (NumberPicker) datePicker.findViewById(yearResource);
		if (yearPicker != null) {
			yearPicker.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each date spinner ends up with wrap-content width and height and zero margins, set from one
	 * params object that all three share.
	 */
	public static void setDatePickerPadding(DatePicker datePicker) {
		int yearResource = Resources.getSystem().getIdentifier("year", "id", "android");
		int monthResource = Resources.getSystem().getIdentifier("month", "id", "android");
		int dayResource = Resources.getSystem().getIdentifier("day", "id", "android");
		NumberPicker yearPicker = (NumberPicker) datePicker.findViewById(yearResource);
		NumberPicker monthPicker = (NumberPicker) datePicker.findViewById(monthResource);
		NumberPicker dayPicker = (NumberPicker) datePicker.findViewById(dayResource);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(0, 0, 0, 0);
		

		yearPicker.setLayoutParams(new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.WRAP_CONTENT));		
		monthPicker.setLayoutParams(new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.WRAP_CONTENT));		
		dayPicker.setLayoutParams(new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.WRAP_CONTENT));		

		yearPicker.setLayoutParams(buttonLayoutParams);		
		monthPicker.setLayoutParams(buttonLayoutParams);		
		dayPicker.setLayoutParams(buttonLayoutParams);
	}
	
	/**
	 * Applies the bundled font to the year, month and day spinners in turn, each through
	 * setFontPicker.
	 */
	public static void setFontDatePicker(Context ctx, DatePicker datePicker) {
		int yearResource = Resources.getSystem().getIdentifier("year", "id", "android");
		int monthResource = Resources.getSystem().getIdentifier("month", "id", "android");
		int dayResource = Resources.getSystem().getIdentifier("day", "id", "android");
		NumberPicker yearPicker = (NumberPicker) datePicker.findViewById(yearResource);
		NumberPicker monthPicker = (NumberPicker) datePicker.findViewById(monthResource);
		NumberPicker dayPicker = (NumberPicker) datePicker.findViewById(dayResource);
		setFontPicker(ctx, yearPicker);
		setFontPicker(ctx, monthPicker);
		setFontPicker(ctx, dayPicker);
	}
	
	/**
	 * For every child of the spinner, sets the font on the private selector wheel paint, which
	 * draws the scrolling values, and on the child as an EditText, then redraws. A failure is
	 * logged as a warning and only that child's pass is skipped. Examples are a missing private
	 * field or a child that is not an EditText. The wheel paint may already hold the new font by
	 * then.
	 */
	public static void setFontPicker(Context ctx, NumberPicker picker) {
		int childCount = picker.getChildCount();

		for (int i = 0; i < childCount; i++) {
		    View child = picker.getChildAt(i);

		    try {
		        // The wheel paint is private, so it is reached through reflection
		        Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
		        selectorWheelPaintField.setAccessible(true);
		        // The font is loaded again from the app assets on every pass of the loop. If
		        // loading throws, that child is skipped.
		        Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Medium.ttf");
		        ((Paint) selectorWheelPaintField.get(picker)).setTypeface(font);
				
		        ((EditText) child).setTypeface(font);
		        picker.invalidate();
		    } catch (Exception e) {
		        Log.w("SDPickerUtil", "setFontPicker : " + e.getMessage());
		    }
		}
	}
	
	/**
	 * The amPm spinner may be absent, for example in 24 hour mode. Then the lookup gives null and
	 * that spinner is skipped.
	 */
	public static void setFontTimePicker(Context ctx, TimePicker timePicker) {
		int hourResource = Resources.getSystem().getIdentifier("hour", "id", "android");
		int minuteResource = Resources.getSystem().getIdentifier("minute", "id", "android");
		int amPmResource = Resources.getSystem().getIdentifier("amPm", "id", "android");
		NumberPicker hourPicker = (NumberPicker) timePicker.findViewById(hourResource);
		NumberPicker minutePicker = (NumberPicker) timePicker.findViewById(minuteResource);
		NumberPicker amPmPicker = (NumberPicker) timePicker.findViewById(amPmResource);
		setFontPicker(ctx, hourPicker);
		setFontPicker(ctx, minutePicker);
		if (amPmPicker != null) {
			setFontPicker(ctx, amPmPicker);
		}
	}
	
	/**
	 * Sets wrap-content size and zero margins on the hour and minute spinners, and on the amPm
	 * spinner when it exists, all sharing one params object.
	 */
	public static void setTimePickerPadding(TimePicker timePicker) {
		int hourResource = Resources.getSystem().getIdentifier("hour", "id", "android");
		int minuteResource = Resources.getSystem().getIdentifier("minute", "id", "android");
		int amPmResource = Resources.getSystem().getIdentifier("amPm", "id", "android");
		NumberPicker hourPicker = (NumberPicker) timePicker.findViewById(hourResource);
		NumberPicker minutePicker = (NumberPicker) timePicker.findViewById(minuteResource);
		NumberPicker amPmPicker = (NumberPicker) timePicker.findViewById(amPmResource);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(0, 0, 0, 0);
		
		hourPicker.setLayoutParams(buttonLayoutParams);		
		minutePicker.setLayoutParams(buttonLayoutParams);		
		if (amPmPicker != null) {
			amPmPicker.setLayoutParams(buttonLayoutParams);
		}
	}
}
