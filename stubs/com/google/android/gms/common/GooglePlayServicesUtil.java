/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil: the
 * Play services host is absent here. The Play services APIs the app uses (maps, sign-in, SMS
 * retriever, tasks) are provided in-process by the stand-ins under stubs/, so they are reported
 * as available.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * @return ConnectionResult.SUCCESS: the stand-ins are always present and current.
     */
    @Deprecated
    public static int isGooglePlayServicesAvailable(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        return ConnectionResult.SUCCESS;
    }
}
