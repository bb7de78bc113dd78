/*
 * Covers the classic detail screen, ActServiceDetail: fare quotes, ordering and the driver search,
 * bookings, payment cards, promotions, options, parcels, corporate fields and invoice RUCs. It
 * also provides the static helpers that the other client-code tests import. Those helpers share
 * one pattern. tocar and elegirFila click and then run the main looper, and dialogo reads the
 * latest dialog. devolver feeds a finished screen's result back to the screen that opened it.
 * esperarServicio reads the order the backend stored once the search layout appears. All state
 * lives in the in-process backend, reached through backend or BackendServer.get(), and 1001 is the
 * personal client that signIn uses.
 */
package com.fenlero.client;

import static java.util.Calendar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.activity.*;
import com.fenlero.client.activity.factura.*;
import com.fenlero.client.activity.pasajero.*;
import com.fenlero.client.service.SrvListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import backend.Almacen;
import backend.BackendServer;
import pe.com.renlerel.bean.*;
import pe.com.renlerel.dao.*;
import pe.com.selnelia.util.Utilitario;

/** Jobs of the service detail screen, as home opens it. */
public class ServiceDetailTest extends AppTestBase {

    /**
     * Fixed route ends for detalleDe and for the fare and distance checks, each as {latitude,
     * longitude}, the order elegirLugar sends them in.
     */
    static final double[] ORIGEN = {-12.1211, -77.0297};
    static final double[] DESTINO = {-12.0856, -76.9772};
    /**
     * Payment type 7, added to the backend by the card tests; posicion finds its dialog row by
     * this id.
     */
    private static final JsonObject TARJETA = fila("{idTipoPago:7,descripcion:'Tarjeta',ISOCountryCode:'PE'}");

    @Test
    public void quoteShowsFareAndOriginBecomesAFavourite() {
        var d = detalle();
        // Expected amount: the backend's price for the first stored type over the fixed route,
        // shown with two decimals after "S/ ".
        double precio = al().calcularPrecio(new DaoTipoServicio(d).fnAllTipoServicios().get(0).getIdTipoServicio(),
                Arrays.asList(ORIGEN, DESTINO));
        assertEquals("S/ " + Utilitario.fnFormatDecimal(precio, 2), texto(d, R.id.det_serv_txv_monto));
        assertTrue(texto(d, R.id.det_serv_txv_distancia).endsWith(" km"));
        assertTrue(d.findViewById(R.id.det_serv_btn_pedir_taxi).isShown() && d.findViewById(R.id.det_serv_btn_reservar_taxi).isShown());
        // Marking the origin as a favourite asks for confirmation, and the icon is disabled once
        // it is saved. The new favourite lands at index 1 of the client's list, with its address
        // upper-cased.
        tocar(d, R.id.det_serv_icon_fav_origin);
        aceptarDialogo(dialogo());
        waitFor("favourite", () -> !d.findViewById(R.id.det_serv_icon_fav_origin).isEnabled());
        assertEquals("AV. LARCO 345", g(al().favoritos(1001).get(1), "direccion"));
    }

    @Test
    public void orderNowSearchesUntilADriverAccepts() {
        var d = detalle();
        // The amount read before ordering must match the trip screen's total once a driver
        // accepts.
        String monto = texto(d, R.id.det_serv_txv_monto);
        int id = n(pedirAhora(d), "idServicio");
        buscarConductor(d);
        // Accepting with driver id 57 moves the detail on to ActServiceProgress.
        backend.getControl().aceptar(id, "57");
        assertEquals(monto, texto(follow(d, ActServiceProgress.class), R.id.sp_txv_total));
    }

    @Test
    public void noDriverOffersARetryThenHangingUpCancels() {
        var d = detalle();
        int id = n(pedirAhora(d), "idServicio");
        buscarConductor(d);
        // With no accept, the search ends in the no-driver dialog while the backend holds estado
        // 8. Accepting that dialog retries the same service, so the idServicio stays the same.
        waitFor("no-driver", () -> d.getString(R.string.mp_act_detail_service_error_busqueda).equals(mensaje(dialogo())));
        assertEquals(8, n(al().servicio(id), "estado"));
        aceptarDialogo(dialogo());
        assertEquals(id, n(esperarServicio(d), "idServicio"));
        // Hanging up asks for confirmation; accepting closes the detail and moves the service to
        // estado 10.
        tocar(d, R.id.call_custom_btn_colgar);
        aceptarDialogo(dialogo());
        waitFor("cancellation", d::isFinishing);
        assertEquals(10, n(al().servicio(id), "estado"));
    }

