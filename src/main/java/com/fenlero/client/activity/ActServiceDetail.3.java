package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import com.fenlero.client.service.SrvListener;
import java.util.List;
import java.util.Observer;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.location.Gps;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

public class ActServiceDetail extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback, Observer {

    //region Variables globales
    //=======================

    public String key;
    public boolean flagUseDialogBuilder;
    public BeanTarifa bTarifa;
    private BeanTarifa bTarifaBackup;

    private AdapterTipoPago adapterTipoPago;
    private BeanFavorito beanFavorito;
    public List<BeanTipoPago> itemsTipoPago;

    // ARRAY MAESTROS
    public BeanTipoPago itemBeanTipoPago;
    public BeanTipoServicio itemBeanTipoServicio;

    // TOOLBAR
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    ImageButton imbToolBarBack;

    // VIEWS FAVORITES
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;

    // VARIABLES
    public BeanServicioDet beanServicioDetalle;
    public EditText edtDlgOpcionesRefOrigen;
    public EditText edtDlgOpcionesObservacion;
    public EditText txtDialogDetalleContactoObs;

    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;
    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;

    // INFOW BAR ORIGEN
    @SDBindView(R.id.det_serv_txv_referencia_origen)
    TextView txtReferenciaOrigenServicio;

    // BOTTOM OPTIONS

    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;

    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    LinearLayout lytTipoServicio;
    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    LinearLayout lytTipoPago;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_lyt_factura)
    LinearLayout lytFactura;
    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;
    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;

    // BANNER
    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;

    // BUTTONS
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    View btnPedirTaxi;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    View btnReservarTaxi;

    @SDBindView(R.id.det_serv_position)
    SDFloatingActionButton btnSetPosition;
    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;

    // MAP
    public SupportMapFragment mapFragment;
    public GoogleMap mMap;

    private SDDialogBottomSheet sdDialogBottomSheet;
    private boolean isRosa;
    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;
    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;
    @SDBindView(R.id.det_serv_tv_centro_costo)
    TextView txvCentroCosto;

    private int centroCostoID;
    private String centroCostoCODIGO;
    private int centroCostoFLAG;
    private int centroCostoID_TEMP;
    private String centroCostoCODIGO_TEMP;

    public BroadcastListenerServicex broadcastListenerService;

    // EMPRESA - PASAJERO
    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;
    private int pasajeroFLAG;
    private String pasajeroNombre;
    private String pasajeroCentroCosto;
    private int pasajeroCentroCostoID;
    private String pasajeroEmail;
    private String pasajeroTelefono;
    private int pasajeroi040;

    // TARIFA
    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;
    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;
    //endregion

    // VIEW MAIN
    @Override
    protected void subSetControles() {
        this.setContentView(R.layout.activity_service_detail_search);
        MapsInitializer.initialize(context);

        this.viewFavOrigen.setOnClickListener(this);
        this.viewFavDestino.setOnClickListener(this);

        this.imbToolBarBack.setOnClickListener(this);

        this.lytTipoPago.setOnClickListener(this);
        this.lytConductor.setOnClickListener(this);
        this.lytDetallePromocion.setOnClickListener(this);
        this.lytFactura.setOnClickListener(this);
        this.lytTipoServicio.setOnClickListener(this);
        this.lytOptions.setOnClickListener(this);
        this.lytPago.setOnClickListener(this);

        this.btnReservarTaxi.setOnClickListener(this);
        this.btnPedirTaxi.setOnClickListener(this);
        this.lytReselectOrigin.setOnClickListener(this);
        this.lytReselectDestiny.setOnClickListener(this);
        this.lytDetalleEnvio.setOnClickListener(this);
        this.lytDetalleVuelo.setOnClickListener(this);
        this.btnSetPosition.setOnClickListener(this);
        this.customPedir.setOnClickListener(this);

        lytMenuTipoVehiculo.setOnClickListener(this);
        lytCentroCosto.setOnClickListener(this);
        viewPasajero.setOnClickListener(this);

        this.mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        this.mapFragment.getMapAsync(this);

        this.btnSetPosition.setColorFilter(Color.WHITE);

        flagUseDialogBuilder = UtilClient.fnIfClientUseDialogBuilder(context);

        // CONDICIONAR VER OPCION PEDIR SIN TARIFA
        if (!Parameters.mostrarNoIncluyeTarifaParqueo(this)) {
            viewNoTarifa.setVisibility(View.GONE);
        }

        if (!Parameters.mostrarOpcionConductor(this)) {
            lytConductor.setVisibility(View.GONE);
        }

        if (!Parameters.showBtnGuardarFavorito(this)) {
            viewFavOrigen.setVisibility(View.GONE);
            viewFavDestino.setVisibility(View.GONE);
        }

        if (!Parameters.clienteMenuPromocion(getContext())) {
            lytDetallePromocion.setVisibility(View.GONE);
        }

        // When the cost-center option is on the row is hidden; otherwise it shows only when the
        // local list has entries and the current user's client type is not "P".
        if (Parameters.opcionCentroDeCostos(context)) {
            lytCentroCosto.setVisibility(View.GONE);
        } else {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());
            List<?> listaCentros = daoMaestros.fnAllCentroCosto("");
            // The empty check runs first, so the user's client type is read only when centers
            // exist; a null client type would throw here.
            if (listaCentros.isEmpty() || ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
                lytCentroCosto.setVisibility(View.GONE);
            } else {
                lytCentroCosto.setVisibility(View.VISIBLE);
            }
        }

        // These steps run in order and some read state set by earlier ones: reConfigDetailService
        // reads itemBeanTipoServicio, so that must be set before it runs, and setCentroCosto runs
        // before the user's own cost center is loaded below.
        this.subConfig();
        this.subObtenerMinutosMinimosReserva();
        this.subCreateDialogReservaDetalle();
        this.subCreateNoMovil();
        this.subCreateDialogDetalleVuelo();
        this.subCreateDialogTipoServicio();
        this.subCreateDialogTipoPago();
        this.subCreateDialogOpciones();
        this.subCreateDialogConductor();
        this.subCreateDialogReservaNew();
        this.subCreateDialogDetalleEnvio();
        this.subObtenerPreferenceConfig();
        this.subCreateDialogTipoVehiculo();
        this.subCreateDialoPrice();
        this.setTipoServicioEnabled();
        this.reConfigDetailService();
        this.subConfigVuelo();
        this.showSnackbarMessage();
        this.setCentroCosto();

        // The user's cost center is read after setCentroCosto has already written the label, and
        // the TEMP copy keeps that starting value so a later setCentroCosto can fall back to it.
        centroCostoID = ApplicationClass.getInstance().getCurrentUsuario().getIdCentroCosto();
        centroCostoCODIGO = ApplicationClass.getInstance().getCurrentUsuario().getCodCentroCosto();
        centroCostoID_TEMP = centroCostoID;

        if (Client.isMiTaxi(context)) {
            lytMenuTipoVehiculo.setVisibility(View.VISIBLE);
        } else {
            lytMenuTipoVehiculo.setVisibility(View.GONE);
        }

        if (Parameters.clientePedirOtros(getContext())) {
            viewPasajero.setVisibility(View.VISIBLE);
        } else {
            viewPasajero.setVisibility(View.GONE);
        }

        // KM DE SESVICIO
        if (Parameters.ocultarServicioDetaleKM(context)) {
            asds_viewDistancia.setVisibility(View.GONE);
        }

        // TARIFA
        if (Client.isTaxisCTG(context) && !Parameters.showTarifa(context))
            asds_viewTarifa.setVisibility(View.GONE);

        // Uses beanServicioDetalle and the options dialog's EditText, so it must stay after the
        // dialogs are built above.
        if (Parameters.mostrarReferenciaDireccionFavorita(context)) {
            edtDlgOpcionesRefOrigen.setText(beanServicioDetalle.getReferencia());
            txtReferenciaOrigenServicio.setText(beanServicioDetalle.getReferencia());
        }

        validateShowCurrentCentroCosto();
    }

    private void beanTarifaBackup() {
        // Deep copy made by a JSON round trip, so later edits to bTarifa leave the backup
        // unchanged; the copy keeps only the fields the mapper serializes.
        this.bTarifaBackup = BeanMapper.fromJson(BeanMapper.toJson(this.bTarifa), BeanTarifa.class);
    }

    /**
     * Restores the tariff saved by beanTarifaBackup at most once: the backup is cleared before
     * bTarifa is rebuilt, so a second call returns at once and leaves bTarifa as it is.
     */
    private void beanTarifaBackupRestore() {
        if (this.bTarifaBackup == null) return;
        String jsonBackup = BeanMapper.toJson(this.bTarifaBackup);
        this.bTarifaBackup = null;
        // A fresh object is parsed from the saved JSON, so bTarifa never shares an instance with
        // the backup.
        this.bTarifa = BeanMapper.fromJson(jsonBackup, BeanTarifa.class);
    }

    private void dialogOtro() {
        // 1 opens the visitor screen, 2 the company passenger screen, 3 asks with a bottom sheet,
        // and any other value goes to the company passenger screen.
        switch (Parameters.pedirParaOtrosTipo(context)) {
            case 1:
                irActivityVisita();
                break;
            case 2:
                irActivityPasajero();
                break;
            case 3:
                final SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_servicio_otro, "¿Para quién es el servicio?");
                sdDialogBottomSheet.setCancelable(true);
                sdDialogBottomSheet.setPositiveButton(this.getString(R.string.mp_dialog_cerrar), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdDialogBottomSheet.dismiss();
                    }
                });
                sdDialogBottomSheet.hideNegativeButton();
                // Each choice closes the sheet before opening its screen, so the sheet is not left
                // showing behind the new activity.
                sdDialogBottomSheet.findViewById(R.id.dlg_view_visitas).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sdDialogBottomSheet.dismiss();
                        irActivityVisita();
                    }
                });

                sdDialogBottomSheet.findViewById(R.id.dlg_view_empresa).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sdDialogBottomSheet.dismiss();
                        irActivityPasajero();
                    }
                });
                sdDialogBottomSheet.show();
                break;
            default:
                irActivityPasajero();
                break;
        }
    }

    /**
     * Builds a favorite from the origin or the destination, always stored in the origin fields
     * with an empty description and not as a route. The address is upper-cased and throws if it is
     * null.
     */
    public BeanFavorito getBeanFavorito(boolean isOrigen) {
        BeanFavorito beanFavorito = new BeanFavorito();
        if (isOrigen) {
            beanFavorito.setNombreOrigen(this.beanServicioDetalle.getDirOrigen().toUpperCase());
            beanFavorito.setDescripcionOrigen("");
            beanFavorito.setLatitudOrigen(this.beanServicioDetalle.getOrigenLatitud());
            beanFavorito.setLongitudOrigen(this.beanServicioDetalle.getOrigenLongitud());
        } else {
            beanFavorito.setNombreOrigen(this.beanServicioDetalle.getDirDestino().toUpperCase());
            beanFavorito.setDescripcionOrigen("");
            beanFavorito.setLatitudOrigen(this.beanServicioDetalle.getDestinoLatitud());
            beanFavorito.setLongitudOrigen(this.beanServicioDetalle.getDestinoLongitud());
        }

        beanFavorito.setRuta(false);
        beanFavorito.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        return beanFavorito;
    }

    /**
     * True only when the key is present and its value is exactly the string "1"; a missing key, a
     * null value or any other text gives false. A value that is not a String throws
     * ClassCastException.
     */
    private boolean getBeanGenericValue(BeanGeneric beanGeneric, String key) {
        if (beanGeneric.getValues().containsKey(key)) {
            String value = (String) beanGeneric.getValues().get(key);
            return (value != null) && value.equals("1");
        }
        return false;
    }

    /**
     * The custom client color comes first; otherwise the rosa color or the primary color is used.
     */
    private int getColorRoute() {
        if (UtilClient.fnIfClientIsCustom(this)) {
            return getColor(this, R.color.sd_color_custom);
        }

        return (this.isRosa) ? getColor(this, R.color.sd_color_rosa) : getColor(this, R.color.colorPrimary);
    }

    /**
     * BlackCab uses its own cyan before the rosa or primary choice.
     */
    private int getColorService() {
        if (Client.isBlackCab(this)) {
            return getColor(this, R.color.colorBlackcabCyan);
        }

        return (this.isRosa) ? getColor(this, R.color.sd_color_rosa) : getColor(this, R.color.colorPrimary);
    }

   private int getMarkerOrigin() {
        return (this.isRosa) ? R.drawable.vector_ic_marker_origen_rosa_1 : R.drawable.vector_ic_marker_origen_1;
    }

    /**
     * An empty text becomes the default currency label. A null text throws.
     */
    private String getMoney(String text) {
        if (text.isEmpty()) {
            return getString(R.string.ms_money);
        }

        return text;
    }

    /**
     * Joins the contact note, key and options note with no separator; a null key appears as the
     * text "null".
     */
    private String getObservacion() {
        return this.txtDialogDetalleContactoObs.getText().toString() + this.key + this.edtDlgOpcionesObservacion.getText().toString();
    }

    private String getTypeService() {
        return this.itemBeanTipoServicio.getDescripcion().toUpperCase();
    }

    private void goToMetodoPago() {
        Intent intent = new Intent(this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        // Request code 6 marks this result when it comes back.
        this.startActivityForResult(intent, 6);
    }

    private void initActSearchDriver(Bundle savedInstanceState) {
        this.onCreateActSearchDriver();
        this.subSetControlesActSearchDriver(savedInstanceState);
    }

    private void irActivityCentroCosto(String tipoClic, String busqueda) {
        Intent intent = new Intent(this.getApplication(), ActPriceData.class);
        intent.putExtra("EXTRA_KEY_PRICE_TIPO", tipoClic);
        intent.putExtra("EXTRA_KEY_PRICE_BUSQUEDA", busqueda);
        // Request code 9 marks the price data result.
        startActivityForResult(intent, 9);
    }


    private void irActivityCentroCostoNuevo() {
        Intent intent = new Intent(getContext(), ActCentroCosto.class);
        intent.putExtra("CENTRO_COSTO", centroCostoCODIGO);
        // Request code 11; the current cost-center code is passed so the chooser can start from
        // it.
        startActivityForResult(intent, 11);
    }


    private void irActivityPasajero() {
        Intent intent = new Intent(getContext(), ActPasajeroEmpresa.class);
        // When pasajeroi040 is 1 the company screen opens with an empty name and the visitor
        // screen gets the stored name, email and phone. Otherwise the reverse: the company screen
        // gets the name and the visitor screen gets empty values.
        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", "");
        } else {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
        }


        // Both passenger screens share request code 12, so the result handler cannot tell them
        // apart by code alone.
        startActivityForResult(intent, 12);
    }

    private void irActivityVisita() {
        Intent intent = new Intent(getContext(), ActPasajeroVisita.class);
        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
            intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", pasajeroEmail);
            intent.putExtra("ExtraKeyTelfPasajero", pasajeroTelefono);
        } else {
            intent.putExtra("KEY_PASAJERO", "");
            intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", "");
            intent.putExtra("ExtraKeyTelfPasajero", "");
        }

        startActivityForResult(intent, 12);
    }

    /**
     * True only when the logic flag is on and the configured company id equals the user's company
     * id as a string, for example "25" and 25.
     */
    private boolean isPrice() {
        if (Parameters.priceUseLogica(context)) {
            String id = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            return Parameters.priceIdEmpresa(context).equals(id);
        } else {
            return false;
        }
    }

    private void onCreateActSearchDriver() {
        broadcastListenerService = new BroadcastListenerServicex();
        final IntentFilter theFilter = new IntentFilter();

        theFilter.addAction("action.mostrarcontador");
        theFilter.addAction("action.gotoserviciocurso");
        theFilter.addAction("action.backtosolicitarservicio");

        // From API 33 a receiver registered at runtime must state whether it is exported; it is
        // kept private here because the actions come from this app's own service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastListenerService, theFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastListenerService, theFilter);
        }
        // The service starts after the receiver is registered, so broadcasts it sends right away
        // are not lost.
        startService(new Intent(this, SrvListener.class));
    }

    // DESREGISTRAR EL RECEIVER
    public void onFinishRegisterReceiver() {
        // Unregistering a receiver that was never registered, or is already unregistered, throws
        // IllegalArgumentException; catching it lets this be called more than once.
        try {
            unregisterReceiver(this.broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void posicionOrigen() {
        try {
            // The camera centers on the service origin, not on the GPS fix; the GPS line only
            // logs. Any failure, including a null map or a null location, is caught and logged, so
            // the camera simply stays where it is.
            LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            Log.e("Log setUpMapIfNeeded", Gps.getLocation().getLatitude() + " - " + Gps.getLocation().getLongitude());
            CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(17).build();
            this.mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
        }
    }

    private void reConfigDetailService() {
        // Types 10, 100 and 101 show the delivery detail row. Every branch sets isRosa to false.
        switch (itemBeanTipoServicio.getIdTipoServicio()) {
            case 10:
            case 100:
            case 101:
                lytDetalleEnvio.setVisibility(View.VISIBLE);
                isRosa = false;
                break;
            default:
                lytDetalleEnvio.setVisibility(View.GONE);
                isRosa = false;
                break;
        }
    }

    /**
     * Resets the payment choice to the first item; an empty list throws IndexOutOfBoundsException.
     */
    public void requestTipoPago() {
        adapterTipoPago.selected_item = 0;
        adapterTipoPago.notifyDataSetChanged();
        this.itemBeanTipoPago = itemsTipoPago.get(0);
        this.beanServicioDetalle.setIdTipoPago(this.itemBeanTipoPago.getIdTipoPago());
        this.subSetTextIconTipoPago(this.itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago.getDescripcion());
    }

    private void saveFavorito(boolean isOrigen) {
        this.beanFavorito = new BeanFavorito();
        this.beanFavorito = this.getBeanFavorito(isOrigen);

        // The save request runs only after the user confirms; cancelling sends nothing.
        SDDialog.showAlertDialogListenerWithCancel(context, getString(R.string.mp_act_search_place_save, beanFavorito.getNombreOrigen()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HttpSaveFavoritos(
                        getContext(),
                        beanFavorito,
                        ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                        2).execute();
            }
        });
    }

    private void setCentroCosto() {
        // The TEMP values win when either flag is 1. Otherwise, when pasajeroFLAG is 2, the
        // passenger's center is used; in any other case the current values stay.
        if (centroCostoFLAG == 1 || pasajeroi040 == 1) {
            centroCostoCODIGO = centroCostoCODIGO_TEMP;
            centroCostoID = centroCostoID_TEMP;
        } else if (pasajeroFLAG == 2) {
            centroCostoCODIGO = pasajeroCentroCosto;
            centroCostoID = pasajeroCentroCostoID;
        }
        txvCentroCosto.setText(centroCostoCODIGO);

    }

    //region Subclass
    public class BroadcastListenerServicex extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(this.getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            // An intent without an action throws here; for action.mostrarcontador, missing extras
            // throw as well.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                String keyContador = intent.getExtras().getString("keyContador");
                subChangeTextContador(keyContador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {

                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {

                subBackToSolicitarServicio();
            }
        }
    }
    //endregion
}
