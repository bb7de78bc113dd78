/*
 * Reads the OneSignal user id from the SDK device state and keeps a client-user bean's stored id
 * in step with it; fnOneSignalID logs the subscription fields and resets the static iTicks counter
 * before returning.
 */
package com.fenlero.client.util;

import android.util.Log;

import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import pe.com.renlerel.bean.BeanClienteUsuario;

public class UtilOneSignal {

    private static int iTicks = 0;

    /**
     * Returns true when the bean needs saving: when its stored id is null (the bean is left
     * unchanged), or when it differs from the current id (the bean is updated first); false for a
     * null bean or a match.
     */
    public static boolean fnIsUpdateImei(BeanClienteUsuario BCU) {
        if (BCU == null) return false;
        if (BCU.getCodigoIMEI() == null) return true;
        if (BCU.getCodigoIMEI().equals(fnOneSignalID())) return false;
        else {
            BCU.setCodigoIMEI(fnOneSignalID());
            return true;
        }
    }

    public static String fnOneSignalID() {
        OSDeviceState dS = OneSignal.getDeviceState();
        Log.i("SDOneSignal", "getPermissionStatus().getEnabled() = " + dS.isPushDisabled());
        Log.i("SDOneSignal", "getSubscriptionStatus().getSubscribed() = " + dS.isSubscribed());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserSubscriptionSetting() = " + dS.areNotificationsEnabled());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserId() = " + dS.getUserId());
        Log.i("SDOneSignal", "getSubscriptionStatus().getPushToken() = " + dS.getPushToken());

        if (dS.getUserId() == null)
            if (iTicks == 5) {
                iTicks++;
                return fnOneSignalID();
            }
        iTicks = 0;
        // This can be null when the SDK has no user id yet.
        return dS.getUserId();
    }
}
