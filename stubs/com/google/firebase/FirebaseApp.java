/*
 * Stand-in for Firebase's com.google.firebase.FirebaseApp: Firebase is a Google-hosted telemetry
 * and configuration service that these machines cannot reach (and its SDK is not served here). The
 * stand-in keeps the default app so that Analytics, Crashlytics and Remote Config find it.
 */
package com.google.firebase;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * The default Firebase app. Like the real SDK (whose FirebaseInitProvider initialises it when the
 * process starts), getInstance() initialises it with the running Application when the app has not
 * called initializeApp yet.
 */
public final class FirebaseApp {

    private static final String TAG = "FirebaseApp";
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Initialises the default app once; later calls return the same app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Firebase reads FirebaseOptions from the app's resources and returns null when they
        // cannot be loaded; this stub needs no options and always returns an app.
        if (defaultApp == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            defaultApp = new FirebaseApp(app);
            Log.i(TAG, "Default FirebaseApp initialized (local stand-in, nothing is sent)");
        }
        return defaultApp;
    }

    /**
     * @throws IllegalStateException when the default app is not initialised and no Application is
     *                               running to initialise it with
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            Application running = currentApplication();
            if (running == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            initializeApp(running);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
