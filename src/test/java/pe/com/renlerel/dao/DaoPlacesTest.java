/*
 * Stores favourite and recent places in the Robolectric database and reads them back the way the
 * search screens list them. The favourites test checks list order, field round trip and refusal of
 * a point already saved; the recents test checks that a repeated place is counted instead of
 * duplicated, that the newest comes first and that the stored limit cuts the list.
 */
package pe.com.renlerel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanRecientes;
import pe.com.renlerel.util.Parameters;
import pe.com.selnelia.SieMultiDexApplication;

/**
 * Saved places as the search screen stores and lists them: favourites through DaoMaestros
 * (ActSearchPlace / TabPlaceFavoritos), recents through DaoRecientesIndriver (ActSearchPlace /
 * TabPlaceRecientes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SieMultiDexApplication.class)
public class DaoPlacesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Longitude is fixed at -77.03, so only the latitude tells points apart: two favourites with
     * the same lat are the same point.
     */
    private static BeanFavorito favorito(int id, String nombre, int tipo, double lat) {
        BeanFavorito bean = new BeanFavorito();
        bean.setIdClienteFavorito(id);
        bean.setNombreFavorito(nombre);
        bean.setNombreOrigen("Av. " + nombre);
        bean.setLatitudOrigen(lat);
        bean.setLongitudOrigen(-77.03);
        bean.setTipoFavorito(tipo);
        return bean;
    }

    @Test
    public void favouritesListTypedFirstAndADuplicatePointIsRefused() {
        DaoMaestros dao = new DaoMaestros(context);
        // Saved with types 0, 2, 1, so the listed order cannot come from insertion order.
        assertTrue(dao.fnGrabarFavorito(favorito(5, "Gym", 0, -12.01)));
        assertTrue(dao.fnGrabarFavorito(favorito(9, "Oficina", 2, -12.02)));
        assertTrue(dao.fnGrabarFavorito(favorito(3, "Casa d'Ana", 1, -12.03)));

        ArrayList<BeanFavorito> lista = dao.fnObtenerFavoritos();
        assertEquals(3, lista.size());
        // Expected order is Casa d'Ana (type 1), Oficina (type 2), Gym (type 0); the apostrophe
        // and the id and latitude must also survive storage.
        assertEquals("Casa d'Ana", lista.get(0).getNombreFavorito());
        assertEquals(3, lista.get(0).getIdClienteFavorito());
        assertEquals(-12.03, lista.get(0).getLatitudOrigen(), 0);
        assertEquals("Oficina", lista.get(1).getNombreFavorito());
        assertEquals("Gym", lista.get(2).getNombreFavorito());

        // Latitude -12.01 is Gym's point, so validation refuses it; -12.09 matches no saved point
        // and passes.
        assertFalse(dao.fnValidateFavorito(favorito(0, "Otra", 0, -12.01)));
        assertTrue(dao.fnValidateFavorito(favorito(0, "Nueva", 0, -12.09)));
    }

    @Test
    public void recentsCountRepeatsListNewestFirstAndKeepTheLimit() throws Exception {
        // Stores a limit of 2 under LIMITE_RECIENTES_PERSISTENTES so fnListAll returns at most two
        // places.
        new DaoMaestros(context).fnExecuteSqlBatch(Collections.singletonList(
                "INSERT INTO TRParametro (idParametro, nombreParametro, valorParametro) VALUES (1, '"
                        + Parameters.LIMITE_RECIENTES_PERSISTENTES + "', '2')"), null);
        DaoRecientesIndriver dao = new DaoRecientesIndriver(context);
        // Parque comes twice with the same latitude -12.2, so its second save updates the first
        // row.
        String[] nombres = {"Plaza", "Parque", "Museo", "Parque"};
        double[] latitudes = {-12.1, -12.2, -12.3, -12.2};
        for (int i = 0; i < nombres.length; i++) {
            BeanRecientes bean = new BeanRecientes();
            bean.setNombre(nombres[i]);
            bean.setLatitud(latitudes[i]);
            bean.setLongitud(-77.0);
            bean.setTipo(1);
            assertTrue(dao.fnSaveOrUpdate(bean));
            // Spaces the saves apart in time so the newest-first order the test checks has no
            // ties.
            Thread.sleep(3);
        }

        // Trace: four saves give Plaza (1), Museo (1) and Parque (2, saved last); newest first is
        // Parque, Museo, Plaza, and the limit of 2 drops Plaza.
        ArrayList<BeanRecientes> lista = dao.fnListAll(1, true);
        assertEquals(2, lista.size());
        assertEquals("Parque", lista.get(0).getNombre());
        assertEquals(2, lista.get(0).getContador());
        assertEquals("Museo", lista.get(1).getNombre());
        assertEquals(1, lista.get(1).getContador());
    }
}
