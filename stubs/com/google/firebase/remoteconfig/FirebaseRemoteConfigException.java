/*
 * Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfigException: Remote
 * Config is a Google-hosted service that these machines cannot reach (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig;

/** A failed fetch. */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
