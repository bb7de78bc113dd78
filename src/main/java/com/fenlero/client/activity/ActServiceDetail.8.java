package com.fenlero.client.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

public class ActServiceDetail extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback, Observer {

    public BeanPromocion beanPromocion;
    public BeanTarifa bTarifa;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    public String xtraDirOrigen;
    public String xtraDirDestino;
    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;
    @SDBindView(R.id.det_serv_txv_dir_destino)
    TextView txvDirDestino;
    @SDBindView(R.id.det_serv_txv_dir_origen_two)
    EditText txvDirOrigenTwo;
    @SDBindView(R.id.det_serv_txv_dir_destino_two)
    EditText txvDirDestinoTwo;
    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;
    @SDBindView(R.id.det_serv_txv_mensaje_tarifa)
    TextView txvMensajeTarifa;
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;
    @SDBindView(R.id.det_serv_txv_promo_descuento)
    TextView txvPromocionDescuento;
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;
    @SDBindView(R.id.det_serv_txv_referencia_origen)
    TextView txtReferenciaOrigenServicio;
    public BeanServicioDet beanServicioDetalle;
    public BeanGeneric ioBeanGeneric;
    private BeanServicioDet ioPrefBeanServicioDet;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    private BeanGeneric ioPrefBeanGeneric;
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    public String fechaReserva;
    public String horaReserva;
    @SDBindView(R.id.det_serv_monto_sin_descuento)
    LinearLayout viewMontoSinDescuento;
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;
    public String detBeanCamposXml;
    private BeanPrice beanPrice;
    private String centroCostoCODIGO;
    private int centroCostoID;
    private int pasajeroi040;
    private int pasajeroID;
    private String pasajeroNombre;
    private String pasajeroEmail;
    private String pasajeroTelefono;
    private int pasajeroFLAG;
    public List<BeanTipoPago> itemsTipoPago;
    public BeanTipoPago itemBeanTipoPago;
    private EditText txtDialogDetalleContactoNameOrigen;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoObsOrigen;
    private EditText txtDialogVueloDetalleNumero;
    private EditText txtDialogVueloDetalleProcedencia;
    private EditText txtDialogVueloDetalleLinea;
    private int idServicioReintento;
    private int posTypeService;
    public int idPromoActivacion;

