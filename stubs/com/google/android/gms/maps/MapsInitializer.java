/*
 * Stand-in for Google Play services' com.google.android.gms.maps.MapsInitializer: the Play
 * services host (and its Maps SDK) is absent here. The maps stand-in needs no set-up, so
 * initialisation always succeeds.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private static boolean initialized;

    private MapsInitializer() {
    }

    /**
     * Prepares the maps classes (CameraUpdateFactory, BitmapDescriptorFactory) for use.
     *
     * @return ConnectionResult.SUCCESS
     */
    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        initialized = true;
        // Always SUCCESS, where the Maps SDK returns an error code when Play services is
        // unavailable.
        return ConnectionResult.SUCCESS;
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }
}
