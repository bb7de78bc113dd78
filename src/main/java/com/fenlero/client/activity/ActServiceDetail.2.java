package com.fenlero.client.activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.fenlero.client.R;
import java.util.Observer;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.dao.DaoMaestros;

public class ActServiceDetail extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback, Observer {

    /**
     * Elapsed time in ms of the last accepted click, used for the 1000 ms debounce in onClick.
     */
    private long mLastClickTime = 0;
    //views---------------
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    View                    btnReservarTaxi;
    @SDBindView(R.id.det_serv_position)
    SDFloatingActionButton  btnSetPosition;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    View                    btnPedirTaxi;
    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout            lytConductor;
    @SDBindView(R.id.det_serv_lyt_factura)
    LinearLayout            lytFactura;
    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout            lytOptions;
    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    LinearLayout            lytTipoServicio;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    LinearLayout            lytTipoPago;
    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout            lytDetalleEnvio;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout            lytDetallePromocion;
    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout            lytPago;
    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout            lyttodoTipoPago;
    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout            lytMenuTipoVehiculo;
    @SDBindView(R.id.det_serv_lyt_costo)
    View                    lytCentroCosto;
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout            lytReselectOrigin;
    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout            lytReselectDestiny;
    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout            lytDetalleVuelo;
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView               viewFavOrigen;
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView               viewFavDestino;
    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View                    customPedir;
    @SDBindView(R.id.det_serv_lyt_pasajero)
    View                    viewPasajero;
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    ImageButton             imbToolBarBack;
    @SDBindView(R.id.det_serv_lyt_marker)
    View                    viewMarker;
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View                    viewPulsator;

    public SDDialogBottomSheet  dialogPrice;
    public GoogleMap            mMap;
    public BeanPromocion        beanPromocion;
    public BeanServicioDet      beanServicioDetalle;

    private BeanFavorito        beanFavorito;
    /**
     * True while a driver search is running; it blocks back navigation and the resume checks and
     * changes how the map reacts to camera idle and marker taps.
     */
    private Boolean             searchDriver;
    /**
     * The reason code of the latest camera move, read when the camera goes idle.
     */
    private int                 mapReason;
    /**
     * Tells the favourite-save response which star, origin or destination, to update.
     */
    private boolean             irOrigen;
    public  int         idPromoActivacion;
    private int         centroCostoID;
    private int         centroCostoID_TEMP;
    private String      centroCostoCODIGO;
    private String      centroCostoCODIGO_TEMP;
    private int         centroCostoFLAG;

    private String      pasajeroEmail;
    private String      pasajeroNombre;
    private int         pasajeroID;
    private int         pasajeroCentroCostoID;
    private int         pasajeroi040;
    private int         pasajeroFLAG;
    private String      pasajeroCentroCosto;
    private String      pasajeroTelefono;
    /**
     * Holds "SERVICIO_RESERVA" or "SERVICIO_MOMENTO" while the price dialog is open.
     */
    private String      flujoServicio;

    public  String detBeanCamposXml;

    private String      cardDNI;
    private String      idTokenMD5;

