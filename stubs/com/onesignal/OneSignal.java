/*
 * Stand-in for the OneSignal 4.x SDK's com.onesignal.OneSignal: OneSignal is an outside push
 * service; the real SDK needs Firebase Cloud Messaging, Play services and WorkManager with Room at
 * run time (it stops at start-up under Robolectric), and these machines cannot reach OneSignal.
 *
 * Registration: once initWithContext and setAppId have both been called, the device gets its
 * OneSignal user id, made once per install and kept in the SharedPreferences file "OneSignal".
 * The device is subscribed when it has that id and (with unsubscribeWhenNotificationsAreDisabled
 * on) the system lets the app show notifications. Subscription observers hear of each change on
 * the main thread, as with the real SDK, including a change since the last state they saw when
 * they are added. Tags are kept in the same SharedPreferences file.
 *
 * Delivery: pollNotifications(Context) is the stand-in's delivery step (tests and the start
 * command call it; there is no background thread). It fetches the notifications that the local
 * back-end stand-in queues for this device's user id:
 *
 *     GET <notifications_url>?userId=<user id>      (notifications_url from the class-path
 *                                                   resource com/onesignal/onesignal.properties,
 *                                                   http://127.0.0.1:8089/onesignal/notifications)
 *
 * The answer must be HTTP 200 with a JSON array (an empty array when nothing is queued):
 *
 *     [ {"notificationId": "a1b2...",          // unique id; a repeated id is skipped
 *        "title": "Taxi asignado",             // may be absent or empty
 *        "body": "Su taxi esta en camino",     // may be absent or empty
 *        "additionalData": { ... } },          // the app's data object; may be absent
 *       ... ]
 *
 * Each notification is handed, as the real SDK does, to the class that the manifest names in the
 * application meta-data com.onesignal.NotificationServiceExtension (an
 * OneSignal.OSRemoteNotificationReceivedHandler made with its no-argument constructor), through
 * remoteNotificationReceived(context, event). Without such a class the notification is shown
 * directly. A shown notification goes to the system tray on OneSignal's fallback channel.
 */
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class OneSignal {

    /** Handles a received notification before it is shown (see OSNotificationReceivedEvent). */
    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    static final String PREFS = "OneSignal";
    static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";
    static final String SETTINGS_RESOURCE = "com/onesignal/onesignal.properties";
    private static final String KEY_USER_ID = "GT_PLAYER_ID";
    private static final String KEY_PUSH_TOKEN = "GT_REGISTRATION_ID";
    private static final String KEY_LAST_STATE = "ONESIGNAL_SUBSCRIPTION_LAST_STATE";
    private static final String KEY_TAGS = "ONESIGNAL_TAGS";
    private static final String KEY_RECEIVED_IDS = "ONESIGNAL_RECEIVED_NOTIFICATION_IDS";
    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";
    private static final String TAG = "OneSignal";
    private static final int TIMEOUT_MS = 10_000;

    private static Context appContext;
    private static String appId;
    private static boolean unsubscribeWhenNotificationsAreDisabled;
    private static final List<OSSubscriptionObserver> observers = new ArrayList<>();

    OneSignal() {
    }

    // ---- set-up -------------------------------------------------------------------------------

    /**
     * Starts the SDK with the application context. A different application (a new process, or a
     * new test application) starts afresh: observers added for the previous one are dropped.
     */
    public static synchronized void initWithContext(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != null && appContext != app) {
            observers.clear();
        }
        appContext = app;
        registerIfReady();
    }

    public static synchronized void setAppId(String newAppId) {
        if (newAppId == null || newAppId.isEmpty()) {
            Log.w(TAG, "setAppId called with an empty app id");
            return;
        }
        appId = newAppId;
        registerIfReady();
    }

    public static synchronized void unsubscribeWhenNotificationsAreDisabled(boolean set) {
        unsubscribeWhenNotificationsAreDisabled = set;
        checkSubscriptionChanged();
    }

    /** Gives this install its user id once both the context and the app id are known. */
    private static void registerIfReady() {
        if (appContext == null || appId == null) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs.getString(KEY_USER_ID, null) == null) {
            // The user id and push token are random UUIDs made on the device, with no network
            // call. The real SDK gets the player id from OneSignal's servers and the token from
            // Firebase Cloud Messaging.
            prefs.edit()
                    .putString(KEY_USER_ID, UUID.randomUUID().toString())
                    .putString(KEY_PUSH_TOKEN, "local:" + UUID.randomUUID())
                    .apply();
            Log.i(TAG, "Device registered (local stand-in): " + prefs.getString(KEY_USER_ID, null));
        }
        checkSubscriptionChanged();
    }

    // ---- tags ---------------------------------------------------------------------------------

    /** Sets a tag of this device; a null or empty value deletes it. */
    public static synchronized void sendTag(String key, String value) {
        if (appContext == null) {
            Log.w(TAG, "sendTag called before initWithContext, ignored: " + key);
            return;
        }
        try {
            JSONObject tags = new JSONObject(prefs().getString(KEY_TAGS, "{}"));
            if (value == null || value.isEmpty()) {
                tags.remove(key);
            } else {
                tags.put(key, value);
            }
            // Tags are only written to this SharedPreferences file. The real SDK also sends them
            // to OneSignal's servers.
            prefs().edit().putString(KEY_TAGS, tags.toString()).apply();
        } catch (JSONException e) {
            Log.e(TAG, "sendTag failed", e);
        }
    }

    // ---- state --------------------------------------------------------------------------------

    /** @return the device state, or null before initWithContext, as in the real SDK */
    public static synchronized OSDeviceState getDeviceState() {
        if (appContext == null) {
            return null;
        }
        return new OSDeviceState(currentState(), notificationsEnabled());
    }

    public static synchronized void addSubscriptionObserver(OSSubscriptionObserver observer) {
        if (observer == null) {
            return;
        }
        observers.add(observer);
        checkSubscriptionChanged();
    }

    private static OSSubscriptionState currentState() {
        SharedPreferences prefs = prefs();
        String userId = prefs.getString(KEY_USER_ID, null);
        String pushToken = prefs.getString(KEY_PUSH_TOKEN, null);
        boolean subscribed = appId != null && userId != null && pushToken != null
                && (!unsubscribeWhenNotificationsAreDisabled || notificationsEnabled());
        return new OSSubscriptionState(userId, pushToken, false, subscribed);
    }

    private static boolean notificationsEnabled() {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null || Build.VERSION.SDK_INT < 24 || manager.areNotificationsEnabled();
    }

    /** Tells the observers when the state differs from the last one they were told about. */
    private static void checkSubscriptionChanged() {
        if (appContext == null || observers.isEmpty()) {
            return;
        }
        SharedPreferences prefs = prefs();
        OSSubscriptionState last;
        try {
            String saved = prefs.getString(KEY_LAST_STATE, null);
            last = saved != null ? OSSubscriptionState.fromJSONObject(new JSONObject(saved))
                    : new OSSubscriptionState(null, null, false, false);
        } catch (JSONException e) {
            last = new OSSubscriptionState(null, null, false, false);
        }
        OSSubscriptionState now = currentState();
        if (now.sameAs(last)) {
            return;
        }
        prefs.edit().putString(KEY_LAST_STATE, now.toJSONObject().toString()).apply();
        final OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(last, now);
        final List<OSSubscriptionObserver> targets = new ArrayList<>(observers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OSSubscriptionObserver observer : targets) {
                    observer.onOSSubscriptionChanged(changes);
                }
            }
        });
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- delivery -----------------------------------------------------------------------------

    /**
     * The stand-in's delivery step: fetches the notifications queued for this device's user id by
     * the local back end and hands each to the manifest's notification extension (see the top of
     * this file). Blocks on the network, so on a device call it off the main thread.
     *
     * @return how many notifications were handed on (repeated ids are skipped)
     * @throws IOException when the back end cannot be reached or answers with an error or with
     *                     something that is not the expected JSON array
     */
    public static int pollNotifications(Context context) throws IOException {
        String userId;
        synchronized (OneSignal.class) {
            if (appContext == null) {
                initWithContext(context);
            }
            checkSubscriptionChanged();
            userId = prefs().getString(KEY_USER_ID, null);
        }
        if (userId == null) {
            Log.w(TAG, "pollNotifications: device not registered (setAppId not called), nothing to fetch");
            return 0;
        }
        JSONArray queued = fetch(userId);
        int delivered = 0;
        for (int i = 0; i < queued.length(); i++) {
            JSONObject item = queued.optJSONObject(i);
            if (item == null) {
                throw new IOException("Notification " + i + " is not a JSON object");
            }
            String id = item.optString("notificationId", "");
            if (id.isEmpty() || !markReceived(id)) {
                continue;
            }
            OSNotification notification = new OSNotification(id, item.optString("title", ""),
                    item.optString("body", ""), item.optJSONObject("additionalData"));
            deliver(appContext, notification);
            delivered++;
        }
        return delivered;
    }

    private static JSONArray fetch(String userId) throws IOException {
        URL url = new URL(notificationsUrl() + "?userId=" + URLEncoder.encode(userId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("GET " + url + " answered HTTP " + status);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                body = new String(out.toByteArray(), "UTF-8");
            }
            try {
                return new JSONArray(body);
            } catch (JSONException e) {
                throw new IOException("GET " + url + " did not answer a JSON array: " + e.getMessage(), e);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String notificationsUrl() throws IOException {
        Properties settings = new Properties();
        ClassLoader loader = OneSignal.class.getClassLoader();
        try (InputStream in = loader == null ? null : loader.getResourceAsStream(SETTINGS_RESOURCE)) {
            if (in == null) {
                throw new IOException("Settings " + SETTINGS_RESOURCE + " not found on the class path");
            }
            try (Reader reader = new InputStreamReader(in, "UTF-8")) {
                settings.load(reader);
            }
        }
        String url = settings.getProperty("notifications_url");
        if (url == null || url.trim().isEmpty()) {
            throw new IOException("notifications_url missing in " + SETTINGS_RESOURCE);
        }
        return url.trim();
    }

    /** Remembers an id; false when it was received before. */
    private static synchronized boolean markReceived(String notificationId) {
        SharedPreferences prefs = prefs();
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_RECEIVED_IDS, new HashSet<String>()));
        if (!ids.add(notificationId)) {
            return false;
        }
        prefs.edit().putStringSet(KEY_RECEIVED_IDS, ids).apply();
        return true;
    }

    /** Hands the notification to the manifest's extension, or shows it when there is none. */
    private static void deliver(Context context, OSNotification notification) {
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(context, notification);
        OSRemoteNotificationReceivedHandler handler = extension(context);
        if (handler == null) {
            event.complete(notification);
            return;
        }
        try {
            handler.remoteNotificationReceived(context, event);
        } catch (RuntimeException e) {
            Log.e(TAG, "remoteNotificationReceived threw; showing the notification", e);
            event.complete(notification);
        }
    }

    private static OSRemoteNotificationReceivedHandler extension(Context context) {
        String className;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            className = metaData != null ? metaData.getString(EXTENSION_META_DATA) : null;
        } catch (PackageManager.NameNotFoundException e) {
            className = null;
        }
        if (className == null || className.isEmpty()) {
            return null;
        }
        if (className.startsWith(".")) {
            className = context.getPackageName() + className;
        }
        try {
            Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
            if (instance instanceof OSRemoteNotificationReceivedHandler) {
                return (OSRemoteNotificationReceivedHandler) instance;
            }
            Log.e(TAG, className + " does not implement OneSignal.OSRemoteNotificationReceivedHandler");
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Cannot create the notification extension " + className, e);
        }
        return null;
    }

    /** Shows a notification that has a title or body on OneSignal's fallback channel. */
    @SuppressWarnings("deprecation")
    static void display(Context context, OSNotification notification) {
        String title = notification.getTitle();
        String body = notification.getBody();
        if ((title == null || title.isEmpty()) && (body == null || body.isEmpty())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Miscellaneous",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(notification.getNotificationId().hashCode(), builder.build());
    }
}
