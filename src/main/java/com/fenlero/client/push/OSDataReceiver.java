/*
 * Handles OneSignal remote notifications. The additional-data JSON is mapped to BeanNotificationOS
 * and sent through HttpGetNotification, whose callback onCallNotification receives the resulting
 * bean. A bean whose notification id ApplicationClass already knows is dropped. Otherwise
 * initNotification routes it by type to OSPushServicio or OSPushPromocion, which build the visible
 * notification.
 */
package com.fenlero.client.push;

import android.content.Context;
import android.util.Log;

import com.fenlero.client.ApplicationClass;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.HttpGetNotification;
import pe.com.renlerel.util.Parameters;

public class OSDataReceiver implements OneSignal.OSRemoteNotificationReceivedHandler, HttpGetNotification.OnNotificationListener {

    @Override
    public void onCallNotification(BeanNotificationOS beanNotification, Context context) {
        Log.e("SDOneSignalPush", "Response : " + BeanMapper.toJson(beanNotification));
        if (beanNotification != null) {
            // This check keeps the same notification id from being handled twice.
            boolean exist = ApplicationClass.getInstance().existIdNotificacion(beanNotification.getIdNotification());
            if (!exist) {
                initNotification(beanNotification, context);
            }

        }
    }

    public void initNotification(BeanNotificationOS beanNotification, Context context) {
        // Type 2 goes to OSPushServicio only when Parameters.desactivarNotificacionAsignado is
        // false, and type 9 is a promotion. The other listed types go to OSPushServicio, where
        // type 5 returns at once. Unlisted types are dropped.
        switch (beanNotification.getType()) {
            case 2:
                if (!Parameters.desactivarNotificacionAsignado(context)) {
                    OSPushServicio pushServicio = OSPushServicio.getInstance(context);
                    pushServicio.subRecibirMensaje(beanNotification);
                    Log.e("SDOneSignalPush", "PUSH_TIPO_SERVICIO_OS SE_MOSTRARA");
                } else { Log.e("SDOneSignalPush", "PUSH_TIPO_SERVICIO_OS NO_SE_MOSTRARA"); }
                break;
            case 9:
                OSPushPromocion pushPromocion = OSPushPromocion.getInstance(context);
                pushPromocion.subRecibirMensaje(beanNotification);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 12:
                OSPushServicio.getInstance(context).subRecibirMensaje(beanNotification);
                break;
            default: break;
        }
    }

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        try {
            BeanNotificationOS beanNotification;
            // OneSignal's additional data is serialised to JSON text so that BeanMapper can map
            // it.
            String convert = notificationReceivedEvent.getNotification().getAdditionalData().toString();
            Log.e("SDOneSignalPush", convert);
            if (!convert.isEmpty()) {
                beanNotification = BeanMapper.fromJson(convert, BeanNotificationOS.class);
                Log.e("SDOneSignalPush", "Request : " + BeanMapper.toJson(beanNotification));
                new HttpGetNotification(context, this).execute(beanNotification);
                // Completing with null stops OneSignal from showing its own notification, so
                // anything shown comes from the handlers above. It is skipped when the data is
                // empty or an exception is thrown first.
                notificationReceivedEvent.complete(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