    @Test
    public void bookingTooSoonIsRefusedThenSaved() {
        var d = detalle();
        tocar(d, R.id.det_serv_btn_reservar_taxi);
        var fecha = dialogo();
        // Ten minutes ahead is too soon: the toast is the minimum-time text with 30 put in for its
        // placeholder. The same dialog is then reused for 45 minutes.
        fijarFecha(fecha, 10);
        aceptarDialogo(fecha);
        assertEquals(d.getString(R.string.mp_solicicar_servicio_horas_minimas).replace(
                d.getString(R.string.mp_solicicar_servicio_valor_remplazar), "30"), toast());
        reservarA45Minutos(d, fecha);
    }

    @Test
    public void priceErrorIsShownWithARetry() {
        var d = detalle();
        // Removing the preselected type from the backend makes the price request fail while the
        // screen still shows that type.
        al().quitarTipoServicio(new DaoTipoServicio(d).fnAllTipoServicios().get(0).getIdTipoServicio());
        // Kept so the wait can tell the new booking dialog apart from whatever dialog was latest
        // before.
        Dialog antes = ShadowDialog.getLatestDialog();
        tocar(d, R.id.det_serv_btn_reservar_taxi);
        waitFor("the booking dialog", () -> dialogo() != antes && dialogo().isShowing());
        aceptarDialogo(dialogo());
        waitFor("price", () -> mensaje(dialogo()).contains("ya no está disponible"));
        var error = dialogo();
        // Accepting the error retries the price request, which fails again, so a second and
        // different error dialog must appear.
        aceptarDialogo(error);
        waitFor("retry", () -> dialogo() != error && mensaje(dialogo()).contains("ya no está disponible"));
    }

    @Test
    public void cardIsRegisteredAfterLuhnAndGoesWithTheOrder() {
        al().agregarTipoPago(TARJETA);
        var d = detalle();
        var pago = elegirPago(d, 7, ActMetodoPago.class);
        // Differs from the accepted number only in its last digit, and is refused by the Luhn
        // check with a toast while the card screen stays open.
        registrarTarjeta(pago, "4111 1111 1111 1112");
        assertEquals(pago.getString(R.string.mp_tarjeta_numero_invalido), toast());
        registrarTarjeta(pago, "4111 1111 1111 1111");
        devolver(d, pago);
        // The order must carry the token the backend issued for the registered card.
        assertEquals(al().tarjetas(1001).get(0).get("idToken"), pedirAhora(d).get("idToken"));
    }

    @Test
    public void cardCancelResetsAndCardWithoutDestinationIsRefused() {
        al().agregarTipoPago(TARJETA);
        var home = signIn();
        // Only an origin is picked, and the detail is opened with the request button, so the order
        // has no destination.
        elegirLugar(home, R.id.pre_serv_lyt_origen, "Av. Larco 345", ORIGEN);
        tocar(home, R.id.pre_serv_btn_solicitar);
        var d = follow(home, ActServiceDetail.class);
        var pago = elegirPago(d, 7, ActMetodoPago.class);
        // Backing out of card entry hands a cancel back, and the payment type falls back to
        // EFECTIVO.
        pago.onBackPressed();
        devolver(d, pago);
        assertEquals("EFECTIVO", texto(d, R.id.det_serv_txv_tipo_pago));
        registrarTarjeta(pago = elegirPago(d, 7, ActMetodoPago.class), "4111111111111111");
        devolver(d, pago);
        tocar(d, R.id.det_serv_btn_pedir_taxi);
        // Ordering by card without a destination is refused with a toast.
        assertTrue(toast().contains("tarjeta si no hay destino"));
    }

