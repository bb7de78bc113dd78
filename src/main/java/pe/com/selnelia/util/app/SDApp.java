/*
 * Static helpers for ending the app. destroyApp finishes the activity's task before calling
 * SDActivityGestor.exitApplication with false. restartApp first launches the launcher activity in
 * a fresh task, then calls exitApplication with true.
 */
package pe.com.selnelia.util.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import pe.com.selnelia.util.SDActivityGestor;

/**
 * Closing and restarting the whole application.
 */
public class SDApp {

    /**
     * Closes the app: finishes the activity, the activities of its task and every activity on the
     * library stack.
     */
    public static void destroyApp(Activity activity) {
        activity.finishAffinity();
        SDActivityGestor.getInstance().exitApplication(activity, false);
    }

    /**
     * Starts the app again from its launcher activity in a new task and ends the current process,
     * so all static state (server, instance, cached settings) is built again.
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher entry; then
        // nothing is started, but exitApplication still runs.
        if (intent != null) {
            // CLEAR_TASK takes effect only together with NEW_TASK; it removes the old task's
            // activities so the relaunched one becomes the root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        SDActivityGestor.getInstance().exitApplication(context, true);
    }
}
