/*
 * Checks that both card-number checks accept a valid number and reject it with its last digit
 * changed, and that Check throws NumberFormatException on non-digit input instead of returning
 * false.
 */
package pe.com.renlerel.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The card-number check that card registration rests on (both forms the code uses). */
public class LuhnTest {

    @Test
    public void validNumberPassesBothChecks() {
        assertTrue(Luhn.Check("4111111111111111"));
        assertTrue(Luhn.Check_culqui("4111111111111111"));
    }

    @Test
    public void oneWrongDigitFailsBothChecks() {
        assertFalse(Luhn.Check("4111111111111112"));
        assertFalse(Luhn.Check_culqui("4111111111111112"));
    }

    @Test(expected = NumberFormatException.class)
    public void checkRejectsNonDigits() {
        Luhn.Check("4111-1111");
    }
}
