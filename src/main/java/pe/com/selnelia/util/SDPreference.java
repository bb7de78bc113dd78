/*
 * Wraps one private SharedPreferences file for string values and turns missing keys and read
 * errors into "", so callers need no null checks. The plain writer saves asynchronously with
 * apply, while the Private writer blocks on commit. Both readers share the same code path.
 */
package pe.com.selnelia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * String settings of the app in its private SharedPreferences. Reads never return null: a missing
 * key reads as "".
 * <p>
 * The "Private" pair works on the same store (callers write and read one key through both pairs,
 * e.g. "ServicioCurso"); it differs only in writing synchronously, for push receivers and other
 * short-lived components that may end right after the write.
 */
public class SDPreference {

    private static final String TAG = "SDPreference";

    private static SharedPreferences getPreferences(Context context) {
        // The package name plus "_preferences" is the file the platform's default
        // SharedPreferences use, so values written through that default store are visible here.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Value stored under the key, or "" when there is none or it cannot be read.
     */
    public static String fnRead(Context context, String key) {
        try {
            String value = getPreferences(context).getString(key, "");
            return value == null ? "" : value;
        } catch (Exception e) {
            Log.e(TAG, "fnRead(" + key + "): " + e.getMessage());
            return "";
        }
    }

    /**
     * Stores the value under the key; a null value removes the key, which then reads as "".
     */
    public static void fnWrite(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this call already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String fnReadPrivate(Context context, String key) {
        return fnRead(context, key);
    }

    /**
     * Same as {@link #fnWrite} but written to disk before returning.
     */
    public static void fnWritePrivate(Context context, String key, String value) {
        // The success flag of commit is discarded, so a failed write is not reported.
        getPreferences(context).edit().putString(key, value).commit();
    }
}
