/*
 * Tracks live activities in a static, lock-guarded list, kept in the order they were added and
 * without duplicates. finishActivity removes one entry and finishes it. exitApplication empties
 * the list, finishes everything in reverse order and can kill the process afterwards.
 */
package pe.com.selnelia.util;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities (SDCompactActivity registers in onCreate and leaves in onDestroy),
 * so the whole app can be closed at once. The stack is static: every instance, including one made
 * with new, works on the same activities.
 */
public class SDActivityGestor {

    /**
     * Shared by all instances and guarded by synchronizing on the list itself, since the public
     * constructor lets callers bypass getInstance.
     */
    private static final List<Activity> activityStack = new ArrayList<>();
    private static SDActivityGestor instance;

    public SDActivityGestor() {
    }

    public static synchronized SDActivityGestor getInstance() {
        if (instance == null) {
            instance = new SDActivityGestor();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        synchronized (activityStack) {
            if (activity != null && !activityStack.contains(activity)) {
                activityStack.add(activity);
            }
        }
    }

    /**
     * Takes the activity off the stack and finishes it unless it is already finishing.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activityStack) {
            activityStack.remove(activity);
        }
        // Runs outside the lock and is skipped for activities already finishing, so calling this
        // from a finish path does not finish an activity twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity, newest first.
     *
     * @param killProcess also ends the process once the activities are finished
     */
    public void exitApplication(Context context, boolean killProcess) {
        List<Activity> activities;
        synchronized (activityStack) {
            // Copying and clearing under the lock, then finishing the copy outside it, means
            // removals triggered while the activities finish find an empty list and cannot disturb
            // the loop.
            activities = new ArrayList<>(activityStack);
            activityStack.clear();
        }
        // Runs from newest to oldest: with A, B and C added in that order, C finishes first.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        Log.i("SDActivityGestor", "exitApplication: " + activities.size() + " activities finished");
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }
}
