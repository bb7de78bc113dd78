package com.fenlero.client.activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.fenlero.client.R;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;

/**
 * Booking screen for a service: binds its views, reacts to taps and to results from the screens it
 * launches, and sets up the map once it is ready. Many fields are filled only through those
 * results, so their values depend on which screens the user has visited.
 */
public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;

    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;

    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;

    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;

    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;

    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;

    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;

    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;

    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;

    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;

    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;

    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;

    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;

    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;

    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;

    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;

    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;

    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;

    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;

    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;

    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;

    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;

    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;

    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;

    public GoogleMap mMap;
    // region <Fields>

    public BeanServicioDet beanServicioDetalle;

    public String detBeanCamposXml;

    private BeanPrice beanPrice;

    public SDDialogBottomSheet dialogPrice;

    private int mapReason;

    private String cardDNI;

    private String idTokenMD5;

    private String flujoServicio;

    private Boolean searchDriver;

    private boolean irOrigen;

    private long mLastClickTime;

    public BeanPromocion beanPromocion;

    public int idPromoActivacion;

    private int centroCostoID, pasajeroID, pasajeroi040, pasajeroCentroCostoID;

    private int centroCostoID_TEMP;

    private int pasajeroFLAG, centroCostoFLAG;

    private String centroCostoCODIGO, centroCostoCODIGO_TEMP, pasajeroCentroCosto, pasajeroEmail, pasajeroTelefono, pasajeroNombre ;

    // endregion <Fields>

    // region <Listeners> Activity


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    pasajeroEmail = data.getStringExtra("EXTRA_KEY_PASAJERO_CORREO");
                    pasajeroNombre = data.getStringExtra("ExtraKeyPasajero");
                    final String pasajeroID_actual = data.getStringExtra("ExtraKeyIdPasajero");
                    final String pasajeroCCID = data.getStringExtra("ExtraKeyIdCcPasajero");
                    final String pasajeroI040 = data.getStringExtra("ExtraKeyI040Pasajero");
                    final String pasajeroFlag = data.getStringExtra("ExtraKeyFlagPasajero");
                    pasajeroCentroCosto = data.getStringExtra("ExtraKeyCcPasajero");
                    pasajeroTelefono = data.getStringExtra("ExtraKeyTelfPasajero");
                    // Integer.parseInt throws NumberFormatException on a null or non-numeric
                    // extra. The calling screen must send all four ids as numeric strings.
                    pasajeroID = Integer.parseInt(pasajeroID_actual);
                    pasajeroCentroCostoID = Integer.parseInt(pasajeroCCID);
                    pasajeroi040 = Integer.parseInt(pasajeroI040);
                    pasajeroFLAG = Integer.parseInt(pasajeroFlag);
                    Log.e("DATOS PASAJERO", "IDPASAJERO: " + pasajeroID);
                    // A flag of 2 means a cost centre code was already chosen on the cost centre
                    // screen, so the passenger's own cost centre must not overwrite it.
                    if (centroCostoFLAG != 2) {
                        setCentroCosto();
                    }
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    String ccID = data.getStringExtra("ExtraKeyIdCc");
                    String flagCodigoCC = data.getStringExtra("ExtraKeyFlagCodigoCc");
                    // The chosen cost centre is kept in the _TEMP fields. The committed
                    // centroCostoID and centroCostoCODIGO stay as they were until setCentroCosto
                    // runs.
                    centroCostoID_TEMP = Integer.parseInt(ccID);
                    centroCostoCODIGO_TEMP = data.getStringExtra("ExtraKeyCodigoCc");
                    centroCostoFLAG = Integer.parseInt(flagCodigoCC);
                    Log.e("CODIGO CENTRO COSTO", "CODIGO: " + centroCostoCODIGO);
                    setCentroCosto();
                }
                break;

            case 5:
                // Runs for every result of the driver search, including cancel, before the result
                // code is checked.
                subConfigViewSearchDriver(true);
                if (resultCode == RESULT_OK) {

                    final String
                            serviceFlow = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");

                    // A switch on a String throws NullPointerException when the key is absent, so
                    // the search screen must always return it with RESULT_OK.
                    switch (serviceFlow) {
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                            // Both a user cancel and an unknown flow close this screen. Only "no
                            // response" stays here to ask again.
                            finish();
                            break;

                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                            Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                            subVolverConsultarBuscarConductor();
                            break;

                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO":
                            subGoToServicioCurso();
                            break;
                        default:
                            finish();
                            break;
                    }
                }

                // A back press on the search screen arrives as RESULT_CANCELED and also closes
                // this screen.
                if (resultCode == RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:CANCELED");
                    finish();
                }
                break;

            case 6:
                if (resultCode == RESULT_OK) {
                    // The card token is stored and the price is requested again with mode 3. Mode
                    // 3 is also used after a promotion is applied.
                    final String cardDNI = data.getStringExtra("ExtraKeyTokenDNI");
                    idTokenMD5 = data.getStringExtra("ExtraKeyTokenId");
                    this.cardDNI = cardDNI;
                    subHttpSolicitarPrecio(3, false);
                }
                // Backing out of card entry reopens payment type selection, so the user is not
                // left on a card payment with no token.
                if (resultCode == RESULT_CANCELED) {
                    requestTipoPago();
                }
                break;

            case 7:
                if (resultCode == RESULT_OK) {
                    final String promoJSON = data.getStringExtra("ExtraKeyPromocionBean");
                    beanPromocion = BeanMapper.fromJson(promoJSON, BeanPromocion.class);
                    // Throws if the JSON maps to null. The activation id is kept apart from the
                    // bean so later price requests can send it.
                    idPromoActivacion = beanPromocion.getIdPromoActivacion();
                    subHttpSolicitarPrecio(3, false);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    detBeanCamposXml = data.getStringExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA");
                    subHttpSolicitarPrecio(5, false);
                }
                break;
            case 9:
                // The price dialog is hidden for any result, even a cancel, so it never stays open
                // over the screen.
                dialogPrice.hide();
                if (resultCode == RESULT_OK) {
                    final String
                            dataId = data.getStringExtra("EXTRA_KEY_DATA_ID"),
                            dataValue = data.getStringExtra("EXTRA_KEY_DATA_VALUE"),
                            dataTipoPrice = data.getStringExtra("EXTRA_KEY_PRICE_TIPO");

                    // Starts a fresh price bean on each result, so a previous Oficina or Cliente
                    // choice never carries over.
                    beanPrice = new BeanPrice();
                    beanPrice.setDefaults();
                    // "Oficina" bills a cost centre (type 2) and overwrites the committed cost
                    // centre. "Cliente" bills a client company (type 1). Any other value leaves
                    // the defaults.
                    switch (dataTipoPrice) {
                        case "Oficina":
                            beanPrice.setTipoPrice(2);
                            centroCostoID = Integer.parseInt(dataId);
                            centroCostoCODIGO = dataValue;
                            break;
                        case "Cliente":
                            beanPrice.setTipoPrice(1);
                            beanPrice.setClienteEncargo(dataValue);
                            beanPrice.setCompania(Integer.parseInt(dataId));
                            break;
                        default:
                            break;
                    }

                    // flujoServicio was set by the button that opened the dialog, which decides
                    // whether to book for later or request now. It must be non-null here, or the
                    // switch throws.
                    switch (flujoServicio) {
                        case "SERVICIO_RESERVA":
                            subServicioReservar();
                            break;
                        case "SERVICIO_MOMENTO":
                            subServicioAlMomento();
                            break;
                        default:
                            break;
                    }

                }
                break;

            case 13:
                if (resultCode == RESULT_OK) {
                    String bean_extraido = data.getStringExtra("ruc_seleccionado");
                    BeanFactura response = BeanMapper.fromJson(bean_extraido, BeanFactura.class);
                    beanServicioDetalle.setRuc(response.getRuc());
                    beanServicioDetalle.setRazonSocial(response.getRazonSocial());
                    beanServicioDetalle.setFactura(true);
                    Log.i("FacturaSelec", "bean_extraido" + bean_extraido);
                    // Marks the service as invoiced with the chosen tax id and company name.
                    break;

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While a driver search is running, back is ignored so the search cannot be abandoned by
        // accident. searchDriver is a Boolean and throws if still null here.
        if (searchDriver) return;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(final View view) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (view == imbToolBarBack) {
            finish();
        } else if (view == lytTipoServicio || view == btnExpandTipoServicio) {
            subShowDialogTipoServicio();
        } else if (view == lytTipoPago || view == btnExpandTipoPago) {
            subShowDialogTipoPago();
        } else if (view == lytOptions) {
            subShowDialogOpciones();
        } else if (view == lyttodoTipoPago) {
            subShowDialogOpciones();
        } else if (view == lytPago){
            subShowDialogOpciones();
        } else if (view == lytConductor) {
            subShowDialogConductor();
        } else if (view == lytMenuTipoVehiculo) {
            subShowDialogTipoVehiculo();
        } else if (view == lytCentroCosto) {
            irActivityCentroCostoNuevo();
        } else if (view == btnReservarTaxi) {
            // Payment type 7 is a card, which requires a destination. Without one, no booking or
            // price dialog is allowed.
            if (beanServicioDetalle.getIdTipoPago() == 7) {
                if (beanServicioDetalle.isSinDestino()) {
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                } else {

                    // When a price choice is needed, the flow is recorded and the cost centre is
                    // refreshed before the dialog opens. The booking then continues from the
                    // result of request code 9.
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

        } else if (view == btnPedirTaxi || view == customPedir) {
            // Same card-without-destination rule as booking, checked in a single condition.
            if (beanServicioDetalle.getIdTipoPago() == 7 && beanServicioDetalle.isSinDestino()) {
                SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
            } else {

                if (isPrice()) {
                    flujoServicio = "SERVICIO_MOMENTO";
                    setCentroCosto();
                    dialogPrice.show();
                } else {
                    subServicioAlMomento();
                }
            }

        } else if (view == lytReselectOrigin) {
            subResultActivityOkOrigin();
        } else if (view == lytReselectDestiny) {
            subResultActivityOkDestiny();
        } else if (view == btnSetPosition) {
            subPrintRouteAndZoom(true);
        } else if (view == lytDetalleEnvio) {
            subShowDialogDetalleEnvio();
        } else if (view == lytDetallePromocion) {
            subResultActivityPromocion();
        } else if (view == viewFavOrigen) {
            // irOrigen tells later code which end of the route the favourite belongs to.
            irOrigen = true;
            saveFavorito(true);
        } else if (view == viewFavDestino) {
            irOrigen = false;
            saveFavorito(false);
        } else if (view == lytDetalleVuelo) {
            subShowDialogVueloDetalle();
        } else if(view == viewPasajero){
            dialogOtro();
        } else if (view == lytFacturacion) {
            goToFactura();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // During a driver search the service state and the card payment return are not checked
        // again, so they do not interfere with the running search.
        if (!searchDriver) {
            subValidarEstadoServicio();
            subValidateBackFromVisa();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        // This runs before the superclass onCreate. This overload only fires when the activity is
        // declared to persist across reboots.
        subIdServicioDelete();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);

        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                // The reason is stored so the idle listener can tell camera moves made by code
                // from moves made by the user.
                mapReason = i;

                // The recenter button appears only after gestures or API moves, and shrinks away
                // when code animates the camera.
                if (i != GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    btnSetPosition.animate().scaleX(1).scaleY(1).start();
                } else {
                    btnSetPosition.animate().scaleX(0).scaleY(0).start();
                }
            }
        });

        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The pickup marker and pulse are shown only once a code-driven move ends during a
                // search.
                if (searchDriver && mapReason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    viewMarker.setVisibility(View.VISIBLE);
                    viewPulsator.animate().scaleX(1.0f).scaleY(1.0f).setStartDelay(500L);
                }
            }
        });

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, so markers do nothing during a search and
                // behave normally otherwise.
                return searchDriver;
            }
        });

        // Without either location permission, padding, the origin position and the route zoom are
        // all skipped.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The built-in location dot stays off. The origin is shown by the screen's own marker.
        mMap.setMyLocationEnabled(false);

        int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        int bottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);

        // Padding keeps the route clear of the overlaid panels when the camera fits it.
        mMap.setPadding(left, top, right, bottom);

        posicionOrigen();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay lets the map lay out with its new padding before the route is
                // drawn and zoomed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subPrintRouteAndZoom(true);
                    }
                }, 500);
            }
        });
    }
    // endregion <Listeners>
}
