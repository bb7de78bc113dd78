/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Polygon: the Play services
 * host (and its Maps SDK) is absent here.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon drawn on a GoogleMap; remove() takes it off the map that holds it.
 */
public final class Polygon {

    private final GoogleMap map;
    private final List<LatLng> points;
    private final float strokeWidth;
    private final int strokeColor;
    private boolean removed;

    /** Created only by GoogleMap.addPolygon. */
    public Polygon(GoogleMap map, PolygonOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.getPoints());
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            map.removePolygonInternal(this);
        }
    }
}
