/*
 * Drives one location session for a host screen. start marks the session started and runs
 * acquireLocation, which stops at the first unmet step: permission, location service, or provider
 * status for the chosen Accuracy. That step is handed to the Listener; the host resolves it and
 * calls start again, or onActivityResult resumes the flow after the settings screen. Once
 * registered, updates arrive on the main looper, pass the mock filter and isBetter, and become
 * bestLocation. The started and updatesRequested flags keep registration single and stop reactions
 * after stop.
 */
package pe.com.selnelia.location;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Location helper on the platform LocationManager, with the flow of a "location assistant":
 * start() checks the permission (Listener.onNeedLocationPermission), then the location settings
 * for the requested accuracy (Listener.onNeedLocationSettingsChange), then requests updates and
 * reports each better fix through Listener.onNewLocationAvailable. Mock locations are dropped
 * and reported unless allowed. The host activity forwards onActivityResult so the assistant can
 * continue after the settings screen it opened.
 */
public class LocationAssistant_v2 {

    /**
     * HIGH: GPS required (network used too); MEDIUM: network or GPS; LOW: network (GPS when
     * there is no network provider); PASSIVE: only fixes other apps request.
     */
    public enum Accuracy {
        HIGH,
        MEDIUM,
        LOW,
        PASSIVE
    }

    /**
     * SETTINGS: the location settings could not be checked or changed; RETRIEVAL: updates could
     * not be requested.
     */
    public enum ErrorType {
        SETTINGS,
        RETRIEVAL
    }

    /**
     * Callbacks from updates and provider changes run on the main thread, since updates are
     * requested on the main looper; the others run on the thread that called the assistant.
     */
    public interface Listener {
        /** The location permission is missing; call requestAndPossiblyExplainLocationPermission. */
        void onNeedLocationPermission();

        /** The user should be told why the permission is needed, then requestLocationPermission. */
        void onExplainLocationPermission();

        /**
         * The permission was refused for good; the listeners open the app's system settings.
         */
        void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        /** The location providers needed for the accuracy are off; call changeLocationSettings. */
        void onNeedLocationSettingsChange();

        /**
         * The settings screen could not be opened by the assistant; the listeners try again.
         */
        void onFallBackToSystemSettings(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        /**
         * Called only for a fix already stored as bestLocation, never for a dropped mock fix.
         */
        void onNewLocationAvailable(Location location);

        /**
         * A mock location arrived while they are not allowed; the listeners open the developer
         * settings.
         */
        void onMockLocationsDetected(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        /**
         * The message is a sentence ready to show the user, and the type tells which step failed.
         */
        void onError(ErrorType type, String message);
    }

    /**
     * Settings for SDMapActivity.initLocation.
     */
    public static class AssistantConf {
        /**
         * These defaults also serve the no-argument constructor: HIGH accuracy, 5000 ms, mock
         * locations refused, no logging.
         */
        private Accuracy accuracy = Accuracy.HIGH;
        private long interval = 5000;
        private boolean mockup = false;
        private boolean log = false;

        public AssistantConf() {
        }

        public AssistantConf(Accuracy accuracy, long interval, boolean mockup, boolean log) {
            this.accuracy = accuracy;
            this.interval = interval;
            this.mockup = mockup;
            this.log = log;
        }

        public Accuracy getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Accuracy accuracy) {
            this.accuracy = accuracy;
        }

        /** Update interval in milliseconds. */
        public long getInterval() {
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        /** Whether mock locations are accepted. */
        public boolean isMockup() {
            return mockup;
        }

        public void setMockup(boolean mockup) {
            this.mockup = mockup;
        }

        /** Whether the assistant logs its steps. */
        public boolean isLog() {
            return log;
        }

        public void setLog(boolean log) {
            this.log = log;
        }
    }

    /**
     * Only this code is handled by onActivityResult.
     */
    public static final int REQUEST_LOCATION_SETTINGS = 7301;
    /**
     * Request code of the permission dialog.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 7302;
    private static final String TAG = "LocationAssistant";
    private static final long TWO_MINUTES = 2 * 60 * 1000;
    /** Set once the permission has been asked in this process, to spot a permanent refusal. */
    private static boolean permissionAsked = false;

    private final Context context;
    private final Activity activity;
    private final Listener listener;
    private final Accuracy accuracy;
    private final long updateInterval;
    private final boolean allowMockLocations;
    private final LocationManager locationManager;
    /**
     * updatesRequested is true while the listener is registered, so requestUpdates registers once
     * and removeUpdates unregisters only what was registered. started gates the reactions in
     * onProviderDisabled and onActivityResult.
     */
    private boolean verbose = false;
    private boolean updatesRequested = false;
    private boolean started = false;
    /**
     * Best fix since the last reset; only onLocation sets it, and getBestLocationPre never does.
     */
    private Location bestLocation;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            log("provider enabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            log("provider disabled: " + provider);
            // Example: with HIGH, switching GPS off prompts even while the network provider stays
            // on, because HIGH requires GPS.
            if (started && !isLocationStatusOk() && listener != null) {
                listener.onNeedLocationSettingsChange();
            }
        }
    };

