/*
 * Stores three parameter rows as SQL before each test, then reads them through Parameters to check
 * how stored text becomes booleans and numbers, including keys with no row.
 */
package pe.com.renlerel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pe.com.renlerel.dao.DaoMaestros;
import pe.com.selnelia.SieMultiDexApplication;

/**
 * Company switches as stored by the sign-in: the server's master-data INSERTs run through
 * DaoMaestros.fnExecuteSqlBatch (ActChoose), then read through Parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SieMultiDexApplication.class)
public class ParametersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void storeMasterData() {
        // Runs before every test; the batch must report true or the test fails in setup.
        assertTrue(new DaoMaestros(context).fnExecuteSqlBatch(Arrays.asList(
                insert(1, Parameters.USE_FACTURA, "1"),
                insert(2, Parameters.SIN_FORMATO, "0"),
                insert(3, Parameters.INTERVALO_MINUTOS_RESERVA, "90")), null));
    }

    /**
     * Builds a literal INSERT with the value quoted as text, so Parameters has to parse it.
     */
    private static String insert(int id, String nombre, String valor) {
        return "INSERT INTO TRParametro (idParametro, nombreParametro, valorParametro) VALUES ("
                + id + ", '" + nombre + "', '" + valor + "')";
    }

    @Test
    public void switchIsOnOnlyForOneAndOffWhenAbsent() {
        // "1" reads as true, "0" as false, and verificarTelefonoSMS, with no row stored, reads as
        // false.
        assertTrue(Parameters.useFactura(context));
        assertFalse(Parameters.sinFormato(context));
        assertFalse(Parameters.verificarTelefonoSMS(context));
    }

    @Test
    public void numberTakesItsDefaultWhenAbsentAndIntervalStaysWithinAnHour() {
        // No limit row is stored here, so the default 10 comes back; the stored 90 minutes reads
        // as 60.
        assertEquals(10, Parameters.limiteRecientesPersistentes(context));
        assertEquals(60, Parameters.intervaloMinutosReserva(context));
    }
}
