/*
 * Stand-in for OneSignal 4.x's com.onesignal.OSSubscriptionObserver: OneSignal is an outside push
 * service (its SDK needs FCM, Play services and WorkManager at run time), absent here; see
 * OneSignal.java.
 */
package com.onesignal;

/** Told when the device's push subscription changes. */
public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
