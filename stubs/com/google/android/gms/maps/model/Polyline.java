/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Polyline: the Play services
 * host (and its Maps SDK) is absent here.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline drawn on a GoogleMap; remove() takes it off the map that holds it.
 */
public final class Polyline {

    private final GoogleMap map;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean geodesic;
    private boolean removed;

    /** Created only by GoogleMap.addPolyline. */
    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.geodesic = options.isGeodesic();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            map.removePolylineInternal(this);
        }
    }
}
