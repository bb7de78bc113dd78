/*
 * Static helpers that resolve colours and drawables through the AndroidX compat loaders and open
 * or hide the soft keyboard through InputMethodManager. The keyboard helpers act through the
 * window token of a focused or decor view. A missing manager or view makes them return without
 * effect.
 */
package pe.com.selnelia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/**
 * Resource and soft-keyboard helpers. Not final: SDDialog extends it to use the helpers
 * unqualified.
 */
public class SDUtil {

    public SDUtil() {
    }

    /**
     * Colour resource as an ARGB int, honouring the theme on API 23+.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Colour resource as text for Color.parseColor: "#RRGGBB" when opaque, "#AARRGGBB" otherwise.
     */
    public static String getColorHEX(Context context, int colorRes) {
        int color = getColor(context, colorRes);
        // The alpha byte decides the width: 0xFF3366CC gives "#3366CC", while 0x803366CC gives
        // "#803366CC".
        if ((color >>> 24) == 0xFF) {
            // Masking keeps only the RGB bits, so %06X prints six digits even though an opaque
            // colour is a negative int.
            return String.format("#%06X", 0xFFFFFF & color);
        }
        return String.format("#%08X", color);
    }

    /**
     * Drawable resource, vector drawables included on every API level.
     */
    public static Drawable getDrawable(Context context, int drawableRes) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }

    /**
     * Hides the soft keyboard opened for the view that has the focus, if any.
     */
    public static void keyboardHide(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard even when no view has the focus, using the window of the activity.
     */
    public static void keyboardHideForce(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view always carries the window's token, so the keyboard can be closed even
            // after focus was cleared.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, a keyboard opened through keyboardShowForce (SHOW_FORCED) stays
        // open; keyboardHide passes 0 and closes it.
        if (imm != null && view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void keyboardShow(Activity activity, EditText editText) {
        if (editText == null)
            return;
        // Focus is requested first because showSoftInput only acts on the view the input method is
        // serving.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Opens the soft keyboard for the view even if the user did not ask for it.
     */
    public static void keyboardShowForce(View view) {
        if (view == null)
            return;
        view.requestFocus();
        // Uses the view's own context, so no activity is needed.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
}
