/*
 * Lazily created singleton that shows a promotion notification which opens ActPromociones when
 * tapped.
 */
package com.fenlero.client.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenlero.client.activity.ActPromociones;
import com.fenlero.client.util.UtilNotification;

import pe.com.renlerel.bean.push.BeanNotificationOS;

public class OSPushPromocion {

    private static OSPushPromocion sInstance;
    private static Context ioContext;

    /**
     * The context is kept only on the first call; contexts passed on later calls are ignored.
     */
    public static OSPushPromocion getInstance(Context con) {
        if (sInstance == null) {
            sInstance = new OSPushPromocion();
            ioContext = con;
        }

        return sInstance;
    }

    public void subRecibirMensaje(BeanNotificationOS os) {
        try {
            Intent intent = new Intent();
            os.getValue();
            intent.setClass(ioContext, ActPromociones.class);
            // With request code 0 and FLAG_UPDATE_CURRENT, each promotion reuses and updates the
            // same PendingIntent, and FLAG_ONE_SHOT lets it fire once.
            PendingIntent pendingIntent = PendingIntent.getActivity(ioContext, 0, intent, (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
            UtilNotification.fnNotificarMensaje(os, pendingIntent, ioContext);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage());
        }
    }

}
