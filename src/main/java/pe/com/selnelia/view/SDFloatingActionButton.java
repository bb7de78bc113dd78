/*
 * A floating action button whose show and hide animate its scale to 1 or 0 instead of running the
 * base class's logic. The query methods read the live scale. The tint helpers build a
 * pressed/unpressed ColorStateList from two values, each resolved through SDUtil.getColor.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pe.com.selnelia.util.SDUtil;

public class SDFloatingActionButton extends FloatingActionButton {

    public SDFloatingActionButton(Context context) {
        super(context);
    }

    public SDFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This does not call super, so the view's visibility is left unchanged and it only shrinks to
     * zero scale over the default animation duration.
     */
    @Override
    public void hide() {
        animate().scaleX(0.0f).scaleY(0.0f).start();
    }

    @Override
    public void show() {
        animate().scaleX(1.0f).scaleY(1.0f).start();
    }

    /**
     * It reads the live scale, so while a hide animation runs (for example at 0.5 on both axes)
     * this returns false and isShow returns true; it turns true only once an axis reaches 0.
     */
    public boolean isHide() {
        return getScaleX() == 0.0f || getScaleY() == 0.0f;
    }

    public boolean isShow() {
        return getScaleX() > 0.0f || getScaleY() > 0.0f;
    }

    /**
     * Version backport del metodo {@link #setBackgroundTintList(ColorStateList)}.
     * @param colorInt int
     */
    public void setBackgroundTint(final int colorInt) {
        // The same value is used for both states, so pressing the button gives no visible change
        // of tint.
        setBackgroundTint(colorInt, colorInt);
    }

    /**
     * Version backport del metodo {@link #setBackgroundTintList(ColorStateList)}.
     * @param colorInt int
     * @param colorIntPressed int
     */
    public void setBackgroundTint(final int colorInt, final int colorIntPressed) {
        // ColorStateList picks the first spec that matches, so a pressed button takes
        // colorIntPressed and any unpressed state, focused or not, takes colorInt from the second
        // row.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_pressed}
        };

        // Colors are matched to the state rows by index, so both arrays must keep the same length
        // and order.
        int[] colors = new int[]{
                SDUtil.getColor(getContext(), colorIntPressed),
                SDUtil.getColor(getContext(), colorInt),
                SDUtil.getColor(getContext(), colorIntPressed),
                SDUtil.getColor(getContext(), colorInt)
        };

        super.setBackgroundTintList(new ColorStateList(states, colors));
    }
}
