/*
 * Sends a comment through HttpGuardarComentario from a test activity to an embedded HttpServer and
 * checks how SDCompactActivity hands the reply to subAccDesMensaje. Each test sets the JSON the
 * server returns, sends the call, then pumps the main looper until the handler has run. A reply
 * with an empty message must reach the handler directly, with the progress dialog closed; a reply
 * with a message must first show an alert and call the handler only after Accept. In both cases
 * the finished call must no longer be found by its process id.
 */
package pe.com.selnelia.actividad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenlero.client.DialogAnswerer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowView;

import pe.com.renlerel.bean.BeanComentario;
import pe.com.renlerel.http.HttpGuardarComentario;
import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.SDPreference;

/**
 * How a screen receives a server call's result (ActComentarios sending HttpGuardarComentario to a
 * local server): a result with a message is shown first and handled after Accept, one without a
 * message goes straight to subAccDesMensaje.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SieMultiDexApplication.class)
public class SDCompactActivityHttpTest {

    /**
     * Key the call is sent with; the first test checks the handler reads the same value back
     * through the connection.
     */
    private static final int PROCESS_ENVIAR_COMENTARIO = 42;

    /** A screen that records what its result handler finds. */
    public static class Pantalla extends SDCompactActivity {
        /**
         * Volatile because the polling loop reads it; it is set last in subAccDesMensaje, so the
         * other fields are filled once it is true.
         */
        volatile boolean atendido;
        long process;
        int processKey;
        EnumServerResponse idResultado;
        String resultado;

        @Override
        protected void subAccDesMensaje(long process) {
            this.process = process;
            // Read here because the connection is only reachable while the handler runs;
            // afterwards the tests expect its slot to be empty.
            processKey = getHttpConexion(process).getIiProcessKey();
            idResultado = getIdHttpResultado(process);
            resultado = getHttpResultado(process);
            atendido = true;
        }
    }

    private HttpServer server;
    /**
     * Volatile because the test thread writes it and the server's thread reads it; it must be set
     * before a request arrives.
     */
    private volatile String respuesta;
    private Pantalla pantalla;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, read back when the URL is stored.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so the "/movil" URL and whatever follows it all get
        // this same reply.
        server.createContext("/", exchange -> {
            byte[] body = respuesta.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The body length is known up front, so the reply is sent with a fixed length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        pantalla = Robolectric.buildActivity(Pantalla.class).setup().get();
        // Points the app's HTTP calls at the local server by writing the connection preferences
        // the calls read.
        SDPreference.fnWrite(pantalla, "key_ParameterConnection", "key_pcCompany");
        SDPreference.fnWrite(pantalla, "key_UrlName", "http://127.0.0.1:" + server.getAddress().getPort() + "/movil");
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server at once so each test gets a fresh one.
        server.stop(0);
    }

    private void enviar() {
        BeanComentario comentario = new BeanComentario();
        comentario.setComentario("Buen servicio");
        // execute returns at once; the reply comes back on a worker, which is why the tests wait
        // in esperarResultado.
        new HttpGuardarComentario(pantalla, comentario, EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ENVIAR_COMENTARIO).execute();
    }

    /** Runs the main looper until the screen handled the result (the reply arrives on a worker). */
    private void esperarResultado() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds, stopping as soon as the handler has run.
        for (int i = 0; i < 500 && !pantalla.atendido; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the result never reached subAccDesMensaje", pantalla.atendido);
    }

    @Test
    public void resultWithoutMessageGoesStraightToTheHandler() throws InterruptedException {
        // idResultado 2 with an empty message must map to OK_NOMSG, which skips the alert.
        respuesta = "{\"idResultado\":2,\"resultado\":\"\"}";
        enviar();
        esperarResultado();

        assertEquals(PROCESS_ENVIAR_COMENTARIO, pantalla.processKey);
        assertEquals(EnumServerResponse.OK_NOMSG, pantalla.idResultado);
        // The latest dialog is the progress dialog, not an alert, and it must be closed.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse("the progress dialog must be closed", ShadowDialog.getLatestDialog().isShowing());
        assertNull("the finished call must leave its slot", pantalla.getHttpConexion(pantalla.process));
    }

    @Test
    public void resultWithMessageIsShownAndHandledOnlyAfterAccept() throws InterruptedException {
        respuesta = "{\"idResultado\":-1,\"resultado\":\"No se pudo guardar el comentario\"}";
        // Starts true, so if no click ever reaches the listener the assertFalse below fails.
        boolean[] atendidoAlAceptar = {true};
        // The global listener sees the Accept click and records whether the handler had already
        // run at that moment.
        View.OnClickListener alPulsar = v -> atendidoAlAceptar[0] = pantalla.atendido;
        ShadowView.addGlobalPerformClickListener(alPulsar);
        try {
            // Set up before the call so it is in place when the message dialog appears; answered()
            // and message() are checked after the wait.
            DialogAnswerer dialogo = DialogAnswerer.answerNextDialog(true);
            enviar();
            esperarResultado();

            assertTrue(dialogo.answered());
            assertEquals("No se pudo guardar el comentario", dialogo.message());
            assertFalse("subAccDesMensaje must wait for Accept", atendidoAlAceptar[0]);
        } finally {
            // The listener is registered globally, so it is removed in finally to keep it out of
            // later tests.
            ShadowView.removeGlobalPerformClickListener(alPulsar);
        }
        assertEquals(EnumServerResponse.ERROR_MSG, pantalla.idResultado);
        assertEquals("No se pudo guardar el comentario", pantalla.resultado);
        // Now the latest dialog is the message alert, closed by Accept.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse("Accept closes the message", ShadowDialog.getLatestDialog().isShowing());
        assertNull("the finished call must leave its slot", pantalla.getHttpConexion(pantalla.process));
        // The main looper keeps working after the nested loop of the dialog has ended.
        boolean[] corrio = {false};
        // Posted only after the dialog has closed; idle must still run it.
        new Handler(Looper.getMainLooper()).post(() -> corrio[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(corrio[0]);
    }
}
