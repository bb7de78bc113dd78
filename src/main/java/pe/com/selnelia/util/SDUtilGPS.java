/*
 * Keeps the device's current position for the app and wraps checks on Android location services.
 * getCurrentLocation reads a JSON snapshot from SDPreference and falls back to the best last-known
 * fix from LocationManager, then caches the result in a static field that _getOrigenCoordenada
 * reads. setCurrentLocation writes a non-null fix to both that cache and the preference.
 * isBetterLocation decides whether a new fix should replace the one held, and the other methods
 * check provider state and mock locations or open the system location settings. The public static
 * fields hold schedule, timing and URL settings that log prints.
 */
package pe.com.selnelia.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.bean.BeanLocationLite;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.view.SDAlertDialogYesNo;

public class SDUtilGPS {

    /**
     * Mutable configuration read by log; the two URL fields start empty and the hours are kept as
     * "HH:mm" strings.
     */
    public static String URL_SEND_DEFAULT = "";
    public static String URL_SEND_DEFAULT_BACKUP = "";
    public static String HORARIO_HORA_INICIO = "00:01";
    public static String HORARIO_HORA_FIN = "23:59";
    /**
     * Milliseconds between captures, 10 000 ms (10 s); log prints it under the SECONDS_UPDATE
     * label.
     */
    @Deprecated
    public static int CAPTURA_UPDATE_TIME = 1000 * 10;
    /**
     * Milliseconds between sends, 60 000 ms (one minute), printed by log as MIN_SEND.
     */
    public static int CAPTURA_SEND_TIME = 60000;
    public static final String ACTION_START = "com.fenlero.driver.gps.action.start";
    public static final String ACTION_STOP = "com.fenlero.driver.gps.action.stop";
    public static final String ACTION_RESTART = "com.fenlero.driver.gps.action.restart";
    public static final String ACTION_DESTROY = "com.fenlero.driver.gps.action.destroy";
    public static final String ACTION_DESTROY_START = "com.fenlero.driver.gps.action.destroy.start";
    public static final String ACTION_ENVIO = "com.fenlero.driver.gps.action.envio";
    /**
     * Two minutes in milliseconds (120 000); isBetterLocation settles fixes further apart in time
     * than this by age alone.
     */
    public static final int TOLERANCIA_ANTIGUEDAD_GPS = 1000 * 60 * 2;
    /**
     * Overwritten by every getCurrentLocation and setCurrentLocation call; _getOrigenCoordenada
     * reads it without refreshing, so its answer follows the last of those calls.
     */
    private static Location currentLocation;

    /**
     * Each helper below rereads the stored location, so this one check may read the preference and
     * query LocationManager up to three times; a coordinate of exactly 0 counts as invalid.
     */
    public static boolean _fnLocationValido() {
        return getCurrentLocation() != null &&
                getCurrentLatitud() != 0 &&
                getCurrentLongitud() != 0;
    }

    public static String _getOrigenCoordenada() {
        final String C = "C";
        final String S = "S";

        // "C" when the cached location came from the network provider, "S" otherwise
        String origen = C;
        // Only the first letter of the provider name is checked, so any provider starting with "n"
        // yields "C"; an empty provider name throws here, and a null currentLocation yields "S".
        if (currentLocation != null && currentLocation.getProvider().substring(0, 1).equals("n")) {
            origen = C;
        } else {
            origen = S;
        }
        return origen;
    }


    /**
     * Returns true when either the GPS or the network provider is enabled; an exception from
     * isProviderEnabled is swallowed and that provider then counts as disabled.
     */
    public static boolean checkGPSEnabled(Context context) throws Exception {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        System.out.println(locationManager.getAllProviders().toString());


        boolean isGPSEnabled = false;
        try {
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }


        boolean isNetworkEnabled = false;
        try {
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {

        }
        if (!isGPSEnabled && !isNetworkEnabled) {
            return false;
        } else {
            if (isGPSEnabled) {
                System.out.println("GPS Registered");

            }
            if (isNetworkEnabled) {
                System.out.println("Network Registered");
            }
        }
        return true;

    }

    /**
     * Below API 21 the result is always false. From API 23 the fix's own flag decides; on API 21
     * and 22 the global mock_location secure setting decides, and any value other than "0" counts
     * as mock regardless of the given fix.
     */
    public static boolean checkMockGPS(Location locationObtenida) {
        boolean isMockLocation = false;
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < 21) return isMockLocation;

        if (apiLevel >= 23) {
            isMockLocation = locationObtenida.isFromMockProvider();
        } else {
            String mockLocation = Settings.Secure.getString(SieMultiDexApplication.getContext().getContentResolver(), "mock_location");
            if (!mockLocation.equals("0"))
                isMockLocation = true;
        }
        return isMockLocation;
    }

