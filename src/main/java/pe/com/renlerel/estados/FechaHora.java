/*
 * Date helpers that build Spanish text: the weekday name for a day, month and year, the month name
 * for a month number, and two-digit padding for numbers below ten. Each method is static and keeps
 * no state, so callers can combine them freely, e.g. diaSemana(d, m, y) + " " + unDigito(d) + " de
 * " + obtenerMes(m).
 */
package pe.com.renlerel.estados;

import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class FechaHora {

    public static String diaSemana(int dia, int mes, int ano) {

        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = new GregorianCalendar(timeZone);

        // Calendar months start at 0, so the 1-based mes is shifted here; e.g. 3 March 2024 is set
        // as (2024, 2, 3). The default calendar is lenient, so out-of-range values roll over; for
        // example, dia 32 with mes 1 becomes 1 February.
        calendar.set(ano, mes - 1, dia);

        // Reading DAY_OF_WEEK makes the calendar recompute its fields from the date just set. The
        // time of day left over from creation does not change the weekday.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        String print = "";

        Log.i("result", "diaSemana: " + day + " dia:" + dia + " mes:" + mes + "año:" + ano);

        // DAY_OF_WEEK is always one of these seven constants, so print is never left empty.
        switch (day) {
            case Calendar.SUNDAY:
                print = "Domingo";
                break;
            case Calendar.MONDAY:
                print = "Lunes";
                break;
            case Calendar.TUESDAY:
                print = "Martes";
                break;
            case Calendar.WEDNESDAY:
                print = "Miércoles";
                break;
            case Calendar.THURSDAY:
                print = "Jueves";
                break;
            case Calendar.FRIDAY:
                print = "Viernes";
                break;
            case Calendar.SATURDAY:
                print = "Sábado";
                break;
        }

        return print;
    }

    /**
     * Pads to two characters only below 10: 7 gives "07" and 12 gives "12". A negative such as -3
     * is also below 10 and gives "0-3".
     */
    public static String unDigito(int numero) {
        if (numero < 10) {
            return "0" + String.valueOf(numero).toString();
        }
        return String.valueOf(numero).toString();
    }

    /**
     * MES 1=Enero,2=Febrero,3=Marzo,4=Abril,5=Mayo,6=Junio,7=Julio,8=Agosto,9=Septiembre,10=Octubre,11=Noviembre,12=Diciembre
     */
    public static String obtenerMes(int MES) {

        // Month names are lowercase, for use inside a date phrase. A number outside 1 to 12 leaves
        // print as "".
        String print = "";

        switch (MES) {
            case 1:
                print = "enero";
                break;
            case 2:
                print = "febrero";
                break;
            case 3:
                print = "marzo";
                break;
            case 4:
                print = "abril";
                break;
            case 5:
                print = "mayo";
                break;
            case 6:
                print = "junio";
                break;
            case 7:
                print = "julio";
                break;
            case 8:
                print = "agosto";
                break;
            case 9:
                print = "septiembre";
                break;
            case 10:
                print = "octubre";
                break;
            case 11:
                print = "noviembre";
                break;
            case 12:
                print = "diciembre";
                break;
        }

        return print;

    }

}
