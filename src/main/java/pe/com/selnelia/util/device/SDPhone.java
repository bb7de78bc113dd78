/*
 * Static helpers that read device state without throwing. Each wraps the system service call in a
 * try block, logs failures under one tag and returns a neutral value (false or the empty string),
 * so callers can use the result directly. The network check and the phone number go through
 * Android system services, while the device name is built from Build fields alone.
 */
package pe.com.selnelia.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Device facts: network availability, the SIM phone number and the device model.
 */
public class SDPhone {

    private static final String TAG = "SDPhone";

    /**
     * True when the device has a connected network (Wi-Fi, mobile data or any other), so a server
     * call can be tried. A null context or a failure reading the state gives false.
     */
    public static boolean fnVerSignal(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo gives null when no network is active; isConnected also rejects
            // a network that is still connecting.
            return info != null && info.isConnected();
        } catch (Exception e) {
            Log.e(TAG, "fnVerSignal: " + e.getMessage());
            return false;
        }
    }

    /**
     * Phone number of the SIM as the telephony service reports it, or "" when it is unknown, the
     * device has no telephony or the phone-state permission is missing.
     */
    public static String fnNumEquipo(Context context) {
        // A null context throws inside the try and so also ends in "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String numero = tm.getLine1Number();
            // A null number becomes "", so callers never receive null.
            return numero == null ? "" : numero;
        } catch (Exception e) {
            Log.e(TAG, "fnNumEquipo: " + e.getMessage());
            return "";
        }
    }

    /**
     * Device name as "Manufacturer Model", e.g. "Samsung SM-G960F"; the model alone when it
     * already starts with the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // The prefix test ignores case. Manufacturer "HTC" with model "htc One" returns "Htc One".
        // An empty manufacturer matches every model, so the model alone is returned.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        // trim drops the separator when the model is empty: manufacturer "xiaomi" with model ""
        // gives "Xiaomi ", which trims to "Xiaomi".
        return (capitalize(manufacturer) + " " + model).trim();
    }

    private static String capitalize(String text) {
        if (text.isEmpty()) {
            return text;
        }
        // Only the first character changes and the rest keeps its case, so "iPhone" becomes
        // "IPhone".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