    /**
     * Builds the service request from the fare, passenger, payment and schedule fields and sends
     * it to be saved. Any exception, including a failed parse or an empty payment list, is only
     * logged and nothing is sent.
     */
    private void subHttpGuardarServicio_Ex2(int id_servicio) {
        try {
            int idService = id_servicio;
            // Strips every character except digits and dots before parsing, so a distance like
            // "12.5 km" becomes 12.5; a value with no digits, or with two dots, throws and the
            // whole save is abandoned in the catch below.
            beanServicioDetalle.setKilometraje(Double.parseDouble(bTarifa.getDistancia().replaceAll("[^\\d.]", "")));
            beanServicioDetalle.setCampoXml(this.detBeanCamposXml);
            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            subObtenerTipoServicio();
            beanServicioDetalle.setObservacion(getObservacion());
            if (Parameters.mostrarReferenciaDireccionFavorita(context))
                beanServicioDetalle.setReferencia(txtReferenciaOrigenServicio.getText().toString());

            beanServicioDetalle.setReferenciaDestino("");

            // The validation runs after observation and reference are filled in but before price,
            // cost centre and passenger data are copied, so an early return leaves the bean only
            // partly updated.
            if (!valdiateDetalleEnvio())
                return;
            beanServicioDetalle.setBeanPrice(beanPrice);
            beanServicioDetalle.setCentroCostoCodigo(centroCostoCODIGO);
            beanServicioDetalle.setIdCentroCosto(centroCostoID);
            beanServicioDetalle.setEmail(pasajeroEmail);
            beanServicioDetalle.setPasajero(pasajeroNombre);
            beanServicioDetalle.setIdPasajero(pasajeroID);
            beanServicioDetalle.setI040_Visita(pasajeroi040);

            // Only flag 2 takes the phone typed for the passenger; every other value falls back to
            // the logged-in user's mobile number.
            if (pasajeroFLAG == 2) {
                beanServicioDetalle.setTelefono(pasajeroTelefono);
            } else {
                beanServicioDetalle.setTelefono(ApplicationClass.getInstance().getCurrentUsuario().getCelular());
            }
            if(itemBeanTipoPago!=null){
                beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
            }else {
                // With no payment type chosen, the first entry of the list is used; an empty or
                // null list throws here and the request is dropped.
                beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
            }
            // Scheduling has three cases: an advance booking for right now, an advance booking at
            // the chosen date and time, or an immediate service stamped with the current time.
            if (beanServicioDetalle.isAnticipadoAlMomento())
                this.inmediatoReserva();
            else if (this.beanServicioDetalle.isAnticipada() && !this.beanServicioDetalle.isAnticipadoAlMomento()) {
                // The date and time from the booking dialog are joined with one space; if either
                // was never set, the literal text "null" ends up in the date.
                String fecha = fechaReserva + " " + horaReserva;
                beanServicioDetalle.setDtfechaServicio(fecha);
            } else {

                if (Client.isTaxiDirecto(this)) {
                    // For airport or jockey fares this client turns an immediate service into an
                    // advance booking ten minutes from now.
                    if (bTarifa.isAirportModulo() || bTarifa.isJockeyModulo()) {
                        beanServicioDetalle.setAnticipada(true);
                        beanServicioDetalle.setDtfechaServicio(SDDateTime.getCurrentStringDateAddMinutes(10));
                    } else {

                        beanServicioDetalle.setDtfechaServicio(SDDateTime.getCurrentStringDate());
                    }
                    beanServicioDetalle.setIdServicio(idService);
                } else {
                    beanServicioDetalle.setDtfechaServicio(SDDateTime.getCurrentStringDate());
                    beanServicioDetalle.setIdServicio(idService);
                }
            }
            beanServicioDetalle.setNumeroVuelo(txtDialogVueloDetalleNumero.getText().toString());
            beanServicioDetalle.setProcedenciaVuelo(txtDialogVueloDetalleProcedencia.getText().toString());
            beanServicioDetalle.setLineaAerea(txtDialogVueloDetalleLinea.getText().toString());
            // Dates of 20 or more characters are cut to their first 19, for example "2024-01-01
            // 10:00:00.0" becomes "2024-01-01 10:00:00"; shorter values are kept as they are.
            if (beanServicioDetalle.getDtfechaServicio().length() >= 20) {
                beanServicioDetalle.setDtfechaServicio(beanServicioDetalle.getDtfechaServicio().substring(0, 19));
            }
            // Type 5 is the hourly service, which carries no distance fare, so the fare fields are
            // copied only for the other types.
            if (beanServicioDetalle.getTipoServicio() != 5) {// SI NO ES POR HORAS
                beanServicioDetalle.setRecargoHorario(this.bTarifa.getRecargoHorario());
                beanServicioDetalle.setTarifaBase(this.bTarifa.getTarifaBase());
                beanServicioDetalle.setTieneRecargo(this.bTarifa.isTieneRecargo());
                beanServicioDetalle.setTipoIncremento(this.bTarifa.getTipoIncremento());
                beanServicioDetalle.setTotalTarifa(this.bTarifa.getTotalTarifa());
                beanServicioDetalle.setValorRecargoIncremento(this.bTarifa.getValorRecargoIncremento());
            }
            beanServicioDetalle.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());
            beanServicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
            beanServicioDetalle.setModoReserva(Configuracion.SERVICIO_TIPO_SMARTPHONE);
            beanServicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());

