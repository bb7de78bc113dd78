/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions: the Play
 * services host (and its Maps SDK) is absent here.
 */
package com.google.android.gms.maps.model;

/**
 * Describes a marker before GoogleMap.addMarker places it; setters return this for chaining.
 */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
