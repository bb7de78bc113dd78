/*
 * Drives the client app end to end under Robolectric once a trip has been ordered. The backend's
 * store (Almacen) and driver control (ControlConductor) change a trip and queue pushes. deliver()
 * polls OneSignal so the app receives those pushes. Each test then checks the trip saved in the
 * ServicioCurso preference, the notifications posted, and the screens that those notifications or
 * direct launches open. Helpers such as acceptedTrip and finishedTrip build a trip one step at a
 * time, and each step waits until the stored trip shows its change, so later steps rely on earlier
 * pushes having arrived. freshProcess must run before every test because the push singletons are
 * static.
 */
package com.fenlero.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.activity.ActAlertMensaje;
import com.fenlero.client.activity.ActCalificar;
import com.fenlero.client.activity.ActCalificarV2;
import com.fenlero.client.activity.ActPromociones;
import com.fenlero.client.activity.ActSearchPlace;
import com.fenlero.client.activity.ActServiceBeforeCreate;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.ActServiceResume;
import com.fenlero.client.activity.ActServicios;
import com.fenlero.client.activity.ActSplash;
import com.fenlero.client.activity.fragments.TabPlaceRuta;
import com.fenlero.client.push.OSPushPromocion;
import com.fenlero.client.push.OSPushServicio;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;

import backend.Almacen;
import backend.ControlConductor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;

/** The trip after the order: driver pushes, the trip screen, its end and rating, resuming it. */
public class TripTest extends AppTestBase {