    public LocationAssistant_v2(Context context, Listener listener, Accuracy accuracy, long updateInterval, boolean allowMockLocations) {
        this.context = context;
        // With a non-activity context no permission can be requested, and settings screens open in
        // a new task with no result coming back.
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.listener = listener;
        // A null accuracy is treated as HIGH, the strictest check.
        this.accuracy = accuracy == null ? Accuracy.HIGH : accuracy;
        this.updateInterval = updateInterval;
        this.allowMockLocations = allowMockLocations;
        // May be null on a device without the service; every use checks it.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Starts the flow: permission, settings, updates. Call it again after the permission was
     * granted or the settings were changed.
     */
    public void start() {
        // started is set first so that a flow stopped at the permission or settings step can still
        // be resumed by onActivityResult.
        started = true;
        // Calling start while updates run registers nothing new, since requestUpdates returns
        // early.
        acquireLocation();
    }

    /**
     * Stops the updates; the best location is kept.
     */
    public void stop() {
        // Clearing started stops onActivityResult and onProviderDisabled from reacting once the
        // session has ended.
        started = false;
        removeUpdates();
    }

    /**
     * Stops the updates and forgets the best location, so the next start begins afresh.
     */
    public void reset() {
        stop();
        bestLocation = null;
    }

    /**
     * The best fix received since start, or null.
     */
    public Location getBestLocation() {
        return bestLocation;
    }

    /**
     * The best fix received, or before the first one a preliminary fix: the best last known
     * location of the providers (null without permission or when there is none).
     */
    public Location getBestLocationPre() {
        if (bestLocation != null) {
            return bestLocation;
        }
        if (!hasPermission() || locationManager == null) {
            return null;
        }
        Location best = null;
        // Unlike the update providers, this includes the passive provider. Mock fixes are skipped
        // unless allowed, and on a tie the earlier provider in this order wins.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (allowMockLocations || !isMock(last)) && isBetter(last, best)) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                log("getLastKnownLocation(" + provider + "): " + e.getMessage());
            }
        }
        return best;
    }

    /**
     * Explains first when the system says so (Listener.onExplainLocationPermission); reports a
     * permanent refusal when the permission was asked before and may not be asked again;
     * otherwise asks for it.
     */
    public void requestAndPossiblyExplainLocationPermission() {
        if (hasPermission()) {
            return;
        }
        if (activity == null) {
            error(ErrorType.RETRIEVAL, "Se necesita una Activity para pedir el permiso de ubicación.");
            return;
        }
        // The system answers true after a plain refusal, and false both before the first request
        // and after a refusal with "don't ask again". permissionAsked tells those two false cases
        // apart.
        boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (rationale && listener != null) {
            listener.onExplainLocationPermission();
        } else if (permissionAsked && !rationale && listener != null) {
            listener.onLocationPermissionPermanentlyDeclined(onGoToAppSettingsFromView, onGoToAppSettingsFromDialog);
        } else {
            // Without a listener every case falls through to this direct request.
            requestLocationPermission();
        }
    }

