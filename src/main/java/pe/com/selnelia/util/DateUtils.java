/*
 * Normalises date text of unknown shape by trying a fixed list of patterns in order. The first
 * pattern that strictly parses the entire trimmed text wins, and that date is reformatted with the
 * caller's pattern. Any failure returns the input untouched.
 */
package pe.com.selnelia.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text conversion for dates whose input format is not fixed (server, database or picker).
 */
public class DateUtils {

    /**
     * Order matters only when several patterns fully match the same text; in that case the first
     * such pattern wins.
     */
    private static final String[] INPUT_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
            "dd/MM/yyyy HH:mm:ss",
            "dd/MM/yyyy HH:mm",
            "dd/MM/yyyy",
            "dd-MM-yyyy",
            "yyyy/MM/dd"
    };

    /**
     * Rewrites a date in the output pattern, e.g. ("1990-05-21T00:00:00", "dd/MM/yyyy") gives
     * "21/05/1990". The input is recognised among the usual formats; text that matches none is
     * returned unchanged.
     */
    public static String fnFormatearFecha(String fecha, String outPattern) {
        if (fecha == null) {
            return null;
        }
        String text = fecha.trim();
        Date date = null;
        for (String pattern : INPUT_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects impossible dates such as "31/02/2020", which then fall
            // through to the next pattern and finally back to the input.
            sdf.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date parsed = sdf.parse(text, position);
            // The whole text must match, so "1990-05-21T00:00:00" is not taken as "yyyy-MM-dd".
            if (parsed != null && position.getIndex() == text.length()) {
                date = parsed;
                break;
            }
        }
        if (date == null) {
            return fecha;
        }
        try {
            return new SimpleDateFormat(outPattern, Locale.US).format(date);
        } catch (IllegalArgumentException e) {
            return fecha;
        }
    }
}
