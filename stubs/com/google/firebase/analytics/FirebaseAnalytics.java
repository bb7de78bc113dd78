/*
 * Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics: Google Analytics for
 * Firebase is a Google-hosted service that these machines cannot reach. Events are checked as the
 * real SDK checks them, written to the log, and kept in memory (getLoggedEventsForTest); nothing
 * is uploaded.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FA";
    private static final int MAX_NAME_LENGTH = 40;
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs an event. As in the real SDK, a name that is empty, longer than 40 characters, does not
     * start with a letter, holds other characters than letters, digits and '_', or starts with a
     * reserved prefix is rejected (logged as an error and dropped).
     */
    public void logEvent(String name, Bundle params) {
        String problem = checkName(name);
        if (problem != null) {
            Log.e(TAG, "Invalid event name, dropped. " + problem + ": " + name);
            return;
        }
        // Parameters are kept as given: the Analytics SDK also checks parameter names and value
        // lengths and drops the ones that fail, which this stub never does.
        Bundle copy = params != null ? new Bundle(params) : new Bundle();
        synchronized (events) {
            events.add(new LoggedEvent(name, copy));
        }
        Log.v(TAG, "Logging event: name=" + name + ", params=" + copy);
    }

    private static String checkName(String name) {
        if (name == null || name.isEmpty()) {
            return "Name is required";
        }
        if (name.codePointCount(0, name.length()) > MAX_NAME_LENGTH) {
            return "Name is longer than " + MAX_NAME_LENGTH + " characters";
        }
        int first = name.codePointAt(0);
        if (!Character.isLetter(first)) {
            return "Name must start with a letter";
        }
        for (int i = Character.charCount(first); i < name.length(); ) {
            int cp = name.codePointAt(i);
            if (cp != '_' && !Character.isLetterOrDigit(cp)) {
                return "Name must consist of letters, digits or _ (underscores)";
            }
            i += Character.charCount(cp);
        }
        // Only the prefixes are checked here; the Analytics SDK also rejects reserved event names
        // such as first_open or session_start, which this stub accepts.
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return "Name starts with reserved prefix " + prefix;
            }
        }
        return null;
    }

    /** Stand-in inspection (not in the Firebase API): the events accepted so far, oldest first. */
    public List<LoggedEvent> getLoggedEventsForTest() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    /** One accepted event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Standard parameter names. */
    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String METHOD = "method";

        protected Param() {
        }
    }

    /** Standard event names. */
    public static class Event {
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";

        protected Event() {
        }
    }
}
