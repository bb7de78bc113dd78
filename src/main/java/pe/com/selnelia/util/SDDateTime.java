/*
 * Converts between Date and text in two fixed patterns, building a fresh strict US-locale
 * formatter on every call. It also compares or shifts dates given as text after parsing them.
 * Shifting goes through a default-zone Calendar, so results follow the device clock and time zone.
 */
package pe.com.selnelia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows and sends them: "dd/MM/yyyy HH:mm:ss" in the device time zone.
 */
public class SDDateTime {

    /**
     * Text patterns of the dates.
     */
    public enum FORMAT {
        /** Date and time, e.g. "25/12/2020 14:07:23". */
        DEFAULT_FORMAT_24H("dd/MM/yyyy HH:mm:ss"),
        /** Time only, e.g. "14:07:23". */
        HOUR_24K("HH:mm:ss");

        private final String pattern;

        FORMAT(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    /**
     * A new formatter per call, because SimpleDateFormat keeps mutable state and is not
     * thread-safe. It is non-lenient, so "32/01/2020 10:00:00" throws instead of rolling into
     * February.
     */
    private static SimpleDateFormat formatter(FORMAT format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format.getPattern(), Locale.US);
        sdf.setLenient(false);
        return sdf;
    }

    private static Date parse(String date, FORMAT format) throws ParseException {
        if (date == null) {
            // Null is reported as a ParseException at offset 0, so callers handle a single checked
            // exception for every bad input.
            throw new ParseException("null date", 0);
        }
        // DateFormat.parse(String) reads from the start and stops where the pattern ends, so text
        // after a valid date is ignored rather than rejected.
        return formatter(format).parse(date.trim());
    }

    /**
     * True when d1 is strictly before d2.
     *
     * @throws ParseException when a text does not match its format
     */
    public static boolean Before(String d1, FORMAT f1, String d2, FORMAT f2) throws ParseException {
        // A HOUR_24K text parses to that time on 1 January 1970 in the default zone, so mixing it
        // with a DEFAULT_FORMAT_24H date compares against that day, not today.
        return parse(d1, f1).before(parse(d2, f2));
    }

    /**
     * Negative when d1 is before d2, 0 when equal, positive when after.
     *
     * @throws ParseException when a text does not match its format
     */
    public static int compareDate(String d1, FORMAT f1, String d2, FORMAT f2) throws ParseException {
        return parse(d1, f1).compareTo(parse(d2, f2));
    }

    public static String convertToString(Date date, FORMAT format) {
        return formatter(format).format(date);
    }

    public static Date getCurrentDate() {
        return Calendar.getInstance().getTime();
    }

    public static Date getCurrentDateAddMinutes(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /**
     * Now as "dd/MM/yyyy HH:mm:ss".
     */
    public static String getCurrentStringDate() {
        return convertToString(getCurrentDate(), FORMAT.DEFAULT_FORMAT_24H);
    }

    /**
     * Now plus the minutes, as "dd/MM/yyyy HH:mm:ss".
     */
    public static String getCurrentStringDateAddMinutes(int minutes) {
        return convertToString(getCurrentDateAddMinutes(minutes), FORMAT.DEFAULT_FORMAT_24H);
    }

    /**
     * Now plus an amount of hours (isHours true) or minutes (false), as "dd/MM/yyyy HH:mm:ss".
     */
    public static String getCurrentStringDateAddTime(boolean isHours, int amount) {
        Calendar calendar = Calendar.getInstance();
        // Both fields roll over into the date: adding 1 hour at 23:30 on 31/12/2020 gives
        // "01/01/2021 00:30:00". A negative amount moves back in time.
        calendar.add(isHours ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, amount);
        return convertToString(calendar.getTime(), FORMAT.DEFAULT_FORMAT_24H);
    }

    /**
     * A "dd/MM/yyyy HH:mm:ss" text moved by the minutes, in the same format.
     *
     * @throws ParseException when the text does not match the format
     */
    public static String getStringDateAddMinutes(String dateTime, int minutes) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(dateTime, FORMAT.DEFAULT_FORMAT_24H));
        // For example, "31/12/2020 23:50:00" plus 15 minutes gives "01/01/2021 00:05:00".
        calendar.add(Calendar.MINUTE, minutes);
        return convertToString(calendar.getTime(), FORMAT.DEFAULT_FORMAT_24H);
    }
}
