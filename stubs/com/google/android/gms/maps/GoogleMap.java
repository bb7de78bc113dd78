/*
 * Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap: the Play services host
 * (and its Maps SDK) is absent here, so nothing is rendered. The map keeps what the app puts on it
 * (markers, polylines, polygons, style, padding, camera, listeners, UiSettings) and tells the
 * camera listeners about every camera move, on the main thread as the Maps SDK does.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map handed out by SupportMapFragment.getMapAsync.
 *
 * Camera moves: moveCamera changes the camera at once; animateCamera changes it when the posted
 * animation step runs on the main looper. Each move then reports onCameraMoveStarted with its
 * reason and, once the camera rests, onCameraIdle. A move that starts before an earlier animation
 * has finished cancels it, so only the last one reports onCameraIdle.
 */
public final class GoogleMap {

    private static final String TAG = "GoogleMapStandIn";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM, 0, 0);
    private MapStyleOptions mapStyle;
    private final int[] padding = new int[4];
    private boolean myLocationEnabled;
    private int cameraMoveGeneration;

    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;

    /** Created by SupportMapFragment once its view exists. */
    GoogleMap(Context context) {
        this.context = context;
    }

    public interface OnCameraMoveStartedListener {
        /** The user moved the map with a gesture. */
        int REASON_GESTURE = 1;
        /** A move the map made itself in answer to a user action, such as a marker click. */
        int REASON_API_ANIMATION = 2;
        /** A move the app asked for with moveCamera / animateCamera. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        /** @return true when the listener consumed the click (no default centring). */
        boolean onMarkerClick(Marker marker);
    }

    // ---- style, settings, padding -------------------------------------------------------------

    /**
     * Applies a style; a null style resets to the default one.
     *
     * @return false when the style JSON cannot be parsed, as the Maps SDK does.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            mapStyle = null;
            return true;
        }
        try {
            // Only the JSON array syntax is checked in this stub; the Maps SDK also returns false
            // for unknown feature types, element types or styler keys, which pass here.
            new JSONArray(style.getJson());
        } catch (JSONException e) {
            Log.e(TAG, "Failed to parse map style: " + e.getMessage());
            return false;
        }
        mapStyle = style;
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // The padding is only stored: camera updates and marker centring here ignore it, while the
        // Maps SDK shifts the camera's centre into the padded area.
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /**
     * @throws SecurityException when turned on without ACCESS_FINE_LOCATION or
     *                           ACCESS_COARSE_LOCATION, as the Maps SDK does.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // ---- listeners ----------------------------------------------------------------------------

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    // ---- camera -------------------------------------------------------------------------------

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Moves the camera at once; the listeners hear of it on the main looper. */
    public void moveCamera(CameraUpdate update) {
        // No thread check is made in this stub; the Maps SDK throws IllegalStateException when a
        // GoogleMap method is called off the main thread.
        final int generation = ++cameraMoveGeneration;
        cameraPosition = update.apply(cameraPosition, density());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fireMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                if (generation == cameraMoveGeneration) {
                    fireIdle();
                }
            }
        });
    }

    /** Moves the camera in a step posted to the main looper, then reports it idle. */
    public void animateCamera(CameraUpdate update) {
        animateTo(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    private void animateTo(final CameraUpdate update, final int reason) {
        final int generation = ++cameraMoveGeneration;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != cameraMoveGeneration) {
                    // A later move cancelled this animation before it started.
                    return;
                }
                fireMoveStarted(reason);
                // The camera jumps to the target in a single step; the Maps SDK animates over a
                // duration and reports the positions in between to an OnCameraMoveListener, which
                // this map does not offer.
                cameraPosition = update.apply(cameraPosition, density());
                if (generation == cameraMoveGeneration) {
                    fireIdle();
                }
            }
        });
    }

    private void fireMoveStarted(int reason) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void fireIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    private float density() {
        return context.getResources().getDisplayMetrics().density;
    }

    // ---- shapes -------------------------------------------------------------------------------

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    /** Removes every marker, polyline and polygon; camera, style, padding and listeners stay. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
        for (Polygon polygon : new ArrayList<>(polygons)) {
            polygon.remove();
        }
    }

    /** Called by Marker.remove. */
    public void removeMarkerInternal(Marker marker) {
        markers.remove(marker);
    }

    /** Called by Polyline.remove. */
    public void removePolylineInternal(Polyline polyline) {
        polylines.remove(polyline);
    }

    /** Called by Polygon.remove. */
    public void removePolygonInternal(Polygon polygon) {
        polygons.remove(polygon);
    }

    // ---- stand-in inspection and simulated user input (not in the Maps SDK) --------------------

    public List<Marker> getMarkersForTest() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public List<Polyline> getPolylinesForTest() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    public List<Polygon> getPolygonsForTest() {
        return Collections.unmodifiableList(new ArrayList<>(polygons));
    }

    public MapStyleOptions getMapStyleForTest() {
        return mapStyle;
    }

    /** @return {left, top, right, bottom} */
    public int[] getPaddingForTest() {
        return padding.clone();
    }

    /**
     * Simulates the user tapping a visible marker: the click listener runs and, unless it consumes
     * the click, the map centres on the marker (reason REASON_API_ANIMATION).
     *
     * @return whether the listener consumed the click
     */
    public boolean clickMarkerForTest(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) {
            return false;
        }
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            // Only the camera centring is done in this stub; the Maps SDK's default handling of an
            // unconsumed click also opens the marker's info window.
            animateTo(CameraUpdateFactory.newLatLng(marker.getPosition()),
                    OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
        return consumed;
    }

    /**
     * Simulates the user dragging the map to a new centre (reason REASON_GESTURE). Does nothing
     * when scroll gestures are off, as on a real map.
     *
     * @return whether the drag moved the map
     */
    public boolean dragMapForTest(LatLng newTarget) {
        if (!uiSettings.isScrollGesturesEnabled()) {
            return false;
        }
        animateTo(CameraUpdateFactory.newLatLng(newTarget), OnCameraMoveStartedListener.REASON_GESTURE);
        return true;
    }
}
