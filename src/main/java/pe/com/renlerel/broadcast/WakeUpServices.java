/*
 * A broadcast receiver that exposes one action string; its onReceive body is empty, so any intent
 * delivered to it does nothing.
 */
package pe.com.renlerel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakeUpServices extends BroadcastReceiver {

    public static String ACTION_VERIFY_SERVICE = "com.fenlero.client.broadcast.wakeupservices.action_verify_service";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
