package com.fenlero.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.factura.ActFacturaRuc;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener,
        OnMapReadyCallback {

    private BeanFavorito beanFavorito;

    public SDDialogBottomSheet dialogPrice;

    private SDDialogBottomSheet sdDialogBottomSheet;

    public DatePicker drDatePickerNew;
    public EditText edtDlgOpcionesObservacion;
    public EditText txtDialogDetalleContactoObs;

    private boolean isRosa;

    private String flujoServicio;
    private String pasajeroNombre;
    private int pasajeroi040;
    public String key;
    private int centroCostoID;
    private String centroCostoCODIGO;
    private boolean irOrigen;
    private int centroCostoID_TEMP;

    public String fechaReserva;
    public String horaReserva;

    public BeanServicioDet beanServicioDetalle;
    public BeanTipoServicio itemBeanTipoServicio;
    public BeanTarifaV2 bTarifa;
    private BeanTarifaV2 bTarifaBackup;

    // Toolbar
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;

    // View
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;

    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;

    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;
    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;

    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;
    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;

    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;
    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;

    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;

    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;
    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;

    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;

    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;

    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;

    public SupportMapFragment mapFragment;

    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;

    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;

    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;

    @Override
    public void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        Log.v(getClass().getSimpleName(), "process:[" + process + "]");
        Log.v(getClass().getSimpleName(), "getIdHttpResultado():"
                + "[" + getIdHttpResultado(process) + "]");

        ConfiguracionLib.EnumServerResponse serverResponse = getIdHttpResultado(process);
        switch (serverResponse) {
            case OK_MSG:
            case OK_NOMSG:

                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 10:
                        subValidarSiEsReserva(process);
                        break;

                    case 1:
                        subValidarRespBeanVerifServ(process);
                        break;

                    case 3:
                        subResponseCalcularTarifa((BeanTarifaV2) getHttpConexion(process)
                                .getHttpResponseObject(), 3);
                        break;

                    case 4:
                        subResponseCalcularTarifa((BeanTarifaV2) getHttpConexion(process)
                                .getHttpResponseObject(), 4);
                        break;

                    case 5:
                        subResponseCalcularTarifa((BeanTarifaV2) getHttpConexion(process)
                                .getHttpResponseObject(), 5);
                        break;

                    case 101:
                        subTerminarServicio();
                        break;
                }

                break;

            case ERROR_MSG:

                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 101:
                        subTerminarServicio();
                        break;
                }
                break;

            case ERROR_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {

                    case 1:
                        subVolverAConsultar();
                        break;

                    case 3:
                        subVolverASolicitarPrecio(process, 3);
                        break;

                    case 4:
                        subVolverASolicitarPrecio(process, 4);
                        break;

                    case 5:
                        subVolverASolicitarPrecio(process, 5);
                        break;

                    case 101:
                        subTerminarServicio();
                        break;
                }
                break;

            default:
                break;
        }

        // guardar favorito
        if (getHttpConexion(process).getIiProcessKey() == 2) {
            if (serverResponse == ConfiguracionLib.EnumServerResponse.OK_MSG ||
                    serverResponse == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {

                BeanGeneric bGeneric = (BeanGeneric) getHttpConexion(process)
                        .getHttpResponseObject();
                beanFavorito.setIdClienteFavorito(Integer.parseInt(bGeneric.getValue()));
                beanFavorito.setFavorito(true);

                DaoMaestros bd = new DaoMaestros(ActServiceDetailNewV2.this);
                bd.fnGrabarFavorito(beanFavorito);

                SDToast.showToastCustom(this,
                        getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                if (irOrigen) {
                    viewFavOrigen.setImageResource(R.drawable.vector_ic_star_black);
                    viewFavOrigen.setEnabled(false);
                } else {
                    viewFavDestino.setImageResource(R.drawable.vector_ic_star_black);
                    viewFavDestino.setEnabled(false);
                }
            } else {
                SDToast.showToastCustom(this, getString(R.string.msg_problema_guardar_favorito));
            }
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_service_detail_search);

        MapsInitializer.initialize(context);

        viewFavOrigen.setOnClickListener(this);
        viewFavDestino.setOnClickListener(this);

        imbToolBarBack.setOnClickListener(this);

        lytTipoPago.setOnClickListener(this);

        btnExpandTipoPago.setOnClickListener(this);
        btnExpandTipoServicio.setOnClickListener(this);
        lytConductor.setOnClickListener(this);
        lytFacturacion.setOnClickListener(this);
        lytDetallePromocion.setOnClickListener(this);
        lytTipoServicio.setOnClickListener(this);
        lytOptions.setOnClickListener(this);
        lytPago.setOnClickListener(this);
        btnReservarTaxi.setOnClickListener(this);
        btnPedirTaxi.setOnClickListener(this);
        lytReselectOrigin.setOnClickListener(this);
        lytReselectDestiny.setOnClickListener(this);
        lytDetalleEnvio.setOnClickListener(this);
        lytDetalleVuelo.setOnClickListener(this);
        btnSetPosition.setOnClickListener(this);
        customPedir.setOnClickListener(this);
        lytMenuTipoVehiculo.setOnClickListener(this);
        lytCentroCosto.setOnClickListener(this);
        viewPasajero.setOnClickListener(this);

        // MAPA
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        lytFacturacion.setVisibility(View.GONE); // OCULTA FACTURACION

        // ocultar no tarifa parqueo
        if (!Parameters.mostrarNoIncluyeTarifaParqueo(this)) {
            viewNoTarifa.setVisibility(View.GONE);
        }

        // oculta conductor
        if (Parameters.mostrarOpcionConductor(this)) {
            lytConductor.setVisibility(View.GONE);
        }

        // oculta favorito
        if (!Parameters.showBtnGuardarFavorito(this)) {
            viewFavOrigen.setVisibility(View.GONE);
            viewFavDestino.setVisibility(View.GONE);
        }

        // ocultar promocion
        if (!Parameters.clienteMenuPromocion(getContext())) {
            lytDetallePromocion.setVisibility(View.GONE);
        }

        DaoMaestros daoMaestros = new DaoMaestros(getContext());
        if (daoMaestros.fnAllCentroCosto("").isEmpty() ||
            ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
            lytCentroCosto.setVisibility(View.GONE);

            lytCentroCosto.setVisibility(View.GONE);

        } else {
            lytCentroCosto.setVisibility(View.VISIBLE);
        }

        subConfig();
        subObtenerMinutosMinimosReserva();
        subCreateDialogReservaDetalle();
        subCreateNoMovil();
        subCreateDialogDetalleVuelo();

        if (Client.isTaxi24Horas(context)) {
            lytTipoServicio.setVisibility(View.GONE);
            subCargarTipoServicios();
        } else {
            lytTipoServicio.setVisibility(View.VISIBLE);
            subCreateDialogTipoServicio();
        }

        subCreateDialogTipoPago();
        subCreateDialogOpciones();
        subCreateDialogConductor();
        subCreateDialogReservaNew();
        subCreateDialogDetalleEnvio();
        subObtenerPreferenceConfig();
        subCreateDialoPrice();
        setTipoServicioEnabled();
        reConfigDetailService();
        showSnackbarMessage();
        setCentroCosto();
        centroCostoID_TEMP = centroCostoID = ApplicationClass.getInstance()
                .getCurrentUsuario().getIdCentroCosto();
        centroCostoCODIGO = ApplicationClass.getInstance()
                .getCurrentUsuario().getCodCentroCosto();

        if (Client.isTaxiAlo45(context) || Client.isMiTaxi(context)) {
            lytMenuTipoVehiculo.setVisibility(View.VISIBLE);
        } else {
            lytMenuTipoVehiculo.setVisibility(View.GONE);
        }

        subCreateDialogTipoVehiculo();

        if (Parameters.clientePedirOtros(getContext())) {
            viewPasajero.setVisibility(View.VISIBLE);
        } else {
            viewPasajero.setVisibility(View.GONE);
        }

        if (Parameters.ocultarServicioDetaleKM(context)) {
            asds_viewDistancia.setVisibility(View.GONE);
        }

        subMostrarFotografia();
    }

    private void beanTarifaBackup() {
        bTarifaBackup = BeanMapper.fromJson(
                BeanMapper.toJson(bTarifa),
                BeanTarifaV2.class
        );
    }

    private void beanTarifaBackupRestore() {
        if (bTarifaBackup == null) {
            return;
        }
        String bTarifaJson = BeanMapper.toJson(bTarifaBackup);
        bTarifaBackup = null;
        bTarifa = BeanMapper.fromJson(bTarifaJson, BeanTarifaV2.class);
    }

    private void dialogOtro() {
        int tipoSolicitar = Parameters.pedirParaOtrosTipo(context);
        switch (tipoSolicitar) {
            case 1: //visita
                irActivityVisita();
                break;

            case 2: // empresa
                irActivityPasajero();
                break;

            case 3: { // ambas
                final SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(
                                                this,
                                                R.layout.dialog_servicio_otro,
                                                "Â¿Para quiÃ©n es el servicio?");
                sdDialogBottomSheet.setCancelable(true);
                sdDialogBottomSheet.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdDialogBottomSheet.dismiss();
                    }
                });

                sdDialogBottomSheet.findViewById(R.id.dlg_view_visitas).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdDialogBottomSheet.dismiss();
                        irActivityVisita();
                    }
                });

                sdDialogBottomSheet.findViewById(R.id.dlg_view_empresa).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdDialogBottomSheet.dismiss();
                        irActivityPasajero();
                    }
                });

                sdDialogBottomSheet.show();
                break;
            }

            default:
                irActivityPasajero();
                break;
        }
    }

    public void flujoNormalReserva() {
        if (beanServicioDetalle.getIdTipoPago() == 7) {
            if (beanServicioDetalle.isSinDestino()) {
                SDToast.showToastCustom(context,
                        "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
            } else {
                if (isPrice()) {
                    flujoServicio = "SERVICIO_RESERVA";
                    setCentroCosto();
                    dialogPrice.show();
                } else {
                    subServicioReservar();
                }
            }
        } else {
            if (isPrice()) {
                flujoServicio = "SERVICIO_RESERVA";
                setCentroCosto();
                dialogPrice.show();
            } else {
                subServicioReservar();
            }
        }
    }

    public BeanFavorito getBeanFavorito(boolean isOrigen) {

        BeanFavorito bFavorito = new BeanFavorito();

        if (isOrigen) {
            bFavorito.setNombreOrigen(beanServicioDetalle.getDirOrigen().toUpperCase());
            bFavorito.setDescripcionOrigen("");

            bFavorito.setLatitudOrigen(beanServicioDetalle.getOrigenLatitud());
            bFavorito.setLongitudOrigen(beanServicioDetalle.getOrigenLongitud());
        } else {
            bFavorito.setNombreOrigen(beanServicioDetalle.getDirDestino().toUpperCase());
            bFavorito.setDescripcionOrigen("");

            bFavorito.setLatitudOrigen(beanServicioDetalle.getDestinoLatitud());
            bFavorito.setLongitudOrigen(beanServicioDetalle.getDestinoLongitud());
        }

        bFavorito.setRuta(false);

        bFavorito.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());

        return bFavorito;
    }

    private boolean getBeanGenericValue(BeanGeneric bGeneric, String key) {
        if (bGeneric.getValues().containsKey(key)) {
            String strResponse = (String) bGeneric.getValues().get(key);
            if (strResponse == null) return false;
            return strResponse.equals("1");
        }
        return false;
    }

    private int getColorRoute() {
        if (UtilClient.fnIfClientIsCustom(ActServiceDetailNewV2.this)) {
            return getColor(ActServiceDetailNewV2.this, R.color.sd_color_custom);
        } else {
            if (isRosa) {
                return getColor(ActServiceDetailNewV2.this, R.color.sd_color_rosa);
            }
            return getColor(ActServiceDetailNewV2.this, R.color.colorPrimary);
        }
    }

    private int getColorService() {
        if (Client.isBlackCab(this)) {
            return getColor(this, R.color.colorBlackcabCyan);
        } else {
            if (isRosa) {
                return getColor(this, R.color.sd_color_rosa);
            }
            return getColor(this, R.color.colorPrimary);
        }
    }

    private void getFechaReservaCalendar() {
        // get fecha
        int ryear = drDatePickerNew.getYear();
        int rmonth = drDatePickerNew.getMonth();
        int rday = drDatePickerNew.getDayOfMonth();

        String day = rday < 10 ? "0" + String.valueOf(rday) : String.valueOf(rday);
        String month = (++rmonth) < 10 ? "0" + String.valueOf(rmonth) : String.valueOf(rmonth);
        String year = String.valueOf(ryear);

        fechaReserva = day + "/" + month + "/" + year;
        Log.v("onDateChanged", "fecha reserva: " + fechaReserva);
    }

    private int getMarkerOrigin() {
        if (isRosa) {
            return R.drawable.vector_ic_marker_origen_rosa_1;
        }
        return R.drawable.vector_ic_marker_origen_1;
    }

    private String getMoney(String currency) {
        if (!currency.isEmpty()) return currency;
        return getString(R.string.ms_money);
    }

    private String getObservacion() {
        StringBuilder observacion = new StringBuilder();
        observacion
                .append(txtDialogDetalleContactoObs.getText().toString())
                .append(key)
                .append(edtDlgOpcionesObservacion.getText().toString());
        return observacion.toString();
    }

    private String getTypeService() {
        return itemBeanTipoServicio.getDescripcion().toUpperCase();
    }

    private void goToFactura() {
        Intent intent = new Intent(ActServiceDetailNewV2.this, ActFacturaRuc.class);
        startActivityForResult(intent, 13);
    }

    private void goToMetodoPago() {
        Intent intent = new Intent(ActServiceDetailNewV2.this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        startActivityForResult(intent, 6);
    }

    private void initActSearchDriver(Bundle savedInstanceState) {
        onCreateActSearchDriver();
        subSetControlesActSearchDriver(savedInstanceState);
    }

    private void inmediatoReserva() {
        fechaReserva = SDDateTime.getCurrentStringDate().split(" ")[0];
        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0),
                SDDateTime.FORMAT.HOUR_24K);
        horaReserva = horaReserva.substring(0, 6) + "59";
        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
    }

    private void irActivityCentroCosto(String codCentroCosto, String titulo) {
        Intent intent = new Intent(getApplication(), ActPriceData.class);
        intent.putExtra("EXTRA_KEY_PRICE_TIPO", codCentroCosto);
        intent.putExtra("EXTRA_KEY_PRICE_BUSQUEDA", titulo);
        startActivityForResult(intent, 9);
    }

    private void irActivityCentroCostoNuevo() {
        Intent intent = new Intent(getContext(), ActCentroCosto.class);
        intent.putExtra("CENTRO_COSTO", centroCostoCODIGO);
        startActivityForResult(intent, 11);
    }

    private void irActivityPasajero() {
        Intent pasajero = new Intent(getContext(), ActPasajeroEmpresa.class);
        if (pasajeroi040 == 1) {
            pasajero.putExtra("KEY_PASAJERO", "");
        } else {
            pasajero.putExtra("KEY_PASAJERO", pasajeroNombre);
        }
        startActivityForResult(pasajero, 12);
    }

}