    @Test
    public void promotionIsRequotedAndGoesWithTheOrder() {
        // agregarPromocion returns the stored promotion, and the order must echo its
        // idPromoActivacion.
        var promo = al().agregarPromocion(1001, fila("{codigo:'VERANO5',nombre:'Verano',i057_ModalidadPromocion:1,valorPromocion:5.0,fechaFin:'31/12/2099'}"));
        var d = detalle();
        elegirPromocion(d);
        // The re-quote shows the discount as a negative amount after "S/ ", with two decimals.
        waitFor("discount", () -> texto(d, R.id.det_serv_txv_promo_descuento).equals("-S/ " + Utilitario.fnFormatDecimal(5.0, 2)));
        var s = pedirAhora(d);
        assertEquals(promo.get("idPromoActivacion"), s.get("idPromoActivacion"));
        assertEquals(5.0, s.get("descuento").getAsDouble(), 0.001);
    }

    @Test
    public void optionsDriverCodeAndVisitorGoWithTheOrderButNotAnEmptyRuc() {
        // MOSTRAR_OPCION_CONDUCTOR set to 1 shows the driver-code row used below.
        al().setParametro("MOSTRAR_OPCION_CONDUCTOR", "1");
        var d = detalle();
        tocar(d, R.id.det_serv_lyt_options);
        var o = dialogo();
        // Switching on the invoice option requires a RUC. Accepting with only a business name is
        // refused; the same dialog is accepted again once the RUC is typed.
        click(o.findViewById(R.id.dlg_opciones_swt_aire_factura));
        escribir(o, R.id.dlg_opciones_edt_observacion, "Tocar el timbre", R.id.dlg_opciones_edt_ref_origen, "Puerta azul",
                R.id.dlg_opciones_edt_razon_social, "Andina SAC");
        aceptarDialogo(o);
        assertEquals(d.getString(R.string.mp_solicicar_servicio_ruc_no_vacio), toast());
        escribir(o, R.id.dlg_opciones_edt_ruc, "20512345678");
        aceptarDialogo(o);
        tocar(d, R.id.det_serv_lyt_conductor);
        escribir(dialogo(), R.id.dlg_conductor_edt_codigo, "58");
        aceptarDialogo(dialogo());
        tocar(d, R.id.det_serv_lyt_pasajero);
        var v = follow(d, ActPasajeroVisita.class);
        // escribir reaches the EditText inside each TextInputLayout id.
        escribir(v, R.id.apv_tilNombre, "Luis Paz", R.id.apv_tilTelefono, "966777888");
        tocar(v, R.id.apv_viewGuardar);
        aceptarDialogo(dialogo());
        devolver(d, v);
        var s = pedirAhora(d);
        assertEquals("Luis Paz", g(s, "pasajero"));
        // The observation may carry a prefix, so only its end is checked.
        assertTrue(g(s, "observacion").endsWith("Tocar el timbre"));
        assertEquals("Puerta azul", g(s, "referencia"));
        assertEquals("58", g(s, "idConductor"));
    }

    @Test
    public void parcelToTheAirportNeedsBothContactsAndTheFlight() {
        // Adds service type 100 with its fare values, and makes the flight dialog required after
        // the parcel details.
        al().agregarTipoServicio(fila("{idTipoServicio:100,descripcion:'Envío',ISOCountryCode:'PE',base:7.0,porKm:1.3,minima:9.0}"));
        al().setParametro("INFORMACION_VUELO_OBLIGATORIO", "1");
        var home = signIn();
        elegirLugar(home, R.id.pre_serv_lyt_origen, "Av. Larco 345", ORIGEN);
        elegirLugar(home, R.id.pre_serv_lyt_destino, "Aeropuerto", new double[]{-12.0219, -77.1143});
        // Picking the destination after the origin opens the detail by itself, without the request
        // button.
        var d = follow(home, ActServiceDetail.class);
        tocar(d, R.id.det_serv_lyt_tipo_servicio);
        elegirFila(dialogo(), R.id.dlg_tipo_serv_rlist, posicion(d, 100, false), 0);
        // The type dialog needs its own accept after the row is clicked.
        aceptarDialogo(dialogo());
        tocar(d, R.id.det_serv_btn_pedir_taxi);
        var envio = dialogo();
        escribir(envio, R.id.detalles_envio_txv_name_origen, "Ana Torres", R.id.detalles_envio_txv_phone_origen, "987654321",
                R.id.detalles_envio_txv_name_destino, "Luis Paz");
        aceptarDialogo(envio);
        // Without the destination phone, the parcel details are refused with a toast.
        assertEquals(d.getString(R.string.str_asd_dialog_detalle_telefono_obligatorio), toast());
        escribir(envio, R.id.detalles_envio_txv_phone_destino, "966777888");
        aceptarDialogo(envio);
        var vuelo = dialogo();
        aceptarDialogo(vuelo);
        // An empty flight form is refused; number, origin and airline are then all filled in.
        assertEquals("Los campos son obligatorios", toast());
        escribir(vuelo, R.id.dlg_vuelo_detalle_numero, "LA2047", R.id.dlg_vuelo_detalle_procedencia, "Cusco",
                R.id.dlg_vuelo_detalle_linea_aerea, "LATAM");
        aceptarDialogo(vuelo);
        var s = esperarServicio(d);
        // The sender's name and phone go into referencia, joined by ", ".
        assertEquals("Ana Torres, 987654321", g(s, "referencia"));
        assertEquals("LA2047", g(s, "numeroVuelo"));
    }

