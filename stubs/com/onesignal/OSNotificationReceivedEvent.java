/*
 * Stand-in for OneSignal 4.x's com.onesignal.OSNotificationReceivedEvent: OneSignal is an outside
 * push service, absent here; see OneSignal.java for how notifications arrive.
 */
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A notification handed to the app's OSRemoteNotificationReceivedHandler. complete(notification)
 * shows it (if it has a title or body), complete(null) drops it. As in OneSignal, when the handler
 * has not called complete within 25 seconds the notification is completed as received.
 */
public final class OSNotificationReceivedEvent {

    static final long COMPLETE_TIMEOUT_MS = 25_000L;

    private final Context context;
    private final OSNotification notification;
    private boolean completed;

    OSNotificationReceivedEvent(Context context, OSNotification notification) {
        this.context = context;
        this.notification = notification;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                complete(OSNotificationReceivedEvent.this.notification);
            }
        }, COMPLETE_TIMEOUT_MS);
    }

    public OSNotification getNotification() {
        return notification;
    }

    /** Ends the handling; only the first call counts. */
    public synchronized void complete(OSNotification notification) {
        if (completed) {
            return;
        }
        completed = true;
        if (notification != null) {
            OneSignal.display(context, notification);
        }
    }
}