    /**
     * Asks for ACCESS_FINE_LOCATION (and coarse) with REQUEST_LOCATION_PERMISSION.
     */
    public void requestLocationPermission() {
        if (activity == null) {
            error(ErrorType.RETRIEVAL, "Se necesita una Activity para pedir el permiso de ubicación.");
            return;
        }
        // Set before asking, so a later false rationale is read as a permanent refusal.
        permissionAsked = true;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    /**
     * Opens the system location settings with REQUEST_LOCATION_SETTINGS; when that cannot be
     * done, hands the listener a way to try from its own UI.
     */
    public void changeLocationSettings() {
        if (!openLocationSettings() && listener != null) {
            listener.onFallBackToSystemSettings(onGoToLocationSettingsFromView, onGoToLocationSettingsFromDialog);
        }
    }

    /**
     * To be called from the activity's onActivityResult. After the settings screen it goes on
     * with the flow when the assistant is started; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_LOCATION_SETTINGS) {
            return;
        }
        log("back from the location settings, result " + resultCode);
        if (started) {
            // resultCode is only logged; the outcome is decided by reading the provider status
            // again.
            if (isLocationStatusOk()) {
                acquireLocation();
            } else {
                error(ErrorType.SETTINGS, "La ubicación sigue desactivada.");
            }
        }
    }

    /**
     * Permission comes first because the provider calls need it, then the service, then the
     * provider status; each unmet step returns and waits for the host.
     */
    private void acquireLocation() {
        if (!hasPermission()) {
            log("permission missing");
            if (listener != null) listener.onNeedLocationPermission();
            return;
        }
        if (locationManager == null) {
            error(ErrorType.SETTINGS, "El dispositivo no tiene servicio de ubicación.");
            return;
        }
        if (!isLocationStatusOk()) {
            log("location settings do not fit accuracy " + accuracy);
            if (listener != null) listener.onNeedLocationSettingsChange();
            return;
        }
        requestUpdates();
    }

    private void requestUpdates() {
        if (updatesRequested) {
            return;
        }
        try {
            for (String provider : providers()) {
                // A negative interval is clamped to 0, and a minimum distance of 0 delivers fixes
                // whatever the movement.
                locationManager.requestLocationUpdates(provider, Math.max(0, updateInterval), 0, locationListener, Looper.getMainLooper());
                log("updates requested from " + provider + " every " + updateInterval + " ms");
            }
            updatesRequested = true;
        } catch (SecurityException | IllegalArgumentException e) {
            removeUpdates();
            error(ErrorType.RETRIEVAL, "No se pudo obtener la ubicación: " + e.getMessage());
        }
    }

    private void removeUpdates() {
        if (updatesRequested && locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cleared even when nothing was registered, leaving the assistant ready for a fresh
        // requestUpdates.
        updatesRequested = false;
    }

    private void onLocation(Location location) {
        if (location == null) {
            return;
        }
        // Checked before isBetter, so a mock fix can never become bestLocation; each mock update
        // notifies the listener again.
        if (!allowMockLocations && isMock(location)) {
            log("mock location dropped");
            if (listener != null) {
                listener.onMockLocationsDetected(onGoToDevSettingsFromView, onGoToDevSettingsFromDialog);
            }
            return;
        }
        // Example: the best fix is from GPS at 15 m, and a network fix at 40 m comes 10 s later.
        // It is newer and 25 m worse but from another provider, so it is ignored. A GPS fix at 40
        // m would replace it.
        if (isBetter(location, bestLocation)) {
            bestLocation = location;
            log("new location " + location.getLatitude() + "," + location.getLongitude() + " (" + location.getProvider() + ")");
            if (listener != null) listener.onNewLocationAvailable(location);
        }
    }

    /** Enabled providers to listen to for the accuracy. */
    private String[] providers() {
        boolean gps = isEnabled(LocationManager.GPS_PROVIDER);
        boolean network = isEnabled(LocationManager.NETWORK_PROVIDER);
        switch (accuracy) {
            case PASSIVE:
                return new String[]{LocationManager.PASSIVE_PROVIDER};
            case LOW:
                if (network) return new String[]{LocationManager.NETWORK_PROVIDER};
                return gps ? new String[]{LocationManager.GPS_PROVIDER} : new String[0];
            default:
                if (gps && network) return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
                if (gps) return new String[]{LocationManager.GPS_PROVIDER};
                return network ? new String[]{LocationManager.NETWORK_PROVIDER} : new String[0];
        }
    }

    private boolean isLocationStatusOk() {
        if (locationManager == null) {
            return false;
        }
        // HIGH accepts only an enabled GPS, MEDIUM and LOW accept either provider, and PASSIVE
        // never asks for a change.
        switch (accuracy) {
            case PASSIVE:
                return true;
            case HIGH:
                return isEnabled(LocationManager.GPS_PROVIDER);
            default:
                return isEnabled(LocationManager.GPS_PROVIDER) || isEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }

    private boolean isEnabled(String provider) {
        try {
            return locationManager != null && locationManager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isMock(Location location) {
        // From API 31 isMock is used, and from API 18 isFromMockProvider; older fixes are never
        // treated as mock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return location.isMock();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location.isFromMockProvider();
    }

    /**
     * Same rule as Gps.isBetter but without its null check on candidate; both callers pass only
     * non-null fixes.
     */
    private static boolean isBetter(Location candidate, Location current) {
        if (current == null) {
            return true;
        }
        long timeDelta = candidate.getTime() - current.getTime();
        if (timeDelta > TWO_MINUTES) return true;
        if (timeDelta < -TWO_MINUTES) return false;
        float accuracyDelta = candidate.getAccuracy() - current.getAccuracy();
        if (accuracyDelta < 0) return true;
        boolean sameProvider = candidate.getProvider() == null
                ? current.getProvider() == null : candidate.getProvider().equals(current.getProvider());
        return timeDelta > 0 && (accuracyDelta == 0 || (sameProvider && accuracyDelta <= 100));
    }

    private boolean openLocationSettings() {
        return startSettings(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
    }

    private boolean startSettings(Intent intent, int requestCode) {
        try {
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                // Starting an activity from a non-activity context needs a new task, and no result
                // comes back, so onActivityResult is not reached.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            log("cannot open " + intent.getAction() + ": " + e.getMessage());
            return false;
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Opened with REQUEST_LOCATION_PERMISSION, which onActivityResult ignores, so the host
        // calls start again on return.
        if (!startSettings(intent, REQUEST_LOCATION_PERMISSION)) {
            error(ErrorType.SETTINGS, "No se pudo abrir la configuración de la aplicación.");
        }
    }

    private void openDevSettings() {
        // Opened with REQUEST_LOCATION_SETTINGS, so returning from the developer settings
        // re-checks the providers and resumes a started flow.
        if (!startSettings(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), REQUEST_LOCATION_SETTINGS)) {
            error(ErrorType.SETTINGS, "No se pudo abrir las opciones de desarrollador.");
        }
    }

    /**
     * Each error is logged when verbose and then passed to the listener, if there is one.
     */
    private void error(ErrorType type, String message) {
        log("error " + type + ": " + message);
        if (listener != null) listener.onError(type, message);
    }

    private void log(String message) {
        if (verbose) Log.i(TAG, message);
    }

    /**
     * Click handlers are created once per assistant and handed to the listener for its own buttons
     * or dialogs. Each opens its screen, and a SETTINGS error is reported when that fails.
     */
    private final View.OnClickListener onGoToLocationSettingsFromView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!openLocationSettings()) error(ErrorType.SETTINGS, "No se pudo abrir la configuración de ubicación.");
        }
    };

    private final DialogInterface.OnClickListener onGoToLocationSettingsFromDialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!openLocationSettings()) error(ErrorType.SETTINGS, "No se pudo abrir la configuración de ubicación.");
        }
    };

    private final View.OnClickListener onGoToAppSettingsFromView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAppSettings();
        }
    };

    private final DialogInterface.OnClickListener onGoToAppSettingsFromDialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openAppSettings();
        }
    };

    private final View.OnClickListener onGoToDevSettingsFromView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openDevSettings();
        }
    };

    private final DialogInterface.OnClickListener onGoToDevSettingsFromDialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openDevSettings();
        }
    };
}
