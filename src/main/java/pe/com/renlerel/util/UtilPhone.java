/*
 * Tells whether this app currently has a process in the foreground. It asks ActivityManager for
 * the running processes and looks for one of this app's that has foreground importance.
 */
package pe.com.renlerel.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Queries about the state of the phone and of this app on it.
 */
public class UtilPhone {

    /**
     * True when this app's process is in the foreground, that is, one of its activities is
     * showing to the user. A foreground service alone (such as the service listener) does not
     * count, since its importance is below IMPORTANCE_FOREGROUND. Any failure gives false.
     */
    public static boolean isAppForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            // The list can come back null. That case, and a missing ActivityManager, are treated
            // as not in the foreground.
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            int pid = android.os.Process.myPid();
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process matches by this process's pid or by the package name, so any process
                // of the app named after the package counts, not just the calling one.
                if ((process.pid == pid || packageName.equals(process.processName))
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception is only printed, and control falls through to the final false.
            e.printStackTrace();
        }
        return false;
    }
}
