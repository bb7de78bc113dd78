/*
 * Stand-in for Google Play services' com.google.android.gms.maps.OnMapReadyCallback: the Play
 * services host (and its Maps SDK) is absent here.
 */
package com.google.android.gms.maps;

/** Receives the GoogleMap once SupportMapFragment.getMapAsync has one ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