    private  BeanPrice beanPrice;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // subIdServicioDelete runs before the superclass onCreate.
        subIdServicioDelete();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a driver search is running, the service state and the card-payment return are not
        // re-checked on resume.
        if(!searchDriver){
            subValidarEstadoServicio();
            subValidateBackFromVisa();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a driver search, so the screen cannot be left until the search
        // screen reports back.
        if(searchDriver){
            return;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Taps arriving within 1000 ms of the last accepted tap are dropped, so a double tap
        // cannot open two dialogs or send two requests. For example, a tap at 5400 ms after one at
        // 5000 ms is ignored, while one at 6000 ms goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if(view == imbToolBarBack) {
            finish();
        }else
        if(view == lytTipoServicio) {
            subShowDialogTipoServicio();
        }else
        if(view == lytTipoPago) {
            subShowDialogTipoPago();
        } else if(view == lytOptions){
            subShowDialogOpciones();
        } else if(view == lyttodoTipoPago){
            subShowDialogOpciones();
        }else if(view == lytPago){
            subShowDialogOpciones();
        }else if(view == lytConductor){
            subShowDialogConductor();
        }else if(view == lytMenuTipoVehiculo){
            subShowDialogTipoVehiculo();
        }else if(view == lytCentroCosto){
            irActivityCentroCostoNuevo();
        }else if (view == btnReservarTaxi) {
            // Payment type 7 needs a destination: without one the request is refused with a toast.
            // With one it follows the same price-dialog or direct path as every other payment
            // type.
            if(beanServicioDetalle.getIdTipoPago() == 7){
                if(beanServicioDetalle.isSinDestino()){
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                }else{
                    // When a price dialog applies, flujoServicio records which flow was started so
                    // the dialog's result (request code 9) can resume the same flow.
                    if(isPrice()){
                        flujoServicio = "SERVICIO_RESERVA";
                        setCentroCosto();
                        dialogPrice.show();
                    }else{
                        subServicioReservar();
                    }
                }
            }else{
                if(isPrice()){
                    flujoServicio = "SERVICIO_RESERVA";
                    setCentroCosto();
                    dialogPrice.show();
                }else{
                    subServicioReservar();
                }
            }
        } else if(view == btnPedirTaxi || view == customPedir){
            if(beanServicioDetalle.getIdTipoPago() == 7){
                if(beanServicioDetalle.isSinDestino()){
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                    return;
                }else{
                    if(isPrice()){
                        flujoServicio = "SERVICIO_MOMENTO";
                        setCentroCosto();
                        dialogPrice.show();
                    }else{
                        subServicioAlMomento();
                    }
                }
            }else{
                if(isPrice()){
                    flujoServicio = "SERVICIO_MOMENTO";
                    setCentroCosto();
                    dialogPrice.show();
                }else{
                    subServicioAlMomento();
                }
            }
        } else if(view == lytReselectOrigin) {
            subResultActivityOkOrigin();
        } else if(view == lytReselectDestiny) {
            subResultActivityOkDestiny();
        } else if(view == btnSetPosition){
            subPrintRouteAndZoom(true);
        } else if(view == lytDetalleEnvio) {
            subShowDialogDetalleEnvio();
        } else if(view == lytDetallePromocion){
            subResultActivityPromocion();
        } else if(view == lytFactura){
            subShowDialogOpciones();
        } else if(view == viewFavOrigen){
            irOrigen = true;
            saveFavorito(true);
        } else if(view == viewFavDestino){
            irOrigen = false;
            saveFavorito(false);
        } else if(view == lytDetalleVuelo){
            subShowDialogVueloDetalle();
        }  else if(view == viewPasajero){
            dialogOtro();
        }
    }

