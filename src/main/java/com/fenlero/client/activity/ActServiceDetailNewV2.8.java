package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Intent;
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
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.http.HttpSolicitarPrecioV2;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilText;

public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    // ============= [ Bind ] =============
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;
    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;
    @SDBindView(R.id.det_serv_txv_dir_destino)
    TextView txvDirDestino;
    @SDBindView(R.id.det_serv_imv_foto_perfil)
    ImageView imvFotoPerfil;
    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;
    @SDBindView(R.id.det_serv_txv_dir_origen_two)
    TextView txvDirOrigenTwo;
    @SDBindView(R.id.det_serv_txv_dir_destino_two)
    EditText txvDirDestinoTwo;

    private BeanServicioEnCurso ioBeanServicioEnCurso;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    private BeanGeneric ioPrefBeanGeneric;
    private BeanServicioDet ioPrefBeanServicioDet;
    public BeanGeneric ioBeanGeneric;

    private int pasajeroID;
    private int pasajeroFLAG;
    private String pasajeroNombre;
    private String pasajeroEmail;
    private String pasajeroTelefono;
    private int pasajeroi040;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    private String centroCostoCODIGO;
    private int centroCostoID;
    public BeanServicioDet beanServicioDetalle;
    private int idServicioReintento;
    public int idPromoActivacion;
    public BeanTipoPago itemBeanTipoPago;
    public List<BeanTipoPago> itemsTipoPago;
    private BeanPrice beanPrice;

    public String xtraDirOrigen;
    public String xtraDirDestino;
    public String fechaReserva;
    public String horaReserva;
    public BeanTarifaV2 bTarifa;

    private EditText txtDialogVueloDetalleNumero;
    private EditText txtDialogVueloDetalleProcedencia;
    private EditText txtDialogVueloDetalleLinea;
    public String detBeanCamposXml;


    public boolean subObtenerExtras() {
        // 1. Cargar extras que envio la activida anterior

        boolean or = false;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String beanServicio = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String beanTarfia = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");

            // A missing origin or destination extra becomes an empty string, so the text views
            // never receive null from here.
            xtraDirOrigen = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI") == null ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI");
            xtraDirDestino = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES") == null ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES");


            beanServicioDetalle = BeanMapper.fromJson(beanServicio, BeanServicioDet.class);
            bTarifa = BeanMapper.fromJson(beanTarfia, BeanTarifaV2.class);
            BeanMapper.toJsonLog(context, bTarifa);

            // Reports success only when the service detail JSON was parsed; the tariff may still
            // be null.
            or = beanServicioDetalle != null;


            // The origin address is looked up asynchronously from the service coordinates and
            // written into the bean and the text view when the result arrives. It may overwrite
            // text set earlier by subMotrarData.
            if (UtilClient.fnIfClientUseOnlyDestiny()) {


                try {
                    // Busca la direccion del punto de origen para mostrarla
                    LatLng lngLat = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                    CameraPosition cPosition = new CameraPosition.Builder().target(lngLat).zoom(15).build();


                    BeanLocationPlaces objBeanLocationPlaces = new BeanLocationPlaces(cPosition.target.latitude, cPosition.target.longitude);

                    OnAsyncSearchAddressPlace objOnAsyncSearchAddressPlace = new OnAsyncSearchAddressPlace() {

                        @Override
                        public void onAsyncSearchAddressPlace(BeanLocationPlaces objBeanLocationPlaces) {

                            String ioAddress = objBeanLocationPlaces.getAddress();
                            objBeanLocationPlaces.getAddressDesc();
                            beanServicioDetalle.setDirOrigen(Utilitario.fnConvertStringToUnicode(ioAddress));
                            txvDirOrigen.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirOrigen()));

                        }
                    };

                    AsyncSearchAddressPlacePre task = new AsyncSearchAddressPlacePre(this, objOnAsyncSearchAddressPlace, objBeanLocationPlaces);
                    task.execute(cPosition);

                } catch (Exception e) {
                    // A null service detail makes the coordinate read throw; it is logged here and
                    // the method still returns false.
                    Log.e(this.getClass().getSimpleName(), "Error <subPosicionarUbicacionActual>: " + e.getMessage());
                }
            }

        }

        return or;
    }


    /**
     * @param idServicio id del servicio
     */
    private void subHttpGuardarServicio_Ex2(int idServicio) {


        try {

            beanServicioDetalle.setCampoXml(detBeanCamposXml);

            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            subObtenerTipoServicio();
            beanServicioDetalle.setObservacion(getObservacion());
            beanServicioDetalle.setReferenciaDestino("");

            // Stops before price, passenger, payment and date are set, so nothing is sent when
            // validation fails. The client, company, type and observation fields are already
            // written into the bean at that point.
            if (!valdiateDetalleEnvio()) return;

            beanServicioDetalle.setBeanPrice(beanPrice);


            beanServicioDetalle.setCentroCostoCodigo(centroCostoCODIGO);
            beanServicioDetalle.setIdCentroCosto(centroCostoID);
            beanServicioDetalle.setEmail(pasajeroEmail);
            beanServicioDetalle.setPasajero(pasajeroNombre);
            beanServicioDetalle.setIdPasajero(pasajeroID);
            beanServicioDetalle.setI040_Visita(pasajeroi040);
            // A passenger flag of 2 uses the passenger's own phone; any other value falls back to
            // the logged-in user's mobile.
            if (pasajeroFLAG == 2) {
                beanServicioDetalle.setTelefono(pasajeroTelefono);
            } else {
                beanServicioDetalle.setTelefono(ApplicationClass.getInstance().getCurrentUsuario().getCelular());
            }
            // With no selected payment type, the first entry of itemsTipoPago is used. That list
            // must then be non-null and non-empty, or the exception lands in the catch below and
            // no request is sent.
            if (itemBeanTipoPago != null) {
                beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
            } else {
                beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
            }


            // Modo Servicio Instantaneo (AHORA)
            if (beanServicioDetalle.isAnticipadoAlMomento()) {

                inmediatoReserva();

            } else if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                // Modo Servicio Anticipdo Seleccionar ahora por fecha
                String ioDtFecha = fechaReserva + " " + horaReserva;
                beanServicioDetalle.setDtfechaServicio(ioDtFecha);

            } else {
                // otro caso ClienteServicioAnticipado
                String ioDtFecha = SDDateTime.getCurrentStringDate();
                beanServicioDetalle.setDtfechaServicio(ioDtFecha);
                // Only this branch copies the idServicio argument into the bean; the other two
                // keep whatever id it already had.
                beanServicioDetalle.setIdServicio(idServicio);
            }

            // The flight dialog fields must already be inflated. If one is null, the exception is
            // caught and logged, and the service is not saved.
            beanServicioDetalle.setNumeroVuelo(txtDialogVueloDetalleNumero.getText().toString());
            beanServicioDetalle.setProcedenciaVuelo(txtDialogVueloDetalleProcedencia.getText().toString());
            beanServicioDetalle.setLineaAerea(txtDialogVueloDetalleLinea.getText().toString());

            // Cuts the service date to at most 19 characters; a 23-character value keeps only its
            // first 19, and shorter values pass through unchanged.
            if (beanServicioDetalle.getDtfechaServicio().length() >= 20) {
                String s = beanServicioDetalle.getDtfechaServicio().substring(0, 19);
                beanServicioDetalle.setDtfechaServicio(s);
            }

            String sTarifaTemp = beanDetalleTipoServicio.getTarifa();
            // The tariff is copied only when it is numeric, otherwise totalTarifa keeps its
            // previous value.
            if (Util.isNumeric(sTarifaTemp)) {
                beanServicioDetalle.setTotalTarifa(Double.parseDouble(sTarifaTemp));
            }
            beanServicioDetalle.setIdPromoActivacion(idPromoActivacion);

            beanServicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());

            // Origen de llamada en que aplicacion se registro un servicio
            beanServicioDetalle.setModoReserva(Configuracion.SERVICIO_TIPO_SMARTPHONE);
            beanServicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
            beanServicioDetalle.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());

            String json = BeanMapper.toJson(beanServicioDetalle);
            Log.e(TAG, "beanServicioDetalle = " + json);

            new WSServiciosCliente(this, 10).subGuardarServicio_ex2(json, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);


        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + e.getMessage());
        }


    }

    /**
     * Hands the result to onActivityResult directly, with request code 5 and a cancelled-search
     * marker, instead of starting another activity.
     */
    private void subGoToSolicitaServicio() {

        Intent intent = new Intent();
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        onActivityResult(5, Activity.RESULT_OK, intent);
        onFinishRegisterReceiver();

    }

    private void subGoToServicioCurso() {
        onFinishRegisterReceiver();
        Intent iServicioCurso = new Intent(this, ActServiceProgress.class);
        startActivity(iServicioCurso);
        finish();
    }


    /**
     * The service id is saved for a retry before choosing where to go.
     */
    public void subGoToSearchConductor_ex1() {
        try {
            String ioConductoresNotificados = (String) ioBeanGeneric.getValues().get("conductoresnotificados");
            subIdServicioSave();
            boolean ioBusquedaForzosa = getBeanGenericValue(ioBeanGeneric, "busquedaForzosa");

            // With immediate booking enabled, the driver search always opens. Otherwise it opens
            // only when drivers were notified or a forced search is flagged, else the lookup is
            // asked again.
            if (Parameters.inmediatoReserva(context)) {
                valueGoToSearchConductor();
            } else if ((ioConductoresNotificados != null && !ioConductoresNotificados.equalsIgnoreCase("")) || ioBusquedaForzosa) {
                valueGoToSearchConductor();
            } else {
                subVolverConsultarBuscarConductor();
            }
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ " + e.getMessage() + "]");
            e.printStackTrace();
        }
    }


    /**
     * Each stored JSON is parsed only when present and non-empty, so a missing key leaves the
     * matching field as it was.
     */
    private void subObtenerDatosPreferencia() {

        try {

            String ioBeanGenericString = SDPreference.fnRead(this, "key_beanGeneric");
            String ioBeanRptaServicioString = SDPreference.fnRead(this, "key_beanRptaServicio");
            String ioBeanServicioDetString = SDPreference.fnRead(this, "key_beanServicioEnCurso");


            Log.v(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanGeneric" + ioBeanGenericString);
            Log.v(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanRptaServicio" + ioBeanRptaServicioString);
            Log.v(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanServicioDet" + ioBeanServicioDetString);

            if (null != ioBeanGenericString && !ioBeanGenericString.isEmpty()) {
                ioPrefBeanGeneric = BeanMapper.fromJson(ioBeanGenericString, BeanGeneric.class);
            }
            if (null != ioBeanRptaServicioString && !ioBeanRptaServicioString.isEmpty()) {
                ioPrefBeanRptaServicio = BeanMapper.fromJson(ioBeanRptaServicioString, BeanRptaServicio.class);
            }
            if (null != ioBeanServicioDetString && !ioBeanServicioDetString.isEmpty()) {
                ioPrefBeanServicioDet = BeanMapper.fromJson(ioBeanServicioDetString, BeanServicioDet.class);
            }

        } catch (Exception e) {

            Log.e(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.Exception: " + e.getMessage());
            e.printStackTrace();
        }

    }


    public void subHttpSolicitarPrecio(int tipoAccion, boolean isIsTodaysDate) {
        try {

            BeanSolicitarTarifa ioBeanSolicitarTarifa = new BeanSolicitarTarifa();
            // A service type of -1 is sent for the price request.
            ioBeanSolicitarTarifa.setTipoServicio(-1);
            ioBeanSolicitarTarifa.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            ioBeanSolicitarTarifa.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            ioBeanSolicitarTarifa.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
            ioBeanSolicitarTarifa.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
            ioBeanSolicitarTarifa.setDestinoLatitud(beanServicioDetalle.getMDestino().getLatitud());
            ioBeanSolicitarTarifa.setDestinoLongitud(beanServicioDetalle.getMDestino().getLongitud());

            ioBeanSolicitarTarifa.setIdPromoActivacion(idPromoActivacion);


            // The boolean argument is sent as the per-time flag, with an empty service date.
            ioBeanSolicitarTarifa.setPorTiempo(isIsTodaysDate);
            ioBeanSolicitarTarifa.setDtfechaServicio("");

            BeanMapper.toJson(ioBeanSolicitarTarifa);

            HttpSolicitarPrecioV2 request = new HttpSolicitarPrecioV2(context, ioBeanSolicitarTarifa, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, tipoAccion);
            request.execute();

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + e.getMessage());
        }
    }


    /**
     * The profile photo is read from a file named after the client id; without one the current
     * image stays.
     */
    private void subMostrarFotografia() {

        Bitmap imgBitmap = SDUtilImage.getBitmapFromPath(SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
        if (imgBitmap != null) {
            imvFotoPerfil.setImageBitmap(imgBitmap);
        }
    }

    public void subMotrarData() {

        txvDirOrigen.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirOrigen()));
        txvDirDestino.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirDestino()));

        txvDirOrigenTwo.setText(xtraDirOrigen);
        txvDirDestinoTwo.setText(xtraDirDestino);

        getMoney(getString(R.string.ms_money));
        txvMontoSinDescuento.setText("");
        if (Client.isTaxiMolinaTour(context)) {
            if (beanServicioDetalle.getTipoServicio() == 5) {

                asds_viewTarifa.setVisibility(View.GONE);

            } else {
                asds_viewTarifa.setVisibility(View.VISIBLE);
            }
        }
        // Strike-through is added on top of txvDistancia's paint flags, not txvMontoSinDescuento's
        // own, so the amount without discount is shown crossed out.
        txvMontoSinDescuento.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (Client.isVets(context) && ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
            txvMonto.setText(getString(R.string.mp_tarifa_negociar));
            txvMonto.setTextSize(15);
        }

        if (Parameters.usarTarifaMinima(context)) {
            // Unlike the save path, this parses the tariff without a numeric check. A non-numeric
            // tariff throws here, and nothing in this method catches it.
            double tarifaActual = Double.parseDouble(beanDetalleTipoServicio.getTarifa());
            if (tarifaActual < Parameters.tarifaMinima(context)) {
                lytDetallePromocion.setVisibility(View.GONE);
            } else {
                lytDetallePromocion.setVisibility(View.VISIBLE);
            }
        }


        // Runs last so a service without destination hides the tariff view even after the
        // client-specific branch above made it visible.
        if (beanServicioDetalle.isSinDestino()) {
            asds_viewTarifa.setVisibility(View.GONE);
        }

    }


    /**
     * Same request code 5 as the cancelled path, but with the marker for a service in progress,
     * and this path also finishes the activity.
     */
    private void subGoToServicioEnCurso() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        onActivityResult(5, Activity.RESULT_OK, intent);
        onFinishRegisterReceiver();
        finish();
    }


    /**
     * The service in progress must already be loaded, or the exception is only logged and no
     * request is made.
     */
    private void subHttpVerificarEstadoServicio() {

        try {

            BeanVerificarTerminoServicio ioBeanVerificarTerminoServicio = new BeanVerificarTerminoServicio();
            ioBeanVerificarTerminoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            ioBeanVerificarTerminoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            String json = BeanMapper.toJson(ioBeanVerificarTerminoServicio);

            new WSServiciosCliente(this, 1).subVerificarEstadoServicio(json, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }

    }

    /**
     * States 2, 4 and 6 open the service in progress, 14 opens the final summary, and any other
     * state stays on this screen.
     */
    private void subGotoActiviyCorrespondiente() {

        int flagEstado = ioBeanServicioEnCurso.getFlagEstado();

        switch (flagEstado) {

            case 2:
            case 4:
            case 6:
                subGoToServicioCurso();

                break;
            case 14:
                subGoToResumenServicioFinal();
                break;

            default:
                break;
        }

    }

    /**
     * Clears activities above the summary screen before finishing this one.
     */
    private void subGoToResumenServicioFinal() {
        Intent iPanelPrincipal = new Intent(this, ApplicationClass.getInstance().flujoServiceResume());
        iPanelPrincipal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iPanelPrincipal);
        finish();
    }

    /**
     * The service id comes from the stored generic bean, not from the fields of this activity. A
     * missing bean shows a toast, and a non-numeric id is caught and logged.
     */
    private void subHttpAnularServicio_ex1() {

        try {

            String ioBeanGenericJString = SDPreference.fnRead(this, "key_beanGeneric");


            if (null == ioBeanGenericJString || ioBeanGenericJString.isEmpty()) {
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_conductor_no_datos));
            } else {

                BeanGeneric ioBeanGeneric = BeanMapper.fromJson(ioBeanGenericJString, BeanGeneric.class);
                String ioIdServicio = (String) ioBeanGeneric.getValues().get("idservicio");
                int iIdServicio = Integer.parseInt(ioIdServicio);

                BeanEstadoServicio ioBeanEstadoServicio = new BeanEstadoServicio();
                ioBeanEstadoServicio.setIdServicio(iIdServicio);
                ioBeanEstadoServicio.setEstado(10);
                ioBeanEstadoServicio.setMotivoCancelacion("");
                ioBeanEstadoServicio.setIdMotivoCancelacion(0);
                // Only the driver is notified of the cancellation, not the client.
                ioBeanEstadoServicio.setNotificarConductor(true);
                ioBeanEstadoServicio.setNotificarCliente(false);
                String json = BeanMapper.toJson(ioBeanEstadoServicio);

                new WSServiciosCliente(this, 101).subAnularServicio(json, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
            }
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + e.getMessage());
        }
    }


    /**
     * Resets the retry id to 0, the same value a blank stored id yields.
     */
    private void subIdServicioDelete() {
        idServicioReintento = 0;
    }

    private void subIdServicioSave() {
        String ioIdServicio = (String) ioBeanGeneric.getValues().get("idservicio");
        // A blank idservicio is stored as 0. A null value throws, and the trim is used only for
        // the blank check, not for the parsed text.
        idServicioReintento = Integer.parseInt(ioIdServicio.trim().equals("") ? "0" : ioIdServicio);
    }


    /**
     * Inflates the marker layout with the origin icon and returns it drawn into a bitmap.
     */
    private Bitmap subMarker() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_marker_from_xml, null);
        ImageView imgIcoMarker = (ImageView) view.findViewById(R.id.cmf_imv_icon);

        imgIcoMarker.setImageResource(R.drawable.vector_ic_marker_origen_1);
        return SDUtilMap.createDrawableFromView(this, view);
    }


}
