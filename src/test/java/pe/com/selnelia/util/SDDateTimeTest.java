/*
 * Pins down SDDateTime's text handling: rendering a fixed moment in the 24-hour date-time and
 * time-only formats, adding minutes across a year boundary, ordering and comparing such texts, and
 * rejecting a date without its time.
 */
package pe.com.selnelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The date texts the booking screens build, compare and send. */
public class SDDateTimeTest {

    @Test
    public void formatsDateTimeAndTimeAsTheServerExpects() {
        // GregorianCalendar months count from 0, so 11 is December, hence the expected 25/12/2020.
        GregorianCalendar c = new GregorianCalendar(2020, 11, 25, 14, 7, 3);
        assertEquals("25/12/2020 14:07:03", SDDateTime.convertToString(c.getTime(), SDDateTime.FORMAT.DEFAULT_FORMAT_24H));
        assertEquals("14:07:03", SDDateTime.convertToString(c.getTime(), SDDateTime.FORMAT.HOUR_24K));
    }

    @Test
    public void addingMinutesCrossesMidnightAndComparesByTime() throws ParseException {
        // 23:50 plus 15 minutes gives 00:05 on the next day, rolling day, month and year over
        // together.
        String later = SDDateTime.getStringDateAddMinutes("31/12/2020 23:50:00", 15);
        assertEquals("01/01/2021 00:05:00", later);
        SDDateTime.FORMAT f = SDDateTime.FORMAT.DEFAULT_FORMAT_24H;
        assertTrue(SDDateTime.Before("31/12/2020 23:50:00", f, later, f));
        // Two equal times are not Before each other, so the check is strict.
        assertFalse(SDDateTime.Before(later, f, later, f));
        assertTrue(SDDateTime.compareDate("02/01/2021 00:00:00", f, later, f) > 0);
    }

    @Test(expected = ParseException.class)
    public void rejectsADateWithoutTime() throws ParseException {
        SDDateTime.getStringDateAddMinutes("31/12/2020", 5);
    }
}
