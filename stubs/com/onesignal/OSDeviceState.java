/*
 * Stand-in for OneSignal 4.x's com.onesignal.OSDeviceState: OneSignal is an outside push service,
 * absent here; see OneSignal.java.
 */
package com.onesignal;

/** The device's push state as OneSignal.getDeviceState reports it. */
public final class OSDeviceState {

    private final OSSubscriptionState subscription;
    private final boolean notificationsEnabled;

    OSDeviceState(OSSubscriptionState subscription, boolean notificationsEnabled) {
        this.subscription = subscription;
        this.notificationsEnabled = notificationsEnabled;
    }

    /** The OneSignal user (player) id of this install: made once, kept in SharedPreferences. */
    public String getUserId() {
        return subscription.getUserId();
    }

    public String getPushToken() {
        return subscription.getPushToken();
    }

    public boolean isPushDisabled() {
        return subscription.isPushDisabled();
    }

    public boolean isSubscribed() {
        return subscription.isSubscribed();
    }

    /** Whether the system lets this app show notifications. */
    public boolean areNotificationsEnabled() {
        return notificationsEnabled;
    }
}
