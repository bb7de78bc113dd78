/*
 * Changes a view's pixel margins in place when its layout params support margins, then asks for a
 * new layout pass.
 */
package pe.com.selnelia.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View layout helpers.
 */
public class SDView {

    /**
     * Sets the margins of the view, in pixels. Views whose layout params have no margins are left
     * as they are.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            // Editing the params object in place does not re-measure the view by itself;
            // requestLayout applies the new margins.
            view.requestLayout();
        }
    }
}
