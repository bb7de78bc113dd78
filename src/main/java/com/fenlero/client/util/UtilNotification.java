/*
 * Builds and posts a notification from a push message bean and picks its sound. fnNotificarMensaje
 * clears every notification of the app, then builds the notice, then hands the sound choice to
 * setSoundNotificaction unless the "sdkey_NotificationSound" preference holds a value.
 * setSoundNotificaction reads the in-course service JSON stored under "ServicioCurso" and maps its
 * state flag to a sound URI. From Android O on, that sound plays at once through a Ringtone; on
 * older versions it is set on the builder. The message type is also the notification id, which
 * subClearNotification takes to cancel it.
 */
package com.fenlero.client.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fenlero.client.R;

import pe.com.selnelia.SDDrawable;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.notification.SDNotificationManager;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilPhone;

public class UtilNotification {

    /**
     * Wraps an empty Intent in an activity PendingIntent with request code 0 and
     * FLAG_UPDATE_CURRENT, then delegates; since intent and request code match on every call, the
     * same PendingIntent is reused and updated.
     */
    public static void fnNotificarMensaje(BeanNotificationOS BNOS, Context context) {
        fnNotificarMensaje(BNOS, PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT), context);
    }

    public static void fnNotificarMensaje(BeanNotificationOS BNOS, PendingIntent pendingIntent, Context
            context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification of this app is removed first, so the new notice replaces earlier ones
        // instead of stacking with them.
        notificationManager.cancelAll();
        // The company name string fills the placeholder of the mg_optional_ticket format string.
        String ticker = String.format(context.getString(R.string.mg_optional_ticket), context.getString(R.string.mg_company_name));
        SDNotificationManager mSDNotificationManager = new SDNotificationManager(context);
        NotificationCompat.Builder builder = mSDNotificationManager.createNotificationCompatBuilder("NOTIFICATION_CHANNEL");
        // The builder sound starts as null; only setSoundNotificaction, further down, can give it
        // one.
        builder
                .setTicker(ticker)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setColorized(true)
                .setContentTitle(BNOS.getTitle())
                .setContentText(BNOS.getBody())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(BNOS.getBody()))
                .setColor(SDUtil.getColor(context, R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .setSound(null);
        // Below Lollipop a PNG small icon is used and the vector is turned into a large icon; from
        // Lollipop on, the vector itself is the small icon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.png_company_icon);
            builder.setLargeIcon(SDDrawable.getImagetSmallNotification(context, R.drawable.vector_icon_company));
        } else {
            builder.setSmallIcon(R.drawable.vector_icon_company);
        }
        // Maximum priority is set only while the app is not in the foreground.
        if (!UtilPhone.isAppForeground(context)) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        // Any non-empty value under this key skips sound selection, so the builder keeps the null
        // sound set above.
        String isReplaceSound = SDPreference.fnRead(context, "sdkey_NotificationSound");
        if (isReplaceSound.isEmpty()) {
            setSoundNotificaction(context, builder, BNOS.getType());
        }
        Log.e("fnNotificarMensaje", "INFORMACION DE ID MENSAJE PUSH: " + BNOS.getIdNotification());
        // The message type is the id, so a later message of the same type replaces this one.
        notificationManager.notify(BNOS.getType(), builder.build());
    }

    /**
     * Chooses the notification sound. With stored service JSON it follows the service state flag;
     * without it the system default notification URI is used. usarNotificacionDefault can swap
     * either choice for the default notification ringtone.
     */
    private static void setSoundNotificaction(Context context, NotificationCompat.Builder builder, int typeMsj) {
        String sJsonServicioEnCurso = SDPreference.fnRead(context, "ServicioCurso");
        String namePackageApp = "android.resource://" + context.getPackageName() + "/";
        if (!sJsonServicioEnCurso.isEmpty()) {
            BeanServicioEnCurso BSEC = BeanMapper.fromJson(sJsonServicioEnCurso, BeanServicioEnCurso.class);
            // This default stays for any state flag other than 2, 4, 6 or 14, and for the client
            // branches that only log.
            Uri sonido = Settings.System.DEFAULT_NOTIFICATION_URI;
            switch (BSEC.getFlagEstado()) {
                // Flags 2 and 4 share one choice: the first client check gets one raw resource of
                // this package by numeric id, the second keeps the default URI, and any other
                // client gets a different resource id.
                case 2:
                case 4:
                    /* DIFERENCIACION DE SONIDOS PARA TAXI ALO 45 */
                    if (Client.isTaxiAlo45(context)) {
                        sonido = Uri.parse(namePackageApp + "2131755011");
                    } else if (Client.isAloTaxi(context)) {
                        Log.i("CrisAngel/Llegada/Asignado", "Sin Audio");
                    } else {
                        sonido = Uri.parse(namePackageApp + "2131755013");
                    }
                    /* FIN DE LA DIFERENCIACION  DE SONIDOS PARA TAXI ALO 45 */
                    break;
                // Flag 6 repeats the same three-way choice as flags 2 and 4.
                case 6:
                    /* DIFERENCIACION DE SONIDOS PARA TAXI ALO 45 */
                    if (Client.isTaxiAlo45(context)) {
                        sonido = Uri.parse(namePackageApp + "2131755011");
                    } else if (Client.isAloTaxi(context)) {
                        Log.i("CrisAngel/Inicio", "Sin Audio");
                    } else {
                        sonido = Uri.parse(namePackageApp + "2131755013");
                    }
                    /* FIN DE LA DIFERENCIACION  DE SONIDOS PARA TAXI ALO 45 */
                    break;
                // For flag 14, a packaged resource is chosen only when silenciarEstadoTermino is
                // false and neither client check matches; in every other case the default URI
                // stays.
                case 14:
                    if (!Parameters.silenciarEstadoTermino(context)) {
                        if (Client.isTaxiAlo45(context)) {
                            Log.v("Prueba alo 45", "Audio");
                        } else if (Client.isAloTaxi(context)) {
                            Log.i("CrisAngel", "Sin Audio");
                        } else {
                            sonido = Uri.parse(namePackageApp + "2131755013");
                        }
                    }
                    break;
            }

            // From Android O on, the sound plays here as a Ringtone with USAGE_NOTIFICATION
            // instead of going on the builder, so it sounds before the notification is posted.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String TAG = context.getClass().getSimpleName();
                Log.e(TAG, "RINGTONE 1");
                RingtoneManager rm = new RingtoneManager(context);
                rm.stopPreviousRingtone();
                Ringtone r = RingtoneManager.getRingtone(context, Parameters.usarNotificacionDefault(context) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : sonido);
                // getRingtone gives null when the sound cannot be opened; the notice then stays silent.
                if (r == null) return;
                AudioAttributes aa = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                r.setAudioAttributes(aa);
                r.play();

            } else {
                // Before Android O, the URI goes on the builder and the notification plays it when
                // posted.
                builder.setSound(Parameters.usarNotificacionDefault(context) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : sonido);
            }
        } else {
            // With no stored service, the system default URI is used; usarNotificacionDefault can
            // replace it with the default notification ringtone.
            Uri defaultSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                defaultSoundUri = Parameters.usarNotificacionDefault(context) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : defaultSoundUri;
                String TAG = context.getClass().getSimpleName();
                Log.e(TAG, "RINGTONE 2");
                // This branch plays the sound without first creating a RingtoneManager to call
                // stopPreviousRingtone.
                Ringtone r = RingtoneManager.getRingtone(context, defaultSoundUri);
                // getRingtone gives null when the sound cannot be opened; the notice then stays silent.
                if (r == null) return;
                AudioAttributes aa = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                r.setAudioAttributes(aa);

                r.play();
            } else {
                builder.setSound(Parameters.usarNotificacionDefault(context) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : defaultSoundUri);
            }
        }
    }

    /**
     * Stores an empty string under the key setSoundNotificaction reads; an empty value there sends
     * it down the default-sound branch.
     */
    public static void subBorrarPrefServicioCurso(Context context) {
        SDPreference.fnWritePrivate(context, "ServicioCurso", "");
    }

    /**
     * Pass the message type that fnNotificarMensaje used as the notification id to remove that
     * notice.
     */
    public static void subClearNotification(Context context, int id) {
        NotificationManager notificacionManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificacionManager.cancel(id);
    }
}