    @Test
    public void corporateCostCentreAndColleaguePassenger() {
        // PEDIR_PARA_OTROS_TIPO set to 2 makes the passenger row open ActPasajeroEmpresa. A
        // colleague in company 40 is added so the surname search finds them.
        al().setParametro("PEDIR_PARA_OTROS_TIPO", "2");
        al().agregarCliente(fila("{idEmpresa:40,tipoCliente:'C',nombreCompleto:'Rosa Villanueva Paz',celular:'955444333'}"));
        var d = detalleDe(signInCorporativo(), ActServiceDetail.class);
        tocar(d, R.id.det_serv_lyt_costo);
        var cc = follow(d, ActCentroCosto.class);
        // Row 1 of the cost-centre list is expected to be CC-VEN.
        elegirFila(cc, R.id.acc_rv_centro_costo, 1, 0);
        devolver(d, cc);
        assertEquals("CC-VEN", texto(d, R.id.det_serv_tv_centro_costo));
        tocar(d, R.id.det_serv_lyt_pasajero);
        var buscar = follow(d, ActPasajeroEmpresa.class);
        escribir(buscar, R.id.acp_edtBusquedaPasajero, "villanueva");
        tocar(buscar, R.id.acp_btnBuscarPasajero);
        elegirFila(buscar, R.id.acp_rcvPasajero, 0, 0);
        aceptarDialogo(dialogo());
        devolver(d, buscar);
        var s = pedirAhora(d);
        assertEquals("Rosa Villanueva Paz", g(s, "pasajero"));
        assertEquals("CC-VEN", g(s, "centroCostoCodigo"));
    }

    @Test
    public void priceLogicAsksWhoPays() {
        // With price logic on for company 40, ordering first asks who pays. The client option
        // opens ActPriceData, whose first row sets clienteEncargo.
        al().setParametro("PRICE_USE_LOGICA", "1");
        al().setParametro("PRICE_ID_EMPRESA", "40");
        var d = detalleDe(signInCorporativo(), ActServiceDetail.class);
        tocar(d, R.id.det_serv_btn_pedir_taxi);
        // 600 ms of looper time lets the who-pays dialog appear after the tap.
        idle(600);
        click(dialogo().findViewById(R.id.dp_viewCliente));
        var datos = follow(d, ActPriceData.class);
        elegirFila(datos, R.id.apd_rv_datos, 0, 0);
        devolver(d, datos);
        var precio = esperarServicio(d).getAsJsonObject("beanPrice");
        assertEquals("ANDINA-LOG", g(precio, "clienteEncargo"));
    }

