/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory: the Play
 * services host (and its Maps SDK) is absent here. newLatLngBounds computes the centre and the
 * greatest zoom that fits the box on the Web Mercator projection the Maps SDK uses (256 dp tiles).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Unlike the Maps SDK, whose factory throws until the maps library has been initialised, these
 * methods work at any time and only build resolvers that GoogleMap applies later.
 */
public final class CameraUpdateFactory {

    /** Zoom limits of the Maps SDK's normal map type. */
    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;
    private static final double TILE_DP = 256.0d;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            throw new NullPointerException("cameraPosition must not be null");
        }
        return new CameraUpdate(new CameraUpdate.Resolver() {
            @Override
            public CameraPosition resolve(CameraPosition current, float density) {
                return new CameraPosition(cameraPosition.target, clampZoom(cameraPosition.zoom),
                        cameraPosition.tilt, cameraPosition.bearing);
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Resolver() {
            @Override
            public CameraPosition resolve(CameraPosition current, float density) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Resolver() {
            @Override
            public CameraPosition resolve(CameraPosition current, float density) {
                return new CameraPosition(latLng, clampZoom(zoom), current.tilt, current.bearing);
            }
        });
    }

    /**
     * Centres the bounds in a box of width x height pixels, less padding on each side, at the
     * greatest zoom that still shows the whole box. Tilt and bearing become 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width,
                                               final int height, final int padding) {
        return new CameraUpdate(new CameraUpdate.Resolver() {
            @Override
            public CameraPosition resolve(CameraPosition current, float density) {
                double west = bounds.southwest.longitude;
                double east = bounds.northeast.longitude;
                if (west > east) {
                    east += 360.0d;
                }
                double lngFraction = (east - west) / 360.0d;
                double ySouth = mercatorY(bounds.southwest.latitude);
                double yNorth = mercatorY(bounds.northeast.latitude);
                double latFraction = (yNorth - ySouth) / (2.0d * Math.PI);

                double worldDp = TILE_DP * (density > 0 ? density : 1.0f);
                double availableWidth = Math.max(1, width - 2 * padding);
                double availableHeight = Math.max(1, height - 2 * padding);
                double zoom = MAX_ZOOM;
                if (lngFraction > 0) {
                    zoom = Math.min(zoom, log2(availableWidth / worldDp / lngFraction));
                }
                if (latFraction > 0) {
                    zoom = Math.min(zoom, log2(availableHeight / worldDp / latFraction));
                }
                double centreLat = inverseMercatorY((ySouth + yNorth) / 2.0d);
                LatLng centre = new LatLng(centreLat, (west + east) / 2.0d);
                return new CameraPosition(centre, clampZoom((float) zoom), 0.0f, 0.0f);
            }
        });
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878d, Math.min(85.05112878d, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5d * Math.log((1.0d + sin) / (1.0d - sin));
    }

    private static double inverseMercatorY(double y) {
        return Math.toDegrees(2.0d * Math.atan(Math.exp(y)) - Math.PI / 2.0d);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0d);
    }
}