    /**
     * Same reservation flow as the reserve button in onClick, for use from outside the click
     * handler.
     */
    public void flujoNormalReserva(){
        if(beanServicioDetalle.getIdTipoPago() == 7){
            if(beanServicioDetalle.isSinDestino()){
                SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
            }else{
                if(isPrice()){
                    flujoServicio = "SERVICIO_RESERVA";
                    setCentroCosto();
                    dialogPrice.show();
                }else{
                    subServicioReservar();
                }
            }
        }else{
            if(isPrice()){
                flujoServicio = "SERVICIO_RESERVA";
                setCentroCosto();
                dialogPrice.show();
            }else{
                subServicioReservar();
            }
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                mapReason = reason;
                // The recenter button stays hidden during the app's own camera animations and
                // shows once the user or the API moves the map, giving a way back to the route.
                if(reason != GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION){
                    btnSetPosition.show();
                }else{
                    btnSetPosition.hide();
                }
            }
        });
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The marker and pulsator appear only once a camera move started by the app's own
                // animation settles while a driver search is running; moves started by the user's
                // gestures leave them as they are.
                if(searchDriver && mapReason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION){
                    viewMarker.setVisibility(View.VISIBLE);
                    viewPulsator.animate().scaleX(1.0f).scaleY(1.0f).setStartDelay(500);
                }
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, so marker clicks are swallowed during a driver
                // search and keep their default behaviour otherwise.
                return searchDriver;
            }
        });
        mMap.setMyLocationEnabled(false);
        // Map padding comes from dimension resources, so the route framing and recenter zoom keep
        // clear of the overlaid panels.
        final int left      = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        final int right     = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        final int top       = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        final int bottom    = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        mMap.setPadding(left, top, right, bottom);
        posicionOrigen();
        // The route is drawn 500 ms after the map is ready, after padding and the origin position
        // are set, so the zoom is computed with the final padding in place.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subPrintRouteAndZoom(true);
                    }
                }, 500);
            }
        });
    }
    @Override
    public void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:[" + process + "]");
        Log.v(getClass().getSimpleName(), "getIdHttpResultado():[" + getIdHttpResultado(process) + "]");

        // Only OK_MSG and OK_NOMSG process the response. On ERROR_MSG only process 101 continues,
        // to end the service. On ERROR_NOMSG the verification (1) and the price requests (3, 4, 5)
        // are retried.
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 1:
                        subValidarRespBeanVerifServ(process);
                        break;
                    case 10:
                        subValidarSiEsReserva(process);
                        break;
                    case 101:
                        subTerminarServicio();
                        break;
                    case 4:
                        // Price responses for keys 3, 4 and 5 share one handler, which receives
                        // the key so it knows which request the tariff answers.
                        subResponseCalcularTarifa((BeanTarifa) getHttpConexion(process).getHttpResponseObject(), 4);
                        break;
                    case 3:
                        subResponseCalcularTarifa((BeanTarifa) getHttpConexion(process).getHttpResponseObject(), 3);
                        break;
                    case 5:
                        subResponseCalcularTarifa((BeanTarifa) getHttpConexion(process).getHttpResponseObject(), 5);
                        break;
                }
                break;
            case ERROR_MSG:
                 if(getHttpConexion(process).getIiProcessKey() == 101){
                    subTerminarServicio();
                }
                break;
            case ERROR_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 1:
                        subVolverAConsultar();
                        break;
                    case 101:
                        subTerminarServicio();
                        break;
                    case 4:
                        subVolverASolicitarPrecio(process, 4);
                        break;
                    case 3:
                        subVolverASolicitarPrecio(process, 3);
                        break;
                    case 5:
                        subVolverASolicitarPrecio(process, 5);
                        break;
                }
                break;
        }

        // response to saving a favourite place
        if(getHttpConexion(process).getIiProcessKey() == 2){
            if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                BeanGeneric resp =(BeanGeneric)getHttpConexion(process).getHttpResponseObject();
                // The server value must be a numeric string; anything else throws
                // NumberFormatException.
                beanFavorito.setIdClienteFavorito(Integer.parseInt(resp.getValue()));
                beanFavorito.setFavorito(true);
                final DaoMaestros dao = new DaoMaestros(this);
                dao.fnGrabarFavorito(beanFavorito);
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                // irOrigen, set when the star was tapped, decides which star is filled and
                // disabled so the same place cannot be saved twice.
                if(irOrigen){
                    viewFavOrigen.setImageResource(R.drawable.vector_ic_star_black);
                    viewFavOrigen.setEnabled(false);
                } else {
                    viewFavDestino.setImageResource(R.drawable.vector_ic_star_black);
                    viewFavDestino.setEnabled(false);
                }
            }else {
                SDToast.showToastCustom(this, getString(R.string.msg_problema_guardar_favorito));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // new cost centre selected
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                String idCCString = data.getStringExtra("ExtraKeyIdCc");
                String codigoFlagString = data.getStringExtra("ExtraKeyFlagCodigoCc");
                centroCostoID_TEMP = Integer.parseInt(idCCString);
                centroCostoCODIGO_TEMP = data.getStringExtra("ExtraKeyCodigoCc");
                centroCostoFLAG = Integer.parseInt(codigoFlagString);
                Log.e("CODIGO CENTRO COSTO","CODIGO: "+centroCostoCODIGO);
                setCentroCosto();
            }
        }
        // passenger selected
        if (requestCode == 12){
            if(resultCode == RESULT_OK){
                pasajeroEmail = data.getStringExtra("EXTRA_KEY_PASAJERO_CORREO");
                pasajeroNombre = data.getStringExtra("ExtraKeyPasajero");
                String idPasString = data.getStringExtra("ExtraKeyIdPasajero");
                String idCclPas = data.getStringExtra("ExtraKeyIdCcPasajero");
                String i040Pas = data.getStringExtra("ExtraKeyI040Pasajero");
                String flagPas = data.getStringExtra("ExtraKeyFlagPasajero");
                pasajeroCentroCosto = data.getStringExtra("ExtraKeyCcPasajero");
                pasajeroTelefono = data.getStringExtra("ExtraKeyTelfPasajero");
                // All four passenger id extras must be present and numeric, or parseInt throws.
                pasajeroID = Integer.parseInt(idPasString);
                pasajeroCentroCostoID = Integer.parseInt(idCclPas);
                pasajeroi040 = Integer.parseInt(i040Pas);
                pasajeroFLAG = Integer.parseInt(flagPas);
                Log.e("DATOS PASAJERO","IDPASAJERO: "+pasajeroID);
                // With a cost-centre flag of 2, choosing a passenger does not change the cost
                // centre.
                if(centroCostoFLAG != 2) {
                    setCentroCosto();
                }
            }
        }
        // shipment detail
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                detBeanCamposXml = data.getStringExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA");
                // The shipment details change the request, so the price is requested again with
                // key 5.
                subHttpSolicitarPrecio(5);
            }
        }
        // promotion detail
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                String jsonPromocion = data.getStringExtra("ExtraKeyPromocionBean");
                beanPromocion = BeanMapper.fromJson(jsonPromocion, BeanPromocion.class);
                // Applying a promotion stores its activation id and asks for the price again with
                // key 3.
                idPromoActivacion = beanPromocion.getIdPromoActivacion();
                subHttpSolicitarPrecio(3);
            }
        }
        // card payment
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                String dniTemporal = data.getStringExtra("ExtraKeyTokenDNI");
                idTokenMD5 = data.getStringExtra("ExtraKeyTokenId");
                cardDNI = dniTemporal;
                // A card token and DNI returned from card payment trigger a new price request. If
                // the user cancels, the payment type is asked for again.
                subHttpSolicitarPrecio(3);
            }
            if (resultCode == RESULT_CANCELED) {
                requestTipoPago();
            }
        }

        // driver search
         if(requestCode == 5){
            // The search view is configured on every return from the driver search, before the
            // result code is looked at, so it applies to OK, CANCELED and any other code alike.
            subConfigViewSearchDriver(true);
            if(resultCode == RESULT_OK){
                String fromSearch = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");
                // The extra is switched on directly, so a RESULT_OK reply must carry
                // KEY_EXTRA_FROM_SEARCH_CONDUCTOR; any value other than the two handled keys,
                // including the cancelled key, closes this screen.
                switch (fromSearch){
                    case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO":
                        subGoToServicioCurso();
                        break;
                    case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                        Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                        subVolverConsultarBuscarConductor();
                        break;
                    case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                        finish();
                        break;
                    default:
                        finish();
                }
            }
            if(resultCode == RESULT_CANCELED){
                Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:CANCELED");
                finish();
            }
        }

        // price dialog
        if (requestCode == 9) {
            // The price dialog is hidden whatever the result, so a cancelled selection also
            // dismisses it.
            dialogPrice.hide();
            if (resultCode == RESULT_OK) {
                String data_id = data.getStringExtra("EXTRA_KEY_DATA_ID");
                String data_value = data.getStringExtra("EXTRA_KEY_DATA_VALUE");
                String data_tipo_dialog = data.getStringExtra("EXTRA_KEY_PRICE_TIPO");

                beanPrice = new BeanPrice();
                beanPrice.setDefaults();

                // "Oficina" stores the chosen cost centre on this screen, while "Cliente" stores
                // the client and company on the price bean. Other dialog types keep only the
                // bean's defaults.
                switch (data_tipo_dialog) {
                    case "Oficina":
                        beanPrice.setTipoPrice(2);
                        centroCostoID = Integer.parseInt(data_id);
                        centroCostoCODIGO = data_value;
                        break;
                    case "Cliente":
                        beanPrice.setTipoPrice(1);
                        beanPrice.setClienteEncargo(data_value);
                        beanPrice.setCompania(Integer.parseInt(data_id));
                        break;
                }

                // Resumes the flow saved before the price dialog was shown; if flujoServicio was
                // never set, no service is requested.
                switch (flujoServicio) {
                    case "SERVICIO_MOMENTO":
                        subServicioAlMomento();
                        break;
                    case "SERVICIO_RESERVA":
                        subServicioReservar();
                        break;
                }
            }
        }
    }

}
