/*
 * Stand-in for the taxi company's back end: JSON helpers of the server (Gson trees, no app classes).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Small, forgiving readers over Gson trees: a missing, null or mistyped key reads as the default,
 * as the app's beans do with Gson (absent fields keep their defaults).
 */
final class Json {

    private Json() {
    }

    /** Reply envelope of the app's beans: idResultado and resultado. */
    static JsonObject envelope(int idResultado, String resultado) {
        JsonObject o = new JsonObject();
        o.addProperty("idResultado", idResultado);
        o.addProperty("resultado", resultado);
        return o;
    }

    /** The element as an object; a JSON string holding an object is parsed; otherwise empty. */
    static JsonObject obj(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return new JsonObject();
        }
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return obj(e.getAsString());
        }
        return new JsonObject();
    }

    /** Parses text into an object; blank or bad text gives an empty object. */
    static JsonObject obj(String texto) {
        if (texto == null || texto.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(texto);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String clave) {
        JsonElement e = o == null ? null : o.get(clave);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return "";
        }
        return e.getAsString().trim();
    }

    static int num(JsonObject o, String clave, int defecto) {
        JsonElement e = o == null ? null : o.get(clave);
        try {
            if (e != null && e.isJsonPrimitive()) {
                return (int) Math.round(Double.parseDouble(e.getAsString().trim()));
            }
        } catch (NumberFormatException ignored) {
            // falls through to the default
        }
        return defecto;
    }

    static double dbl(JsonObject o, String clave, double defecto) {
        JsonElement e = o == null ? null : o.get(clave);
        try {
            if (e != null && e.isJsonPrimitive()) {
                return Double.parseDouble(e.getAsString().trim());
            }
        } catch (NumberFormatException ignored) {
            // falls through to the default
        }
        return defecto;
    }

    static boolean bool(JsonObject o, String clave) {
        JsonElement e = o == null ? null : o.get(clave);
        if (e == null || !e.isJsonPrimitive()) {
            return false;
        }
        String s = e.getAsString().trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonObject hijo(JsonObject o, String clave) {
        JsonElement e = o == null ? null : o.get(clave);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray lista(JsonObject o, String clave) {
        JsonElement e = o == null ? null : o.get(clave);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Shallow-then-deep copy, so a reply never shares a tree with the stored state. */
    static JsonObject copia(JsonObject o) {
        return o.deepCopy();
    }

    /** Rounds money to two decimals. */
    static double dinero(double valor) {
        return Math.round(valor * 100.0) / 100.0;
    }
}