            String jsonBeanServicioDetalle = BeanMapper.toJson(beanServicioDetalle);
            Log.e(TAG, "beanServicioDetalle = " + jsonBeanServicioDetalle);
            // The second argument differs per call (10 here, the caller's level for price, 1 for
            // status), so it is kept as each call passes it.
            WSServiciosCliente objWSServicioCliente = new WSServiciosCliente(this, 10);
            objWSServicioCliente.subGuardarServicio_ex2(jsonBeanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + e.getMessage());
        }
    }

    /**
     * Asks the server for a price for the current service detail. The level is passed straight to
     * the web service client, and failures are only logged.
     */
    public void subHttpSolicitarPrecio(int level) {
        try {
            DaoTipoServicio daoTipoServicio = new DaoTipoServicio(this);
            daoTipoServicio.fnAllTipoServicios();
            if (Client.isTaxiAlo45(context)) {
                // Only this client takes the payment type from stored preferences before asking
                // for a price.
                beanServicioDetalle.setIdTipoPago(UtilClient.fnPrefIdTipoPago());
            }
            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            beanServicioDetalle.setIdPromoActivacion(idPromoActivacion);
            // The service type has to be resolved before the bean is serialized, because the JSON
            // is built from the bean as it stands.
            subObtenerTipoServicio();
            String jsonBeanServicioDetalle = BeanMapper.toJson(beanServicioDetalle);

            Log.i("Solicitar Precio", "JSON:" + jsonBeanServicioDetalle);

            WSServiciosCliente objWSSolicitarPrecio = new WSServiciosCliente(this, level);
            objWSSolicitarPrecio.subSolicitarPrecio(jsonBeanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + e.getMessage());
        }
    }

    /**
     * Checks whether the service in progress has finished. It needs the in-progress bean to be
     * loaded first; if it is null the error is caught and only logged.
     */
    private void subHttpVerificarEstadoServicio() {
        try {
            BeanVerificarTerminoServicio objVerificarTerminoServicio = new BeanVerificarTerminoServicio();
            objVerificarTerminoServicio.setIdServicio(this.ioBeanServicioEnCurso.getIdServicio());
            objVerificarTerminoServicio.setIdConductor(this.ioBeanServicioEnCurso.getIdConductor());

            String jsonBeanGeneric = BeanMapper.toJson(objVerificarTerminoServicio);
            WSServiciosCliente objWSServicioCliente = new WSServiciosCliente(this, 1);
            objWSServicioCliente.subVerificarEstadoServicio(jsonBeanGeneric, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }
    }

    private void subIdServicioDelete() {
        idServicioReintento = 0;
    }

    private void subIdServicioSave() {
        // A blank id counts as 0, which is the same value the delete method stores. Any other text
        // that is not a number throws NumberFormatException.
        String idServicio = (String) ioBeanGeneric.getValues().get("idservicio");
        idServicioReintento = Integer.parseInt(idServicio.trim().equals("") ? "0" : idServicio);
    }

    private void subContactoOrigen() {
        // The origin reference is read as "name,phone,observation"; missing parts are left empty.
        // Extra commas move the later text into the wrong fields, and a null reference throws.
        List<String> lstRefOrigen = Arrays.asList(beanServicioDetalle.getReferencia().split(","));
        Log.e(TAG, "lstRefOrigen: " + lstRefOrigen);
        String nombre, telefono, observacion;

        nombre = (lstRefOrigen.size() > 0) ? lstRefOrigen.get(0) : "";
        telefono = (lstRefOrigen.size() > 1) ? lstRefOrigen.get(1) : "";
        observacion = (lstRefOrigen.size() > 2) ? lstRefOrigen.get(2) : "";

        txtDialogDetalleContactoNameOrigen.setText(nombre);
        txtDialogDetalleContactoPhoneOrigen.setText(telefono);
        txtDialogDetalleContactoObsOrigen.setText(observacion);
    }

    /**
     * Draws the origin marker layout into a bitmap so it can be used as a map marker icon.
     */
    private Bitmap subMarker() {
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = mInflater.inflate(R.layout.custom_marker_from_xml, null);
        ImageView markerImageView = ((ImageView) customMarkerView.findViewById(R.id.cmf_imv_icon));
        markerImageView.setImageResource(R.drawable.vector_ic_marker_origen_1);
        return SDUtilMap.createDrawableFromView(this, customMarkerView);
    }

    /**
     * Fills in addresses, amount, distance and discount. The later blocks deliberately override
     * the earlier ones, so their order matters: the discount block, the Vets "P" override and the
     * minimum-fare check all run after the base amount is set.
     */
    public void subMotrarData() {
        txvDirOrigen.setText(beanServicioDetalle.getDirOrigen());
        txvDirDestino.setText(beanServicioDetalle.getDirDestino());
        txvDirOrigenTwo.setText(xtraDirOrigen);
        txvDirDestinoTwo.setText(xtraDirDestino);
        String simboloMoneda = getMoney(bTarifa.getCurrencySymbol());
        this.txvMontoSinDescuento.setText("");
        if (Client.isTaxiMolinaTour(context)) {//Molina tour no Muestra datos de tarifa cuando es servicio por horas
            if (beanServicioDetalle.getTipoServicio() == 5) {
                //  SI ES POR HORAS
                asds_viewTarifa.setVisibility(View.GONE);
            } else {
                //SI NO ES POR HORAS
                asds_viewTarifa.setVisibility(View.VISIBLE);
            }
        }

        // Calculation form "3" means the fare is negotiated, so a label is shown instead of a
        // number, except for this client's non-"P" customers, who still see the app fare.
        if ("3".equals(bTarifa.getFormaCalculo())) {
            txvMonto.setText(R.string.mp_tarifa_negociar);
            txvMonto.setTextSize(15);
            if (Client.isVets(context)) {
                if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
                    txvMontoSinDescuento.setVisibility(View.VISIBLE);
                    txvMontoSinDescuento.setTextSize(14);
                    txvMonto.setVisibility(View.VISIBLE);
                    txvMonto.setText(getText(R.string.mp_tarifa_negociar));
                    txvMonto.setTextSize(15);
                    txvMontoSinDescuento.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal(bTarifa.getMontoSinDescuento(), 2)));
                    txvMontoSinDescuento.setVisibility(View.VISIBLE);
                } else {
                    txvMensajeTarifa.setText(getText(R.string.mp_tarifa_preferencia));
                    txvMonto.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal(bTarifa.getTotalTarifaApp(), 2)));
                    txvMontoSinDescuento.setVisibility(View.GONE);

                }
            }

        } else {
            if (Client.isVets(context)) {
                if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("C")) {
                    txvMensajeTarifa.setText(getText(R.string.mp_tarifa_preferencia));
                    txvMontoSinDescuento.setVisibility(View.GONE);

                }
            }

            if (beanServicioDetalle.getTipoServicio() == 5) {
//  SI ES POR HORAS
                txvMonto.setText(R.string.mp_dlg_reserva_monto_serv_tiempo);
                txvMonto.setTextSize(14);
                viewMontoSinDescuento.setVisibility(View.GONE);


            } else {
//SI NO ES POR HORAS
                txvMonto.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal(bTarifa.getTotalTarifaApp(), 2)));
                txvMonto.setTextSize(24);
                viewMontoSinDescuento.setVisibility(View.VISIBLE);
            }
        }

        txvDistancia.setText(bTarifa.getDistancia());
        // The amount before discount is shown when there is a discount without a promotion or when
        // a promotion is active.
        if (bTarifa.isDescuentoSinPromocion() || this.idPromoActivacion != 0) {
            // A discount without a promotion on a service with no destination hides the amount and
            // returns early, which skips the checks below for Vets, minimum fare and no
            // destination.
            if (this.bTarifa.isDescuentoSinPromocion() && beanServicioDetalle.servicioSinDestino()) {
                this.txvMontoSinDescuento.setVisibility(View.GONE);
                return;
            } else {
                this.txvMontoSinDescuento.setVisibility(View.VISIBLE);
                this.txvMontoSinDescuento.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal(bTarifa.getMontoSinDescuento(), 2)));

                if (!bTarifa.isDescuentoSinPromocion()) {
                    // Mode 1 is a fixed amount shown as "-symbol value"; any other mode is shown
                    // as a whole-number percentage.
                    if (this.beanPromocion.getI057_ModalidadPromocion() == 1)
                        this.txvPromocionDescuento.setText(String.format("-%s %s", simboloMoneda, Utilitario.fnFormatDecimal(this.beanPromocion.getValorPromocion().doubleValue(), 2)));
                    else
                        this.txvPromocionDescuento.setText(Utilitario.fnFormatDecimal(this.beanPromocion.getValorPromocion().doubleValue(), 0).concat("%"));

                }
            }
        } else {
            if (!Client.isVets(context))
                txvMontoSinDescuento.setVisibility(View.GONE);
            // The strike-through flag is built from the distance view's paint flags, not from this
            // view's own flags.
            txvMontoSinDescuento.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        if (Client.isVets(context)) {
            if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
                txvMonto.setText(getString(R.string.mp_tarifa_negociar));
                txvMonto.setTextSize(15);
            }
        }
        // Below the configured minimum fare the promotion detail is hidden.
        if (Parameters.usarTarifaMinima(context)) {
            if (bTarifa.getTotalTarifaApp() < Parameters.tarifaMinima(context)) {
                lytDetallePromocion.setVisibility(View.GONE);
            } else {
                lytDetallePromocion.setVisibility(View.VISIBLE);
            }
        }
        if (beanServicioDetalle.isSinDestino()) {
            asds_viewTarifa.setVisibility(View.GONE);
        }
    }

    /**
     * Restores beans kept in preferences. A missing or empty entry leaves the field as it was, and
     * a parse error is only logged.
     */
    private void subObtenerDatosPreferencia() {
        try {
            String jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
            String jsonBeanRptaServicio = SDPreference.fnRead(this, "key_beanRptaServicio");
            // The key says "in progress", but the stored JSON is parsed as a BeanServicioDet.
            String jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");

            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanGeneric" + jsonBeanGeneric);
            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanRptaServicio" + jsonBeanRptaServicio);
            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanServicioDet" + jsonBeanServicioDet);

            if (jsonBeanGeneric != null && !jsonBeanGeneric.isEmpty())
                ioPrefBeanGeneric = BeanMapper.fromJson(jsonBeanGeneric, BeanGeneric.class);

            if (jsonBeanRptaServicio != null && !jsonBeanRptaServicio.isEmpty())
                ioPrefBeanRptaServicio = BeanMapper.fromJson(jsonBeanRptaServicio, BeanRptaServicio.class);

            if (jsonBeanServicioDet != null && !jsonBeanServicioDet.isEmpty())
                ioPrefBeanServicioDet = BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "subObtenerDatosPreferencia.Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads the service and fare JSON from the intent. It returns true only when the service
     * detail could be parsed; the fare may still be null.
     */
    public boolean subObtenerExtras() {
        boolean extras = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String jsonBeanServicioDetalle = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String jsonBeanTarifaDetalle = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");
            posTypeService = bundle.getInt("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE");

            // Missing direction extras become empty strings so the text views never receive null.
            xtraDirOrigen = ((bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI") == null) ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI"));
            xtraDirDestino = ((bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES") == null) ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES"));

            beanServicioDetalle = BeanMapper.fromJson(jsonBeanServicioDetalle, BeanServicioDet.class);
            bTarifa = BeanMapper.fromJson(jsonBeanTarifaDetalle, BeanTarifa.class);
            BeanMapper.toJsonLog(context, bTarifa);
            extras = beanServicioDetalle != null;
            // Clients that ask only for a destination get the origin address filled in by reverse
            // lookup from the origin coordinates. The lookup runs asynchronously, so the text view
            // is updated later in the callback.
            if (UtilClient.fnIfClientUseOnlyDestiny()) {
                try {// Resolver la direccion de origen a partir de sus coordenadas
                    LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                    CameraPosition camPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    BeanLocationPlaces beanLocationPlaces = new BeanLocationPlaces(camPosition.target.latitude, camPosition.target.longitude);
                    new AsyncSearchAddressPlacePre(this, new OnAsyncSearchAddressPlace() {
                        @Override
                        public void onAsyncSearchAddressPlace(BeanLocationPlaces beanLocationPlaces) {
                            String address = beanLocationPlaces.getAddress();
                            beanLocationPlaces.getAddressDesc();
                            beanServicioDetalle.setDirOrigen(Utilitario.fnConvertStringToUnicode(address));
                            txvDirOrigen.setText(beanServicioDetalle.getDirOrigen());

                        }
                    }, beanLocationPlaces).execute(camPosition);


                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "Error <subPosicionarUbicacionActual>: " + e.getMessage());
                }
            }

        }
        return extras;
    }

}
