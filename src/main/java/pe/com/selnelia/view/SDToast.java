/*
 * One static helper that shows a message as a toast. It moves onto the main thread when needed and
 * logs errors from creating the toast instead of throwing them.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class SDToast {

    /**
     * Shows the message in a long toast. It may be called from any thread: off the main thread the
     * toast is posted to it. A null context or message shows nothing.
     */
    public static void showToastCustom(final Context context, final String message) {
        if (context == null || message == null) {
            return;
        }
        // The application context is captured in the Runnable instead of the caller's context, so
        // a posted toast does not keep an activity referenced.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("SDToast", "showToastCustom: " + e.getMessage());
                }
            }
        };
        // Comparing loopers tells whether this is the main thread; a thread with no looper gets
        // null here and so takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
