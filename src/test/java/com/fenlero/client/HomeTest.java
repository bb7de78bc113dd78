/*
 * Exercises the home screen of a signed-in client against the test backend. The origin follows the
 * last known location and the map centre. The place search fills origin and destination from
 * results, recents, favourites and stored routes, and each chosen route is checked against the
 * quote the detail screen receives. The side menu is checked to open each screen. Started screens
 * are not run on their own: the helpers peek at the started intent, bring up the search screen
 * with follow, and feed its result back to home through receiveResult with the intent kept in
 * pendiente.
 */
package com.fenlero.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.activity.*;
import com.fenlero.client.activity.factura.ActFacturaRuc;
import com.fenlero.client.activity.fragments.*;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoRecientesIndriver;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.util.Maestros;
import pe.com.selnelia.util.SDPreference;

/** Jobs of the home screen and its place search, from the home the login opens. */
public class HomeTest extends AppTestBase {

    /**
     * Latitude at index 0 and longitude at index 1; the tests expect the backend to resolve LARCO
     * to "Av. Larco 345" and a centre near JOCKEY to "Jockey Plaza".
     */
    private static final double[] LARCO = {-12.1211, -77.0297};
    private static final double[] JOCKEY = {-12.0856, -76.9772};
    private static final double[] PLAZA = {-12.0464, -77.0300};

    /**
     * The intent home last started for a result; receiveResult needs it to route a screen's answer
     * back to home.
     */
    private Intent pendiente;

