/*
 * Converts beans to and from JSON through two shared Gson instances, one compact and one indented.
 * They are built once and reused. Every method is static and stateless apart from those instances.
 */
package pe.com.selnelia.bean;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON mapping of the beans (Gson). The JSON key of each value is the Java field name, which is
 * what the server sends and expects.
 */
public class BeanMapper {

    /**
     * Gson instances are thread-safe once built, so these are shared by all callers instead of
     * being created for each call.
     */
    private static final Gson GSON = new GsonBuilder().create();
    private static final Gson GSON_PRETTY = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Parses a JSON text into a bean of the given class. A null or empty text gives null; malformed
     * JSON throws com.google.gson.JsonSyntaxException (unchecked).
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        // A null text returns at once, before Gson is called.
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }

    /**
     * Compact JSON of the object; null fields are left out and a null object gives "null".
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @param pretty true for indented, multi-line JSON (for logs); false for the compact form of
     *               {@link #toJson(Object)}.
     */
    public static String toJson(Object object, boolean pretty) {
        // Both branches serialise the same way apart from layout, so the choice only affects
        // whitespace.
        return pretty ? GSON_PRETTY.toJson(object) : GSON.toJson(object);
    }

    /**
     * Writes the indented JSON of the object to the debug log, tagged with the caller's class name.
     */
    public static void toJsonLog(Context context, Object object) {
        // A null context falls back to this class's name as the log tag, so the method can be
        // called without a Context.
        String tag = context == null ? BeanMapper.class.getSimpleName() : context.getClass().getSimpleName();
        Log.d(tag, toJson(object, true));
    }
}
