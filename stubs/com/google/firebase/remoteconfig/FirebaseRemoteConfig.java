/*
 * Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfig: Remote Config is
 * a Google-hosted service that these machines cannot reach, and its SDK is not served here.
 *
 * The values are configuration: a fetch reads them from the class-path resource
 * com/google/firebase/remoteconfig/remote_config.properties, shipped in stubs/ (the app's server
 * endpoints, <COD_NEXUS_CLIENT>_SERVICE_NAME / _URL_SERVER / _SERVER / _MQTT_HOST, pointing at the
 * local back-end stand-in on loopback): a key written "_NAME" there is held as "<code>_NAME" for
 * every code of its CLIENT_CODES list. Fetched values take effect on activate, as in the real SDK.
 */
package com.google.firebase.remoteconfig;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class FirebaseRemoteConfig {

    /** getString's answer for a key that has no value. */
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    /** The "server-side" configuration this stand-in fetches. */
    static final String CONFIG_RESOURCE = "com/google/firebase/remoteconfig/remote_config.properties";

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched;
    private long fetchedAtMillis;
    private int fetchCount;
    private int activatedFetch;
    private Map<String, String> active = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    /** @throws IllegalStateException when the default FirebaseApp cannot be initialised */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            FirebaseApp.getInstance();
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /**
     * Fetches (unless the last fetch is younger than the minimum fetch interval, whose values are
     * then reused) and activates.
     *
     * @return a task whose result is true when this call activated newly fetched values, false when
     * they were active already; it fails with FirebaseRemoteConfigException when the configuration
     * cannot be read
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        // Fetch and activation run synchronously inside this call, so the returned task is already
        // complete; the Remote Config SDK completes it later from a background thread.
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        try {
            fetch();
            source.setResult(activate());
        } catch (FirebaseRemoteConfigException e) {
            Log.e(TAG, "Fetch failed", e);
            source.setException(e);
        }
        return source.getTask();
    }

    private void fetch() throws FirebaseRemoteConfigException {
        long now = SystemClock.elapsedRealtime();
        long minimumMillis = settings.getMinimumFetchIntervalInSeconds() * 1000L;
        if (fetched != null && now - fetchedAtMillis < minimumMillis) {
            return;
        }
        Properties properties = new Properties();
        ClassLoader loader = FirebaseRemoteConfig.class.getClassLoader();
        try (InputStream in = loader == null ? null : loader.getResourceAsStream(CONFIG_RESOURCE)) {
            if (in == null) {
                throw new FirebaseRemoteConfigException("Remote configuration " + CONFIG_RESOURCE
                        + " not found on the class path", null);
            }
            try (Reader reader = new InputStreamReader(in, "UTF-8")) {
                properties.load(reader);
            }
        } catch (IOException e) {
            throw new FirebaseRemoteConfigException("Cannot read " + CONFIG_RESOURCE, e);
        }
        Map<String, String> values = new HashMap<>();
        String[] codes = properties.getProperty("CLIENT_CODES", "").trim().split("\\s+");
        for (String key : properties.stringPropertyNames()) {
            if (!key.startsWith("_")) {
                values.put(key, properties.getProperty(key));
                continue;
            }
            for (String code : codes) {
                values.put(code + key, properties.getProperty(key));
            }
        }
        fetched = values;
        fetchedAtMillis = now;
        fetchCount++;
    }

    private boolean activate() {
        if (fetched == null || fetchCount == activatedFetch) {
            return false;
        }
        active = Collections.unmodifiableMap(new HashMap<>(fetched));
        activatedFetch = fetchCount;
        return true;
    }

    /** The active value of key, or "" when it has none. */
    public synchronized String getString(String key) {
        // Remote Config falls back to the in-app defaults set with setDefaultsAsync before
        // returning ""; this stub has no defaults and consults only the activated values.
        String value = active.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }
}
