/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: the Play services
 * host (and its Maps SDK) is absent here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move made by CameraUpdateFactory; GoogleMap.moveCamera / animateCamera apply it to the
 * current camera.
 */
public final class CameraUpdate {

    /** Computes the new camera from the current one and the screen density. */
    interface Resolver {
        CameraPosition resolve(CameraPosition current, float density);
    }

    private final Resolver resolver;

    CameraUpdate(Resolver resolver) {
        this.resolver = resolver;
    }

    CameraPosition apply(CameraPosition current, float density) {
        return resolver.resolve(current, density);
    }
}
