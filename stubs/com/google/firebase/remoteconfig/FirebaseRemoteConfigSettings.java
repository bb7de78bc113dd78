/*
 * Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings: Remote
 * Config is a Google-hosted service that these machines cannot reach (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig;

/** Fetch settings; the default minimum fetch interval is 12 hours, as in the real SDK. */
public final class FirebaseRemoteConfigSettings {

    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;

    /**
     * The SDK's settings also hold a fetch timeout, 60 seconds by default; this stub keeps only
     * the minimum fetch interval.
     */
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        /** @throws IllegalArgumentException for a negative interval */
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + duration + " is an invalid argument");
            }
            this.minimumFetchIntervalInSeconds = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
