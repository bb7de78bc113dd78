/*
 * Checks the client's history, my trips, reservations, date change and promotion screens, each
 * reached from the home drawer after signing in. Trips are written straight into the backend store
 * and moved through the driver's steps with no pushes or screens, so each screen finds them on its
 * first load from the server. The helpers take a row only once the RecyclerView has laid it out
 * and take the newest dialog after the main looper has idled. They also walk the
 * cancel-with-reason dialog that both reservation screens share.
 */
package com.fenlero.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenlero.client.activity.ActEditarReservas;
import com.fenlero.client.activity.ActHistorialServicios;
import com.fenlero.client.activity.ActHistorialServiciosDetalle;
import com.fenlero.client.activity.ActMisReservas;
import com.fenlero.client.activity.ActPromociones;
import com.fenlero.client.activity.ActReservas;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.fragments.FragEnCurso;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pe.com.renlerel.view.TimePickerInterval;

/** My trips, reservations, history and promotions, from the home menu, on trips made for them. */
public class TripsHistoryTest extends AppTestBase {

    /**
     * One day in milliseconds; as a long it keeps dias * DIA out of int overflow, e.g. 25 days
     * gives 2160000000, past int's range.
     */
    private static final long DIA = 86400000L;

    // ---- history ----

    @Test
    public void historyListsFinishedTripsPagedAndRatesAnUnratedOne() {
        // Seven finished trips against a first page of five, so a second page has to load.
        for (int i = 1; i <= 7; i++) {
            terminado("Destino " + i);
        }
        ActHistorialServicios lista = menu(R.id.pre_serv_dmenu_btn_historial, ActHistorialServicios.class);
        RecyclerView rv = lista.findViewById(R.id.ahc_listHistorial);
        waitFor("the first page of the history", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        // The newest trip is listed first.
        assertEquals("Destino 7", ((TextView) fila(rv, 0).findViewById(R.id.item_hs_destino)).getText().toString());

        click(fila(rv, 0));
        ActHistorialServiciosDetalle detalle = follow(lista, ActHistorialServiciosDetalle.class);
        // The trip number shown in the detail is read back to find the trip in the store.
        int id = Integer.parseInt(texto(detalle, R.id.dlg_hist_carr_num_serv));
        assertFalse(seLee(detalle.getWindow().getDecorView(), "Tarifa"));
        // The driver's colorHex without its leading character, made opaque: e.g. "#336699" gives
        // 0xFF336699, the pixel the driver's photo must show.
        int color = 0xFF000000 | Integer.parseInt(backend.getAlmacen().servicio(id).getAsJsonObject("conductor").get("colorHex").getAsString().substring(1), 16);
        // pixel() returns 0 until a bitmap is set, so the wait lasts until both images have
        // loaded.
        waitFor("the driver's photo and the map preview", () -> pixel(detalle, R.id.dlg_hist_carr_photo) == color
                && pixel(detalle, R.id.dlg_hist_carr_imv_top_company_logo) == 0xFFE5E3DF);
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.ahcd_viewCalificar).getVisibility());
        ((RatingBar) detalle.findViewById(R.id.calificar_rtb_stars)).setRating(4);
        ((EditText) detalle.findViewById(R.id.calificar_edt_comentario)).setText("Muy puntual");
        // Rating from the detail swaps the form for the read-only rating and stores the stars and
        // the comment.
        click(detalle.findViewById(R.id.calificar_btn_calificar));
        waitFor("the read-only rating", () -> detalle.findViewById(R.id.ahcd_viewRatingServicio).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detalle.findViewById(R.id.ahcd_viewCalificar).getVisibility());
        JsonObject s = backend.getAlmacen().servicio(id);
        assertTrue(s.get("calificado").getAsBoolean());
        assertEquals(4.0, s.get("ratingServicio").getAsDouble(), 0.01);
        assertEquals("Muy puntual", s.get("comentario").getAsString());

        // Back on the list: the detail answers a boolean under the key the list reads as JSON.
        detalle.onBackPressed();
        // The result intent that the detail set is handed to the list by hand, through the list's
        // shadow.
        shadowOf(lista).receiveResult(new Intent(lista, ActHistorialServiciosDetalle.class), Activity.RESULT_OK,
                shadowOf(detalle).getResultIntent());