    /**
     * Unlike checkGPSEnabled, the network provider is ignored, so a device with only network
     * location enabled returns false.
     */
    public static boolean checkOnlyGPSEnabled(Context context) throws Exception {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        System.out.println(locationManager.getAllProviders().toString());
        boolean isGPSEnabled = false;
        try {
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isGPSEnabled;
    }


    /**
     * Null-aware equality: two null providers match, a single null does not.
     */
    public static boolean fnEsMismoProveedor(String provider1, String provider2) {
        Log.v("SDUtilGPS", "isSameProvider:" + provider1 + ":: " + provider2);
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }


    public static double getCurrentLatitud() {
        if (getCurrentLocation() != null) {
            return getCurrentLocation().getLatitude();
        } else {
            return 0;
        }
    }

    /**
     * Each call rereads the preference rather than using the cached field. A stored fix with
     * latitude 0 counts as absent, and any read or parse failure also falls back to
     * getLastLocation, which may return null.
     */
    @Deprecated
    public static Location getCurrentLocation() {

        Location location = null;
        try {
            String strBeanLocation = SDPreference.fnRead(SieMultiDexApplication.getContext(), "key_CurrentLocation_");
            if (!strBeanLocation.isEmpty()) {
                BeanLocationLite beanLocation = BeanMapper.fromJson(strBeanLocation,
                        BeanLocationLite.class);
                if (beanLocation.getLatitude() != 0) {
                    location = subConvertBeanLocationToLocation(beanLocation);
                } else {
                    location = getLastLocation();
                }
            } else {
                location = getLastLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            location = getLastLocation();
        }
        currentLocation = location;
        return location;
    }

    /**
     * A null argument resets the cache to an empty GPS-provider Location but leaves the stored
     * preference untouched, so the next getCurrentLocation still returns the earlier stored fix.
     */
    @Deprecated
    public static void setCurrentLocation(Location location) {
        if (location != null) {
            currentLocation = location;
            setCurrentLocationPref(location);
        } else {
            currentLocation = new Location(LocationManager.GPS_PROVIDER);
        }

    }

    /**
     * Reads the current location twice and writes the second read back through setCurrentLocation;
     * if that second read is null the preference is left unchanged and the cache becomes an empty
     * GPS Location, while the first read is still returned.
     */
    public static Location getCurrentLocationPref() {
        Location location = getCurrentLocation();
        setCurrentLocation(getCurrentLocation());
        return location;
    }

    /**
     * Only time, accuracy, provider, latitude and longitude are stored, so speed, bearing and
     * altitude are lost; failures are printed and ignored.
     */
    private static void setCurrentLocationPref(Location location) {
        Log.v("SDUtilGPS", "setCurrentLocationPref");
        try {
            BeanLocationLite beanLocation = new BeanLocationLite();
            beanLocation.setTime(location.getTime());
            beanLocation.setAccuracy(location.getAccuracy());
            beanLocation.setProvider(location.getProvider());
            beanLocation.setLatitude(location.getLatitude());
            beanLocation.setLongitude(location.getLongitude());
            String strBeanLocation = BeanMapper.toJson(beanLocation);
            SDPreference.fnWrite(SieMultiDexApplication.getContext(), "key_CurrentLocation_", strBeanLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inverse of setCurrentLocationPref; a Location rebuilt here carries only those five values.
     */
    private static Location subConvertBeanLocationToLocation(BeanLocationLite beanLocationLite) {
        Location location = new Location(beanLocationLite.getProvider());
        location.setTime(beanLocationLite.getTime());
        location.setAccuracy(beanLocationLite.getAccuracy());
        location.setProvider(beanLocationLite.getProvider());
        location.setLatitude(beanLocationLite.getLatitude());
        location.setLongitude(beanLocationLite.getLongitude());
        return location;
    }

    public static double getCurrentLongitud() {
        if (getCurrentLocation() != null) {
            return getCurrentLocation().getLongitude();
        } else {
            return 0;
        }
    }

    /**
     * Walks the enabled providers from last to first and returns the first non-null last-known
     * fix, or null.
     */
    @Deprecated
    private static Location getGPS() {
        LocationManager locationManager = (LocationManager) SieMultiDexApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location l = null;
        for (int i = providers.size() - 1; i >= 0; i--) {
            l = locationManager.getLastKnownLocation(providers.get(i));
            if (l != null) break;
        }
        double[] gps = new double[2];
        if (l != null) {
            gps[0] = l.getLatitude();
            gps[1] = l.getLongitude();
        }
        return l;
    }


    /**
     * Gathers the last-known fix of each enabled provider, skipping nulls and fixes with accuracy
     * 0, and returns the one with the smallest accuracy radius, or null when none remain.
     */
    public static Location getLastLocation() {
        LocationManager locationManager = (LocationManager) SieMultiDexApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.NO_REQUIREMENT);
        List<String> providers = locationManager.getProviders(criteria, true);
        List<Location> locationList = new ArrayList<>();
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null || l.getAccuracy() == 0) {
                continue;
            }
            locationList.add(l);
        }
        Collections.sort(locationList, new Comparator<Location>() {
            @Override
            public int compare(Location o1, Location o2) {
                // The difference is cast to int: radii 8 and 20 give -12, putting 8 first, while
                // 5.4 and 5.9 give 0 and keep their provider order because Collections.sort is
                // stable.
                return (int) (o1.getAccuracy() - o2.getAccuracy());
            }
        });
        if (locationList.size() > 0) {
            return locationList.get(0);
        } else {
            return null;
        }
    }



    public static void goSettings(final Context context) {
        Intent callGPSSettingIntent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(callGPSSettingIntent);
    }

    /**
     * The null checks run in this order, so a null currentBestLocation makes the result true even
     * when location is also null.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {

        Log.v("SDUtilGPS", "   isBetterLocation():Verificamos cual es la mejor posicion.");
        if (currentBestLocation == null) {
            return true;
        }
        if (location == null) {
            return false;
        }
        // Example: a fix 3 minutes newer (delta 180 000 > 120 000) is accepted outright, and one 3
        // minutes older is rejected, whatever their accuracy.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isNewer = timeDelta > 0;
        boolean isSignificantlyNewer = timeDelta > TOLERANCIA_ANTIGUEDAD_GPS;
        boolean isSignificantlyOlder = timeDelta < -TOLERANCIA_ANTIGUEDAD_GPS;
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        // Within the two-minute window accuracy decides. New 50 m against held 20 m gives delta
        // 30: less accurate, so it is accepted only if newer and from the same provider. New 150 m
        // against 20 m gives 130 > 100 and is rejected. Truncation makes 20.7 against 20.2 give 0,
        // so a newer fix wins.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 100;
        boolean isFromSameProvider = fnEsMismoProveedor(location.getProvider(),
                currentBestLocation.getProvider());
        // A more accurate fix wins even when it is older, provided it is within the two-minute
        // window.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }


    /**
     * From KitKat the LOCATION_MODE setting is read; if it is missing, locationMode stays 0, which
     * equals LOCATION_MODE_OFF, so the result is false. Earlier versions count location as on when
     * the allowed-providers list is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }else{
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    /**
     * Writes the configuration fields to the verbose log as one multi-line message.
     */
    public static void log() {
        String HORA_INICIO = "HORA INICIO: " + HORARIO_HORA_INICIO;
        String HORA_FIN = " HORA FIN: " + HORARIO_HORA_FIN;
        String SECONDS_UPDATE = " SECONDS_UPDATE: " + CAPTURA_UPDATE_TIME;
        String MIN_SEND = " MIN_SEND: " + CAPTURA_SEND_TIME;
        String URL_SEND = " URL_SEND_DEFAULT Envio: " + URL_SEND_DEFAULT;
        Log.v(ContentValues.TAG, HORA_INICIO + "\n" + HORA_FIN + "\n" + SECONDS_UPDATE + "\n" + MIN_SEND + "\n" + URL_SEND + "\n");
    }
    
    /**
     * The accept button opens the system location source settings and then dismisses the dialog;
     * no other button handler is set here.
     */
    public static void showSettingsAlert(final Context context) {
        final SDAlertDialogYesNo alertDialog = new SDAlertDialogYesNo(context,
                context.getString(R.string.sd_msg_gps_deshabilitado_habilitar), ConfiguracionLib.EnumTypeDialog.WARNING);
        alertDialog.getBtnAccept().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }

    
}
