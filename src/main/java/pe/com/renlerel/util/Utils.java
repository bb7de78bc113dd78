/*
 * Builds, when the class loads, a map from each currency to a locale that uses it, ordered by
 * currency code. getCurrencySymbol uses that locale to return the symbol as that locale writes it.
 */
package pe.com.renlerel.util;

import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

public class Utils {

    /**
     * Ordered by ISO code string. When several locales share a currency, each put overwrites the
     * last, so the locale that comes latest in the available-locales order is kept.
     */
    public static SortedMap<Currency, Locale> currencyLocaleMap = new TreeMap<>(new Comparator<Currency>() {
        @Override
        public int compare(Currency c1, Currency c2) {
            return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
        }
    });

    static {
        Locale[] locs = Locale.getAvailableLocales();

        for (Locale loc : locs) {
            try {
                // A locale lacking a usable country makes this call fail; the exception is logged
                // and that locale is skipped.
                Currency cur=Currency.getInstance( loc );
                currencyLocaleMap.put( cur, loc );
            } catch(Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    public static String getCurrencySymbol(String currencyCode) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not a recognised
        // ISO 4217 code.
        Currency cur = Currency.getInstance(currencyCode);

        System.out.println(currencyCode + ":-" + cur.getSymbol(currencyLocaleMap.get(cur)));
        return cur.getSymbol(currencyLocaleMap.get(cur));
    }

}
