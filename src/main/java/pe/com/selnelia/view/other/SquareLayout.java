/*
 * Lays out children like a FrameLayout but always measures itself as a square whose side is the
 * smaller of the offered width and height.
 */
package pe.com.selnelia.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout{

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	@Override
	public void onMeasure(int widthMesure, int heightMesure){
		// Children are measured with the width spec on both axes.
		super.onMeasure(widthMesure, widthMesure);
		int width = View.MeasureSpec.getSize(widthMesure);
		// With no height limit the side follows the width. For example, width 300 and height 200
		// give a 200 by 200 square.
		int height = View.MeasureSpec.getMode(heightMesure) == View.MeasureSpec.UNSPECIFIED
				? width : View.MeasureSpec.getSize(heightMesure);
		width = width > height ? height : width;
		setMeasuredDimension(width, width);
	}
}
