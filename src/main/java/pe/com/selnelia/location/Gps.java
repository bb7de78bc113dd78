/*
 * Keeps one process-wide best location fix. startListening stores the application context, checks
 * the providers and registers the single static listener on the main looper. Both the listener and
 * startListening feed candidates through isBetter, so the cached fix only moves to a newer or more
 * accurate one. getLocation returns that cache or, before any fix, asks the providers directly;
 * stopListening unregisters without clearing the cache. All static state is read and written under
 * the Gps.class lock.
 */
package pe.com.selnelia.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import pe.com.selnelia.SieMultiDexApplication;

/**
 * Process-wide location listener on the platform LocationManager. startListening registers one
 * listener on the GPS and network providers (once, while the location permission is granted) and
 * getLocation returns the best fix received so far, or the best last known fix of the providers.
 */
public class Gps {

    private static final String TAG = "Gps";
    /** Minimum time between updates, in milliseconds. */
    private static final long MIN_TIME = 10000;
    /** Minimum distance between updates, in metres. */
    private static final float MIN_DISTANCE = 10;
    /**
     * Window used by isBetter: a fix more than two minutes newer wins outright, and one more than
     * two minutes older always loses.
     */
    private static final long TWO_MINUTES = 2 * 60 * 1000;

    /**
     * Holds the application context from the last startListening call, later used by stopListening
     * and getLocation.
     */
    private static Context appContext;
    private static Location location;
    /**
     * Guards against registering the listener twice; stopListening resets it so a later start
     * registers again.
     */
    private static boolean listening = false;

    /**
     * Updates arrive on the main looper. The block locks Gps.class, the same monitor the static
     * synchronized methods hold, so the compare-and-replace cannot interleave with startListening
     * or getLocation.
     */
    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            synchronized (Gps.class) {
                if (isBetter(newLocation, location)) {
                    location = newLocation;
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private Gps() {
    }

    /**
     * Checks that the GPS or the network location provider is on and, when the location
     * permission is granted, starts listening to the enabled ones (only the first time).
     *
     * @return true when at least one of the two providers is enabled
     */
    public static synchronized boolean startListening(Context context) {
        // The application context is kept so the static field holds no activity; a context that
        // has none is used as given.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        boolean gpsEnabled = isEnabled(manager, LocationManager.GPS_PROVIDER);
        boolean networkEnabled = isEnabled(manager, LocationManager.NETWORK_PROVIDER);
        // With both providers off nothing is registered and false reports that location is off; a
        // later call retries.
        if (!gpsEnabled && !networkEnabled) {
            return false;
        }
        // Without permission the method still returns true but registers nothing; the next call
        // after the permission is granted registers.
        if (!listening && hasPermission(appContext)) {
            try {
                if (gpsEnabled) {
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, listener, Looper.getMainLooper());
                }
                if (networkEnabled) {
                    manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, listener, Looper.getMainLooper());
                }
                // Set only after the requests went through. After a SecurityException it stays
                // false, so a later call tries again.
                listening = true;
            } catch (SecurityException e) {
                Log.e(TAG, "startListening: " + e.getMessage());
            }
            // Seeds the cache with the providers' last known fixes so getLocation has an answer
            // before the first update; isBetter keeps a newer cached fix.
            Location last = lastKnown(manager);
            if (isBetter(last, location)) {
                location = last;
            }
        }
        return true;
    }

    /**
     * Stops the updates started by startListening; the last fix is kept.
     */
    public static synchronized void stopListening() {
        // appContext is null only if startListening never ran, and then there is nothing to
        // unregister.
        if (listening && appContext != null) {
            LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(listener);
            }
        }
        listening = false;
    }

    /**
     * @return the best fix received, else the best last known fix of the GPS and network
     * providers, else null (also when the permission is missing)
     */
    public static synchronized Location getLocation() {
        // A cached fix is returned however old it is and without checking the permission again.
        if (location != null) {
            return location;
        }
        // Falls back to the application's shared context when startListening has never run.
        Context context = appContext != null ? appContext : SieMultiDexApplication.getContext();
        if (context == null || !hasPermission(context)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager == null ? null : lastKnown(manager);
    }

    /**
     * A fix is better when there is none yet, when it is more than two minutes newer, when it is
     * more accurate, or when it is newer and either as accurate or from the same provider and at
     * most 100 m less accurate. null is never better.
     */
    static boolean isBetter(Location candidate, Location current) {
        if (candidate == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        // Example: the current GPS fix is at 0 s with 20 m accuracy, and a GPS candidate comes at
        // 60 s with 90 m. That gives timeDelta 60000 and accuracyDelta 70, so no early return
        // fires. The last line returns true: same provider, newer, at most 100 m worse. The same
        // candidate from the network provider returns false.
        long timeDelta = candidate.getTime() - current.getTime();
        if (timeDelta > TWO_MINUTES) {
            return true;
        }
        if (timeDelta < -TWO_MINUTES) {
            return false;
        }
        float accuracyDelta = candidate.getAccuracy() - current.getAccuracy();
        if (accuracyDelta < 0) {
            return true;
        }
        // Compares the providers without calling equals on null.
        boolean sameProvider = candidate.getProvider() == null
                ? current.getProvider() == null : candidate.getProvider().equals(current.getProvider());
        return timeDelta > 0 && (accuracyDelta == 0 || (sameProvider && accuracyDelta <= 100));
    }

    private static boolean hasPermission(Context context) {
        // Either fine or coarse permission is enough for the location calls.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isEnabled(LocationManager manager, String provider) {
        try {
            // Any exception from the manager counts as disabled, so a provider query never makes
            // startListening fail.
            return manager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    private static Location lastKnown(LocationManager manager) {
        Location best = null;
        // GPS is checked first, and on a tie the GPS fix stays, since isBetter needs a strictly
        // newer or more accurate candidate. A provider that throws is logged and skipped.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (isBetter(last, best)) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "lastKnown(" + provider + "): " + e.getMessage());
            }
        }
        return best;
    }
}
