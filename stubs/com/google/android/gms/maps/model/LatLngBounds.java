/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.LatLngBounds: the Play
 * services host (and its Maps SDK) is absent here. The Builder computes the bounds the way the
 * Maps SDK does, including boxes that cross the 180th meridian.
 */
package com.google.android.gms.maps.model;

/**
 * A latitude/longitude aligned rectangle. When southwest.longitude > northeast.longitude the box
 * crosses the 180th meridian.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            throw new NullPointerException("southwest and northeast must not be null");
        }
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && containsLongitude(point.longitude);
    }

    private boolean containsLongitude(double lng) {
        if (southwest.longitude <= northeast.longitude) {
            return southwest.longitude <= lng && lng <= northeast.longitude;
        }
        return southwest.longitude <= lng || lng <= northeast.longitude;
    }

    /** Centre of the box; the longitude takes the crossing of the 180th meridian into account. */
    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0d;
        double east = northeast.longitude;
        double west = southwest.longitude;
        if (west > east) {
            east += 360.0d;
        }
        return new LatLng(lat, (east + west) / 2.0d);
    }

    public LatLngBounds including(LatLng point) {
        return new Builder().include(southwest).include(northeast).include(point).build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLngBounds)) return false;
        LatLngBounds other = (LatLngBounds) o;
        return southwest.equals(other.southwest) && northeast.equals(other.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    /**
     * Grows the smallest box that holds every included point. A longitude outside the box extends
     * it on the side (west or east) where the extension is shorter.
     */
    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!contains(lng)) {
                double toWest = ((west - lng) % 360.0d + 360.0d) % 360.0d;
                double toEast = ((lng - east) % 360.0d + 360.0d) % 360.0d;
                if (toWest < toEast) {
                    west = lng;
                } else {
                    east = lng;
                }
            }
            return this;
        }

        private boolean contains(double lng) {
            if (west <= east) {
                return west <= lng && lng <= east;
            }
            return west <= lng || lng <= east;
        }

        /** @throws IllegalStateException when no point was included, as in the Maps SDK. */
        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
