/*
 * Draws text with an optional outline. When the textStroke attribute is true, each draw paints the
 * text twice, first as a stroke of textStrokeWidth in textStrokeColor and then as a normal fill on
 * top. These settings are read only by the constructors that receive an AttributeSet.
 */
package pe.com.selnelia.view.material.extend;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pe.com.selnelia.R;

public class OutlineTextView extends AppCompatTextView {
	private boolean stroke = false;
	private float strokeWidth = 0.0f;
	private int strokeColor;

	public OutlineTextView(Context context) {
		super(context);
	}

	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (stroke) {
			// The whole color list is saved so that the fill pass gets back its state-dependent
			// colors, not just the outline color.
			ColorStateList states = getTextColors();
			getPaint().setStyle(Paint.Style.STROKE);
			getPaint().setStrokeWidth(strokeWidth);
			setTextColor(strokeColor);
			super.onDraw(canvas);

			getPaint().setStyle(Paint.Style.FILL);
			setTextColor(states);
		}

		super.onDraw(canvas);
	}

	private void initView(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
		stroke = a.getBoolean(R.styleable.CustomTextView_textStroke, false);
		strokeWidth = a.getFloat(R.styleable.CustomTextView_textStrokeWidth, 0.0f);
		// When an attribute is unset, the outline is off, its width is 0 and its color is white.
		strokeColor = a.getColor(R.styleable.CustomTextView_textStrokeColor, Color.WHITE);
	}
}
