/*
 * Reformats date strings, parsed with a SimpleDateFormat pattern the caller supplies, into display
 * text: Spanish long forms, a plain date, an hour or a relative label. Each public method parses
 * with the given pattern. If parsing or formatting throws, it prints the stack trace and returns
 * the input unchanged, except getTime, which falls back to an uppercased resource string. getTime
 * builds on the private helpers: getDay chooses between a weekday name and a numeric date, using
 * daysBetween.
 */
package pe.com.renlerel.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pe.com.renlerel.R;

public class UtilDatetime {

    /**
     * Builds "d de MMMM del yyyy - HH:mm". Month names come from SimpleDateFormat with the default
     * locale, so they read in Spanish only on a Spanish-locale device.
     */
    public static String getDateConcat(String fecha, String patron) {
        SimpleDateFormat fmt = new SimpleDateFormat(patron);
        try {
            Date date = fmt.parse(fecha);
            SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy");
            SimpleDateFormat fmt3 = new SimpleDateFormat("MMMM");
            SimpleDateFormat fmt4 = new SimpleDateFormat("d");
            SimpleDateFormat fmt5 = new SimpleDateFormat("HH:mm");
            String anho = fmt2.format(date);
            String mes = fmt3.format(date);
            String dia = fmt4.format(date);
            String hora = fmt5.format(date);

            return dia + " de " + mes + " del " + anho + " - " + hora;

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fecha;
    }


    public static String getDateConcat2(String fecha, String patron) {
        SimpleDateFormat fmt = new SimpleDateFormat(patron);
        try {
            Date date = fmt.parse(fecha);
            SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy");
            SimpleDateFormat fmt3 = new SimpleDateFormat("MMMM");
            SimpleDateFormat fmt4 = new SimpleDateFormat("d");
            SimpleDateFormat fmt5 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat fmt6 = new SimpleDateFormat("HH");
            String anho = fmt2.format(date);
            String mes = fmt3.format(date);
            String dia = fmt4.format(date);
            String hora = fmt5.format(date);
            int horaEntero = Integer.parseInt(fmt6.format(date));

            // The suffix is "pm" from noon on, so 12:xx gets "pm"; the hour itself stays in
            // 24-hour form, for example "5 de marzo, 14:30 pm".
            return dia + " de " + mes + ", " + hora + " " + (horaEntero >= 12 ? "pm" : "am");

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fecha;
    }

    /**
     * Counts whole days between two millisecond instants in either order. The difference is
     * truncated toward zero before abs is applied, so 36 hours gives 1 and 23 hours gives 0.
     */
    private static int daysBetween(long t1, long t2) {
        return Math.abs((int) ((t2 - t1) / (1000 * 60 * 60 * 24)));
    }

    /**
     * Normalises the date to yyyy-MM-dd; unparseable input comes back as given.
     */
    public static String getDate(String fecha, String patron) {
        SimpleDateFormat fmt = new SimpleDateFormat(patron);
        try {
            Date date = fmt.parse(fecha);
            SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
            return fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fecha;
    }

    /**
     * Counts elapsed 24-hour blocks, not calendar days, so an instant six days and twenty hours
     * away counts as 6 and still shows its weekday name.
     */
    private static String getDay(long dateTime) {
        long num = 0;
        long c_day = 0;
        Timestamp stamp = null;


        String dia_name = "";

        Calendar cal_value = Calendar.getInstance();
        cal_value.setTimeInMillis(dateTime);
        int day_value = cal_value.get(Calendar.DAY_OF_YEAR);

        Calendar c = Calendar.getInstance();
        c_day = c.get(Calendar.DAY_OF_YEAR);

        num = daysBetween(cal_value.getTimeInMillis(), c.getTimeInMillis());

        // Within the last week show the weekday name, otherwise the full date
        if (num < 7) {
            stamp = new Timestamp(dateTime);
            SimpleDateFormat fmtDia = new SimpleDateFormat("EEEE", Locale.getDefault());
            dia_name = fmtDia.format(stamp);
        } else {
            stamp = new Timestamp(dateTime);
            SimpleDateFormat fmtDia = new SimpleDateFormat("dd/MM/yyyy");
            dia_name = fmtDia.format(stamp);
        }

        return dia_name;
    }

    /**
     * Extracts the time as HH:mm in 24-hour form, whatever the source pattern was.
     */
    public static String getHour(String fecha, String patron) {
        SimpleDateFormat fmt = new SimpleDateFormat(patron);
        try {
            Date date = fmt.parse(fecha);
            SimpleDateFormat fmtOut = new SimpleDateFormat("HH:mm");
            return fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fecha;
    }

    /**
     * Returns "<now text>, hour" for today and "<weekday or dd/MM/yyyy>, hour" otherwise; only the
     * part before the comma is uppercased. The parsed date is reformatted to yyyy-MM-dd HH:mm:ss
     * because Timestamp.valueOf needs that form to turn it into milliseconds.
     */
    public static String getTime(Context context, String fecha, String patron) {
        String title = context.getString(R.string.util_datetime_invalidate);
        SimpleDateFormat fmt = new SimpleDateFormat(patron);
        try {
            Date date = fmt.parse(fecha);
            SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sFecha = fmtOut.format(date);
            Timestamp ts = Timestamp.valueOf(sFecha);
            long time = ts.getTime();
            int flags = DateUtils.FORMAT_SHOW_TIME;
            // The hour text follows the device's 12- or 24-hour setting.
            flags |= (DateFormat.is24HourFormat(context)) ? DateUtils.FORMAT_24HOUR : DateUtils.FORMAT_12HOUR;
            String hora = DateUtils.formatDateTime(context, time, flags);

            if (DateUtils.isToday(ts.getTime())) {
                title = context.getString(R.string.util_datetime_now).toUpperCase() + ", " + hora;
            } else {
                title = getDay(time).toUpperCase() + ", " + hora;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // On failure the method returns the initial invalid-date string, uppercased to match
            // the success labels.
            title = title.toUpperCase();
        } catch (Exception ex) {
            ex.printStackTrace();
            title = title.toUpperCase();
        }
        return title;
    }
}