    @Test
    public void originFollowsTheLocationAndTheMapCentreWithItsAddress() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LARCO[0]);
        fix.setLongitude(LARCO[1]);
        fix.setTime(System.currentTimeMillis());
        // Set before signIn, so home already finds a last known fix when it starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity home = signIn();
        waitFor("the address of the fix", () -> texto(home, R.id.pre_serv_txv_origen).equals("Av. Larco 345"));
        // The centre is placed 0.001 degrees off JOCKEY in latitude, yet it must still read
        // "Jockey Plaza".
        mapa(home).dragMapForTest(new LatLng(JOCKEY[0] + 0.001, JOCKEY[1]));
        waitFor("the address of the centre", () -> texto(home, R.id.pre_serv_txv_origen).equals("Jockey Plaza"));
        // A point expected to have no address, for which home must show its not-found text.
        mapa(home).dragMapForTest(new LatLng(-12.30, -77.40));
        waitFor("no address at sea", () -> texto(home, R.id.pre_serv_txv_origen)
                .equals(home.getString(R.string.mp_pre_serv_direccion_no_encontrada)));
    }

    @Test
    public void searchedPlacesBecomeOriginAndDestinationAndTheRecentsGrow() {
        Activity home = signIn();
        ActSearchPlace s = abrir(home, R.id.pre_serv_lyt_origen);
        buscar(s, "larco");
        // The backend's search is expected to return two results for "larco"; row 0 is chosen.
        assertEquals(2, lista(s).getAdapter().getItemCount());
        elegir(home, s, fila(lista(s), 0));
        assertEquals("AV. LARCO 345", texto(home, R.id.pre_serv_txv_origen));

        s = abrir(home, R.id.pre_serv_lyt_destino);
        // The origin just chosen is now the only recent place.
        assertEquals(1, lista(s, TabPlaceRecientes.class).getAdapter().getItemCount());
        buscar(s, "jockey");
        elegir(home, s, fila(lista(s), 0));
        assertEquals("JOCKEY PLAZA", texto(home, R.id.pre_serv_txv_destino));
        // With both points set, home moves on by starting the detail screen.
        assertEquals(ActServiceDetail.class.getName(), siguiente(home).getComponent().getClassName());
        // Both searched places are stored as recents.
        assertEquals(2, new DaoRecientesIndriver(home).fnListAllRecentToFavorite().size());
    }

    @Test
    public void aRecentPlaceIsPickedAgainOrStarred() {
        Activity home = signIn();
        elegirBuscando(home, R.id.pre_serv_lyt_origen, "jockey");
        ActSearchPlace s = abrir(home, R.id.pre_serv_lyt_destino);
        elegir(home, s, fila(lista(s, TabPlaceRecientes.class), 0));
        assertEquals("JOCKEY PLAZA", texto(home, R.id.pre_serv_txv_destino));
        // Takes the detail screen that home started off the queue, so a later siguiente waits for
        // a new one.
        shadowOf(home).getNextStartedActivity();

        s = abrir(home, R.id.pre_serv_lyt_origen);
        RecyclerView recientes = lista(s, TabPlaceRecientes.class);
        // Starring moves the place out of the recents list and into the favourites.
        click(fila(recientes, 0).findViewById(R.id.ipf_lay_fav));
        waitFor("the starred recent place", () -> favoritos(home).size() == 1);
        assertEquals(0, recientes.getAdapter().getItemCount());
        // The backend store already holds one favourite for client 1001, so starring makes two and
        // unstarring leaves one.
        assertEquals(2, backend.getAlmacen().favoritos(1001).size());
    }

    @Test
    public void aSearchWithoutResultShowsTheEmptyView() {
        ActSearchPlace s = abrir(signIn(), R.id.pre_serv_lyt_destino);
        buscar(s, "calle inexistente");
        assertEquals(View.VISIBLE, s.findViewById(R.id.place_lay_empty).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.place_lay_main).getVisibility());
    }

    @Test
    public void starAFoundPlaceRenameItSetItsIconAndUnstarItInTheSearch() {
        Activity home = signIn();
        ActSearchPlace s = abrir(home, R.id.pre_serv_lyt_destino);
        estrellar(s, "larcomar");
        RecyclerView favs = lista(s, TabPlaceFavoritos.class);
        assertEquals("LARCOMAR", ((TextView) fila(favs, 0).findViewById(R.id.ipf_title)).getText().toString());

        // A long press opens the edit dialog; dialogo runs the main looper first so that the
        // dialog has been shown.
        assertTrue(fila(favs, 0).performLongClick());
        Dialog d = dialogo();
        ((EditText) d.findViewById(R.id.dfa_name)).setText("Paseo");
        // Picks the third icon; its id is then read from the same position of
        // Maestros.tipoFavoritos.
        click(fila(d.findViewById(R.id.recyclerIcon), 2));
        click(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE));
        int icono = Maestros.tipoFavoritos(home).get(2).getId();
        waitFor("the renamed favourite", () -> "Paseo".equals(favoritos(home).get(0).getNombreFavorito()));
        assertEquals(icono, favoritos(home).get(0).getTipoFavorito());
        // Index 1 is the favourite added here, after the one the store already held.
        JsonObject enServidor = backend.getAlmacen().favoritos(1001).get(1);
        assertEquals("Paseo", enServidor.get("nombre").getAsString());
        assertEquals(icono, enServidor.get("tipoFavorito").getAsInt());

        // Back in the search results, row 0 is the same place, now shown as starred.
        View encontrado = fila(lista(s), 0);
        assertTrue(encontrado.findViewById(R.id.afmrs_fav_on).isShown());
        click(encontrado.findViewById(R.id.afmrs_lay_fav));
        click(((AlertDialog) dialogo()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the favourite removed", () -> favoritos(home).isEmpty());
        assertEquals(1, backend.getAlmacen().favoritos(1001).size());
        // With no favourites left, the tab hides the list's parent.
        assertEquals("the favourites tab shows none", View.GONE, ((View) favs.getParent()).getVisibility());
    }

    @Test
    public void pickAFavouriteThenUnstarIt() {
        Activity home = signIn();
        estrellar(abrir(home, R.id.pre_serv_lyt_origen), "larcomar");
        ActSearchPlace s = abrir(home, R.id.pre_serv_lyt_origen);
        elegir(home, s, fila(lista(s, TabPlaceFavoritos.class), 0));
        assertEquals("LARCOMAR", texto(home, R.id.pre_serv_txv_origen));

        s = abrir(home, R.id.pre_serv_lyt_origen);
        click(fila(lista(s, TabPlaceFavoritos.class), 0).findViewById(R.id.ipf_lay_fav));
        click(((AlertDialog) dialogo()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the favourite removed", () -> favoritos(home).isEmpty());
        assertEquals(1, backend.getAlmacen().favoritos(1001).size());
    }

    @Test
    public void aStoredRouteSetsBothPointsAndIsQuoted() {
        Activity home = signIn();
        BeanFavorito ruta = new BeanFavorito();
        ruta.setIdCliente(1001);
        ruta.setNombreOrigen("Av. Larco 345");
        ruta.setLatitudOrigen(LARCO[0]);
        ruta.setLongitudOrigen(LARCO[1]);
        ruta.setNombreDestino("Plaza de Armas de Lima");
        ruta.setLatitudDestino(PLAZA[0]);
        ruta.setLongitudDestino(PLAZA[1]);
        // Written straight to the local database, so the routes tab lists it without any search.
        new DaoMaestros(home).fnGrabarFavoritoRuta(ruta);
        ActSearchPlace s = abrir(home, R.id.pre_serv_lyt_destino);
        View fila = fila(lista(s, TabPlaceRuta.class), 0);
        assertTrue(fila.findViewById(R.id.ipf_title).isShown() && fila.findViewById(R.id.ipf_title_end).isShown());
        assertEquals("AV. LARCO 345", ((TextView) fila.findViewById(R.id.ipf_title)).getText().toString());
        elegir(home, s, fila);
        assertEquals("Plaza de Armas de Lima", texto(home, R.id.pre_serv_txv_destino));
        // Quoted with service type position 0 over both stored points.
        assertPrecio(siguiente(home), 0, LARCO, PLAZA);
    }

    @Test
    public void theChosenTypeIsQuotedAndChangingTheDestinationQuotesTheNewRoute() {
        Activity home = signIn();
        elegirBuscando(home, R.id.pre_serv_lyt_origen, "larco 345");
        // Row 1 of the service types; tocar first waits past the double-tap guard.
        tocar(fila(home.findViewById(R.id.pre_serv_rv_tipo_servicio), 1));
        elegirBuscando(home, R.id.pre_serv_lyt_destino, "jockey");
        // The quote for the first route is kept to compare with the new one.
        double corta = assertPrecio(siguiente(home), 1, LARCO, JOCKEY);

        // Kept as the request home started for the detail screen, so the detail screen's result
        // can go back to home.
        pendiente = siguiente(home);
        ActServiceDetail d = follow(home, ActServiceDetail.class);
        tocar(d.findViewById(R.id.det_serv_lyt_reselect_destiny));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // The detail screen's OK result makes home start the place search again for the
        // destination.
        shadowOf(home).receiveResult(pendiente, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        pendiente = siguiente(home);
        ActSearchPlace s = follow(home, ActSearchPlace.class);
        buscar(s, "plaza de armas");
        elegir(home, s, fila(lista(s), 0));
        // The new destination must give a price that differs from the first route by more than
        // 0.001.
        assertNotEquals(corta, assertPrecio(siguiente(home), 1, LARCO, PLAZA), 0.001);
    }

    @Test
    public void withoutOriginNothingIsAskedAndWithoutDestinationTheMinimumIsQuoted() {
        Activity home = signIn();
        // A request without an origin only shows a toast and starts nothing.
        tocar(home.findViewById(R.id.pre_serv_btn_solicitar));
        assertEquals(home.getString(R.string.mp_pre_serv_seleccione_origen), ShadowToast.getTextOfLatestToast());
        elegirBuscando(home, R.id.pre_serv_lyt_origen, "larco 345");
        tocar(home.findViewById(R.id.pre_serv_btn_solicitar));
        Intent i = siguiente(home);
        // Without a destination, the service is flagged sinDestino and quoted from the origin
        // alone.
        assertTrue(json(i, "SERVICE").get("sinDestino").getAsBoolean());
        assertPrecio(i, 0, LARCO);
    }

    @Test
    public void aFareErrorOffersToAskAgain() {
        Activity home = signIn();
        int tipo = new DaoTipoServicio(home).fnAllTipoServicios().get(0).getIdTipoServicio();
        // The tariff is taken out of the backend store so that the quote fails, and it is put back
        // before Accept so that the retry succeeds.
        JsonObject tarifa = backend.getAlmacen().quitarTipoServicio(tipo);
        elegirBuscando(home, R.id.pre_serv_lyt_origen, "larco 345");
        elegirBuscando(home, R.id.pre_serv_lyt_destino, "jockey");
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView mensaje = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(mensaje.getText().toString().contains("no está disponible"));
        backend.getAlmacen().agregarTipoServicio(tarifa);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertPrecio(siguiente(home), 0, LARCO, JOCKEY);
    }

    @Test
    public void theMenuOpensEachScreen() {
        Activity home = signIn();
        // The accounts entry is expected to be hidden for this client.
        assertEquals(View.GONE, home.findViewById(R.id.pre_serv_dmenu_btn_cuentas).getVisibility());
        Object[][] menu = {{R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class},
                {R.id.pre_serv_dmenu_btn_mis_viajes, ActMisReservas.class}, {R.id.pre_serv_dmenu_btn_reservas, ActReservas.class},
                {R.id.pre_serv_dmenu_btn_historial, ActHistorialServicios.class}, {R.id.pre_serv_dmenu_btn_promociones, ActPromociones.class},
                {R.id.pre_serv_dmenu_btn_comentarios, ActComentarios.class}, {R.id.pre_serv_dmenu_btn_facturas, ActFacturaRuc.class},
                {R.id.pre_serv_dmenu_btn_como_usar, ActHowToUse.class}, {R.id.pre_serv_dmenu_btn_terminos_politicas, ActTerminosPoliticas.class}};
        // Each row pairs a menu button id with the screen it must open; the cast of m[1] is
        // unchecked.
        for (Object[] m : menu) {
            menu(home, (Integer) m[0], (Class<? extends Activity>) m[1]);
        }
    }

    @Test
    public void returningHomeWithATripInProgressLeadsToIt() {
        signIn();
        // Home is built directly, after signIn has stored the session.
        ActivityController<ActServiceBeforeCreate> c = Robolectric.buildActivity(ActServiceBeforeCreate.class).setup();
        JsonObject det = new JsonObject();
        det.addProperty("idCliente", 1001);
        det.addProperty("tipoServicio", 1);
        det.addProperty("origenLatitud", LARCO[0]);
        det.addProperty("origenLongitud", LARCO[1]);
        int id = backend.getAlmacen().crearServicio(det).get("idServicio").getAsInt();
        // Driver 57 accepts the trip in the backend before home resumes.
        backend.getControl().aceptar(id, "57");
        c.pause();
        // Written while home is paused, so the check on resume sees a trip in state 2 with this
        // id.
        SDPreference.fnWrite(c.get(), "ServicioCurso", "{\"idServicio\":" + id + ",\"idConductor\":\"57\",\"flagEstado\":2}");
        c.resume();
        assertEquals(ActServiceProgress.class.getName(), siguiente(c.get()).getComponent().getClassName());

        c.pause();
        // An id the backend does not know; home is expected to clear the stored trip instead of
        // opening it.
        SDPreference.fnWrite(c.get(), "ServicioCurso", "{\"idServicio\":99,\"idConductor\":\"57\",\"flagEstado\":2}");
        c.resume();
        waitFor("the unknown trip dropped", () -> SDPreference.fnRead(c.get(), "ServicioCurso").isEmpty());
    }

    // ******************************************************************

    private static GoogleMap mapa(Activity home) {
        GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) ((ActServiceBeforeCreate) home).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(g -> m[0] = g);
        waitFor("the map", () -> m[0] != null);
        return m[0];
    }

    /** Taps a point row of home and opens the place search it starts. */
    private ActSearchPlace abrir(Activity home, int fila) {
        tocar(home.findViewById(fila));
        // Peeked, not taken, so the intent stays queued for follow and is kept for returning the
        // result.
        pendiente = shadowOf(home).peekNextStartedActivity();
        return follow(home, ActSearchPlace.class);
    }

    private static void buscar(ActSearchPlace s, String texto) {
        EditText e = s.findViewById(R.id.place_edt_place);
        e.setText(texto);
        // The search starts the way the keyboard's search key starts it; the loading indicator
        // turning GONE marks the answer.
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search", () -> s.findViewById(R.id.place_imb_loading).getVisibility() == View.GONE);
    }

    /** Taps a row of the search and hands its answer back to home. */
    private void elegir(Activity home, ActSearchPlace s, View fila) {
        click(fila);
        assertTrue(s.isFinishing());
        // Hands the search screen's result code and intent to home under the request saved in
        // pendiente.
        shadowOf(home).receiveResult(pendiente, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private void elegirBuscando(Activity home, int filaHome, String texto) {
        ActSearchPlace s = abrir(home, filaHome);
        buscar(s, texto);
        elegir(home, s, fila(lista(s), 0));
    }

    private void estrellar(ActSearchPlace s, String texto) {
        buscar(s, texto);
        click(fila(lista(s), 0).findViewById(R.id.afmrs_lay_fav));
        // Expects the local database to hold no favourite before this call, because it waits for
        // exactly one.
        waitFor("the saved favourite", () -> favoritos(s).size() == 1);
    }

    private static List<BeanFavorito> favoritos(Activity a) {
        return new DaoMaestros(a).fnObtenerFavoritos();
    }

    /** Checks the quote the detail screen gets: the chosen type's tariff over the route. */
    private double assertPrecio(Intent detalle, int posTipo, double[]... ruta) {
        // posTipo is a position in the locally stored service types; the extra must carry that
        // position, and the service JSON must carry the type's id.
        int tipo = new DaoTipoServicio(RuntimeEnvironment.getApplication()).fnAllTipoServicios().get(posTipo).getIdTipoServicio();
        assertEquals(posTipo, detalle.getIntExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE", -1));
        assertEquals(tipo, json(detalle, "SERVICE").get("tipoServicio").getAsInt());
        // The expected price comes from the backend's own tariff calculation over the same points,
        // so no fixed amount is written in the test.
        double precio = backend.getAlmacen().calcularPrecio(tipo, Arrays.asList(ruta));
        assertEquals(precio, json(detalle, "TARIFA").get("montoSinDescuento").getAsDouble(), 0.001);
        return precio;
    }

    private static JsonObject json(Intent i, String extra) {
        // Extras are JSON strings stored under KEY_EXTRA_DETAIL_SERVICE_ followed by SERVICE or
        // TARIFA.
        return JsonParser.parseString(i.getStringExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_" + extra)).getAsJsonObject();
    }

    private static Intent siguiente(Activity a) {
        waitFor("a started screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        // Peeks without removing, so a second call returns the same intent until something takes
        // it.
        return shadowOf(a).peekNextStartedActivity();
    }

    private static RecyclerView lista(ActSearchPlace s) {
        return s.findViewById(R.id.place_listPlaces);
    }

    private static RecyclerView lista(ActSearchPlace s, Class<? extends TabPlace> tab) {
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                // Each tab fragment keeps its list under the same view id, so the search runs
                // inside that fragment's own view.
                return f.getView().findViewById(R.id.afm_listFavoritos);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static View fila(RecyclerView rv, int i) {
        // A RecyclerView creates view holders only after layout, so it is measured and laid out at
        // 1080 by 1920 first; a position beyond that area still has no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static Dialog dialogo() {
        // Runs pending main-thread work so that the dialog opened by the last tap has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A tap after the screens' one-second guard against double taps. */
    private static void tocar(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(v);
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
