/*
 * Lazily created singleton that turns service push types into stored state changes and
 * notifications. Each type is mapped to an ActualizarEstados flag: 2 to 2, 6 to 4, 7 to 6, 8 and
 * 10 to 14, and 12 to -1. Type 4 clears the stored service. When the update succeeds, a
 * notification opening the chosen activity is shown, and the push is also sent to in-app screens
 * while the app is in the foreground. When the update is refused, a plain notification with no
 * target is shown instead.
 */
package com.fenlero.client.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.util.UtilNotification;

import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.listener.observable.ObservableObject;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.UtilPhone;

public class OSPushServicio {

    private static OSPushServicio sInstance;
    private static Context ioContext;

    /**
     * The context is kept only from the first call, as in OSPushPromocion.
     */
    public static OSPushServicio getInstance(Context con) {
        if (sInstance == null) {
            sInstance = new OSPushServicio();
            ioContext = con;
        }
        return sInstance;
    }

    /**
     * Only the listed types reach ObservableObject, so type 12 updates the stored total but is not
     * forwarded to open screens.
     */
    private void alertScreen(BeanNotificationOS os) {
        switch (os.getType()) {
            case 2:
            case 4:
            case 6:
            case 7:
            case 8:
            case 10:
                ObservableObject.getInstance().updateValue(os);
                break;
        }
    }

    public void subRecibirMensaje(BeanNotificationOS os) {
        try {
            boolean isNotify = false;
            boolean isCancel = false;
            Class<?> cls = null;
            Intent intent = new Intent();
            int tipoPush = os.getType();
            String strJson = os.getValue();
            final ActualizarEstados actualizarEstados = new ActualizarEstados(ioContext);
            switch (tipoPush) {
                //Crear un servicio nuevo
                case 2:
                    // A refused new service, for example a repeat of the stored driver, shows the
                    // generic reservation-assigned message with the service id as notification id,
                    // then stops.
                    if (actualizarEstados.subActualizarPrefServicio(strJson, 2)) { cls = ActServiceProgress.class; } else {
                        BeanNotificationOS beanNotification = new BeanNotificationOS();
                        beanNotification.setTitle(ioContext.getString(R.string.app_name));
                        beanNotification.setBody(ioContext.getString(R.string.mg_reserva_asignada));
                        beanNotification.setIdNotification(os.getIdServicio());
                        UtilNotification.fnNotificarMensaje(beanNotification, ioContext);
                        Log.e("SDOneSignalPush", "PUSH_TIPO_SERVICIO");
                        return;
                    }
                    break;
                //Push alerta
                case 5:
                    return;
                case 6:
                    if (actualizarEstados.subActualizarPrefServicio(strJson, 4)) {
                        cls = ActServiceProgress.class;
                        // The state is saved, but on this client the notification is suppressed
                        // through isCancel.
                        if (Client.isTaxiAlo45(ApplicationClass.getContext())) { isCancel = true; }
                    } else { isNotify = true; }
                    break;
                //Push cuando el conductor dio inicio al servicio
                case 7:
                    if (actualizarEstados.subActualizarPrefServicio(strJson, 6)) { cls = ActServiceProgress.class; Log.e("SDOneSignalPush", "PUSH_TIPO_SERVICIO_INICIADO"); } else { isNotify = true; }
                    break;
                //Llego al destino
                case 8:
                case 10:
                    if (actualizarEstados.subActualizarPrefServicio(strJson, 14)) { cls = ApplicationClass.getInstance().flujoServiceResume(); } else { isNotify = true; }
                    break;
                //Actualiza el total a pagar
                case 12:
                    if (actualizarEstados.subActualizarPrefServicio(strJson, -1)) { cls = ActServiceProgress.class; } else { isNotify = true; }
                    break;
                //Cancel
                case 4:
                    // Cancel needs a stored service and a successful clearing write. The next
                    // screen then comes from flujoServiceBeforeCreate.
                    if (subValidarSiHayServicioEnMemoria() && actualizarEstados.subGrabarOBorrarPrefServicio("")) { cls = ApplicationClass.getInstance().flujoServiceBeforeCreate(); } else { isNotify = true; }
                    break;
                // Unknown types show nothing, because isCancel skips the notification branch.
                default:
                    isCancel = true;
                    break;
            }
            // This branch passes no PendingIntent and copies the push title and body, using the
            // service id as notification id.
            if (isNotify) {
                BeanNotificationOS beanNotification = new BeanNotificationOS();
                beanNotification.setTitle(os.getTitle());
                beanNotification.setBody(os.getBody());
                beanNotification.setIdNotification(os.getIdServicio());
                UtilNotification.fnNotificarMensaje(beanNotification, ioContext);
            } else {
                if (!isCancel) {
                    // Every case that reaches here without isCancel has set cls.
                    intent.setClass(ioContext, cls);
                    final PendingIntent pendingIntent = PendingIntent.getActivity(ioContext, 0, intent, (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
                    UtilNotification.fnNotificarMensaje(os, pendingIntent, ioContext);
                    // The in-app update runs only while the app is in the foreground; otherwise
                    // the system notification is the only signal.
                    if (UtilPhone.isAppForeground(ioContext)) { alertScreen(os); }
                }
            }
        } catch (Exception e) {
            // Failures are reported to Crashlytics and swallowed, so nothing is shown for that
            // push.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * An empty "ServicioCurso" value means there is no service to cancel.
     */
    private boolean subValidarSiHayServicioEnMemoria() {
        String strServicioXPush = SDPreference.fnRead(ioContext, "ServicioCurso");
        return !strServicioXPush.isEmpty();
    }

}
