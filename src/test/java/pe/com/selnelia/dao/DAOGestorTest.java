/*
 * Works directly on the database behind every DAO through DaoMaestros. The first test checks that
 * first use creates the tables and that a signed-in client saved with fnGrabarClienteApp reads
 * back field for field; the second checks that executeSQLBatch applies a batch as a whole or not
 * at all.
 */
package pe.com.selnelia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.selnelia.SieMultiDexApplication;

/**
 * The database every DAO works on: the schema of res/xml/tables.xml, queries and batches.
 * The application is the library base that the app's ApplicationClass extends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SieMultiDexApplication.class)
public class DAOGestorTest {

    private final DaoMaestros dao = new DaoMaestros(RuntimeEnvironment.getApplication());

    @Test
    public void firstUseCreatesTheSchemaAndTheSignedInClientRoundTrips() {
        // sqlite_master lists the created tables, so these checks show the schema exists before
        // any other write.
        assertTrue(dao.getExist("SELECT 1 FROM sqlite_master WHERE name = 'TRLugarFavoritoRuta'"));
        assertTrue(dao.getExist("SELECT 1 FROM sqlite_master WHERE name = 'GRSesiones'"));
        // No client has been saved yet, so the lookup returns null rather than an empty bean.
        assertNull(dao.fnListarClienteApp());

        BeanClienteUsuario cliente = new BeanClienteUsuario();
        cliente.setIdCliente(7);
        cliente.setIdEmpresa(3);
        // The apostrophe checks that a quote in the name survives the write and the read.
        cliente.setNombreCompleto("Ana O'Neill");
        cliente.setEmail("ana@example.com");
        assertTrue(dao.fnGrabarClienteApp(cliente, null));

        BeanClienteUsuario leido = dao.fnListarClienteApp();
        assertEquals(7, leido.getIdCliente());
        assertEquals(3, leido.getIdEmpresa());
        assertEquals("Ana O'Neill", leido.getNombreCompleto());
        assertEquals("ana@example.com", leido.getEmail());
    }

    @Test
    public void aBatchWithOneBadStatementAppliesNothing() {
        try {
            // The first statement is valid and the second fails on a missing table, which must
            // raise DALException.
            dao.executeSQLBatch(Arrays.asList(
                    "INSERT INTO GRSesiones (idEstadoSesion) VALUES (1)",
                    "INSERT INTO NoSuchTable VALUES (1)"));
            fail("the bad statement must be reported");
        } catch (DAOGestor.DALException expected) {
        }
        // GRSesiones stays empty, so the valid first insert was undone along with the failing one.
        assertFalse(dao.getExist("SELECT 1 FROM GRSesiones"));
    }
}