    @Test
    public void voucherOrderNeedsTheRequiredCompanyField() {
        var d = detalleDe(signInCorporativo(), ActServiceDetail.class);
        // Payment type 1 opens no screen of its own, hence the null. Ordering then asks for the
        // company's dynamic fields.
        elegirPago(d, 1, null);
        tocar(d, R.id.det_serv_btn_pedir_taxi);
        var campos = follow(d, ActCamposDinamicos.class);
        tocar(campos, R.id.campos_dinamicos_btn_guardar);
        assertTrue(toast().contains("Motivo del traslado"));
        ((Spinner) campos.findViewById(R.id.item_campo_dinamico_combo_spn)).setSelection(1);
        // Index 1 of the combo fills the required field; the other fields stay empty in campoXml.
        tocar(campos, R.id.campos_dinamicos_btn_guardar);
        devolver(d, campos);
        var s = esperarServicio(d);
        assertEquals("<r><d e=\"PROYECTO\" t=\"\" /><d e=\"MOTIVO_TRASLADO\" t=\"Reunión con cliente\" /><d e=\"ORDEN\" t=\"\" /></r>",
                g(s, "campoXml"));
    }

    @Test
    public void invoiceRucsAreAddedEditedAndDeleted() {
        var home = signIn();
        var rucs = menu(home, R.id.pre_serv_dmenu_btn_facturas, ActFacturaRuc.class);
        tocar(rucs, R.id.afr_viewGuardar);
        var e = follow(rucs, ActFacturaRucEdit.class);
        // The RUC 2051234567 has 10 digits and is refused; 20512345678, with 11, is accepted.
        escribir(e, R.id.edt_txt_ruc, "2051234567", R.id.edt_txt_razonsocial, "Andina SAC",
                R.id.edt_txt_direccion, "Av. Arequipa 100");
        tocar(e, R.id.btn_add_ruc);
        assertEquals("Ingrese el RUC valido", toast());
        escribir(e, R.id.edt_txt_ruc, "20512345678");
        tocar(e, R.id.btn_add_ruc);
        devolver(rucs, e);
        // Both edit and delete go through the row's edit button, which opens the same edit screen.
        elegirFila(rucs, R.id.amr_rcvMisRuc, 0, R.id.button_edit_ruc);
        escribir(e = follow(rucs, ActFacturaRucEdit.class), R.id.edt_txt_razonsocial, "Andina S.A.C.");
        tocar(e, R.id.btn_add_ruc);
        devolver(rucs, e);
        assertEquals("Andina S.A.C.", g(al().rucs(1001).get(0), "razonSocial"));
        elegirFila(rucs, R.id.amr_rcvMisRuc, 0, R.id.button_edit_ruc);
        tocar(e = follow(rucs, ActFacturaRucEdit.class), R.id.btn_delete_ruc);
        devolver(rucs, e);
        // After the delete, the list must end up empty.
        waitFor("list", () -> ((RecyclerView) rucs.findViewById(R.id.amr_rcvMisRuc)).getAdapter().getItemCount() == 0);
    }

    /**
     * String value of key k; a missing key throws, which fails the test.
     */
    static String g(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    /**
     * Integer value of key k, failing the same way on a missing key.
     */
    static int n(JsonObject o, String k) {
        return o.get(k).getAsInt();
    }

    private Almacen al() {
        return backend.getAlmacen();
    }

    /**
     * Taps the order button and returns the order as the backend stored it.
     */
    static JsonObject pedirAhora(Activity d) {
        tocar(d, R.id.det_serv_btn_pedir_taxi);
        return esperarServicio(d);
    }

    private static JsonObject esperarServicio(Activity d) {
        // The search layout appearing marks that the order was sent. The first service listed for
        // the current user is taken, which is this order only if the user had none before.
        waitFor("search", () -> d.findViewById(R.id.det_serv_lyt_search_driver).getVisibility() == View.VISIBLE);
        return BackendServer.get().getAlmacen().serviciosDe(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()).get(0);
    }

    /** Books 45 minutes ahead in the open date dialog and accepts the summary: the reservation is saved. */
    static void reservarA45Minutos(Activity d, Dialog fecha) {
        fijarFecha(fecha, 45);
        aceptarDialogo(fecha);
        // The summary is an AlertDialog distinct from the date dialog; waiting for both conditions
        // keeps the date dialog from being accepted twice.
        waitFor("summary", () -> dialogo() != fecha && dialogo() instanceof AlertDialog);
        aceptarDialogo(dialogo());
        waitFor("reservation", d::isFinishing);
        assertEquals(d.getString(R.string.mp_registrar_servicio_reserva_creada), toast());
        // The saved service must be flagged as reserva.
        assertTrue(BackendServer.get().getAlmacen().serviciosDe(1001).get(0).get("reserva").getAsBoolean());
    }

    static void buscarConductor(Activity d) {
        // Robolectric does not run started services by itself. The intent the detail started is
        // therefore used to build and run SrvListener, and the countdown text shows the search is
        // running.
        Robolectric.buildService(SrvListener.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        waitFor("countdown", () -> !texto(d, R.id.progress_custom_texview).isEmpty());
    }

    private ActServiceDetail detalle() {
        return detalleDe(signIn(), ActServiceDetail.class);
    }

    /** From home, Av. Larco to the Jockey Plaza: the detail screen it opens. */
    static <T extends Activity> T detalleDe(Activity home, Class<T> pantalla) {
        // Picking the destination after the origin opens the detail; the caller passes the screen
        // class its client code uses.
        elegirLugar(home, R.id.pre_serv_lyt_origen, "Av. Larco 345", ORIGEN);
        elegirLugar(home, R.id.pre_serv_lyt_destino, "Jockey Plaza", DESTINO);
        return follow(home, pantalla);
    }

    static void elegirLugar(Activity home, int fila, String nombre, double[] p) {
        tocar(home, fila);
        // The place picker never runs. Its started intent gets a RESULT_OK reply whose
        // ExtraKeyResponsePlace extra holds the name, p[0] as latitude and p[1] as longitude.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(
                "ExtraKeyResponsePlace", "{nombre:'" + nombre + "',latitud:" + p[0] + ",longitud:" + p[1] + "}"));
    }

