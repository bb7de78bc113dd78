/*
 * Drives the V2 detail screen under the NXVREMISSESANBORJA client code through whole flows:
 * quoting, ordering, a trip that ends in a rating, tariff groups with a promotion, choosing an
 * invoice RUC, and bookings. Each test signs in and reaches the detail through ServiceDetailTest's
 * static helpers (detalleDe, pedirAhora, elegirFila and the rest). It then checks both the texts
 * on screen and the order as the in-process backend stored it. Expected fares are recomputed with
 * the backend's own price formula over the same two fixed points, so the screen must match it to
 * the cent.
 */
package com.fenlero.client;

import static com.fenlero.client.ServiceDetailTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.activity.ActCalificarV2;
import com.fenlero.client.activity.ActReservas;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceDetailNewV2;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.factura.ActFacturaRuc;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import backend.Almacen;

import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.util.Maestros;
import pe.com.selnelia.util.Utilitario;

/** Jobs of the service detail screen of the new-branding clients (V2 fare in groups of types). */
@RunWith(ClientCodeRunner.class)
@ClientCodeRunner.Code("NXVREMISSESANBORJA")
public class NewBrandingTest extends AppTestBase {

    @Test
    public void theAppStartsAndHomeQuotesWithTheV2FareAndTheTripEndsInItsRating() {
        var d = detalleDe(signIn(chooserFromLauncher()), ActServiceDetailNewV2.class);
        // The first stored service type is the one the detail is expected to preselect, so its
        // description and fare must already be on screen.
        BeanTipoServicio tipo = new DaoTipoServicio(d).fnAllTipoServicios().get(0);
        assertEquals(tipo.getDescripcion(), texto(d, R.id.det_serv_txv_tipo_servicio));
        assertEquals(precio(tipo), texto(d, R.id.det_serv_txv_tatifa));
        // One decimal under Locale.ROOT, so the separator is always a dot, taken from the
        // backend's route length between the same two points.
        assertEquals(String.format(Locale.ROOT, "%.1f km", Almacen.distanciaRutaKm(Arrays.asList(ORIGEN, DESTINO))),
                texto(d, R.id.det_serv_txv_distancia));
        var s = pedirAhora(d);
        assertEquals(tipo.getIdTipoServicio(), n(s, "tipoServicio"));
        // The driver search starts only after the order exists in the backend, so the id read next
        // belongs to a live service that the control can accept.
        buscarConductor(d);
        int id = n(s, "idServicio");
        // The backend control accepts, starts and ends the trip in that order, and each step moves
        // the app on: first to ActServiceProgress, then to the rating screen.
        backend.getControl().aceptar(id, "57");
        var viaje = follow(d, ActServiceProgress.class);
        backend.getControl().iniciar(id);
        backend.getControl().terminar(id, new JsonObject());
        var calificar = follow(viaje, ActCalificarV2.class);
        ((RatingBar) calificar.findViewById(R.id.calif_v2_rtb_stars)).setRating(4);
        ViewGroup opciones = calificar.findViewById(R.id.calif_v2_chip_opciones);
        // The check below expects chip i to carry the value of maestros.get(i), so chips and
        // options must share one order.
        List<BeanMaestro> maestros = Maestros.opcionCalificar(calificar);
        // Picks chips 1 and 3; their values must reach the backend as a JSON array in that same
        // order.
        for (int i : new int[]{1, 3}) {
            click(opciones.getChildAt(i));
        }
        click(calificar.findViewById(R.id.calif_v2_btn_calificar));
        follow(calificar, ActServiceBeforeCreateNew.class);
        // A 4-star rating is compared as a double with a 0.01 tolerance.
        assertEquals(4, backend.getAlmacen().servicio(id).get("ratingServicio").getAsDouble(), 0.01);
        assertEquals("[" + maestros.get(1).getValue() + "," + maestros.get(3).getValue() + "]",
                backend.getAlmacen().servicio(id).get("opcionesCalificacion").toString());
    }

