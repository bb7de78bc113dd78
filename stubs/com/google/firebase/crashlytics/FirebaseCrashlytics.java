/*
 * Stand-in for Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics: Crashlytics is a
 * Google-hosted crash-reporting service that these machines cannot reach. Recorded exceptions
 * are written to the log with the user id and kept in memory (getRecordedExceptionsForTest);
 * nothing is uploaded.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private final List<Throwable> recorded = new ArrayList<>();
    private volatile String userId;

    private FirebaseCrashlytics() {
    }

    /** @throws IllegalStateException when the default FirebaseApp cannot be initialised */
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            FirebaseApp.getInstance();
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** Sets the user id reported with later crashes and non-fatal exceptions. */
    public void setUserId(String identifier) {
        this.userId = identifier;
    }

    /** Records a non-fatal exception; null is ignored with a warning, as in the real SDK. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        synchronized (recorded) {
            recorded.add(throwable);
        }
        Log.e(TAG, "Non-fatal exception (user id: " + userId + ")", throwable);
    }

    /** Stand-in inspection (not in the Firebase API). */
    public String getUserIdForTest() {
        return userId;
    }

    /** Stand-in inspection (not in the Firebase API): recorded exceptions, oldest first. */
    public List<Throwable> getRecordedExceptionsForTest() {
        synchronized (recorded) {
            return Collections.unmodifiableList(new ArrayList<>(recorded));
        }
    }
}
