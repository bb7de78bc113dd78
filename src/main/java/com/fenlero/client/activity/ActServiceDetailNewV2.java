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
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPrice;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicioV2;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.material.TimePickerInterval;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaGrupo;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;

public class ActServiceDetailNewV2 extends SDCompactActivity implements
        View.OnClickListener, OnMapReadyCallback {

    // Reacts to the counter, service-in-progress and back-to-request broadcasts
    public class BroadcastListenerServicex extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(this.getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            // getAction() is dereferenced without a null check, so an intent with no action throws
            // here. Matching ignores case, so any casing of these action strings is treated alike.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                // getExtras() is not null-checked either, so this broadcast must carry extras. A
                // missing "keyContador" entry passes null on to subChangeTextContador.
                String keyRetorno = intent.getExtras().getString("keyContador");
                subChangeTextContador(keyRetorno);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                subBackToSolicitarServicio();
            }
        }
    }

    private AdapterPrice adapterPrice;
    private AdapterTipoPago adapterTipoPago;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private AdapterTipoServicioV2 adapterTipoServicio;
    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;
    private RecyclerView lvTipoVehiculo;

    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;

    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;

    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;

    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;

    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;

    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;

    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;

    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;

    private CountDownTimer countDownTimer;
    private boolean isRosa;

    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;

    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;

    private String cardDNI;
    public SwitchCompat chkDlgOpcionesAireAcondi;
    public SwitchCompat chkDlgOpcionesFactura;

    private AlertDialog dialogDetalleEnvio;
    private AlertDialog dialogTerminosCondiciones;
    public AlertDialog dialogOpciones;
    public AlertDialog dialogTipoVehiculo;
    public SDDialogBottomSheet dialogPrice;

    public AlertDialog dialogReservaDetalle;
    public AlertDialog dialogReservaNew;
    public AlertDialog dialogConductor;
    public SDDialogBottomSheet dialogTipoPago;
    public SDDialogBottomSheet dialogTipoServ;
    private AlertDialog dialogVueloDetalle;
    private AlertDialog dlgConfirmarAnular;
    private AlertDialog dlgNoTelefono;

    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;

    private EditText edtDlgConductorCodigo;
    private ImageView edtDlgConductorFoto;
    public EditText edtDlgOpcionesObservacion;
    public EditText edtDlgOpcionesRazonSocial;
    private EditText edtDlgOpcionesRuc;

    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;

    @SDBindView(R.id.det_serv_icon_map_origin)
    ImageView imgIconMapOrigin;

    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;

    @SDBindView(R.id.det_serv_imv_foto_perfil)
    ImageView imvFotoPerfil;

    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;

    @SDBindView(R.id.det_serv_imv_tipo_pago)
    ImageView imvTipoPago;

    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    ImageView imvTipoServicio;

    public BeanTipoServicio itemBeanTipoServicio;
    public BeanTipoPago itemBeanTipoPago;
    public BeanTipoVehiculo itemTipoVehiculo;

    private TextView lblMessageEnvio;

    private LinearLayout lyDialogPasajero;

    @SDBindView(R.id.det_serv_lyt_content_options)
    LinearLayout lyOptions;

    private LinearLayout lytAutorizador;

    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;

    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;

    @SDBindView(R.id.det_serv_lyt_content_destiny)
    LinearLayout lytContentDestiny;

    @SDBindView(R.id.det_serv_lyt_content_details)
    LinearLayout lytContentDetails;

    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;

    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;

    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;

    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;

    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;

    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;

    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;

    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;


    @SDBindView(R.id.det_serv_lyt_stroke_directions)
    LinearLayout lytStrokeDirections;

    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;

    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;

    public LinearLayout lytTipoVehiculo;

    public List<BeanTipoPago> itemsTipoPago;
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;
    public List<BeanTarifaGrupo> listTarifaGrupo;
    public LinearLayout lytDlgOpcionesFactura;
    public LinearLayout lytMontoPagar;
    public View lytReservaCentroCosto;
    public View lytReservaFactura;
    public View lytReservaPromocion;

    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;

    public RadioButton rbVehiculoGrande;
    public RadioButton rbVehiculoPequeño;
    public RadioGroup rgpTipoVehiculo;

    @SDBindView(R.id.det_serv_rv_tipo_servicio)
    RecyclerView rvTipoServicio;

    private RecyclerView rvTipoVehiculo;
    private SDDialogBottomSheet sdDialogBottomSheet;

    public TextView txtAturizador;
    public EditText txtDialogDetalleContactoObs;
    private EditText txtDialogDetalleContactoObsOrigen;
    private EditText txtDialogVueloDetalleLinea;
    private EditText txtDialogVueloDetalleNumero;
    private EditText txtDialogVueloDetalleProcedencia;

    public TextView txtReservaCentroCosto;
    public TextView txtReservaDescuento;
    public TextView txtReservaPrecioServicio;
    public TextView txtReservaPrecioTotal;
    public TextView txtReservaPromocion;
    public TextView txtReservaRazonSocial;
    public TextView txtReservaRuc;

    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;
    @SDBindView(R.id.det_serv_txv_dir_destino)
    TextView txvDirDestino;

    @SDBindView(R.id.det_serv_txv_dir_destino_two)
    EditText txvDirDestinoTwo;
    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;

    @SDBindView(R.id.det_serv_txv_dir_origen_two)
    TextView txvDirOrigenTwo;
    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;

    public TextView txvInformacionHoraNew;

    @SDBindView(R.id.det_serv_txv_mensaje_tarifa)
    TextView txvMensajeTarifa;
    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;

    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;

    @SDBindView(R.id.det_serv_txv_promo_descuento)
    TextView txvPromocionDescuento;
    @SDBindView(R.id.det_serv_txv_tatifa)
    TextView txvTarifa;

    @SDBindView(R.id.det_serv_txv_tatifa_descuento)
    TextView txvTarifaDescuento;
    private TextView txvTerminosCondicionesInfo;
    @SDBindView(R.id.det_serv_txv_t_pago)
    TextView txvTipPago;
    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;
    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;
    @SDBindView(R.id.det_serv_lyt_viewDetails)
    View viewDetails;

    @SDBindView(R.id.det_serv_lyt_content_directions)
    LinearLayout viewDirecciones;


    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;
    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.det_serv_viewNavigation)
    View viewNavigation;
    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;

    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;
    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;
    @SDBindView(R.id.det_serv_viewStatusBar)
    View viewStatusBar;

    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;
    private final int PROCESS_ANULAR_SERVICIO;
    private final int PROCESS_REGISTRAR_SERVICIO_EX2;
    private final int PROCESS_SAVE_PLACES;
    private final int PROCESS_SOLICITAR_PRECIO;
    private final int PROCESS_SOLICITAR_PRECIO_MOMENTO;
    private final int PROCESS_SOLICITAR_PRECIO_RESERVA;
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO;
    private final int REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS;
    private final int REQUEST_CODE_CENTRO_COSTO;
    private final int REQUEST_CODE_CENTRO_COSTO_PRICE;
    private final int REQUEST_CODE_PASAJERO;
    private final int REQUEST_CODE_PAY_METHOD;
    private final int REQUEST_CODE_PROMOTION;
    private final int REQUEST_CODE_SEARCH_CONDUCTOR;
    private final int REQUEST_RUC_FACTURA;
    private final int TIPO_PAGO_TARJETA;
    private final int ZOOM_MAP;

    public BeanTarifaGrupo beanTarifaGrupo;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    public BeanPromocion beanPromocion;
    public String detBeanCamposXml;
    public int idPromoActivacion;

    private String direccionOrigen;
    private String tipoServicio;

    /**
     * The final constants must be assigned exactly once, and only here, or the class will not
     * compile. The same value may appear in different groups because each group is compared only
     * within itself: PROCESS_SAVE_PLACES and REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS are both 2,
     * and PROCESS_SOLICITAR_PRECIO_MOMENTO and REQUEST_CODE_SEARCH_CONDUCTOR are both 5.
     */
    public ActServiceDetailNewV2() {
        // Process ids are distinct from one another (1, 2, 3, 4, 5, 10, 101). A new id must avoid
        // these values.
        PROCESS_ANULAR_SERVICIO = 101;
        PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
        PROCESS_SAVE_PLACES = 2;
        PROCESS_SOLICITAR_PRECIO = 3;
        PROCESS_SOLICITAR_PRECIO_MOMENTO = 5;
        PROCESS_SOLICITAR_PRECIO_RESERVA = 4;
        PROCESS_VALIDAR_ESTADO_SERVICIO = 1;
        // Request codes are distinct from one another (2, 5, 6, 7, 9, 11, 12, 13). A new code must
        // avoid these values, or two results would be handled by the same branch.
        REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS = 2;
        REQUEST_CODE_CENTRO_COSTO = 11;
        REQUEST_CODE_CENTRO_COSTO_PRICE = 9;
        REQUEST_CODE_PASAJERO = 12;
        REQUEST_CODE_PAY_METHOD = 6;
        REQUEST_CODE_PROMOTION = 7;
        REQUEST_CODE_SEARCH_CONDUCTOR = 5;
        REQUEST_RUC_FACTURA = 13;
        TIPO_PAGO_TARJETA = 7;
        ZOOM_MAP = 17;

        // These beans are created up front, so they are non-null from construction on.
        // bTarifaBackup is not set here and stays null until assigned.
        bTarifa = new BeanTarifaV2();
        beanServicioDetalle = new BeanServicioDet();

        // Text fields start as empty strings rather than null, so comparisons and concatenation on
        // them do not throw before they are filled in.
        detBeanCamposXml = "";
        fechaReserva = "";
        fechaReservaMinima = "";

        flagSolicitarServicio = false;

        horaReserva = "";
        horaSumar = 0;
        iiMinutosSumar = 0;
        ioBeanGeneric = new BeanGeneric();
        item_selection = 0;
        // The key starts as this literal, not as an empty string. Code comparing against it must
        // use the same literal.
        key = "-space-";
        xtraDirDestino = "";
        xtraDirOrigen = "";
        FLAG_RESERVA_AUTOMATICA = false;
        // beanPrice starts as null. Readers must handle null until a price has been stored.
        beanPrice = null;
        centroCostoCODIGO = "";
        centroCostoCODIGO_TEMP = "";
        // Centro-de-costo and pasajero ids and flags start at 0. The _TEMP pair starts equal to
        // the committed pair (0 and ""), so nothing is pending at construction.
        centroCostoFLAG = 0;
        centroCostoID = 0;
        centroCostoID_TEMP = 0;
        flagDestino = true;
        flagIniciar = false;
        flagOrigen = true;
        flujoServicio = "";
        idServicioReintento = 0;
        idTokenMD5 = "";
        irOrigen = false;
        // Both timestamps start at 0L, which is earlier than any real time value.
        mLastClickTime = 0L;
        nowPedir = 0L;
        pasajeroCentroCosto = "";
        pasajeroCentroCostoID = 0;
        pasajeroEmail = "";
        pasajeroFLAG = 0;
        pasajeroID = 0;
        pasajeroNombre = "";
        pasajeroTelefono = "";
        pasajeroi040 = 0;
        // There is no route line at construction. polylineRoute, markerOrigen and markerDestino
        // stay null until set, so calls on them need a null check.
        polylineRoute = null;
        // searchDriver is a boxed Boolean. Setting it to false here keeps unboxing from throwing
        // before it is reassigned. Assigning null later would make a plain boolean read throw.
        searchDriver = false;

        tipoServicio = "";
        direccionOrigen = "";
    }

    /**
     * These fields have no initializers, so their values come only from the constructor body. Any
     * initializer added here would run before that body and be overwritten by it.
     */
    public BeanServicioDet beanServicioDetalle;

    public String fechaReserva;
    public String fechaReservaMinima;
    public boolean flagSolicitarServicio;
    public String horaReserva;
    public int horaSumar;
    public int iiMinutosSumar;

    public String key;
    public String xtraDirDestino;
    public String xtraDirOrigen;
    boolean FLAG_RESERVA_AUTOMATICA;

    public SupportMapFragment mapFragment;
    public GoogleMap mMap;

    private Marker markerOrigen;
    private Marker markerDestino;
    private Polyline polylineRoute;

    private BeanConfig beanConfigPreference;
    private BeanFavorito beanFavorito;
    private BeanPrice beanPrice;

    private int idServicioReintento;

    /**
     * Declared as Boolean rather than boolean, so it can hold null. The constructor sets it to
     * false.
     */
    private Boolean searchDriver;

    /**
     * mapReason is not set in the constructor and therefore starts at the int default, 0.
     */
    private int mapReason;
    private boolean flagOrigen;
    private boolean flagDestino;
    private boolean irOrigen;

    private String idTokenMD5;

    private long nowPedir;

    public int item_selection;

    private boolean flagIniciar;
    private long mLastClickTime;

    public BeanTarifaV2 bTarifa;

    private BeanTarifaV2 bTarifaBackup;

    private String centroCostoCODIGO;
    private int centroCostoID;
    private int centroCostoFLAG;

    private String centroCostoCODIGO_TEMP;
    private int centroCostoID_TEMP;

    public BeanGeneric ioBeanGeneric;

    // Variables para Centro de Costo en Pasajero
    private int pasajeroID;
    private int pasajeroCentroCostoID;
    private String pasajeroCentroCosto;
    private int pasajeroFLAG;
    private String pasajeroNombre;
    private String pasajeroTelefono;
    private String pasajeroEmail;
    private int pasajeroi040;
    private String flujoServicio;

    public LinearLayout dlgOptionsLytAireAcondicionado;

    private EditText txtDialogDetalleContactoPhone;
    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoNameOrigen;

    public LinearLayout dlgOptionsLytFactura;



    public TextView txtDialogPasajero;

    public TextView txtDialogReservaDestino;
    public TextView txtDialogReservaDestinoTwo;


    public TextView txtDialogReservaFecha;
    public TextView txtDialogReservaOrigen;
    public TextView txtDialogReservaOrigenTwo;
    public TextView txtDialogReservaPago;
    public TextView txtDialogReservaServicio;

    public BeanRptaServicio ioPrefBeanRptaServicio;

    private BeanServicioEnCurso ioBeanServicioEnCurso;
    private BeanGeneric ioPrefBeanGeneric;
    private BeanServicioDet ioPrefBeanServicioDet;


    /**
     * This receiver is not created in the constructor, so it is null until assigned. finish()
     * tolerates that through its catch.
     */
    public BroadcastListenerServicex broadcastListenerService;


    @Override
    public void finish() {
        try {
            // unregisterReceiver throws if the receiver was never registered, was already
            // unregistered, or is null. Catching everything lets finish() still reach
            // super.finish() in those cases.
            unregisterReceiver(broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }


}