    @Test
    public void aTariffGroupSetsTheTypeAndFareOfTheOrder() {
        // A promotion worth 5.0 for client 1001 whose end date is far ahead, so it is still valid
        // whenever the test runs.
        backend.getAlmacen().agregarPromocion(1001, fila("{codigo:'VERANO5',nombre:'Verano',i057_ModalidadPromocion:1,valorPromocion:5.0,fechaFin:'31/12/2099'}"));
        var d = detalle();
        // The second stored type, which row position 1 of the type dialog is expected to select.
        BeanTipoServicio tipo = new DaoTipoServicio(d).fnAllTipoServicios().get(1);
        tocar(d, R.id.det_serv_lyt_tipo_servicio);
        elegirFila(dialogo(), R.id.dlg_tipo_serv_rlist, 1, 0);
        assertEquals(tipo.getDescripcion(), texto(d, R.id.det_serv_txv_tipo_servicio));
        assertEquals(precio(tipo), texto(d, R.id.det_serv_txv_tatifa));
        elegirPromocion(d);
        // Orders only after the discounted fare shows, so the order already carries the discount.
        waitFor("the discounted fare", () -> d.findViewById(R.id.det_serv_txv_tatifa_descuento).isShown());
        var s = pedirAhora(d);
        assertEquals(tipo.getIdTipoServicio(), n(s, "tipoServicio"));
        assertEquals(5.0, s.get("descuento").getAsDouble(), 0.001);
        // The discounted text must equal the order's totalPagar with two decimals, written with no
        // space after S/, unlike the classic detail's "S/ ".
        assertEquals("S/" + Utilitario.fnFormatDecimal(s.get("totalPagar").getAsDouble(), 2), texto(d, R.id.det_serv_txv_tatifa_descuento));
    }

    @Test
    public void theInvoiceScreenPutsTheChosenRucOnTheOrder() {
        var d = detalle();
        // Stored only after the detail is already open, so the RUC can reach the list below only
        // through the backend.
        backend.getAlmacen().guardarRuc(1001, factura("20512345678", "Andina SAC"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.det_serv_lyt_facturacion).getVisibility());
        tocar(d, R.id.det_serv_lyt_facturacion);
        var rucs = follow(d, ActFacturaRuc.class);
        // Clicks the row's select button rather than the row itself; the list's result is then
        // handed back to the detail.
        elegirFila(rucs, R.id.amr_rcvMisRuc, 0, R.id.button_seleccionar_ruc);
        devolver(d, rucs);
        var s = pedirAhora(d);
        assertEquals("20512345678", g(s, "ruc"));
        assertEquals("Andina SAC", g(s, "razonSocial"));
    }

    @Test
    public void immediateReservationSendsTheOrderAsABookingForNow() {
        // With INMEDIATO_RESERVA set to 1, the order button must create a booking for the current
        // moment and close the detail, instead of searching for a driver.
        backend.getAlmacen().setParametro("INMEDIATO_RESERVA", "1");
        Activity home = signIn();
        var d = detalleDe(home, ActServiceDetailNewV2.class);
        tocar(d, R.id.det_serv_btn_pedir_taxi);
        waitFor("the booking", d::isFinishing);
        assertEquals(d.getString(R.string.mp_registrar_servicio_reserva_creada), toast());
        var s = backend.getAlmacen().serviciosDe(1001).get(0);
        // The booking must carry both flags, anticipada and anticipadoAlMomento.
        assertTrue(s.get("anticipada").getAsBoolean() && s.get("anticipadoAlMomento").getAsBoolean());
        // The same booking must also appear as the only row of the Reservas list, opened from
        // home's menu.
        RecyclerView reservas = menu(home, R.id.pre_serv_dmenu_btn_reservas, ActReservas.class).findViewById(R.id.ar_listReserva);
        waitFor("the booking in Reservas", () -> reservas.getAdapter() != null && reservas.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aBookingForLaterIsSummedUpAndSaved() {
        var d = detalle();
        // The booking button opens the date dialog that reservarA45Minutos fills in and accepts.
        tocar(d, R.id.det_serv_btn_reservar_taxi);
        reservarA45Minutos(d, dialogo());
    }

    private ActServiceDetailNewV2 detalle() {
        Activity home = signIn();
        // New-branding clients must land on ActServiceBeforeCreateNew after sign-in; any other
        // home means the client code chose the old flow.
        assertEquals(ActServiceBeforeCreateNew.class, home.getClass());
        return detalleDe(home, ActServiceDetailNewV2.class);
    }

    private String precio(BeanTipoServicio tipo) {
        List<double[]> ruta = Arrays.asList(ORIGEN, DESTINO);
        // Expected fare text: the backend's price for the type over the fixed route, with two
        // decimals and S/ prefixed with no space.
        return "S/" + Utilitario.fnFormatDecimal(backend.getAlmacen().calcularPrecio(tipo.getIdTipoServicio(), ruta), 2);
    }

    private static JsonObject factura(String ruc, String razonSocial) {
        // A RUC entry for the backend store that holds only ruc and razonSocial, the two fields
        // the order must echo.
        JsonObject f = new JsonObject();
        f.addProperty("ruc", ruc);
        f.addProperty("razonSocial", razonSocial);
        return f;
    }
}