    /**
     * The signed-in client's id. order() hard-codes the same 1001 as idCliente in its JSON, so the
     * two must change together.
     */
    private static final int ANA = 1001;
    /**
     * Application context, set again before each test and used for preferences, notifications and
     * raw resource URIs.
     */
    private Context app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The push singletons keep the first context for the life of the process.
        for (Class<?> c : new Class<?>[]{OSPushServicio.class, OSPushPromocion.class}) {
            // Both the singleton and its saved context are nulled, so the next push builds a new
            // instance with this test's application instead of posting through an earlier test's
            // context.
            for (String f : new String[]{"sInstance", "ioContext"}) {
                java.lang.reflect.Field x = c.getDeclaredField(f);
                x.setAccessible(true);
                // These are static fields, so the target object passed to set is null.
                x.set(null, null);
            }
        }
    }

    // trip status pushes

    @Test
    public void driverPushesUpdateTheStoredTripAndNotify() {
        // With this parameter at 0 the app plays its own raw sound, which the check after the
        // arrival push looks for.
        backend.getAlmacen().setParametro("USAR_NOTIFICACION_DEFAULT", "0"); // the app's own sounds
        int id = acceptedTrip();
        assertEquals(id, trip().getIdServicio());
        assertEquals("Carlos Quispe Huamán", trip().getNombreCompleto());
        assertOpens(2, ActServiceProgress.class);
        List<DataSource> sonidos = new ArrayList<>();
        // Records every data source handed to a MediaPlayer and supplies empty media info for it,
        // which the shadow player needs before it accepts a source.
        ShadowMediaPlayer.setMediaInfoProvider(sonido -> {
            sonidos.add(sonido);
            return new ShadowMediaPlayer.MediaInfo();
        });
        driver().llegar(id);
        deliverUntil("arrived", 4);
        // The sound is matched as an android.resource URI built from the package name and the
        // R.raw id, so the app must use that same form for DataSource equality to hold.
        assertTrue(sonidos.contains(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.sonido_notificacion))));
        assertOpens(6, ActServiceProgress.class);
        start(id);
        assertOpens(7, ActServiceProgress.class);
        newTotal(id);
        assertOpens(12, ActServiceProgress.class);
        end(id);
        // 36.0 is the new total of 31.5 from newTotal plus the 4.5 of tolls sent by end.
        assertEquals(36.0, trip().getTotalPagar(), 0.001);
        assertEquals(4.5, trip().getTotalPeaje(), 0.001);
        assertOpens(8, ActServiceResume.class);
        // Past OneSignal's 25 s no push has a second notice: the app's notice of the last one is all.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(25));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void pushOfAnotherTripOrUnreadableLeavesTheTripAlone() {
        int id = acceptedTrip();
        // A second trip for the same client, accepted with a different vehicle, while the first
        // trip stays stored.
        int otro = order(2);
        driver().aceptar(otro, "58");
        deliver();
        // The other trip's push is posted under id 0 with the reserved-trip text and must not
        // replace the stored trip.
        waitFor("notice of the other trip", () -> text(0).equals(app.getString(R.string.mg_reserva_asignada)));
        // A type-8 push for the current trip whose data is not JSON. The app must show only its
        // text, leaving the stored trip and its flag untouched.
        store().getCola().encolar(imei(), 8, "Servicio terminado", "Pague S/ 20", ANA, id, "{no es json");
        deliver();
        waitFor("plain notice", () -> text(0).equals("Pague S/ 20"));
        assertEquals(id, trip().getIdServicio());
        assertEquals(2, trip().getFlagEstado());
        // A null component means this notice's intent targets no particular screen.
        assertTrue(shadowOf(notification(0).contentIntent).getSavedIntent().getComponent() == null);
    }

    // trip screen

    @Test
    public void tripScreenShowsDriverFollowsHimAndMovesOnAtTheEnd() {
        int id = acceptedTrip();
        ActServiceProgress p = openTrip();
        assertEquals("Conductor asignado", text(p, R.id.sp_txv_estado));
        assertEquals("Carlos Quispe Huamán", text(p, R.id.sp_txv_nombre));
        assertEquals("Sedán - Blanco", text(p, R.id.sp_txv_vehiculo));
        GoogleMap map = map(p);
        // markersAt counts the markers within 1e-4 degrees of the driver's reported position.
        waitFor("driver on the map", () -> markersAt(map, -12.1151, -77.0237) == 1);
        driver().llegar(id);
        deliver();
        waitFor("arrived shown", () -> text(p, R.id.sp_txv_estado).equals("El conductor llegó"));
        // After arrival, two markers must sit at the order's origin coordinates.
        waitFor("driver at the pick-up", () -> markersAt(map, -12.1211, -77.0297) == 2);
        start(id);
        end(id);
        follow(p, ActServiceResume.class);
    }

    @Test
    public void clientCancelsWithAReason() {
        int id = acceptedTrip();
        ActServiceProgress p = openTrip();
        click(p.findViewById(R.id.sp_btn_cancelar));
        AlertDialog d = dialog();
        RecyclerView motivos = d.findViewById(R.id.dlg_dts_cancel_list);
        // The five reasons must be bound before a row is clicked. The chosen row's id is read from
        // the local masters table, so the check does not depend on a fixed id.
        waitFor("reasons", () -> motivos.getChildCount() == 5);
        int motivo = new DaoMaestros(app).fnAllMotivoCancelacion().get(1).getIdMotivoCancel();
        click(motivos.getChildAt(1));
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        follow(p, ActServiceBeforeCreate.class);
        // Cancelling clears the stored trip, and the server records state 10 together with the
        // chosen reason.
        assertEquals("", stored());
        assertEquals(10, store().servicio(id).get("estado").getAsInt());
        assertEquals(motivo, store().servicio(id).get("idMotivoCancelacion").getAsInt());
    }

    @Test
    public void centralCancelsTheTrip() {
        int id = acceptedTrip();
        ActServiceProgress p = openTrip();
        // The screen's first status query has put the driver on the map, so no query is on its
        // way to learn the cancellation before the push does.
        GoogleMap map = map(p);
        waitFor("driver on the map", () -> markersAt(map, -12.1151, -77.0237) == 1);
        driver().cancelar(id, "Vehículo averiado");
        deliver();
        follow(p, ActServiceBeforeCreate.class);
        assertEquals("", stored());
        // The notice posted under id 4 opens the pre-order screen.
        assertOpens(4, ActServiceBeforeCreate.class);
    }

    @Test
    public void aTripCancelledWithoutItsPushEndsThroughTheStatusQuery() {
        int id = acceptedTrip();
        ActServiceProgress p = openTrip();
        // No deliver() call here, so the screen can learn of the cancellation only through its own
        // status query.
        driver().cancelar(id, "Vehículo averiado");
        follow(p, ActServiceBeforeCreate.class);
        assertEquals("", stored());
    }

    @Test
    public void clientChangesTheDestination() {
        int id = acceptedTrip();
        ActServiceProgress p = openTrip();
        click(p.findViewById(R.id.sp_btn_cambiar_destino));
        Intent search = shadowOf(p).getNextStartedActivity();
        assertEquals(ActSearchPlace.class.getName(), search.getComponent().getClassName());
        // The search screen's result is the chosen place as JSON, with its name and coordinates.
        shadowOf(p).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("ExtraKeyResponsePlace",
                "{\"nombre\":\"Larcomar, Miraflores\",\"latitud\":-12.1318,\"longitud\":-77.0302}"));
        waitFor("new destination", () -> text(p, R.id.sp_txv_destino).equals("Larcomar, Miraflores"));
        // The stored total must equal the total the server holds for the trip after the
        // destination change.
        assertEquals(store().servicio(id).get("totalPagar").getAsDouble(), trip().getTotalPagar(), 0.001);
        // The central cancels the trip before its push arrives: the server refuses another destination.
        driver().cancelar(id, "Vehículo averiado");
        // Without this pause, the second tap on change-destination would fall within the screen's
        // one-second guard and be ignored.
        pause();
        click(p.findViewById(R.id.sp_btn_cambiar_destino));
        search = shadowOf(p).getNextStartedActivity();
        // Registered before the result arrives, so the refusal dialog is answered as soon as it
        // shows.
        DialogAnswerer aviso = answerNextDialog(true);
        shadowOf(p).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("ExtraKeyResponsePlace",
                "{\"nombre\":\"Jockey Plaza, Surco\",\"latitud\":-12.0856,\"longitud\":-76.977}"));
        waitFor("the refusal", aviso::answered);
        assertEquals("El servicio ya terminó", aviso.message());
        // A refused destination leaves the previous one on screen.
        assertEquals("Larcomar, Miraflores", text(p, R.id.sp_txv_destino));
    }

    @Test
    public void chatPanicAndShareFromTheTrip() {
        int id = acceptedTrip();
        ActServiceProgress p = openTrip();
        // The message is stored before the chat opens, so the dialog's first load shows exactly
        // one row.
        store().agregarMensaje(id, 2, "Estoy a cinco minutos");
        click(p.findViewById(R.id.sp_btn_chat));
        AlertDialog chat = dialog();
        android.widget.LinearLayout lista = chat.findViewById(R.id.dsp_chat_lyt_mensajes);
        waitFor("driver's message", () -> lista.getChildCount() == 1);
        ((EditText) chat.findViewById(R.id.dsp_chat_edt_mensaje)).setText("Lo espero en la puerta");
        click(chat.getButton(AlertDialog.BUTTON_POSITIVE));
        // Sending appends the client's own message, which makes two rows.
        waitFor("both messages", () -> lista.getChildCount() == 2);
        click(chat.getButton(AlertDialog.BUTTON_NEGATIVE));

        pause();
        click(p.findViewById(R.id.sp_btn_panico));
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("alert at the central", () -> store().alertas().size() == 1);

        pause();
        click(p.findViewById(R.id.sp_btn_compartir));
        Intent share = shadowOf(p).getNextStartedActivity();
        // The chooser wraps the real share intent under EXTRA_INTENT, so the text is read from
        // that inner intent.
        String texto = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(texto.contains("Carlos Quispe Huamán") && texto.contains("ABC-123"));
    }

    // promotion push, several trips

    @Test
    public void promotionPushOpensThePromotions() {
        signIn();
        JsonObject promo = new JsonObject();
        promo.addProperty("codigo", "NOCHE");
        promo.addProperty("nombre", "Noches");
        store().agregarPromocion(ANA, promo);
        // Queued for this client's device with trip id 0 and the promotion JSON as its data, in
        // the argument order used for the type-8 push above.
        store().getCola().encolar(imei(), 9, "Nueva promoción", "Usa NOCHE", ANA, 0, promo.toString());
        deliver();
        waitFor("promotion notice", () -> notification(9) != null);
        // The notice under id 9 is launched as it was saved, and it must open the promotions
        // screen.
        ActPromociones a = launch(ActPromociones.class, assertOpens(9, ActPromociones.class));
        // The main layout becomes visible only once the promotions have loaded.
        waitFor("promotions listed", () -> a.findViewById(R.id.ap_layout_main).getVisibility() == View.VISIBLE);
    }

    @Test
    public void severalTripsAreListedAndOneIsChosen() {
        signIn();
        int id1 = order(2);
        int id2 = order(2);
        driver().aceptar(id1, "57");
        driver().aceptar(id2, "58");
        ActServicios a = launch(ActServicios.class);
        RecyclerView rv = a.findViewById(R.id.ar_listReserva);
        // Waits for the adapter, both items and at least one laid-out child before reading row 0.
        waitFor("two trips", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2 && rv.getChildCount() > 0);
        assertEquals("BCD-456", text(rv.getChildAt(0), R.id.item_servicio_placa));
        // Scrolling binds the second row so that its view holder exists before the click.
        rv.scrollToPosition(1);
        waitFor("second trip", () -> rv.findViewHolderForAdapterPosition(1) != null);
        click(rv.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(a.isFinishing());
        // Position 1 holds the first trip ordered, so choosing it finishes the list and stores id1
        // as the current trip.
        assertEquals(id1, trip().getIdServicio());
    }

    // end of the trip

    @Test
    public void summaryShowsTheTripSharesTheAppAndRatingClosesIt() {
        // Payment type 2 opens the summary without the PIN dialog that type 6 shows in the next
        // test.
        int id = finishedTrip(2);
        ActServiceResume r = launch(ActServiceResume.class, assertOpens(8, ActServiceResume.class));
        assertEquals("Av. Larco 345, Miraflores", text(r, R.id.res_cal_txv_origen));
        // 31.5 plus 4.5 of tolls, shown with two decimals.
        assertEquals("36.00", text(r, R.id.res_cal_txv_monto_total));
        click(r.findViewById(R.id.activity_act_resumen_calificar_detalle_expand));
        ViewGroup destinos = r.findViewById(R.id.dlg_res_cal_res_serv_final_lyt_det_destinos);
        waitFor("the trip's detail", destinos::isShown);
        // One row per destination of the stored trip, and the first row is the order's
        // destination.
        assertEquals(trip().getListBeanDestino().size(), destinos.getChildCount());
        assertEquals("Jockey Plaza, Surco", text(destinos.getChildAt(0), R.id.item_destino_destino));
        assertEquals(r.getString(R.string.mp_resumen_serv_final_favorito_origen), text(r, R.id.res_cal_btn_add_direc_favoritos));
        click(r.findViewById(R.id.res_cal_btn_add_direc_favoritos));
        // Waits until the store holds two favourites for the client once the origin has been
        // added.
        waitFor("the origin favourite", () -> store().favoritos(ANA).size() == 2);
        click(r.findViewById(R.id.res_cal_btn_compartir_app));
        Intent share = shadowOf(r).getNextStartedActivity();
        assertEquals("Pide tu remisse con la app de Remisse 21",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        ((MaterialRatingBar) r.findViewById(R.id.res_cal_rtb_stars)).setRating(4);
        ((EditText) r.findViewById(R.id.res_cal_edt_comentario)).setText("Muy amable");
        answerNextDialog(true); // save the trip's route
        click(r.findViewById(R.id.res_cal_btn_terminar));
        Activity home = follow(r, ActServiceBeforeCreate.class);
        // The server has 4 stars and the comment, and the stored trip is cleared.
        assertClosed(id, 4, "Muy amable");
        pause();
        // The destination field opens the place search, where the route saved at closing must
        // appear.
        click(home.findViewById(R.id.pre_serv_lyt_destino));
        View ruta = rutas(follow(home, ActSearchPlace.class));
        // The saved route shows its origin and destination in upper case.
        assertEquals("AV. LARCO 345, MIRAFLORES", text(ruta, R.id.ipf_title));
        assertEquals("JOCKEY PLAZA, SURCO", text(ruta, R.id.ipf_title_end));
    }

    @Test
    public void electronicVoucherTripClosesWithThePin() {
        // Payment type 6 asks for the security PIN when the summary opens, so the client's PIN is
        // set in the store before launching, and the 4321 typed below matches it.
        int id = finishedTrip(6);
        JsonObject ana = store().cliente(ANA);
        ana.addProperty("pinSeguridad", "4321");
        store().agregarCliente(ana);
        ActServiceResume r = launch(ActServiceResume.class, assertOpens(8, ActServiceResume.class));
        AlertDialog pin = dialog();
        ((EditText) pin.findViewById(R.id.dlg_res_cal_edt_pin)).setText("4321");
        click(pin.getButton(AlertDialog.BUTTON_POSITIVE));
        // A matching PIN closes the dialog.
        assertFalse(pin.isShowing());
        answerNextDialog(false); // not the trip's route
        click(r.findViewById(R.id.res_cal_btn_terminar));
        follow(r, ActServiceBeforeCreate.class);
        assertClosed(id, 5, "");
        // The voucher code is VE- followed by the trip id, for example VE-42 for trip 42.
        assertEquals("VE-" + id, store().servicio(id).get("valeElectronico").getAsString());
    }

    @Test
    public void ratingScreenSendsStarsTagsAndComment() {
        int id = finishedTrip(2);
        ActCalificar c = launch(ActCalificar.class);
        assertEquals("Carlos Quispe Huamán", text(c, R.id.calificar_txv_conductor_nombre));
        click(c.findViewById(R.id.calificar_btn_calificar));
        // Tapping before any stars are chosen only shows a toast and leaves the screen open.
        assertEquals(c.getString(R.string.msg_ingrese_cantidad_estrellas), ShadowToast.getTextOfLatestToast());
        ((MaterialRatingBar) c.findViewById(R.id.calificar_rtb_stars)).setRating(3);
        CheckBox conduccion = c.findViewById(R.id.calificar_chb_conduccion);
        CheckBox llegada = c.findViewById(R.id.calificar_chb_tiempo_llegada);
        conduccion.setChecked(true);
        llegada.setChecked(true);
        ((EditText) c.findViewById(R.id.calificar_edt_comentario)).setText("Tomó una ruta larga");
        click(c.findViewById(R.id.calificar_btn_calificar));
        follow(c, ActServiceBeforeCreate.class);
        // The sent comment is each checked tag's label in brackets, then the text, for example
        // "[label1] [label2] Tomó una ruta larga".
        assertClosed(id, 3, "[" + conduccion.getText() + "] [" + llegada.getText() + "] Tomó una ruta larga");
    }

    @Test
    public void newBrandingRatingClosesTheTrip() {
        int id = finishedTrip(2);
        ActCalificarV2 c = launch(ActCalificarV2.class);
        // The total carries the currency prefix: "S/ " before 36.00.
        assertEquals("S/ 36.00", text(c, R.id.calif_v2_txv_total));
        ((MaterialRatingBar) c.findViewById(R.id.calif_v2_rtb_stars)).setRating(5);
        ((EditText) c.findViewById(R.id.calif_v2_edt_comentario)).setText("Excelente");
        click(c.findViewById(R.id.calif_v2_btn_calificar));
        follow(c, ActServiceBeforeCreate.class);
        assertClosed(id, 5, "Excelente");
    }

    // reopening the app

    @Test
    public void reopeningDuringATripResumesIt() {
        int id = acceptedTrip();
        // While an accepted trip is stored, both the splash and the pre-order screen redirect to
        // the trip screen.
        follow(launch(ActSplash.class), ActServiceProgress.class);
        follow(launch(ActServiceBeforeCreate.class), ActServiceProgress.class);
        // Cancelled without delivering its push, so only the app's own check can notice it.
        driver().cancelar(id, "");
        launch(ActServiceBeforeCreate.class);
        // Opening the pre-order screen again must detect the cancellation and clear the stored
        // trip.
        waitFor("trip cancelled while away dropped", () -> stored().isEmpty());
    }

    @Test
    public void finishedTripNotYetRatedReopensTheSummary() {
        finishedTrip(2);
        // A finished trip that has not been rated sends both entry screens to the summary.
        follow(launch(ActSplash.class), ActServiceResume.class);
        follow(launch(ActServiceBeforeCreate.class), ActServiceResume.class);
    }

    // deprecated alert screen

    @Test
    public void alertScreenRoutesByPushType() {
        // Types 7 and 8 route to the trip screen and the summary.
        assertEquals(ActServiceProgress.class.getName(), alertGoesTo("{\"type\":7}"));
        assertEquals(ActServiceResume.class.getName(), alertGoesTo("{\"type\":8}"));
        // Unreadable JSON routes to the pre-order screen and also clears any stored trip, which is
        // why one is written first.
        SDPreference.fnWrite(app, "ServicioCurso", "{\"idServicio\":5}");
        assertEquals(ActServiceBeforeCreate.class.getName(), alertGoesTo("{no es json"));
        assertEquals("", stored());
        // A type-9 alert whose value is itself a JSON string carrying the promotion URL, which the
        // screen loads into its web view.
        Intent i = new Intent(app, ActAlertMensaje.class).putExtra("MensajeAlerta",
                "{\"type\":9,\"value\":\"{\\\"urlPromocion\\\":\\\"http://127.0.0.1:8089/promo\\\"}\"}");
        ActAlertMensaje a = launch(ActAlertMensaje.class, i);
        assertEquals(View.VISIBLE, a.findViewById(R.id.alert_mensaje_lyt_web_view).getVisibility());
        assertEquals("http://127.0.0.1:8089/promo", shadowOf((android.webkit.WebView) a.findViewById(R.id.alert_mensaje_wbv_promocion)).getLastLoadedUrl());
    }

    // helpers

    /** The client's order as the stand-in records it: from Av. Larco to the Jockey Plaza. */
    private int order(int idTipoPago) {
        // Gson's lenient parsing accepts the unquoted keys and single quotes. The origin
        // coordinates are the ones the trip-screen test expects at the pick-up.
        JsonObject det = JsonParser.parseString("{idCliente:1001,tipoServicio:1,dirOrigen:'Av. Larco 345, Miraflores',"
                + "origenLatitud:-12.1211,origenLongitud:-77.0297,dirDestino:'Jockey Plaza, Surco',"
                + "destinoLatitud:-12.0856,destinoLongitud:-76.977}").getAsJsonObject();
        det.addProperty("idTipoPago", idTipoPago);
        // Returns the id the store assigns to the new trip.
        return store().crearServicio(det).get("idServicio").getAsInt();
    }

    private Almacen store() {
        return backend.getAlmacen();
    }

    private ControlConductor driver() {
        return backend.getControl();
    }

    /**
     * Signs in, orders with payment type 2, and returns only once the stored trip reaches flag 2.
     */
    private int acceptedTrip() {
        signIn();
        int id = order(2);
        accept(id);
        return id;
    }

    private void accept(int id) {
        driver().aceptar(id, "57");
        // Flag 2 in the stored trip means the assignment push has been handled.
        deliverUntil("driver assigned", 2);
    }

    private void start(int id) {
        driver().iniciar(id);
        deliverUntil("started", 6);
    }

    private void newTotal(int id) {
        // The server total becomes 31.5, and the wait below ends once the app has stored that
        // value.
        driver().cambiarTotal(id, 31.5);
        deliver();
        waitFor("new total", () -> trip().getTotalPagar() == 31.5);
    }

    /** Ends at the destination with S/ 4.50 of tolls on the new total. */
    private void end(int id) {
        JsonObject extras = new JsonObject();
        extras.addProperty("totalPeaje", 4.5);
        driver().terminar(id, extras);
        // Flag 14 is what the stored trip shows after the finished push.
        deliverUntil("finished", 14);
    }

    /** A trip ordered, driven and finished (S/ 36.00), waiting for the client's rating. */
    private int finishedTrip(int idTipoPago) {
        // Each step waits for its push to be handled, so the trip reaches the summary state with a
        // total of 36.00.
        signIn();
        int id = order(idTipoPago);
        accept(id);
        start(id);
        newTotal(id);
        end(id);
        return id;
    }

    private void deliver() {
        // Any IOException from polling fails the test as an AssertionError, so callers need no
        // throws clause.
        try {
            OneSignal.pollNotifications(app);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private void deliverUntil(String what, int flag) {
        deliver();
        // trip() is null while nothing is stored, so it is checked first and the wait keeps
        // polling instead of throwing.
        waitFor(what, () -> trip() != null && trip().getFlagEstado() == flag);
    }

    private String stored() {
        // The tests treat an empty value as no trip in course.
        return SDPreference.fnRead(app, "ServicioCurso");
    }

    private BeanServicioEnCurso trip() {
        String json = stored();
        return json.isEmpty() ? null : BeanMapper.fromJson(json, BeanServicioEnCurso.class);
    }

    private String imei() {
        // The device code that pushes for this client are queued to.
        return store().cliente(ANA).get("codigoIMEI").getAsString();
    }

    private Notification notification(int id) {
        // The tests look up notifications by id, using the push type as that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private String text(int id) {
        Notification n = notification(id);
        // Returns an empty string while no notification with that id is posted, so a waitFor on
        // the text keeps polling.
        return n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The notification of the push type is shown and opens the screen; returns its intent. */
    private Intent assertOpens(int tipo, Class<?> screen) {
        // The pending intent's saved intent shows which activity the notice would open.
        Intent i = shadowOf(notification(tipo).contentIntent).getSavedIntent();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The trip screen as its notification opens it, once it has checked the trip with the server. */
    private ActServiceProgress openTrip() {
        // The screen is launched with the exact intent from the assignment notice.
        ActServiceProgress p = launch(ActServiceProgress.class, assertOpens(2, ActServiceProgress.class));
        // Waits for pending requests, so the screen has its first status answer before the test
        // acts.
        waitForRequests();
        return p;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle(); // its buttons get their actions once shown
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The screen ignores a second tap within a second. */
    private static void pause() {
        // 1100 ms, just past the one-second guard.
        long end = android.os.SystemClock.uptimeMillis() + 1100;
        waitFor("a second", () -> android.os.SystemClock.uptimeMillis() > end);
    }

    private static GoogleMap map(ActServiceProgress p) {
        // A one-element array lets the asynchronous callback hand the map back to this method.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) p.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    private static int markersAt(GoogleMap map, double lat, double lng) {
        int n = 0;
        for (Marker m : map.getMarkersForTest()) {
            // A tolerance of 1e-4 degrees on both axes, about 11 m of latitude.
            if (Math.abs(m.getPosition().latitude - lat) < 1e-4 && Math.abs(m.getPosition().longitude - lng) < 1e-4) {
                n++;
            }
        }
        return n;
    }

    /** The only row of the routes tab of the place search, once the tab is chosen. */
    private static View rutas(ActSearchPlace s) {
        com.google.android.material.tabs.TabLayout tabs = s.findViewById(R.id.afp_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by their label and the routes tab is clicked, which brings its
            // fragment forward.
            if (s.getString(R.string.mp_act_search_place_tab_ruta).equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                click(tabs.getTabAt(i).view);
            }
        }
        for (androidx.fragment.app.Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabPlaceRuta) {
                RecyclerView rv = f.getView().findViewById(R.id.afm_listFavoritos);
                waitFor("the saved route", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
                // The list is measured and laid out by hand at 1080 by 1920, so that row 0 gets a
                // view holder.
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
                return rv.findViewHolderForAdapterPosition(0).itemView;
            }
        }
        // Reached only when no TabPlaceRuta fragment is attached.
        throw new AssertionError("no routes tab");
    }

    private String alertGoesTo(String json) {
        ActAlertMensaje a = launch(ActAlertMensaje.class, new Intent(app, ActAlertMensaje.class).putExtra("MensajeAlerta", json));
        click(a.findViewById(R.id.alert_mensaje_btn_continuar));
        // Returns the class of the activity started by the continue button.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private void assertClosed(int id, double estrellas, String comentario) {
        // A closed trip is no longer stored locally, and the server marks it rated with the given
        // stars and comment.
        assertEquals("", stored());
        JsonObject s = store().servicio(id);
        assertTrue(s.get("calificado").getAsBoolean());
        // Stars are compared as doubles with a 0.01 tolerance.
        assertEquals(estrellas, s.get("ratingServicio").getAsDouble(), 0.01);
        assertEquals(comentario, s.get("comentario").getAsString());
    }
}
