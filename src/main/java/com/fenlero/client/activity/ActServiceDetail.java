package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.button.MaterialButton;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPrice;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicio;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;
import java.util.List;
import java.util.Observer;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.view.TimePickerInterval;

/**
 * Screen for reviewing and requesting a service. It also acts as the click listener, the map-ready
 * callback and an Observer, so one instance receives view clicks, the map handle and observable
 * updates.
 */
public class ActServiceDetail extends SDCompactActivity implements
        View.OnClickListener,
        OnMapReadyCallback,
        Observer {

    /**
     * The PROCESS_ values identify background operations, while the REQUEST_CODE_ values identify
     * activity results. Only values of the same kind need to differ. For example,
     * PROCESS_SAVE_PLACES and REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS are both 2.
     */
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 1;
    private final int PROCESS_SAVE_PLACES = 2;
    private final int PROCESS_SOLICITAR_PRECIO = 3;
    private final int PROCESS_SOLICITAR_PRECIO_RESERVA = 4;
    private final int PROCESS_SOLICITAR_PRECIO_MOMENTO = 5;
    /**
     * Any new request code must not repeat 5, 6, 7, 9, 11 or 12, which are already taken by the
     * other request codes.
     */
    private final int REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS = 2;
    private final int PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
    private final int PROCESS_ANULAR_SERVICIO = 101;
    /**
     * The value 5 is shared with PROCESS_SOLICITAR_PRECIO_MOMENTO. That is harmless only while
     * request codes and process ids are never compared with each other.
     */
    private final int REQUEST_CODE_SEARCH_CONDUCTOR = 5;

    private final int REQUEST_CODE_PAY_METHOD = 6;
    private final int REQUEST_CODE_PROMOTION = 7;
    private final int REQUEST_CODE_CENTRO_COSTO_PRICE = 9;
    /**
     * Created eagerly together with beanServicioDetalle and ioBeanGeneric. Code reading these
     * fields before any data arrives gets empty beans, not null.
     */
    public BeanTarifa bTarifa = new BeanTarifa();
    public BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    /**
     * Holds a second fare object apart from bTarifa. It stays null until assigned, so readers must
     * check it first.
     */
    private BeanTarifa bTarifaBackup;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    private BeanServicioDet ioPrefBeanServicioDet;
    /**
     * The reservation strings and this XML field start empty rather than null. An empty value
     * means nothing has been set yet.
     */
    public String detBeanCamposXml = "";
    public String fechaReserva = "";
    public String fechaReservaMinima = "";
    public boolean flagSolicitarServicio = false;
    public boolean flagSolicitarPrecio = false;
    public boolean flagUseDialogBuilder = false;
    public boolean isShowingDialogFactura = false;
    public String horaReserva = "";
    /**
     * Both offsets start at zero, so any time computed from them is unshifted until they are
     * assigned.
     */
    public int horaSumar = 0;
    public int iiMinutosSumar = 0;
    public int idPromoActivacion;
    private int posTypeService = 0;
    public EditText edtDlgOpcionesRefOrigen;
    public LinearLayout lytDlgOpcionesRefOrigen;
    private BeanGeneric ioPrefBeanGeneric;
    public BeanGeneric ioBeanGeneric = new BeanGeneric();
    private BeanConfig beanConfigPreference;
    private BeanFavorito beanFavorito;
    public String key = "-space-";
    public String xtraDirDestino = "";
    public String xtraDirOrigen = "";
    public BeanPromocion beanPromocion;
    boolean FLAG_RESERVA_AUTOMATICA = false;
    private final int TIPO_PAGO_TARJETA = 7;
    public GoogleMap mMap;
    /**
     * Google Maps zoom level used when centering the camera. At 17 the view shows individual
     * streets and buildings.
     */
    private final int ZOOM_MAP = 17;
    public SupportMapFragment mapFragment;
    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    ImageButton imbToolBarBack;
    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;
    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;
    @SDBindView(R.id.det_serv_lyt_stroke_directions)
    LinearLayout lytStrokeDirections;
    @SDBindView(R.id.det_serv_txv_referencia_origen)
    TextView txtReferenciaOrigenServicio;
    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;
    @SDBindView(R.id.det_serv_txv_dir_origen_two)
    EditText txvDirOrigenTwo;
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;
    @SDBindView(R.id.det_serv_txv_dir_destino)
    TextView txvDirDestino;
    @SDBindView(R.id.det_serv_txv_dir_destino_two)
    EditText txvDirDestinoTwo;
    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;
    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;
    @SDBindView(R.id.det_serv_tv_centro_costo)
    TextView txvCentroCosto;
    @SDBindView(R.id.det_serv_lyt_content_details)
    LinearLayout lytContentDetails;
    @SDBindView(R.id.det_serv_lyt_content_destiny)
    LinearLayout lytContentDestiny;
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;
    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.det_serv_icon_map_origin)
    ImageView imgIconMapOrigin;
    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;
    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;
    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;
    @SDBindView(R.id.det_serv_position)
    SDFloatingActionButton btnSetPosition;
    @SDBindView(R.id.det_serv_lyt_factura)
    LinearLayout lytFactura;
    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;
    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;
    @SDBindView(R.id.det_serv_crd_centro_costo)
    View viewCentroCosto;
    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;
    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_txv_promo_descuento)
    TextView txvPromocionDescuento;
    public LinearLayout lytDlgOpcionesFactura, lytDlgOpcionesButtons, lytDlgOpcionesObservaciones;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    LinearLayout lytTipoPago;

    public SwitchCompat chkDlgOpcionesFactura;

    public EditText edtDlgOpcionesRazonSocial, edtDlgOpcionesObservacion;
    private EditText edtDlgOpcionesRuc;

    public MaterialButton btnDlgOpcionesCancelar, btnDlgOpcionesAceptar;
    public SwitchCompat chkDlgOpcionesAireAcondi;
    public LinearLayout dlgOptionsLytAireAcondicionado;
    public LinearLayout dlgOptionsLytFactura;
    public TextView edtDlgOpcionesTitulo;
    private SDDialogBottomSheet sdDialogBottomSheet;
    public SDDialogBottomSheet dialogBottomSheetTipoServ;
    public SDDialogBottomSheet dialogBottomSheetTipoPago;
    public AlertDialog dialogBuilderTipoServ;
    public AlertDialog dialogBuilderTipoPago;

    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;
    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;
    private LinearLayout lytAutorizador;
    public TextView txtAturizador;
    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;
    @SDBindView(R.id.det_serv_lyt_content_options)
    LinearLayout lyOptions;
    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;
    public View lytReservaCentroCosto;
    public View lytReservaPromocion;
    public View lytReservaFactura;
    public TextView txtReservaRazonSocial;
    public TextView txtReservaRuc;
    public View lytPrecioServicio;
    public TextView txtReservaPrecioServicio;
    /**
     * Each cost-center value has a _TEMP twin. A choice can be held in the temporary fields and
     * copied to the confirmed fields later. Both codes start empty rather than null.
     */
    private String centroCostoCODIGO = "", centroCostoCODIGO_TEMP = "";
    private int centroCostoFLAG;
    private int centroCostoID;
    private int centroCostoID_TEMP;
    public TextView txtReservaPrecioTotal;
    public TextView txtReservaDescuento;
    public TextView txtReservaPromocion;
    public View lytReservaCentroCostoDestino;
    public TextView txtReservaCentroCostoDestino;
    private final int REQUEST_CODE_CENTRO_COSTO = 11;
    private final int REQUEST_CODE_PASAJERO = 12;
    public LinearLayout lytMontoPagar;
    private LinearLayout lyDialogPasajero;
    private EditText txtDialogDetalleContactoName, txtDialogDetalleContactoPhone;
    public EditText txtDialogDetalleContactoObs;
    private EditText txtDialogDetalleContactoNameOrigen, txtDialogDetalleContactoPhoneOrigen, txtDialogDetalleContactoObsOrigen;
    public LinearLayout lytTipoVehiculo;
    public RadioGroup rgpTipoVehiculo;
    public RadioButton rbVehiculoPequeño, rbVehiculoGrande;
    private EditText txtDialogVueloDetalleLinea, txtDialogVueloDetalleProcedencia, txtDialogVueloDetalleNumero;
    private TextView lblMessageEnvio;
    private AlertDialog dlgConfirmarAnular, dlgNoTelefono;
    private String cardDNI;

    public BeanTipoVehiculo itemTipoVehiculo;
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    public List<BeanTipoServicio> itemsTipoServicio;
    public List<BeanTipoPago> itemsTipoPago;
    public TextView txtDialogReservaOrigenTwo, txtDialogReservaDestinoTwo;

    private RecyclerView lvTipoVehiculo;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private RecyclerView rvTipoVehiculo;
    public BeanTipoServicio itemBeanTipoServicio;
    public BeanTipoPago itemBeanTipoPago;
    public AlertDialog dialogConductor;
    private EditText edtDlgConductorCodigo;
    private ImageView edtDlgConductorFoto;
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    public TextView txvInformacionHoraNew;
    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;
    public TextView txtDialogReservaFecha;
    public TextView txtDialogReservaOrigen;
    public TextView txtDialogReservaDestino;
    public TextView txtDialogReservaServicio;
    public TextView txtDialogReservaPago;
    public AlertDialog dialogReservaNew;
    public AlertDialog dialogReservaDetalle;
    public AlertDialog dialogTipoVehiculo;
    private AlertDialog dialogDetalleEnvio;
    private AlertDialog dialogVueloDetalle;
    public TextView txtDialogPasajero;
    private String pasajeroTelefono = "";
    private String pasajeroNombre = "";
    private String pasajeroEmail = "";
    private int pasajeroID;
    private int pasajeroFLAG;
    private int pasajeroi040;
    private String pasajeroCentroCosto = "";
    private int pasajeroCentroCostoID;
    /**
     * Null until a price is obtained, so code reading it must handle the null case.
     */
    private BeanPrice beanPrice = null;
    private Marker markerOrigen;
    private Marker markerDestino;
    private AdapterPrice adapterPrice;
    private int mapReason;
    private AdapterTipoServicio adapterTipoServicio;
    private AdapterTipoPago adapterTipoPago;
    private int tipoServicioSeleccionado;
    private String tipoServicio = "";
    /**
     * Declared as a boxed Boolean. It starts as false, so unboxing it is safe unless null is
     * assigned later.
     */
    private Boolean searchDriver = false;
    private CountDownTimer countDownTimer;
    private int idServicioReintento;
    private boolean irOrigen;
    public BroadcastListenerServicex broadcastListenerService;
    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    LinearLayout lytTipoServicio;
    /**
     * Null while no route line is on the map. Before drawing a new route, check it for null before
     * removing the old one.
     */
    private Polyline polylineRoute = null;
    /**
     * The clock value of the last accepted click, used to ignore rapid repeated taps. Zero means
     * no click has been recorded yet, so the first tap always passes.
     */
    private long mLastClickTime = 0;
    /**
     * Works like mLastClickTime, but for the request button. It starts at zero.
     */
    private long nowPedir = 0;
    public AlertDialog dialogOpciones;
    public SDDialogBottomSheet dialogPrice;
    private AlertDialog dialogTerminosCondiciones;
    private TextView txvTerminosCondicionesInfo;
    /**
     * Both flags start as true, while flagIniciar starts as false. Code that tests them before any
     * selection sees this initial state.
     */
    private boolean flagOrigen = true;
    private boolean flagDestino = true;
    private boolean flagIniciar = false;
    /**
     * Starts empty rather than null, so string operations on it need no null check.
     */
    private String idTokenMD5 = "";
    private String flujoServicio = "";
    private String direccionOrigen = "";
    private boolean isRosa;
    public TextView txtReservaCentroCosto;
    @SDBindView(R.id.det_serv_imv_tipo_pago)
    android.widget.ImageView imvTipoPago;
    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    android.widget.ImageView imvTipoServicio;
    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;

    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;
    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;
    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;
    @SDBindView(R.id.det_serv_txv_mensaje_tarifa)
    TextView txvMensajeTarifa;
    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;
    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;
    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;
    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;
    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;
    @SDBindView(R.id.det_serv_lyt_viewDetails)
    View viewDetails;
    @SDBindView(R.id.det_serv_viewStatusBar)
    View viewStatusBar;
    @SDBindView(R.id.det_serv_viewNavigation)
    View viewNavigation;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    View btnPedirTaxi;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    View btnReservarTaxi;
    @SDBindView(R.id.det_serv_monto_sin_descuento)
    LinearLayout viewMontoSinDescuento;
    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;
    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;
    @SDBindView(R.id.det_serv_txv_t_pago)
    TextView txvTipPago;

    /*
     * Reacts to countdown updates and service state changes sent by broadcast.
     */
    public class BroadcastListenerServicex extends BroadcastReceiver {

        /**
         * Called on the main thread, so the handlers below may touch views directly. They should
         * stay short to avoid blocking the UI.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs every action received, including unknown ones. This makes it possible to tell a
            // missing broadcast apart from an unmatched action name.
            Log.i(this.getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");


            // Actions are compared without regard to case, so senders may use any casing of these
            // three names. Any other action is logged and ignored. The comparison is made on the
            // action itself, so every intent delivered here is expected to carry one.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                // The counter arrives as a string under "keyContador" and is passed on unchanged.
                // A missing extra reaches subChangeTextContador as null.
                String contador = intent.getExtras().getString("keyContador");

                subChangeTextContador(contador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                subBackToSolicitarServicio();
            }

        }


    }

    @Override
    public void finish() {
        try {
            // unregisterReceiver throws when the receiver was never registered, was already
            // removed, or is still null. Any such exception is only printed, so super.finish()
            // always runs and closing the screen never fails because of the receiver.
            unregisterReceiver(broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }
}
