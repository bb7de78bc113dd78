/*
 * Checks that EnumServerResponse.get maps each Configuracion server result id to its own constant,
 * that an unknown id and a null id fall to separate fallback constants, and that ERROR_MSG carries
 * the value -1.
 */
package pe.com.selnelia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pe.com.renlerel.Configuracion;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;

/** The server result codes every HttpConexion routes on. */
public class ConfiguracionLibTest {

    @Test
    public void serverIdsMapToTheConstantsTheAppComparesWith() {
        assertEquals(EnumServerResponse.OK_MSG, EnumServerResponse.get(Configuracion.RESPONSE_SERVER_OK_MSG));
        assertEquals(EnumServerResponse.OK_NOMSG, EnumServerResponse.get(Configuracion.RESPONSE_SERVER_OK_NOMSG));
        assertEquals(EnumServerResponse.ERROR_MSG, EnumServerResponse.get(Configuracion.RESPONSE_SERVER_ERROR_MSG));
        assertEquals(EnumServerResponse.ERROR_NOMSG, EnumServerResponse.get(Configuracion.RESPONSE_SERVER_ERROR_NOMSG));
        assertEquals(-1, EnumServerResponse.ERROR_MSG.getValue());
    }

    @Test
    public void unknownIdStillShowsItsMessageAndMissingIdIsAClientError() {
        assertEquals(EnumServerResponse.ALGUNERROR, EnumServerResponse.get(99));
        // Casting null to Integer lets the call compile; a missing id must come back as
        // ERROR_SERVER rather than throw.
        assertEquals(EnumServerResponse.ERROR_SERVER, EnumServerResponse.get((Integer) null));
    }
}
