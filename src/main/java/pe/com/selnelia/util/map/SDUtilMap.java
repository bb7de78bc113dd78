/*
 * Static map utilities for a GoogleMap screen. Marker icons are made by rendering an off-screen
 * view into a bitmap. Routes are drawn by decoding the encoded polyline with PolyUtil, replacing
 * the previous Polyline and fitting the camera to a LatLngBounds that always holds origin and
 * destination. The map style JSON is read back through SDPreference, and durations are formatted
 * with BigDecimal so the rounding is exact.
 */
package pe.com.selnelia.util.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import pe.com.selnelia.util.SDPreference;

/**
 * Map helpers: marker bitmaps from views, the route of an encoded polyline, the stored map style
 * and travel times.
 */
public class SDUtilMap {

    /** Preference where HttpMapStyle stores the downloaded map style JSON. */
    public static final String KEY_PREFERENCE_MAP_STYLE = "com.fenlero.client.KEY_PREFERENCE_MAP_STYLE";
    private static final String TAG = "SDUtilMap";
    private static final float ROUTE_WIDTH = 8f;

    private SDUtilMap() {
    }

    /**
     * Measures the (not attached) view at its wrapped size, lays it out and draws it into a
     * bitmap, for BitmapDescriptorFactory.fromBitmap. A view that measures 0 gives a 1x1 bitmap.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        // Params are set only when missing, so a caller's own layout params are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // UNSPECIFIED with size 0 lets the view take its natural size in both directions.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Bitmap.createBitmap rejects a zero width or height, hence the floor of 1.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // Without layout the view and its children have no bounds to draw into.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Removes the old route line, draws the route of the encoded overview polyline (Directions
     * API format) and fits the camera to it plus origin and destination, within width x height
     * pixels and the padding. When the polyline is empty or cannot be decoded, a straight line from
     * origin to destination is drawn instead.
     *
     * @param animate true animates the camera, false moves it at once
     * @return the new route line
     */
    public static Polyline drawOverviewPolyAndZoomPadding(GoogleMap googleMap, Polyline polyline, LatLng origin, LatLng destination,
                                                          String overviewPolyline, boolean animate,
                                                          int width, int height, int padding, int color) {
        if (polyline != null) {
            // The old line is removed before anything else, so the caller must keep the returned
            // Polyline to pass in next time.
            polyline.remove();
        }
        List<LatLng> points = null;
        try {
            if (overviewPolyline != null && !overviewPolyline.isEmpty()) {
                // decode throws on malformed input; the catch leaves points null, which selects
                // the straight-line fallback below.
                points = PolyUtil.decode(overviewPolyline);
            }
        } catch (Exception e) {
            Log.e(TAG, "drawOverviewPolyAndZoomPadding: polyline no valida: " + e.getMessage());
        }

        // geodesic makes the line follow the earth's curvature, which shows most on the long
        // straight fallback.
        PolylineOptions options = new PolylineOptions().width(ROUTE_WIDTH).color(color).geodesic(true);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (points != null && !points.isEmpty()) {
            options.addAll(points);
            for (LatLng point : points) {
                builder.include(point);
            }
        } else {
            options.add(origin).add(destination);
        }
        // Origin and destination are always included, so build() never sees an empty builder and
        // both endpoints stay on screen even when the route stops short of them.
        builder.include(origin);
        builder.include(destination);

        Polyline route = googleMap.addPolyline(options);
        // The overload with width and height does not depend on the map view having been laid out;
        // padding is applied on every side.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
        if (animate) {
            googleMap.animateCamera(update);
        } else {
            googleMap.moveCamera(update);
        }
        return route;
    }

    /**
     * The style stored under KEY_PREFERENCE_MAP_STYLE, or null (the default style) when none is
     * stored or it cannot be read.
     */
    public static MapStyleOptions getMapStyle(Context context) {
        try {
            String style = SDPreference.fnRead(context, KEY_PREFERENCE_MAP_STYLE);
            // A blank string counts as no style, so null is returned and the map keeps its default
            // look.
            if (style != null && !style.trim().isEmpty()) {
                return new MapStyleOptions(style);
            }
        } catch (Exception e) {
            Log.e(TAG, "getMapStyle: " + e.getMessage());
        }
        return null;
    }

    /**
     * Travel time in minutes from a time in seconds, rounded half up to the given number of
     * decimals, without trailing zeros: (300, 0) gives "5", (330, 1) gives "5.5", (20, 0) gives
     * "0". Negative decimals count as 0.
     */
    public static String getTimeTravelStr(int seconds, int decimals) {
        // The scale fixes the number of decimals and HALF_UP rounds the last one. Example: 45
        // seconds with 1 decimal is 0.75 minutes, rounded to 0.8, giving "0.8".
        BigDecimal minutes = BigDecimal.valueOf(seconds)
                .divide(BigDecimal.valueOf(60), Math.max(0, decimals), RoundingMode.HALF_UP)
                .stripTrailingZeros();
        // Zero is returned as a literal, so every zero result prints as "0" whatever its scale.
        if (minutes.signum() == 0) {
            return "0";
        }
        // toPlainString avoids the exponent form that stripTrailingZeros can leave: 600 seconds
        // gives 10, stored as 1E+1 and printed "10".
        return minutes.toPlainString();
    }
}
