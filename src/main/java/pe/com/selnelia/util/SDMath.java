/*
 * Formats doubles as display text, always with an English dot and no grouping separator. A number
 * is either rounded to a maximum count of decimals or printed exactly without trailing zeros.
 */
package pe.com.selnelia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts for the screens, with a dot as decimal separator.
 */
public class SDMath {

    /**
     * Rounds half up to at most the given decimals and drops trailing zeros: roundStr(4.04, 1) is
     * "4", roundStr(4.25, 1) is "4.3", roundStr(1.5, 2) is "1.5".
     */
    public static String roundStr(double value, int decimals) {
        StringBuilder pattern = new StringBuilder("0");
        // With decimals of 0 or less the pattern stays "0" and gives a whole number, so
        // roundStr(2.5, 0) is "3".
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++)
                pattern.append('#');
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setRoundingMode(RoundingMode.HALF_UP);
        // BigDecimal.valueOf starts from the shortest decimal text of the double, so 1.005 at 2
        // decimals rounds to "1.01" rather than following the slightly smaller binary value.
        return format.format(BigDecimal.valueOf(value));
    }

    /**
     * The number without a trailing ".0": 15.0 is "15", 12.5 is "12.5".
     */
    public static String parseString(double value) {
        // BigDecimal cannot hold NaN or infinity, so these keep Double's own text, such as "NaN".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        BigDecimal number = BigDecimal.valueOf(value).stripTrailingZeros();
        // 100.0 strips to 1E+2 with scale -2; after setScale(0), toPlainString gives "100".
        if (number.scale() < 0) {
            number = number.setScale(0);
        }
        return number.toPlainString();
    }
}
