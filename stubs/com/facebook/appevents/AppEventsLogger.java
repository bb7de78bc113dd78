/*
 * Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: Facebook App Events is
 * an outside analytics service that these machines cannot reach, and the SDK is not served here.
 * The activation event is written to the log; nothing is sent.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;

public final class AppEventsLogger {

    /** Name of the event the real SDK logs on activateApp. */
    public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";
    private static final String TAG = "AppEventsLogger";
    private static int activations;

    private AppEventsLogger() {
    }

    /** Logs the app's activation; the SDK is initialised first if the app has not done it. */
    @SuppressWarnings("deprecation")
    public static synchronized void activateApp(Application application) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(application);
        }
        activations++;
        Log.i(TAG, "Event " + EVENT_NAME_ACTIVATED_APP + " (app id " + FacebookSdk.getApplicationId()
                + ", activation " + activations + "), kept locally");
    }

    /** Stand-in inspection (not in the Facebook API): how many times activateApp ran. */
    public static synchronized int getActivationCountForTest() {
        return activations;
    }
}
