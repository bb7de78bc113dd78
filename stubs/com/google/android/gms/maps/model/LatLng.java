/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng: the Play services
 * host (and its Maps SDK) is absent here. The real android-maps-utils (SphericalUtil, PolyUtil)
 * reads the public fields latitude / longitude of this class, so their names and types are kept.
 */
package com.google.android.gms.maps.model;

/**
 * An immutable point in degrees. As in the Maps SDK, the latitude is clamped to [-90, 90] and the
 * longitude is normalised to [-180, 180).
 */
public final class LatLng {

    /**
     * Unlike the Maps SDK's LatLng, which is Parcelable, this class cannot be written to a Parcel
     * or Bundle.
     */
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180.0d <= longitude && longitude < 180.0d) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
        }
        this.latitude = Math.max(-90.0d, Math.min(90.0d, latitude));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        long a = Double.doubleToLongBits(latitude);
        long b = Double.doubleToLongBits(longitude);
        return 31 * ((int) (a ^ (a >>> 32))) + (int) (b ^ (b >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