    private static Activity signInCorporativo() {
        // Corporate sign-in through ActLoginCorporativoV2, with all three login fields set in one
        // escribir call.
        ActChoose c = launch(ActChoose.class);
        escribir(c, R.id.act_cho_edt_email, "jperez@andina.pe");
        click(c.findViewById(R.id.act_cho_btn_continuar));
        ActLoginCorporativoV2 l = follow(c, ActLoginCorporativoV2.class);
        escribir(l, R.id.act_lgc_edt_cod_cliente, "ANDINA", R.id.act_lgc_edt_cod_usuario, "U0001",
                R.id.act_lgc_edt_password, "clave123");
        click(l.findViewById(R.id.act_lgc_btn_ingresar));
        return follow(l, ActServiceBeforeCreate.class);
    }

    private static <T extends Activity> T elegirPago(ActServiceDetail d, int idTipoPago, Class<T> siguiente) {
        tocar(d, R.id.det_serv_lyt_tipo_pago);
        // Fails if the payment dialog shows its own accept or cancel button. A row is then chosen
        // by the position of the payment id, and the latest dialog is accepted.
        assertFalse("a button that does nothing", dialogo().findViewById(R.id.dlg_tipo_pago_btn_aceptar).isShown()
                || dialogo().findViewById(R.id.dlg_tipo_pago_btn_cancelar).isShown());
        elegirFila(dialogo(), R.id.dlg_tipo_pago_rlist, posicion(d, idTipoPago, true), 0);
        aceptarDialogo(dialogo());
        // Passing null skips following a screen, for payment types that open none.
        return siguiente == null ? null : follow(d, siguiente);
    }

    private static int posicion(Activity a, int id, boolean pago) {
        // Row position of an id in the device's list of payment types (pago true) or service
        // types. It is -1 if the id is absent, and elegirFila never finds that row.
        List<Integer> ids = new ArrayList<>();
        if (pago) new DaoMaestros(a).fnAllTipoPago().forEach(t -> ids.add(t.getIdTipoPago()));
        else new DaoTipoServicio(a).fnAllTipoServicios().forEach(t -> ids.add(t.getIdTipoServicio()));
        return ids.indexOf(id);
    }

    private static void registrarTarjeta(ActMetodoPago pago, String numero) {
        // Expiry is month 12 three years ahead, so it is always in the future.
        escribir(pago, R.id.amp_edt_numero, numero, R.id.amp_edt_mes, "12",
                R.id.amp_edt_anio, String.valueOf(getInstance().get(YEAR) + 3), R.id.amp_edt_cvv, "123");
        tocar(pago, R.id.amp_btn_registrar);
    }

