/*
 * Turns the light status bar flag on or off on an activity's decor view.
 */
package pe.com.selnelia.view.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Switches the status bar icons between dark and light.
 */
public class LightStatusBarUtils {

    /**
     * Static helper; never instantiated.
     */
    private LightStatusBarUtils() {
    }

    /**
     * With dark true the status bar icons are drawn dark (a light status bar,
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); with false they go back to light. Only that flag is
     * changed, the other system UI flags of the window are kept. Does nothing before Android M.
     *
     * @param activity activity whose window is changed; null does nothing
     * @param dark     true for dark icons
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so older devices keep their
        // icons unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Reads the current flags first so that OR sets the bit, AND with its complement clears
        // it, and every other bit is written back unchanged.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