        // Scrolled to the end, the list holds each finished trip once.
        for (int i = 0; i < 3; i++) {
            // Each pass scrolls to the last item and idles three seconds so a page can load; three
            // passes are more than the pages left, so a page loaded twice would push the count
            // above 7.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    @Test
    public void historyWithoutTripsShowsTheEmptyView() {
        // No trips are created, so the server answers an empty history.
        ActHistorialServicios lista = menu(R.id.pre_serv_dmenu_btn_historial, ActHistorialServicios.class);
        waitFor("the empty history", () -> lista.findViewById(R.id.ahc_layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lista.findViewById(R.id.ahc_layout_main).getVisibility());
    }

    // ---- my trips ----

    @Test
    public void myTripsListsTheTripInProgressRefreshesItAndOpensIt() {
        int id = servicio("Jockey Plaza", null);
        backend.getControl().aceptar(id, null);
        reserva("Aeropuerto", 3);
        ActMisReservas mis = menu(R.id.pre_serv_dmenu_btn_mis_viajes, ActMisReservas.class);
        RecyclerView rv = mis.findViewById(R.id.frg_viajes_en_curso_rv_listHistorial);
        waitFor("the trip in progress", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // With a trip in progress the pager stays on tab 0; with only a reservation, as in the
        // next test, it opens on tab 1.
        assertEquals(0, ((ViewPager) mis.findViewById(R.id.amv_viewPager)).getCurrentItem());
        assertEquals("Jockey Plaza", ((TextView) fila(rv, 0).findViewById(R.id.is_titulo)).getText().toString());

        backend.getControl().iniciar(id);
        String iniciado = mis.getString(R.string.mp_estado_servicio_inicio);
        // onRefresh is called directly instead of through a swipe, and the row then shows the
        // started state's label.
        fragmento(mis, FragEnCurso.class).onRefresh();
        waitFor("the refreshed state", () -> iniciado.equals(((TextView) fila(rv, 0).findViewById(R.id.is_subtitulo)).getText().toString()));

        click(fila(rv, 0));
        // Tapping the row opens the trip screen with that trip's plate and destination.
        ActServiceProgress viaje = follow(mis, ActServiceProgress.class);
        assertEquals("ABC-123", texto(viaje, R.id.sp_txv_placa));
        assertEquals("Jockey Plaza", texto(viaje, R.id.sp_txv_destino));
    }

    @Test
    public void myTripsReservationDetailAndCancelWithOtherReason() {
        int id = reserva("Aeropuerto Jorge Chávez", 3);
        ActMisReservas mis = menu(R.id.pre_serv_dmenu_btn_mis_viajes, ActMisReservas.class);
        RecyclerView rv = mis.findViewById(R.id.frg_reservas_rv_listHistorial);
        waitFor("the reservations tab", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1
                && ((ViewPager) mis.findViewById(R.id.amv_viewPager)).getCurrentItem() == 1);

        click(fila(rv, 0));
        // The reason "Otro" also needs typed text, and the store keeps that text as
        // motivoCancelacion.
        cancelarConMotivo(id, "Otro", "Cambié de vuelo");
        // Once the only reservation is cancelled, the tab shows its empty layout.
        waitFor("the empty reservations", () -> mis.findViewById(R.id.frg_reservas_lyt_vacio).getVisibility() == View.VISIBLE);
        assertEquals("Cambié de vuelo", backend.getAlmacen().servicio(id).get("motivoCancelacion").getAsString());
    }

    // ---- reservations screen ----

    @Test
    public void reservationsScreenListsDetailsAndCancelsOne() {
        reserva("Museo Larco", 4);
        // cancelarConMotivo checks that the tapped row is id, so this two-day reservation must be
        // listed before the four-day one.
        int id = reserva("Aeropuerto Jorge Chávez", 2);
        ActReservas act = menu(R.id.pre_serv_dmenu_btn_reservas, ActReservas.class);
        RecyclerView rv = act.findViewById(R.id.ar_listReserva);
        waitFor("two reservations", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);

        click(fila(rv, 0));
        // No typed text is needed for this reason, so null skips the text step.
        cancelarConMotivo(id, "Cambié de planes", null);
        waitFor("one reservation left", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(10, backend.getAlmacen().servicio(id).get("estado").getAsInt());
    }

    // ---- new date and time ----

    @Test
    public void reservationGetsANewDateAndTimeButNotTooSoon() {
        int id = reserva("Aeropuerto Jorge Chávez", 3);
        ActEditarReservas act = menu(R.id.pre_serv_dmenu_btn_editar_reservas, ActEditarReservas.class);
        RecyclerView rv = act.findViewById(R.id.ar_listReserva);
        waitFor("the reservation", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);

        click(fila(rv, 0));
        AlertDialog dlg = dialogo();
        TextView minimo = dlg.findViewById(R.id.dlg_reserva_n_txv_informacion);
        assertTrue(minimo.isShown());
        // The message's ? placeholder is filled with 30, the minimum shown to the client.
        assertEquals(act.getString(R.string.mp_dlg_reserva_edicion_minimo).replace("?", "30"), minimo.getText().toString());
        Calendar hoy = Calendar.getInstance();
        // Today at the current hour and minute 0 is never later than now, so the change is refused
        // with a toast and the dialog stays open.
        fijar(dlg, hoy, hoy.get(Calendar.HOUR_OF_DAY), 0);
        click(dlg.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(act.getString(R.string.mp_solicicar_servicio_editar_horas_minimas), ShadowToast.getTextOfLatestToast());
        assertTrue(dlg.isShowing());

        Calendar luego = Calendar.getInstance();
        luego.add(Calendar.DAY_OF_MONTH, 5);
        fijar(dlg, luego, 15, 30);
        click(dlg.getButton(AlertDialog.BUTTON_POSITIVE));
        // The store keeps the chosen time with 59 seconds, e.g. 15:30 becomes 15:30:59, the same
        // form reserva() writes.
        String esperado = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(luego.getTime()) + " 15:30:59";
        waitFor("the new time", () -> esperado.equals(backend.getAlmacen().servicio(id).get("dtfechaServicio").getAsString()));
        waitFor("the updated row", () -> ((TextView) fila(rv, 0).findViewById(R.id.item_reservas_fecha)).getText().toString().equals(esperado));

        // A new time that the server refuses (the central cancelled the booking meanwhile) leaves
        // the reservation at the saved one.
        backend.getControl().cancelar(id, null);
        click(fila(rv, 0));
        AlertDialog otra = dialogo();
        luego.add(Calendar.DAY_OF_MONTH, 1);
        fijar(otra, luego, 10, 0);
        // The answer is set before the tap, so the dialog that the save opens is answered yes.
        answerNextDialog(true);
        click(otra.getButton(AlertDialog.BUTTON_POSITIVE));
        waitForRequests();
        // After the refused request, reopening the row shows the picker still at the saved 15:30.
        click(fila(rv, 0));
        TimePickerInterval hora = dialogo().findViewById(R.id.dlg_reserva_n_time_picker);
        assertEquals(15, (int) hora.getCurrentHour());
        assertEquals(30, (int) hora.getCurrentMinute());
    }

    // ---- promotions ----

    @Test
    public void promotionsListAndRegisterACodeRefusingUnknownAndEmptyOnes() {
        backend.getAlmacen().agregarPromocion(1001, com.google.gson.JsonParser.parseString("{codigo:'MEDIODIA',nombre:'Mediodía',"
                + "i057_ModalidadPromocion:1,valorPromocion:5.0,fechaFin:'20991231 12:30',cantidad:1}").getAsJsonObject());
        ActPromociones act = menu(R.id.pre_serv_dmenu_btn_promociones, ActPromociones.class);
        RecyclerView rv = act.findViewById(R.id.ap_listPromociones);
        waitFor("my promotion", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // The promotion's end at 12:30 is shown in twelve-hour form, so the row ends in " 12:30
        // pm".
        assertTrue(((TextView) fila(rv, 0).findViewById(R.id.item_promociones_fecha)).getText().toString().endsWith(" 12:30 pm"));

        click(act.findViewById(R.id.ap_addProcmocion));
        AlertDialog dlg = dialogo();
        TextInputLayout error = dlg.findViewById(R.id.dp_code_msg);
        for (String codigo : new String[]{"NOEXISTE", ""}) {
            // Clearing the error first means each wait sees the refusal of this code and not the
            // one before it.
            error.setError(null);
            ((EditText) dlg.findViewById(R.id.dp_code)).setText(codigo);
            click(dlg.getButton(AlertDialog.BUTTON_POSITIVE));
            waitFor("the refusal of '" + codigo + "'", () -> "El código ingresado no es válido.".equals(String.valueOf(error.getError())));
        }
        ((EditText) dlg.findViewById(R.id.dp_code)).setText("remisse20");
        click(dlg.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("two promotions", () -> !dlg.isShowing() && rv.getAdapter().getItemCount() == 2);
        assertEquals("REMISSE20", ((TextView) fila(rv, 1).findViewById(R.id.item_promociones_codigo)).getText().toString());
    }

    // ---- helpers ----

    /** Signs in, opens the home drawer from its button, taps the entry and follows it to its screen. */
    private <T extends Activity> T menu(int boton, Class<T> pantalla) {
        // Hands the home screen that signIn() returns to the base class's menu.
        return menu(signIn(), boton, pantalla);
    }

    /** From the reservation detail dialog: cancel, try without a reason, then send the reason given. */
    private void cancelarConMotivo(int id, String motivo, String texto) {
        AlertDialog detalle = dialogo();
        assertEquals(String.valueOf(id), ((TextView) detalle.findViewById(R.id.dlg_registro_reservas_txv_id_servicio)).getText().toString());
        // The reservation detail shows the trip's id and no base fare label.
        assertFalse(seLee(detalle.getWindow().getDecorView(), "Tarifa base"));
        // The detail's negative button starts the cancellation and opens the reasons dialog.
        click(detalle.getButton(AlertDialog.BUTTON_NEGATIVE));
        AlertDialog motivos = dialogo();
        String sinMotivo = motivos.getContext().getString(R.string.mp_servicio_curso_seleccione_motivo);
        // Confirming with no reason selected keeps the dialog open and only shows the
        // pick-a-reason toast.
        click(motivos.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(sinMotivo, ShadowToast.getTextOfLatestToast());
        RecyclerView rv = motivos.findViewById(R.id.dlg_dts_cancel_list);
        waitFor("the reasons", () -> rv.getChildCount() == 5);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows are matched by title, so the order of reasons does not matter; a title that
            // matches no row selects nothing.
            if (motivo.equals(((TextView) rv.getChildAt(i).findViewById(R.id.imc_title)).getText().toString())) {
                click(rv.getChildAt(i));
            }
        }
        if (texto != null) {
            // Reset so the next assertion sees a toast from this tap and not the earlier one.
            ShadowToast.reset();
            click(motivos.getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(sinMotivo, ShadowToast.getTextOfLatestToast());
            ((EditText) motivos.findViewById(R.id.dialog_motivo_cancelacion_txv_otro)).setText(texto);
        }
        // The final confirm must close the dialog and then bring the trip to estado 10 in the
        // store.
        click(motivos.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(!motivos.isShowing());
        waitFor("the cancellation", () -> backend.getAlmacen().servicio(id).get("estado").getAsInt() == 10);
    }

    /** The dialog shown last, once its show listener (which wires its buttons) has run. */
    private static AlertDialog dialogo() {
        // Idling first lets the show listener run; there is no wait, so the dialog must already be
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void fijar(Dialog dlg, Calendar dia, int hora, int minuto) {
        ((DatePicker) dlg.findViewById(R.id.dlg_reserva_n_date_picker)).updateDate(
                dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        TimePickerInterval tp = dlg.findViewById(R.id.dlg_reserva_n_time_picker);
        // The hour and minute are set apart from the date; the picker's own steps are not checked
        // here.
        tp.setCurrentHour(hora);
        tp.setCurrentMinute(minuto);
    }

    /** Whether a view whose text holds {@code texto} is shown. */
    private static boolean seLee(View raiz, String texto) {
        ArrayList<View> vistas = new ArrayList<>();
        raiz.findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
        // Only matches that are shown count, so hidden views with the text are ignored.
        return vistas.stream().anyMatch(View::isShown);
    }

    /** The row at the position once the list has laid it out. */
    private static View fila(RecyclerView rv, int pos) {
        // A view holder exists only once layout has bound that position.
        waitFor("row " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The top left pixel of the image an ImageView shows (0 for none). */
    private static int pixel(Activity a, int id) {
        // Also 0 when the view shows nothing or a drawable that is not a bitmap, so a wait keeps
        // polling until the image loads.
        return ((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <F extends Fragment> F fragmento(ActMisReservas a, Class<F> clase) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of the class.
            if (clase.isInstance(f)) {
                return clase.cast(f);
            }
        }
        throw new AssertionError("no " + clase.getSimpleName());
    }

    /** A trip of the seed client from Miraflores; a date makes it a reservation. */
    private int servicio(String destino, String fecha) {
        JsonObject det = new JsonObject();
        det.addProperty("idCliente", 1001);
        det.addProperty("tipoServicio", 1);
        det.addProperty("idTipoPago", 2);
        det.addProperty("dirOrigen", "Av. Larco 345, Miraflores");
        det.addProperty("dirDestino", destino);
        det.addProperty("origenLatitud", -12.1211);
        det.addProperty("origenLongitud", -77.0297);
        det.addProperty("destinoLatitud", -12.0464);
        det.addProperty("destinoLongitud", -77.0300);
        // A date under dtfechaServicio turns the trip into a reservation.
        if (fecha != null) {
            det.addProperty("dtfechaServicio", fecha);
        }
        return backend.getAlmacen().crearServicio(det).get("idServicio").getAsInt();
    }

    private int terminado(String destino) {
        int id = servicio(destino, null);
        // Accept, arrive, start and end run directly in the backend, with no push to the app, so
        // only server queries can show the finished trip.
        backend.getControl().aceptar(id, null);
        backend.getControl().llegar(id);
        backend.getControl().iniciar(id);
        backend.getControl().terminar(id, null);
        return id;
    }

    private int reserva(String destino, int dias) {
        // The date is dias days from now in dd/MM/yyyy at 10:00:59; for three days that is the
        // date three days ahead at 10:00:59.
        return servicio(destino, new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() + dias * DIA)) + " 10:00:59");
    }
}