    static void fijarFecha(Dialog fecha, int minutos) {
        // Now plus the given minutes, so Calendar carries any day change: at 23:30, adding 45 sets
        // the next day and 00:15.
        Calendar c = getInstance();
        c.add(MINUTE, minutos);
        ((DatePicker) fecha.findViewById(R.id.dlg_reserva_n_date_picker)).updateDate(c.get(YEAR), c.get(MONTH), c.get(DAY_OF_MONTH));
        TimePicker t = fecha.findViewById(R.id.dlg_reserva_n_time_picker);
        t.setCurrentHour(c.get(HOUR_OF_DAY));
        t.setCurrentMinute(c.get(MINUTE));
    }

    /** From the detail's promotion row: the first of the client's promotions, handed back to the detail. */
    static void elegirPromocion(Activity d) {
        // Opens ActPromociones from the promotion row, clicks its first row and hands the result
        // back.
        tocar(d, R.id.det_serv_lyt_detalle_promocion);
        var promos = follow(d, ActPromociones.class);
        elegirFila(promos, R.id.ap_listPromociones, 0, 0);
        devolver(d, promos);
    }

    static void devolver(Activity a, Activity abierta) {
        // Once the opened screen finishes, its result code and intent are delivered to the opener,
        // keyed by the opened screen's intent so they match the original request. idle(0) then
        // runs the opener's handling.
        waitFor("result", abierta::isFinishing);
        shadowOf(a).receiveResult(abierta.getIntent(), shadowOf(abierta).getResultCode(), shadowOf(abierta).getResultIntent());
        idle(0);
    }

    static void tocar(Activity a, int id) {
        // 1.1 s of looper time lets delayed work from earlier steps run before the click; idle(0)
        // afterwards runs what the click posted.
        idle(1100);
        click(a.findViewById(id));
        idle(0);
    }

    static void elegirFila(Object r, int lista, int pos, int boton) {
        // Every try measures and lays out the list at 1920x1920, so the holder for pos exists once
        // the adapter has data. boton 0 clicks the whole row; any other id clicks that view inside
        // the row.
        waitFor("row", () -> {
            RecyclerView rv = vista(r).findViewById(lista);
            int m = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
            rv.measure(m, m);
            rv.layout(0, 0, 1920, 1920);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            if (h != null) {
                click((boton == 0 ? h.itemView : h.itemView.findViewById(boton)));
            }
            return h != null;
        });
        idle(0);
    }

    static View vista(Object r) {
        // A Dialog or an Activity gives its window's decor view; anything else must already be a
        // View, or the cast fails.
        return r instanceof Dialog ? ((Dialog) r).getWindow().getDecorView()
                : r instanceof Activity ? ((Activity) r).getWindow().getDecorView() : (View) r;
    }

    static void escribir(Object r, Object... campos) {
        // Fields come as id and text pairs, so an odd count fails on campos[i + 1]. A
        // TextInputLayout id writes into its EditText.
        for (int i = 0; i < campos.length; i += 2) {
            View v = vista(r).findViewById((Integer) campos[i]);
            ((TextView) (v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : v)).setText((String) campos[i + 1]);
        }
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Dialog dialogo() {
        // Runs due looper work first, so a dialog posted by the last action is the latest one.
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    static void aceptarDialogo(Dialog dlg) {
        // AlertDialogs use their positive button; the app's sheet dialogs use
        // dialog_sheet_btnaccept.
        click(dlg instanceof AlertDialog ? ((AlertDialog) dlg).getButton(AlertDialog.BUTTON_POSITIVE)
                : dlg.findViewById(R.id.dialog_sheet_btnaccept));
        idle(0);
    }

    static String mensaje(Dialog dlg) {
        // Returns "" when the message view is missing or not a TextView, so waits that check it
        // keep trying.
        View t = dlg.findViewById(dlg instanceof AlertDialog ? android.R.id.message : R.id.dialog_sheet_body);
        return t instanceof TextView ? ((TextView) t).getText().toString() : "";
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Text of the most recent toast, so read it right after the action that shows it.
        return ShadowToast.getTextOfLatestToast();
    }

    static JsonObject fila(String json) {
        // Gson's parseString is lenient, so rows can be written with unquoted keys and single
        // quotes.
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
