/*
 * Shows a trip already chosen elsewhere (origin, destination, fare, service type, payment), lets
 * the user adjust its options, and then requests it now or books it for later. When a request is
 * saved, the same screen switches into a driver-search view. subObtenerExtras reads the service
 * and fare JSON, subMotrarData fills the panels, and subPrintRouteAndZoom draws the route once
 * onMapReady supplies the map. The option dialogs are built once in subSetControles, kept in
 * fields, and all write into the shared beanServicioDetalle. Server calls are sent through
 * WSServiciosCliente with a numeric process key and answered in subAccDesMensaje, while results
 * from other screens, and some internal search outcomes, are routed through onActivityResult by
 * request code.
 */
package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPrice;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicio;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import com.fenlero.client.service.SrvListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.button.MaterialButton;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilMapPolylineCurve;
import pe.com.renlerel.view.TimePickerInterval;
import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.location.Gps;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.SDView;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.selnelia.view.picker.SDPickerUtil;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Screen for reviewing and requesting a service. It also acts as the click listener, the map-ready
 * callback and an Observer, so one instance receives view clicks, the map handle and observable
 * updates.
 * <p>
 * This class controls the information for the selected service.
 * <p>
 * For display information, simulation of routes, price, services, payment
 * method, among others.
 */
public class ActServiceDetail extends SDCompactActivity implements
        View.OnClickListener,
        OnMapReadyCallback,
        Observer {

    /**
     * Process keys handed to WSServiciosCliente and read back through getIiProcessKey.
     * subAccDesMensaje matches them by their literal values (1, 2, 3, 4, 5, 10, 101), so changing
     * a constant here does not change that dispatch.
     */
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 1;
    private final int PROCESS_SAVE_PLACES = 2;
    private final int PROCESS_SOLICITAR_PRECIO = 3;
    private final int PROCESS_SOLICITAR_PRECIO_RESERVA = 4;
    private final int PROCESS_SOLICITAR_PRECIO_MOMENTO = 5;
    /**
     * Activity request code for the dynamic-fields screen. onActivityResult compares it as the
     * literal 2. It shares that value with PROCESS_SAVE_PLACES, but the two are checked in
     * separate places and never meet.
     */
    private final int REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS = 2;
    private final int PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
    private final int PROCESS_ANULAR_SERVICIO = 101;
    /**
     * Also used internally: subGoToServicioEnCurso, subGoToSolicitaServicio and
     * subResultActivityOk call onActivityResult(5, RESULT_OK, ...) directly to report an outcome
     * of the in-screen driver search.
     */
    private final int REQUEST_CODE_SEARCH_CONDUCTOR = 5;

    /**
     * Request codes for the payment-method screen (6), promotions (7) and the price/cost-centre
     * picker (9). onActivityResult checks them as literals.
     */
    private final int REQUEST_CODE_PAY_METHOD = 6;
    private final int REQUEST_CODE_PROMOTION = 7;
    private final int REQUEST_CODE_CENTRO_COSTO_PRICE = 9;
    /**
     * Created eagerly together with beanServicioDetalle and ioBeanGeneric. Code reading these
     * fields before any data arrives gets empty beans, not null.
     *
     * variable for price detail results
     */
    public BeanTarifa bTarifa = new BeanTarifa();
    // VARIABLES
    public BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    /**
     * Holds a second fare object apart from bTarifa. It stays null until assigned, so readers must
     * check it first.
     *
     * Backup the result of the tariff calculation
     */
    private BeanTarifa bTarifaBackup;
    /**
     * Filled from the "key_beanRptaServicio" preference by subObtenerDatosPreferencia. It stays
     * null when that preference is empty.
     */
    public BeanRptaServicio ioPrefBeanRptaServicio;
    /**
     * Parsed from the "key_beanServicioEnCurso" preference, which valueGoToSearchConductor writes
     * just before the search view is opened.
     */
    private BeanServicioDet ioPrefBeanServicioDet;
    /**
     * XML returned by the dynamic-fields screen (request 2). An empty value means those fields
     * have not been filled yet. It is sent as campoXml on save and read by
     * validarCentroCostoDestino. Cancelling either booking dialog or the no-driver prompt empties
     * it again.
     */
    public String detBeanCamposXml = "";
    /**
     * Indicates the date of schedule for the service
     */
    public String fechaReserva = "";
    /**
     * Indicates the minimum date of schedule for the service
     */
    public String fechaReservaMinima = "";
    /**
     * Set true by subSolicitarServicio. The shipment and flight detail dialogs carry the request
     * on from their accept button only while it is true, and their cancel buttons reset it to
     * false.
     */
    public boolean flagSolicitarServicio = false;
    /**
     * Reset to false whenever the service-type or payment-type picker opens, and set true when an
     * item in it is tapped. The picker's accept path passes it on, so a new price is requested
     * only if the user actually picked something.
     */
    public boolean flagSolicitarPrecio = false;
    /**
     * Chooses between the AlertDialog and bottom-sheet versions of the service-type and
     * payment-type pickers. Only the chosen version of each picker is ever created.
     */
    public boolean flagUseDialogBuilder = false;
    /**
     * Indicator whether you should show the billing data
     */
    public boolean isShowingDialogFactura = false;
    /**
     * Indicates the hour of schedule for the service
     */
    public String horaReserva = "";
    /**
     * Offset given to SDDateTime.getCurrentStringDateAddTime when subCompararFechasYGuardaServicio
     * computes the earliest allowed booking time. It is also placed into the too-early message. In
     * the code shown it is never changed from 0.
     */
    public int horaSumar = 0;
    /**
     * Variable contain the value minute minimo schedule
     */
    public int iiMinutosSumar = 0;
    /**
     * Activation id of the applied promotion, where 0 means none. It is set from the promotion
     * screen's result and sent with every price request. A non-zero value switches the fare and
     * booking summary to the discount layout, which then also reads beanPromocion.
     */
    public int idPromoActivacion;
    /**
     * Variable indicates pos current for type service
     */
    private int posTypeService = 0;
    public EditText edtDlgOpcionesRefOrigen;
    /**
     * Component element for layout reference origins
     */
    public LinearLayout lytDlgOpcionesRefOrigen;
    /**
     * Server response of the saved service, restored from the "key_beanGeneric" preference when
     * the search view starts.
     */
    private BeanGeneric ioPrefBeanGeneric;
    /**
     * Holds the save-service response (key 10). Its values map supplies "idservicio",
     * "conductoresnotificados", "busquedaForzosa" and the counter settings that the driver search
     * reads.
     */
    public BeanGeneric ioBeanGeneric = new BeanGeneric();
    private BeanConfig beanConfigPreference;
    /**
     * Favourite being saved. It is built in saveFavorito and completed with the server id when the
     * key-2 reply arrives.
     */
    private BeanFavorito beanFavorito;
    /**
     * Separator placed between the contact observation and the options observation in
     * getObservacion.
     */
    public String key = "-space-";
    /**
     * Second address lines from the launching intent. They are "" when the extra is absent and are
     * shown under the main addresses on the screen and in the booking summary.
     */
    public String xtraDirDestino = "";
    public String xtraDirOrigen = "";
    /**
     * Promotion returned by the promotion screen. The display code reads its modality and value
     * only when idPromoActivacion is non-zero.
     */
    public BeanPromocion beanPromocion;
    /**
     * Set only by the branch of subVolverConsultarBuscarConductor that re-saves an unanswered
     * request as a booking. When set, subValidarSiEsReserva shows an assigned-unit sheet instead
     * of the booking-created toast.
     */
    boolean FLAG_RESERVA_AUTOMATICA = false;
    /**
     * Payment id 7 marks card payment. The checks elsewhere use the literal 7 (card needs a
     * destination, a token and the payment-method screen).
     */
    private final int TIPO_PAGO_TARJETA = 7;
    /**
     * Map for show routers map.
     */
    public GoogleMap mMap;
    /**
     * Zoom level for the origin view; the camera code uses the literal 17.
     */
    private final int ZOOM_MAP = 17;
    // MAP
    public SupportMapFragment mapFragment;
    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;
    // TOOLBAR
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    ImageButton imbToolBarBack;
    /**
     * Counter text inside the search overlay, replaced on each "action.mostrarcontador" broadcast.
     */
    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;
    // EMPRESA - PASAJERO
    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;
    @SDBindView(R.id.det_serv_lyt_stroke_directions)
    LinearLayout lytStrokeDirections;
    // INFOW BAR ORIGEN
    @SDBindView(R.id.det_serv_txv_referencia_origen)
    TextView txtReferenciaOrigenServicio;
    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;
    /**
     * Editable second lines for origin and destination, filled from xtraDirOrigen and
     * xtraDirDestino in subMotrarData.
     */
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
    /**
     * TextView component for show text method payment
     */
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
    // VIEWS FAVORITES
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;
    /**
     * Overlay shown during the driver search. subConfigViewSearchDriver switches it against
     * viewMain and the toolbar.
     */
    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;
    /**
     * Centre pin of the search view. It is hidden when the search starts and shown by the
     * camera-idle listener only after the developer-started animation to the origin has finished.
     */
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.det_serv_icon_map_origin)
    ImageView imgIconMapOrigin;
    /**
     * ImageView view for marker that is displayed on map
     */
    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;
    /**
     * Wrapper of the pulse animation. subConfigViewSearchDriver collapses it to scale 0, and the
     * camera-idle listener grows it back to 1 after a 500 ms delay.
     */
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;
    /**
     * SDPulsatorLayout view for pulse round animated
     */
    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;
    // BOTTOM OPTIONS
    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;
    /**
     * Recentre button. It appears when the user or an API gesture moves the camera, hides during
     * code-driven animations, and on tap redraws the route and zooms to it.
     */
    @SDBindView(R.id.det_serv_position)
    SDFloatingActionButton btnSetPosition;
    /**
     * LinearLayout component for billing options
     */
    @SDBindView(R.id.det_serv_lyt_factura)
    LinearLayout lytFactura;
    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;
    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;
    /**
     * Current cost-centre card. validateShowCurrentCentroCosto shows it only for "C" users paying
     * with type 1 or 6 when the showCurrentCostCenter parameter is on.
     */
    @SDBindView(R.id.det_serv_crd_centro_costo)
    View viewCentroCosto;
    // BANNER
    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;
    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_txv_promo_descuento)
    TextView txvPromocionDescuento;
    /**
     * Component element for layout billing
     */
    public LinearLayout lytDlgOpcionesFactura, lytDlgOpcionesButtons, lytDlgOpcionesObservaciones;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    LinearLayout lytTipoPago;

    /**
     * Controls inside the options dialog, looked up in subCreateDialogOpciones. They stay null
     * until that method has run.
     */
    public SwitchCompat chkDlgOpcionesFactura;

    public EditText edtDlgOpcionesRazonSocial, edtDlgOpcionesObservacion;
    private EditText edtDlgOpcionesRuc;

    public MaterialButton btnDlgOpcionesCancelar, btnDlgOpcionesAceptar;
    public SwitchCompat chkDlgOpcionesAireAcondi;
    public LinearLayout dlgOptionsLytAireAcondicionado;
    public LinearLayout dlgOptionsLytFactura;
    /**
     * Component element for title options
     */
    public TextView edtDlgOpcionesTitulo;
    /**
     * The no-driver bottom sheet built by subCreateNoMovil. It offers retry, book or cancel and is
     * shown only for the client build checked first in subVolverConsultarBuscarConductor.
     */
    private SDDialogBottomSheet sdDialogBottomSheet;
    /**
     * Only one of each pair below is created, picked by the dialog-builder setting. The show
     * methods use flagUseDialogBuilder to open the one that exists.
     */
    public SDDialogBottomSheet dialogBottomSheetTipoServ;
    public SDDialogBottomSheet dialogBottomSheetTipoPago;
    public AlertDialog dialogBuilderTipoServ;
    public AlertDialog dialogBuilderTipoPago;

    /**
     * Lists inside the picker dialogs. They are reassigned by whichever dialog-creation method
     * runs, so the layout manager and adapter must be set after that method.
     */
    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;
    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;
    /**
     * Authoriser row of the booking summary. setDataDialogReserva shows it only when a supervisor
     * value is configured.
     */
    private LinearLayout lytAutorizador;
    public TextView txtAturizador;
    /**
     * button for cancelling the driver search
     */
    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;
    @SDBindView(R.id.det_serv_lyt_content_options)
    LinearLayout lyOptions;
    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;
    /**
     * Rows and texts of the booking summary dialog, found in subCreateDialogReservaDetalle and
     * filled by setDataDialogReserva.
     */
    public View lytReservaCentroCosto;
    public View lytReservaPromocion;
    public View lytReservaFactura;
    public TextView txtReservaRazonSocial;
    public TextView txtReservaRuc;
    public View lytPrecioServicio;
    public TextView txtReservaPrecioServicio;
    /**
     * centroCostoCODIGO is the cost-centre code that gets sent. The _TEMP value holds the code
     * picked on the cost-centre screen until setCentroCosto copies it over.
     */
    private String centroCostoCODIGO = "", centroCostoCODIGO_TEMP = "";
    /**
     * Flag returned by the cost-centre screen. A value of 1 makes setCentroCosto apply the picked
     * centre. A value of 2 keeps a later passenger result from replacing the cost centre.
     */
    private int centroCostoFLAG;
    /**
     * Cost-centre ids that pair with the codes above. Both start from the logged-in user's centre
     * in subSetControles.
     */
    private int centroCostoID;
    private int centroCostoID_TEMP;
    public TextView txtReservaPrecioTotal;
    public TextView txtReservaDescuento;
    public TextView txtReservaPromocion;
    public View lytReservaCentroCostoDestino;
    public TextView txtReservaCentroCostoDestino;
    /**
     * Request codes for the cost-centre screen (11) and the passenger screens (12), both checked
     * as literals in onActivityResult.
     */
    private final int REQUEST_CODE_CENTRO_COSTO = 11;
    private final int REQUEST_CODE_PASAJERO = 12;
    /**
     * "Amount to pay" row of the booking summary, hidden for two client builds.
     */
    public LinearLayout lytMontoPagar;
    //Dialog datos para factura y referencia origen
    private LinearLayout lyDialogPasajero;
    /**
     * Destination-contact fields of the shipment dialog. Their values become clienteCargo and
     * numeroContacto on the request.
     */
    private EditText txtDialogDetalleContactoName, txtDialogDetalleContactoPhone;
    public EditText txtDialogDetalleContactoObs;
    /**
     * Origin-contact fields of the shipment dialog. Name, phone and an optional note are joined
     * into the request's referencia text and split back out by subContactoOrigen.
     */
    private EditText txtDialogDetalleContactoNameOrigen, txtDialogDetalleContactoPhoneOrigen, txtDialogDetalleContactoObsOrigen;
    public LinearLayout lytTipoVehiculo;
    public RadioGroup rgpTipoVehiculo;
    public RadioButton rbVehiculoPequeño, rbVehiculoGrande;
    /**
     * Flight fields of the flight dialog. subHttpGuardarServicio_Ex2 copies them on every save, so
     * they are empty unless that dialog was filled.
     */
    private EditText txtDialogVueloDetalleLinea, txtDialogVueloDetalleProcedencia, txtDialogVueloDetalleNumero;
    private TextView lblMessageEnvio;
    /**
     * Confirm-cancel dialog and missing-phone dialog. Both are rebuilt each time they are needed.
     */
    private AlertDialog dlgConfirmarAnular, dlgNoTelefono;
    /**
     * Document value from the payment screen's result (request 6), kept alongside idTokenMD5.
     */
    private String cardDNI;

    /**
     * Vehicle types loaded from the local store. The first one becomes the request's default
     * vehicle type.
     */
    public BeanTipoVehiculo itemTipoVehiculo;
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    /**
     * List of services
     */
    public List<BeanTipoServicio> itemsTipoServicio;
    /**
     * Payment types loaded from the local store. Index 0 is the fallback whenever no payment type
     * has been selected.
     */
    public List<BeanTipoPago> itemsTipoPago;
    /**
     * Second-line addresses in the booking summary.
     */
    public TextView txtDialogReservaOrigenTwo, txtDialogReservaDestinoTwo;

    private RecyclerView lvTipoVehiculo;
    /**
     * Adapter and list of the vehicle-type dialog.
     */
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private RecyclerView rvTipoVehiculo;
    /**
     * Indicate selected item from list services
     */
    public BeanTipoServicio itemBeanTipoServicio;
    // ARRAY MAESTROS
    public BeanTipoPago itemBeanTipoPago;
    /**
     * Dialog for show driver information
     */
    public AlertDialog dialogConductor;
    /**
     * Code field of the driver dialog. Its value is kept under the "conductorCodigo" preference.
     */
    private EditText edtDlgConductorCodigo;
    /**
     * Component for show conductor photo
     */
    private ImageView edtDlgConductorFoto;
    /**
     * In-progress service parsed from the "ServicioCurso" preference.
     * subHttpVerificarEstadoServicio and subGotoActiviyCorrespondiente both need it set first.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    /**
     * Info text of the date/time dialog. Its "?" is replaced by the minimum minutes.
     */
    public TextView txvInformacionHoraNew;
    /**
     * DatePicker for schedule dates
     */
    public DatePicker drDatePickerNew;
    /**
     * TimePicker for schedule hours
     */
    public TimePickerInterval drTimePickerNew;
    /**
     * Labels of the booking summary, filled by setDataDialogReserva.
     */
    public TextView txtDialogReservaFecha;
    /**
     * Seccion principal donde se registran los ingresos de direcciones
     */
    public TextView txtDialogReservaOrigen;
    public TextView txtDialogReservaDestino;
    public TextView txtDialogReservaServicio;
    public TextView txtDialogReservaPago;
    /**
     * Date/time picker dialog for bookings, created in subCreateDialogReservaNew.
     */
    public AlertDialog dialogReservaNew;
    // Reservas
    public AlertDialog dialogReservaDetalle;
    /**
     * Vehicle-type dialog. Its accept button also applies the invoice switch of the options
     * dialog.
     */
    public AlertDialog dialogTipoVehiculo;
    /**
     * Dialog for show details of courier
     */
    private AlertDialog dialogDetalleEnvio;
    /**
     * Flight-detail dialog, created in subCreateDialogDetalleVuelo.
     */
    private AlertDialog dialogVueloDetalle;
    /**
     * Passenger label of the booking summary.
     */
    public TextView txtDialogPasajero;
    /**
     * Passenger data returned by request 12. pasajeroi040 set to 1 marks the visitor flow and
     * decides which fields are pre-filled next time. pasajeroFLAG set to 2 makes the request use
     * the passenger's phone and cost centre.
     */
    private String pasajeroTelefono = "";
    private String pasajeroNombre = "";
    private String pasajeroEmail = "";
    private int pasajeroID;
    private int pasajeroFLAG;
    private int pasajeroi040;
    private String pasajeroCentroCosto = "";
    private int pasajeroCentroCostoID;
    /**
     * Price owner chosen in the price dialog (request 9). It stays null unless that dialog
     * completed and is sent with the service as beanPrice.
     */
    private BeanPrice beanPrice = null;
    /**
     * Marker for origin point
     */
    private Marker markerOrigen;
    /**
     * Marker for destiny point
     */
    private Marker markerDestino;
    private AdapterPrice adapterPrice;
    /**
     * Reason code of the last camera move. The idle listener reads it to tell a code-driven
     * animation from a user gesture.
     */
    private int mapReason;
    /**
     * Adapters of the service-type and payment-type lists. Their selected_item field is the
     * highlighted row.
     */
    private AdapterTipoServicio adapterTipoServicio;
    private AdapterTipoPago adapterTipoPago;
    private int tipoServicioSeleccionado;
    /**
     * Type of service for search conductor
     */
    private String tipoServicio = "";
    /**
     * Declared as a boxed Boolean. It starts as false, so unboxing it is safe unless null is
     * assigned later.
     *
     * True while a driver search is running; it blocks back navigation and the resume checks and
     * changes how the map reacts to camera idle and marker taps.
     */
    private Boolean searchDriver = false;
    private CountDownTimer countDownTimer;
    /**
     * Service id of the last save response, reused when a request is retried. The retry paths
     * reset it to 0 after 5 minutes, and it is also reset on create or cancel. The id is passed
     * only on the immediate-request save path.
     */
    private int idServicioReintento;
    /**
     * Tells the key-2 reply which star to fill: origin when true, destination when false.
     */
    private boolean irOrigen;
    /**
     * Null until onCreateActSearchDriver runs. Every unregister call is wrapped in try/catch
     * because this may be null or not registered.
     */
    public BroadcastListenerServicex broadcastListenerService;
    /**
     * Service-type row. A tap opens the service-type picker.
     */
    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    LinearLayout lytTipoServicio;
    /**
     * Null while no route line is on the map. Before drawing a new route, check it for null before
     * removing the old one.
     *
     * Polyline for draw routes
     */
    private Polyline polylineRoute = null;
    /**
     * The clock value of the last accepted click, used to ignore rapid repeated taps. Zero means
     * no click has been recorded yet, so the first tap always passes.
     *
     * Elapsed time in ms of the last accepted click, used for the 1000 ms debounce in onClick.
     */
    private long mLastClickTime = 0;
    /**
     * Works like mLastClickTime, but for the request button. It starts at zero.
     *
     * Time at which an immediate service was requested
     */
    private long nowPedir = 0;
    /**
     * Dialog for show options to solicite service
     */
    public AlertDialog dialogOpciones;
    /**
     * Price-owner bottom sheet. It is opened instead of the normal flow when isPrice() is true,
     * and hidden on request-9 results.
     */
    public SDDialogBottomSheet dialogPrice;
    /**
     * Terms-and-conditions dialog and its text, filled by subCreateDialogTerminosCondiciones.
     */
    private AlertDialog dialogTerminosCondiciones;
    private TextView txvTerminosCondicionesInfo;
    /**
     * Both flags start as true, while flagIniciar starts as false. Code that tests them before any
     * selection sees this initial state.
     *
     * Flag passed when adding the origin marker
     */
    private boolean flagOrigen = true;
    /**
     * Flag passed when adding the destiny marker
     */
    private boolean flagDestino = true;
    private boolean flagIniciar = false;
    /**
     * Card token returned by the payment screen. While it is empty, a type-7 request goes back to
     * the payment screen instead of saving.
     */
    private String idTokenMD5 = "";
    /**
     * Either "SERVICIO_MOMENTO" or "SERVICIO_RESERVA". It is stored before the price dialog opens
     * so the request-9 result can resume the right flow.
     */
    private String flujoServicio = "";
    /**
     * Origin address for search conductor
     */
    private String direccionOrigen = "";
    /**
     * Chooses the alternate marker and colour set. reConfigDetailService sets it to false in both
     * of its branches.
     */
    private boolean isRosa;
    /**
     * Cost-centre label of the booking summary.
     */
    public TextView txtReservaCentroCosto;
    /**
     * ImageView component for show payment method
     */
    @SDBindView(R.id.det_serv_imv_tipo_pago)
    android.widget.ImageView imvTipoPago;
    /**
     * ImageView component for show type service
     */
    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    android.widget.ImageView imvTipoServicio;
    /**
     * TextView component for show text type service
     */
    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;

    /**
     * Toolbar, hidden while the search overlay is shown.
     */
    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;
    /**
     * Whole payment block, hidden once the payment list has loaded.
     */
    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;
    /**
     * Fare panel. It is hidden for services without destination, for the by-hours type in one
     * client build, and by the showTarifa parameter for another.
     */
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;
    /**
     * Original amount before discount. It is drawn with a strike-through in some branches of
     * subMotrarData.
     */
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;
    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;
    /**
     * Fare caption, switched to the preference message in some client branches.
     */
    @SDBindView(R.id.det_serv_txv_mensaje_tarifa)
    TextView txvMensajeTarifa;
    /**
     * ImageView component for show icon
     */
    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;
    /**
     * TextView component for show text direction
     */
    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;
    /**
     * TextView component for show text searching for a taxi
     */
    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;
    /**
     * Distance text taken from bTarifa.getDistancia.
     */
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;
    // TARIFA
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
    // BUTTONS
    /**
     * button for call service
     */
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    View btnPedirTaxi;
    //views---------------
    /**
     * button for booking service
     */
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    View btnReservarTaxi;
    /**
     * Row of the undiscounted amount, hidden for the by-hours service type.
     */
    @SDBindView(R.id.det_serv_monto_sin_descuento)
    LinearLayout viewMontoSinDescuento;
    /**
     * Driver-code row, hidden unless the mostrarOpcionConductor parameter is on.
     */
    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;
    /**
     * Vehicle-type menu. It is shown for one client build and hidden again if no vehicle types are
     * stored.
     */
    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;
    @SDBindView(R.id.det_serv_txv_t_pago)
    TextView txvTipPago;

    /*
     * Reacts to countdown updates and service state changes sent by broadcast.
     */
    public class BroadcastListenerServicex extends BroadcastReceiver {

        /**
         * Runs on the main thread while the search is active. It only forwards the counter text or
         * switches screens through the methods below.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs every delivered action before it is matched.
            Log.i(this.getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");


            // Actions are compared without regard to case, so senders may use any casing of these
            // three names. Any other action is logged and ignored. The comparison is made on the
            // action itself, so every intent delivered here is expected to carry one.
            // An intent without an action throws here; for action.mostrarcontador, missing extras
            // throw as well.
            // A null action would throw here. The three actions are matched ignoring case.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                // actualizar el texto del contador.
                // The counter arrives as a string under "keyContador" and is passed on unchanged.
                // A missing extra reaches subChangeTextContador as null.
                // This assumes the "mostrarcontador" intent carries extras. If getExtras() is
                // null, this throws.
                String contador = intent.getExtras().getString("keyContador");

                // The counter text goes straight to the overlay label.
                subChangeTextContador(contador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                // Pretends the search returned "to service in progress", so onActivityResult(5)
                // leaves search mode and opens the progress screen.
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                // Reported as "no response" through subResultActivityOk, which leads to the
                // no-driver handling in subVolverConsultarBuscarConductor.
                subBackToSolicitarServicio();
            }

        }


    }

    /**
     * Unregisters the search receiver before closing. The try/catch covers a receiver that was
     * never registered or was already removed, because unregisterReceiver throws in that case.
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Resets the retry id before the base class setup runs. Android calls this two-argument
     * overload only for activities created with a persistable state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        subIdServicioDelete();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * While a driver search is running, neither the stored in-progress check nor the reset-view
     * check runs. Otherwise they could redirect or close the screen in the middle of a search.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!searchDriver){
            subValidarEstadoServicio();
            subValidateBackFromVisa();
        }
    }

    /**
     * Back is ignored during a driver search; the hang-up button is the way out. Outside a search,
     * back closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        if(searchDriver){
            return;
        }
        finish();
    }

    /**
     * Every accepted tap is at least 1000 ms after the previous one, and ignored taps do not move
     * the mark. Example: a tap at 10 000 ms passes, one at 10 700 ms is dropped, and one at 11 100
     * ms passes. The price dialog shares the same mLastClickTime.
     */
    @Override
    public void onClick(View view) {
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
            // Card payment (id 7) cannot be booked without a destination. When isPrice() holds,
            // the price-owner sheet opens first and the request-9 result resumes the booking.
            // Otherwise the booking goes straight to subServicioReservar.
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
        } else if(view == btnPedirTaxi || view == customPedir){
            // Same checks as booking, but for an immediate request. The return after the toast
            // ends the click.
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
            // true keeps the origin marker in the drawn route.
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
     * Repeats the booking branch of onClick, including the card check and the price-owner step,
     * for callers outside the click handler.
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

    /**
     * Stores the map and configures it: custom style, no map toolbar, compass, rotation or tilt.
     * It also installs the listeners that drive the search-view animation. It runs only after
     * getMapAsync in subSetControles, so any method that uses mMap before this point works on
     * null.
     */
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
                // A developer animation (from moveCamera or animateCamera) hides the recentre
                // button. Any other move shows it.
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
                // Reveals the centre pin and grows the pulse only when a search is active and the
                // last move was the code-driven zoom to the origin.
                if(searchDriver && mapReason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION){
                    viewMarker.setVisibility(View.VISIBLE);
                    viewPulsator.animate().scaleX(1.0f).scaleY(1.0f).setStartDelay(500);
                }
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, so during a search markers do not open info
                // windows or move the camera. Otherwise the map's default marker behaviour
                // applies.
                return searchDriver;
            }
        });
        mMap.setMyLocationEnabled(false);
        // Padding keeps the route clear of the toolbar and bottom panels. It is restored from the
        // same dimensions when the search ends.
        final int left      = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        final int right     = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        final int top       = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        final int bottom    = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        mMap.setPadding(left, top, right, bottom);
        // Places the camera on the origin at once. The route and zoom are drawn 500 ms later
        // through a posted delay.
        posicionOrigen();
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

    /**
     * Central handler for server replies. OK results on keys 3, 4 and 5 go to
     * subResponseCalcularTarifa with that level, key 1 goes to the state check and key 10 to
     * subValidarSiEsReserva. Errors without a message retry keys 1, 3, 4 and 5. Key 101 ends the
     * service on any result. Key 2 is handled after the switch.
     */
    @Override
    public void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:[" + process + "]");
        Log.v(getClass().getSimpleName(), "getIdHttpResultado():[" + getIdHttpResultado(process) + "]");

        // Both OK kinds are treated the same. An error with a message is acted on only for key
        // 101; other keys are left to the base handling.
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
            // Any OK result reads the new favourite id from getValue. A non-numeric value makes
            // parseInt throw here.
            if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                BeanGeneric resp =(BeanGeneric)getHttpConexion(process).getHttpResponseObject();
                beanFavorito.setIdClienteFavorito(Integer.parseInt(resp.getValue()));
                beanFavorito.setFavorito(true);
                // The favourite is also written to the local store, and its star becomes filled
                // and disabled so it cannot be saved twice.
                final DaoMaestros dao = new DaoMaestros(this);
                dao.fnGrabarFavorito(beanFavorito);
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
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
        // Request codes are compared as literals. Several blocks can run in one call only if their
        // codes match, and here each code has one block.
        super.onActivityResult(requestCode, resultCode, data);
        // new cost centre selected
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Both ids arrive as strings and are parsed; a missing extra makes parseInt throw.
                // The picked centre is stored in the _TEMP fields, and setCentroCosto decides
                // whether it replaces the current one.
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
                // The passenger screens return strings that are parsed into ints. setCentroCosto
                // then runs unless the cost-centre flag is 2.
                pasajeroEmail = data.getStringExtra("EXTRA_KEY_PASAJERO_CORREO");
                pasajeroNombre = data.getStringExtra("ExtraKeyPasajero");
                String idPasString = data.getStringExtra("ExtraKeyIdPasajero");
                String idCclPas = data.getStringExtra("ExtraKeyIdCcPasajero");
                String i040Pas = data.getStringExtra("ExtraKeyI040Pasajero");
                String flagPas = data.getStringExtra("ExtraKeyFlagPasajero");
                pasajeroCentroCosto = data.getStringExtra("ExtraKeyCcPasajero");
                pasajeroTelefono = data.getStringExtra("ExtraKeyTelfPasajero");
                pasajeroID = Integer.parseInt(idPasString);
                pasajeroCentroCostoID = Integer.parseInt(idCclPas);
                pasajeroi040 = Integer.parseInt(i040Pas);
                pasajeroFLAG = Integer.parseInt(flagPas);
                Log.e("DATOS PASAJERO","IDPASAJERO: "+pasajeroID);
                // A flag of 2 keeps the centre chosen on the cost-centre screen from being
                // replaced by the passenger's centre.
                if(centroCostoFLAG != 2) {
                    setCentroCosto();
                }
            }
        }
        // shipment detail
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // With the dynamic fields filled, a level-5 price is requested, and its reply may
                // save the service.
                detBeanCamposXml = data.getStringExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA");
                subHttpSolicitarPrecio(5);
            }
        }
        // promotion detail
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // The promotion comes back as JSON. Its activation id is sent with the level-3
                // price request that follows.
                String jsonPromocion = data.getStringExtra("ExtraKeyPromocionBean");
                beanPromocion = BeanMapper.fromJson(jsonPromocion, BeanPromocion.class);
                idPromoActivacion = beanPromocion.getIdPromoActivacion();
                subHttpSolicitarPrecio(3);
            }
        }
        // card payment
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                // With a card token stored, the fare is requested again at level 3. Cancelling the
                // payment screen reselects the first payment type through requestTipoPago.
                String dniTemporal = data.getStringExtra("ExtraKeyTokenDNI");
                idTokenMD5 = data.getStringExtra("ExtraKeyTokenId");
                cardDNI = dniTemporal;
                subHttpSolicitarPrecio(3);
            }
            if (resultCode == RESULT_CANCELED) {
                requestTipoPago();
            }
        }

        // driver search
         if(requestCode == 5){
            // The normal view is restored first for every outcome, so the screen leaves search
            // mode before routing or closing.
            subConfigViewSearchDriver(true);
            if(resultCode == RESULT_OK){
                String fromSearch = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");
                // A RESULT_OK call must carry the source extra. The internal callers always put
                // one of these three values into it.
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
            // Hidden for every result code, so backing out of the picker also closes the sheet.
            dialogPrice.hide();
            if (resultCode == RESULT_OK) {
                String data_id = data.getStringExtra("EXTRA_KEY_DATA_ID");
                String data_value = data.getStringExtra("EXTRA_KEY_DATA_VALUE");
                String data_tipo_dialog = data.getStringExtra("EXTRA_KEY_PRICE_TIPO");

                beanPrice = new BeanPrice();
                beanPrice.setDefaults();

                // "Oficina" makes the price owner type 2 and sets the cost centre from the result.
                // "Cliente" makes it type 1 and stores the chosen client and company. Then
                // flujoServicio resumes the immediate or booked flow.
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

    // VIEW MAIN
    @Override
    protected void subSetControles() {
        this.setContentView(R.layout.activity_service_detail_search);
        // Initialises the maps library before map objects and bitmap descriptors are used.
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

        // The map arrives later through onMapReady, so route drawing waits for that callback.
        this.mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        this.mapFragment.getMapAsync(this);

        this.btnSetPosition.setColorFilter(Color.WHITE);

        // Decides which picker variant the creation and show methods use.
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

        // When the cost-centre parameter is on, the row is always hidden. Otherwise it appears
        // only when local cost centres exist and the user type is not "P".
        if (Parameters.opcionCentroDeCostos(context)) {
            lytCentroCosto.setVisibility(View.GONE);
        } else {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());
            List<?> listaCentros = daoMaestros.fnAllCentroCosto("");
            if (listaCentros.isEmpty() || ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
                lytCentroCosto.setVisibility(View.GONE);
            } else {
                lytCentroCosto.setVisibility(View.VISIBLE);
            }
        }

        // Builds every dialog up front and keeps it in a field. The show methods later only call
        // show().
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
        // Runs before the user's own centre is loaded below, so at this point it shows whatever
        // centroCostoCODIGO holds, which is "" at first.
        this.setCentroCosto();

        // Starts from the logged-in user's cost centre. _TEMP is given the same id so a later
        // flag-1 result starts from it.
        centroCostoID = ApplicationClass.getInstance().getCurrentUsuario().getIdCentroCosto();
        centroCostoCODIGO = ApplicationClass.getInstance().getCurrentUsuario().getCodCentroCosto();
        centroCostoID_TEMP = centroCostoID;

        // The vehicle-type menu is visible only for one client build; subCargarListaTipoVehiculo
        // may already have hidden it when the list is empty.
        if (Client.isMiTaxi(context)) {
            lytMenuTipoVehiculo.setVisibility(View.VISIBLE);
        } else {
            lytMenuTipoVehiculo.setVisibility(View.GONE);
        }

        // The "for whom" row is offered only when the clientePedirOtros parameter is on.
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

        // Pre-fills the origin reference in both the options dialog and the screen from the
        // incoming service.
        if (Parameters.mostrarReferenciaDireccionFavorita(context)) {
            edtDlgOpcionesRefOrigen.setText(beanServicioDetalle.getReferencia());
            txtReferenciaOrigenServicio.setText(beanServicioDetalle.getReferencia());
        }

        // Applies the cost-centre card rules now that the payment type is known.
        validateShowCurrentCentroCosto();
    }

    /**
     * Deep copy through a JSON round trip, so later changes to bTarifa do not reach the backup.
     */
    private void beanTarifaBackup() {
        this.bTarifaBackup = BeanMapper.fromJson(BeanMapper.toJson(this.bTarifa), BeanTarifa.class);
    }

    /**
     * Puts the backup back as the current fare and clears it. It does nothing when no backup
     * exists.
     */
    private void beanTarifaBackupRestore() {
        if (this.bTarifaBackup == null) return;
        String jsonBackup = BeanMapper.toJson(this.bTarifaBackup);
        this.bTarifaBackup = null;
        this.bTarifa = BeanMapper.fromJson(jsonBackup, BeanTarifa.class);
    }

    /**
     * The parameter picks the flow: 1 opens the visitor screen, 2 the company passenger screen, 3
     * a sheet offering both, and any other value the company screen. Every path returns through
     * request 12.
     */
    private void dialogOtro() {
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
     * A favourite holds one place, so a destination is also written into the origin fields. The
     * name is upper-cased, and a null address would throw.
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
     * True only when the key is present and maps to the string "1". Example:
     * {"busquedaForzosa":"1"} gives true, while "0" or a missing key gives false.
     */
    private boolean getBeanGenericValue(BeanGeneric beanGeneric, String key) {
        if (beanGeneric.getValues().containsKey(key)) {
            String value = (String) beanGeneric.getValues().get(key);
            return (value != null) && value.equals("1");
        }
        return false;
    }

    /**
     * Route colour: the custom colour for custom clients, otherwise the alternate or primary
     * colour.
     */
    private int getColorRoute() {
        if (UtilClient.fnIfClientIsCustom(this)) {
            return getColor(this, R.color.sd_color_custom);
        }

        return (this.isRosa) ? getColor(this, R.color.sd_color_rosa) : getColor(this, R.color.colorPrimary);
    }

    /**
     * Pulse colour of the search view, chosen the same way with one client-specific override.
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
     * Falls back to the currency string from resources when the fare has no symbol. A null symbol
     * would throw.
     */
    private String getMoney(String text) {
        if (text.isEmpty()) {
            return getString(R.string.ms_money);
        }

        return text;
    }

    /**
     * Joins the contact note and the options note with key. Example: "Gate 2" and "Ring" give
     * "Gate 2-space-Ring". Two empty fields still give "-space-".
     */
    private String getObservacion() {
        return this.txtDialogDetalleContactoObs.getText().toString() + this.key + this.edtDlgOpcionesObservacion.getText().toString();
    }

    private String getTypeService() {
        return this.itemBeanTipoServicio.getDescripcion().toUpperCase();
    }

    /**
     * The payment screen answers through request 6.
     */
    private void goToMetodoPago() {
        Intent intent = new Intent(this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        this.startActivityForResult(intent, 6);
    }

    /**
     * Registers the broadcast receiver and starts the listener service first, then fills the
     * search view from the given bundle.
     */
    private void initActSearchDriver(Bundle savedInstanceState) {
        this.onCreateActSearchDriver();
        this.subSetControlesActSearchDriver(savedInstanceState);
    }

    /**
     * Opens the price picker. tipoClic ("Cliente" or "Oficina") comes back as EXTRA_KEY_PRICE_TIPO
     * on request 9.
     */
    private void irActivityCentroCosto(String tipoClic, String busqueda) {
        Intent intent = new Intent(this.getApplication(), ActPriceData.class);
        intent.putExtra("EXTRA_KEY_PRICE_TIPO", tipoClic);
        intent.putExtra("EXTRA_KEY_PRICE_BUSQUEDA", busqueda);
        startActivityForResult(intent, 9);
    }

    /**
     * Passes the current code so the cost-centre screen can mark it.
     */
    private void irActivityCentroCostoNuevo() {
        Intent intent = new Intent(getContext(), ActCentroCosto.class);
        intent.putExtra("CENTRO_COSTO", centroCostoCODIGO);
        startActivityForResult(intent, 11);
    }

    /**
     * The last passenger name is pre-filled only if it came from the company flow (pasajeroi040
     * not 1).
     */
    private void irActivityPasajero() {
        Intent intent = new Intent(getContext(), ActPasajeroEmpresa.class);
        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", "");
        } else {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
        }


        startActivityForResult(intent, 12);
    }

    /**
     * The opposite of irActivityPasajero: visitor data is pre-filled only when the last passenger
     * was a visitor.
     */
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
     * True only when price logic is on and the user's company id, as text, equals the configured
     * one. Example: id 14 becomes "14" and must match exactly.
     */
    private boolean isPrice() {
        if (Parameters.priceUseLogica(context)) {
            String id = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            return Parameters.priceIdEmpresa(context).equals(id);
        } else {
            return false;
        }
    }

    /**
     * Registers for the three search actions. On API 33 and above it passes RECEIVER_NOT_EXPORTED
     * so broadcasts from other apps are not delivered. The listener service is started after the
     * receiver is in place.
     */
    private void onCreateActSearchDriver() {
        broadcastListenerService = new BroadcastListenerServicex();
        final IntentFilter theFilter = new IntentFilter();

        theFilter.addAction("action.mostrarcontador");
        theFilter.addAction("action.gotoserviciocurso");
        theFilter.addAction("action.backtosolicitarservicio");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastListenerService, theFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastListenerService, theFilter);
        }
        startService(new Intent(this, SrvListener.class));
    }

    // DESREGISTRAR EL RECEIVER
    public void onFinishRegisterReceiver() {
        try {
            unregisterReceiver(this.broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void posicionOrigen() {
        try {
            // Jumps the camera to the stored origin at zoom 17 without animation. Any exception
            // skips the move and is only logged.
            LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            Log.e("Log setUpMapIfNeeded", Gps.getLocation().getLatitude() + " - " + Gps.getLocation().getLongitude());
            CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(17).build();
            this.mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
        }
    }

    private void reConfigDetailService() {
        // Service types 10, 100 and 101 show the shipment-detail row. It reads
        // itemBeanTipoServicio, so the service list must be loaded first.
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
     * Selects the first payment type again and shows it. An empty list makes get(0) throw.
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

        // Nothing is sent until the user confirms. The reply comes back to subAccDesMensaje with
        // process key 2.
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

    /**
     * Precedence: a flag of 1 or a visitor passenger applies the picked centre; otherwise a
     * passenger with flag 2 supplies theirs; otherwise the code is left as it is. Example: flag 0
     * and pasajeroFLAG 2 with centre "CC-9" give "CC-9".
     */
    private void setCentroCosto() {
        if (centroCostoFLAG == 1 || pasajeroi040 == 1) {
            centroCostoCODIGO = centroCostoCODIGO_TEMP;
            centroCostoID = centroCostoID_TEMP;
        } else if (pasajeroFLAG == 2) {
            centroCostoCODIGO = pasajeroCentroCosto;
            centroCostoID = pasajeroCentroCostoID;
        }
        txvCentroCosto.setText(centroCostoCODIGO);

    }

    /**
     * Fills the booking summary from the current fare, promotion, invoice, addresses, passenger
     * and cost centre, and then shows it. Visibility changes made after show() still apply to the
     * open dialog.
     */
    public void setDataDialogReserva(String tipoServicio, String tipoPago) {
        String simboloMoneda;
        simboloMoneda = getMoney(bTarifa.getCurrencySymbol());
        // Type 5 has no fixed price, so a fixed text replaces the total.
        if (beanServicioDetalle.getTipoServicio() == 5) {
            txtReservaPrecioTotal.setText(R.string.mp_dlg_reserva_monto_serv_tiempo);
            txtReservaPrecioTotal.setTextSize(14f);
        } else {
            txtReservaPrecioTotal.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal
                    (bTarifa.getTotalTarifaApp(), 2)));
            txtReservaPrecioTotal.setTextSize(30f);
        }

        // With a promotion, the list price is struck through above the total. The discount is
        // shown as an amount when the modality is 1, otherwise as a percentage.
        if (idPromoActivacion != 0) {
            lytReservaPromocion.setVisibility(View.VISIBLE);
            txtReservaPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, beanPromocion.getCodigo()));
            txtReservaPrecioServicio.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtReservaPrecioServicio.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal
                    (bTarifa.getTotalTarifa(), 2)));
            if (beanServicioDetalle.getTipoServicio() == 5) {
                lytPrecioServicio.setVisibility(View.GONE);
            } else {
                lytPrecioServicio.setVisibility(View.VISIBLE);
            }
            if (beanPromocion.getI057_ModalidadPromocion() == 1) {
                txtReservaDescuento.setText(String.format("-%s %s", simboloMoneda, Utilitario.fnFormatDecimal
                        (beanPromocion.getValorPromocion().doubleValue(), 2)));
            } else {
                txtReservaDescuento.setText(Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 0).concat("%"));
            }
        } else {
            lytReservaPromocion.setVisibility(View.GONE);
        }
        if (beanServicioDetalle.isFactura()) {
            lytReservaFactura.setVisibility(View.VISIBLE);
            txtReservaRazonSocial.setText(getString(R.string.mp_dlg_reserva_factura, beanServicioDetalle.getRazonSocial()));
            txtReservaRuc.setText(getString(R.string.mp_dlg_reserva_ruc, beanServicioDetalle.getRuc()));
        } else {
            lytReservaFactura.setVisibility(View.GONE);
        }

        txtDialogReservaOrigen.setText(beanServicioDetalle.getDirOrigen());
        txtDialogReservaDestino.setText(beanServicioDetalle.getDirDestino());

        txtDialogReservaOrigenTwo.setText(xtraDirOrigen);
        txtDialogReservaDestinoTwo.setText(xtraDirDestino);

        txtDialogReservaServicio.setText(tipoServicio);
        txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero, pasajeroNombre));

        txtDialogReservaPago.setText(tipoPago);
        // Shows only "HH:mm" of the stored time. Example: "14:30:59" becomes "14:30". horaReserva
        // must have at least five characters here.
        txtDialogReservaFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva + " " + horaReserva.substring(0, 5)));


        dialogReservaDetalle.show();

        if (pasajeroFLAG == 2) {
            lyDialogPasajero.setVisibility(View.VISIBLE);
        } else {
            lyDialogPasajero.setVisibility(View.GONE);
        }

        String supervisor = Parameters.supervisor(getContext());
        if (supervisor != null && !supervisor.equals("")) {
            lytAutorizador.setVisibility(View.VISIBLE);
            txtAturizador.setText(supervisor);
        } else {
            lytAutorizador.setVisibility(View.GONE);
        }

        // The cost-centre line is hidden for "P" users, when no code is set, and for payment types
        // 7 and 2.
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        if (beanClienteUsuario.getTipoCliente().equals("P")) {
            lytReservaCentroCosto.setVisibility(View.GONE);
        } else {

            if (SDString.isEmpty(centroCostoCODIGO)) {
                lytReservaCentroCosto.setVisibility(View.GONE);
            } else {
                if (beanServicioDetalle.getIdTipoPago() == 7 ||
                        beanServicioDetalle.getIdTipoPago() == 2) {
                    lytReservaCentroCosto.setVisibility(View.GONE);
                } else {
                    txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostoCODIGO));
                    lytReservaCentroCosto.setVisibility(View.VISIBLE);
                }
            }
        }

        // When this returns true it has already shown the destination cost centre and hidden the
        // normal one.
        if (!validarCentroCostoDestino(beanClienteUsuario)) {
            lytReservaCentroCostoDestino.setVisibility(View.GONE);
        }

        // Two client builds hide the amount-to-pay row.
        if (Client.isGo506(context) || Client.isTaxisCTG(context)) {
            lytMontoPagar.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only type 2 notifications act: they open the in-progress screen. A null argument, or any
        // other type, is ignored.
        BeanNotificationOS beanNotificationOS = (BeanNotificationOS) arg;
        if (beanNotificationOS == null) {
            return;
        }

        switch (beanNotificationOS.getType()) {
            case 2:
                subGoToServicioCurso();
                break;
        }

    }

    /**
     * The destination cost centre is shown only when every one of these holds: one client build, a
     * non-"P" user, company 14, payment type 1 or 6, and filled dynamic fields that contain
     * "Centro_de_costos_destino" with a value.
     */
    private boolean validarCentroCostoDestino(BeanClienteUsuario currentUsuario) {
        if (!Client.isSenorTaxi(context))
            return false;

        if (currentUsuario.getTipoCliente().equals("P"))
            return false;

        if (currentUsuario.getIdEmpresa() != 14)
            return false;

        if (!isPaymentTypeValeOrEVale())
            return false;

        if (detBeanCamposXml == "")
            return false;

        if (!detBeanCamposXml.contains("Centro_de_costos_destino"))
            return false;

        // Reads the dynamic-field XML into a map. Any other missing or null result leaves the row
        // hidden.
        HashMap<String, String> listValores = Util.fnXmlFromHashMap(detBeanCamposXml, "d", "e", "t");


        if (listValores != null && listValores.size() > 0) {
            String valor = listValores.get("Centro_de_costos_destino");
            if (valor != null) {
                lytReservaCentroCostoDestino.setVisibility(View.VISIBLE);
                lytReservaCentroCosto.setVisibility(View.GONE);
                txtReservaCentroCostoDestino.setText(getString(R.string.mp_dlg_reserva_centro_costo_destino, valor));
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Shown at most once: the preference is written before the prompts appear, so a later call
     * returns early. After that, each prompt opens the next one on the chain.
     */
    private void showPrompMaterial() {
        if (!Parameters.mostrarAnimacionDetalleServicio(context))
            return;

        String readAfter = SDPreference.fnRead(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL");
        if (!readAfter.isEmpty())
            return;

        final String flag = "VISIBLE";
        SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", flag);

        final MaterialTapTargetPrompt.Builder prompt;
        prompt = showPrompMaterial(lytTipoServicio,
                "¡Atento!",
                "Usted puede cambiar el Tipo de Servicio para su mejor comodidad.");

        // Each prompt, once dismissed or its focal area pressed, chains to the next one
        prompt.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                if (state == 6 || state == 3) {

                    final MaterialTapTargetPrompt.Builder prompttipoPago = showPrompMaterial(lytTipoPago,
                            "¡Además!",
                            "Puede cambiar el Tipo de Pago, dispone de Efectivo y otros medios de pago.");
                    prompttipoPago.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if (state == 6 || state == 3) {

                                MaterialTapTargetPrompt.Builder promptobs = showPrompMaterial(lytOptions,
                                        "¡También!",
                                        "Puede ingresar observaciones para el Conductor.");
                                promptobs.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                    @Override
                                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                        if (state == 6 || state == 3) {
                                            // The last prompt is skipped when the promotion row is
                                            // hidden.
                                            if (lytDetallePromocion.getVisibility() != View.GONE) {
                                                MaterialTapTargetPrompt.Builder promptobs = showPrompMaterial(lytDetallePromocion,
                                                        "¡Y!",
                                                        "El ingreso de Códigos Promocionales para descuentos en sus viajes.");

                                                promptobs.show();
                                            }

                                        }
                                    }
                                });

                                promptobs.show();
                            }
                        }
                    });

                    prompttipoPago.show();

                }
            }
        });
        prompt.show();

    }

    private MaterialTapTargetPrompt.Builder showPrompMaterial(View view, String nombre, String mensaje) {

        // The back button cannot dismiss these prompts, and touches on the focal area are
        // captured.
        return new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view)
                .setClipToView(null)
                .setPrimaryText(getString(R.string.app_name))
                .setSecondaryText(nombre + "\n" + mensaje)
                .setBackgroundColour(SDUtil.getColor(getContext(), R.color.colorPrimary))
                .setPrimaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setSecondaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setBackButtonDismissEnabled(false)
                .setCaptureTouchEventOnFocal(true);


    }

    public void showSnackbarMessage() {
        if (Client.isBlackCab(this)) {
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    /**
     * Draws the marker from an inflated layout rendered to a bitmap. The star view is hidden when
     * addStar is true, which both callers pass as long as flagOrigen and flagDestino stay true. It
     * needs mMap set.
     */
    private Marker subAddMarkerCustom(final LatLng latlng, int marker, boolean addStar) {
        // Creando custom marker
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.custom_marker_fav, null);
        ImageView ivMarker = markerView.findViewById(R.id.cmf_imv_icon);

        if (addStar) {
            View ivStar = markerView.findViewById(R.id.cmf_imv_star);
            ivStar.setVisibility(View.GONE);
        }

        ivMarker.setImageResource(marker);

        MarkerOptions options = new MarkerOptions();
        options.position(latlng);
        options.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, markerView)));
        return mMap.addMarker(options);
    }

    private void subBackToSolicitarServicio() {
        // Treated like a search that found no driver.
        subResultActivityOk();
    }

    private void subBorrarPrefServicio() {
        // An empty value makes subValidarEstadoServicio skip the server check on the next resume.
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    //region Sub Cargar lista
    private void subCargarListaTipoPago() {
        // If loading fails (for example with an empty list), the error is only logged and
        // itemBeanTipoPago may stay null, which later payment checks dereference.
        try {
            DaoMaestros daoTiposPago = new DaoMaestros(getContext());
            itemsTipoPago = daoTiposPago.fnAllTipoPago();
            adapterTipoPago = new AdapterTipoPago(itemsTipoPago, this);
            adapterTipoPago.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    // A selection updates the request's payment id right away, marks that a price
                    // is due, and refreshes the cost-centre card. For one client build the choice
                    // is also stored as a preference.
                    itemBeanTipoPago = (BeanTipoPago) item;
                    if (Client.isTaxiAlo45(context)) {
                        SDPreference.fnWrite(context, "PREF_KEY_TIPO_PAGO", String.valueOf(itemBeanTipoPago.getIdTipoPago()));
                    }
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                    flagSolicitarPrecio = true;
                    ActServiceDetail.this.validateShowCurrentCentroCosto();
                }
            });
            lvTipoPagoR.setAdapter(adapterTipoPago);
            // The item and the id come from two separate preferences, so the preferred index and
            // the preferred id are expected to point at the same entry.
            itemBeanTipoPago = itemsTipoPago.get(UtilClient.fnPrefIndiceTipoPago());
            beanServicioDetalle.setIdTipoPago(UtilClient.fnPrefIdTipoPago());

            // The payment button and block are hidden once the list is ready.
            btnTipoPago.setVisibility(View.GONE);
            lyttodoTipoPago.setVisibility(View.GONE);
        } catch (Exception exp) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + exp.getMessage());
        }
    }

    private void subCargarListaTipoServicio() {
        // The list highlights posTypeService, which arrives from the launching intent. A selection
        // updates both the item and that position.
        try {
            DaoTipoServicio daoTipoServicio = new DaoTipoServicio(this);
            itemsTipoServicio = daoTipoServicio.fnAllTipoServicios();
            adapterTipoServicio = new AdapterTipoServicio(itemsTipoServicio, this);
            adapterTipoServicio.setSelectedItem(posTypeService);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    lvTipoServicioR.getAdapter().notifyDataSetChanged();
                    itemBeanTipoServicio = (BeanTipoServicio) item;
                    posTypeService = adapterTipoServicio.selected_item;
                    flagSolicitarPrecio = true;
                }
            });
            lvTipoServicioR.setAdapter(adapterTipoServicio);
            // An index outside the list throws, and the error is only logged, leaving
            // itemBeanTipoServicio null.
            itemBeanTipoServicio = itemsTipoServicio.get(posTypeService);
        } catch (Exception exp) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + exp.getMessage());
        }
    }

    private void subCargarListaTipoVehiculo() {
        // An empty vehicle list hides the menu and builds no adapter. Otherwise the first vehicle
        // is the default, and a tap replaces it.
        try {
            DaoMaestros daoTiposPago = new DaoMaestros(getContext());
            itemsTipoVehiculo = daoTiposPago.fnAllTipoVehiculo();
            if (itemsTipoVehiculo.size() == 0) {
                lytMenuTipoVehiculo.setVisibility(View.GONE);
            } else {

                adapterTipoVehiculo = new AdapterTipoVehiculo(itemsTipoVehiculo, this);
                adapterTipoVehiculo.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        rvTipoVehiculo.getAdapter().notifyDataSetChanged();
                        itemTipoVehiculo = (BeanTipoVehiculo) item;
                        beanServicioDetalle.setTipoVehiculo(itemTipoVehiculo.getIdTipoVehiculo());
                    }
                });
                rvTipoVehiculo.setAdapter(adapterTipoVehiculo);

                beanServicioDetalle.setTipoVehiculo(itemsTipoVehiculo.get(0).getIdTipoVehiculo());
            }

        } catch (Exception exp) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + exp.getMessage());
        }
    }

    //endregion

    private void subChangeTextContador(String valor) {
        // Called from the broadcast receiver with the raw counter text; null clears the label.
        txvNumero.setText(valor);
    }

    private void subCompararFechasYGuardaServicio() {
        String fcompara = "";
        try {
            // For bookings, the chosen time plus 10 minutes must not be before the earliest
            // allowed time (now shifted by horaSumar). If it is, a toast shows and nothing is
            // saved. Immediate requests are saved at once with service id 0.
            if (beanServicioDetalle.isAnticipada()) {
                fechaReservaMinima = SDDateTime.getCurrentStringDateAddTime(true, horaSumar);
                fcompara = subSumarMinutosFecha(fechaReserva + " " + horaReserva, 10);
                System.out.println("subCompararFechas-Fecha reserva: " + fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: " + horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: " + fechaReservaMinima);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: " + fcompara);
                System.out.println("subCompararFechas-return fecha compareDate: " + SDDateTime.compareDate(fcompara, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H));
                // compareDate below 0 means the shifted booking time is earlier than the minimum.
                if (SDDateTime.compareDate(fcompara, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H) < 0) {
                    String msg = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(horaSumar));
                    SDToast.showToastCustom(getContext(), msg);
                } else {
                    ApplicationClass.setAnswerEvent("Servicios reservados");
                    subHttpGuardarServicio_Ex2(0);
                }
            } else {
                ApplicationClass.setAnswerEvent("Servicios al momento");
                subHttpGuardarServicio_Ex2(0);
            }
        } catch (Exception e) {
            Log.e(getContext().getClass().getSimpleName(), "ERROR <subCompararFechas> " + e.getMessage());
        }
    }

    public void subConfig() {
        // Without a readable service in the extras the screen closes; otherwise the panels are
        // filled.
        if (!subObtenerExtras()) {
            finish();
        } else {
            subMotrarData();
        }
    }

    private void subConfigViewSearchDriver(boolean flag) {
        // true leaves search mode: normal views, padding and gestures come back and the route is
        // redrawn without zooming to the origin. false enters it: the overlay is shown, padding
        // removed, gestures disabled, and the camera animates to the origin. Both paths first hide
        // the pin and collapse the pulse.
        int bottomMargin = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        try {
            viewMarker.setVisibility(View.GONE);
            viewPulsator.setScaleX(0);
            viewPulsator.setScaleY(0);
            if (flag) {
                searchDriver = false;
                viewToolbar.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.VISIBLE);
                viewSearchDriver.setVisibility(View.GONE);
                // markerOrigen must exist, that is, the route was drawn once. An exception here is
                // caught and the remaining steps are skipped.
                markerOrigen.setVisible(true);

                final int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                final int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
                final int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
                mMap.setPadding(left, top, right, bottomMargin);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                subPrintRouteAndZoom(false);
            } else {
                searchDriver = true;
                viewToolbar.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);
                viewSearchDriver.setVisibility(View.VISIBLE);
                viewMarker.setPadding(0, 0, 0, 0);
                mMap.setPadding(0, 0, 0, 0);

                LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).build();
                // This developer-reason animation is what the camera-idle listener waits for
                // before revealing the pin and pulse.
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void subConfigVuelo() {
        // The flight row stays only for airport fares.
        if (!bTarifa.isAirport()) lytDetalleVuelo.setVisibility(View.GONE);
    }

    private void subConfirmAnular() {
        // "Yes" sends the cancel request with process key 101. Its reply ends the service whatever
        // the result.
        SDDialogBuilder builder = new SDDialogBuilder(context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        builder.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgConfirmarAnular.dismiss();
                subHttpAnularServicio_ex1();
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgConfirmarAnular.dismiss();
            }
        });

        dlgConfirmarAnular = builder.getAlertDialog();
        dlgConfirmarAnular.show();
    }

    private void subCreateDialoPrice() {
        // Both entries ignore taps within 500 ms, using the same mLastClickTime as onClick.
        // "Cliente" opens with an empty search, and "Oficina" opens with the user's cost-centre
        // description.
        SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_price, getString(R.string.mp_solicicar_servicio_price));
        dialog.findViewById(R.id.dp_viewCliente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within 500 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }
                irActivityCentroCosto("Cliente", "");
            }
        });
        dialog.findViewById(R.id.dp_viewEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }
                irActivityCentroCosto("Oficina", ApplicationClass.getInstance().getCurrentUsuario().getDescCentroCosto());
            }
        });
        dialog.setCancelable(true);
        dialogPrice = dialog;
    }

    private void subCreateDialogCompletePhoneNumber() {
        // Rebuilt on every call. Its only button opens the profile editor so the user can add a
        // phone number.
        SDDialogBuilder builder = new SDDialogBuilder(context, getString(R.string.mp_dlg_nro_telefono));
        builder.setPositiveButton(getString(R.string.mp_dlg_nro_telefono_ir), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgNoTelefono.dismiss();
                startActivity(new Intent(getContext(), ActEditarPerfil.class));
            }
        });

        dlgNoTelefono = builder.getAlertDialog();
        dlgNoTelefono.show();
    }

    private void subCreateDialogConductor() {
        // Accepting a non-empty code stores it, sets it on the request and loads the driver's
        // photo. Cancel clears all three. An accepted empty code keeps the previous value.
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_conductor, R.string.mp_dlg_conductor_title);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codigo = edtDlgConductorCodigo.getText().toString().trim();
                if (!codigo.isEmpty()) {
                    SDPreference.fnWrite(getContext(), "conductorCodigo", codigo);
                    beanServicioDetalle.setIdConductor(codigo);
                    subObtenerFotoConductor(codigo);
                }
                dialogConductor.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDPreference.fnWrite(getContext(), "conductorCodigo", "");
                beanServicioDetalle.setIdConductor("");
                subObtenerFotoConductor("");
                edtDlgConductorCodigo.setText("");
                dialogConductor.dismiss();
            }
        });
        dialogConductor = builder.getAlertDialog();
        edtDlgConductorFoto = (ImageView) builder.findViewById(R.id.dlg_conductor_edt_foto);
        edtDlgConductorCodigo = (EditText) builder.findViewById(R.id.dlg_conductor_edt_codigo);
        // A code saved earlier is restored into the field and photo when the dialog is created.
        String codigo = SDPreference.fnRead(getContext(), "conductorCodigo");
        if (!codigo.isEmpty()) {
            subObtenerFotoConductor(codigo);
            edtDlgConductorCodigo.setText(codigo);
        }
    }

    public void subCreateDialogDetalleEnvio() {
        // Validation order: origin name, destination name, origin phone, destination phone, then a
        // 10-digit minimum for one client build. The first failure shows a toast and focuses that
        // field. Only a full pass continues the request, and only if flagSolicitarServicio is set.
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_detalles_envio, R.string.msg_detalle_del_servicio);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nombreCargoOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
                String numeroContactoOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
                String nombreCargoDestino = txtDialogDetalleContactoName.getText().toString();
                String numeroContactoDestino = txtDialogDetalleContactoPhone.getText().toString();
                if (nombreCargoOrigen.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    txtDialogDetalleContactoNameOrigen.requestFocus();
                } else if (nombreCargoDestino.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    txtDialogDetalleContactoName.requestFocus();
                } else if (numeroContactoOrigen.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    txtDialogDetalleContactoPhoneOrigen.requestFocus();
                } else if (numeroContactoDestino.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    txtDialogDetalleContactoPhone.requestFocus();
                } else if (Client.isIvanCar(context) && (numeroContactoDestino.length() < 10 || numeroContactoOrigen.length() < 10)) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_tamaño));
                    txtDialogDetalleContactoPhone.requestFocus();
                } else {
                    keyboardHide();
                    dialogDetalleEnvio.dismiss();
                    if (flagSolicitarServicio) {
                        subSolicitarServicio();
                    }
                }
            }
        });

        // Cancel stops the request flow and restores every field from the service data.
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHide();
                dialogDetalleEnvio.dismiss();
                flagSolicitarServicio = false;
                subContactoOrigen();
                txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
                txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
                txtDialogDetalleContactoObs.setText(beanServicioDetalle.getObservacion());
            }
        });

        dialogDetalleEnvio = builder.getAlertDialog();

        txtDialogDetalleContactoNameOrigen = (EditText) builder.findViewById(R.id.detalles_envio_txv_name_origen);
        txtDialogDetalleContactoPhoneOrigen = (EditText) builder.findViewById(R.id.detalles_envio_txv_phone_origen);
        txtDialogDetalleContactoObsOrigen = (EditText) builder.findViewById(R.id.detalles_envio_txv_comentario_origen);
        txtDialogDetalleContactoName = (EditText) builder.findViewById(R.id.detalles_envio_txv_name_destino);
        txtDialogDetalleContactoPhone = (EditText) builder.findViewById(R.id.detalles_envio_txv_phone_destino);
        txtDialogDetalleContactoObs = (EditText) builder.findViewById(R.id.detalles_envio_txv_comentario);
        lblMessageEnvio = (TextView) builder.findViewById(R.id.detalles_envio_lbl_message);

        // For that same build, the destination phone is capped at 10 characters to match the
        // minimum checked above.
        if (Client.isIvanCar(context)) {
            txtDialogDetalleContactoPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        if (Parameters.showDescripcionServicio(this))
            lblMessageEnvio.setText(new DaoTipoServicio(context).fnDescripcionTipoServicio(100));

        // Fills the fields from the incoming service so an existing contact appears pre-set.
        subContactoOrigen();
        txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
        txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getObservacion());
    }

    public void subCreateDialogDetalleVuelo() {
        SDDialogBuilder builder = new SDDialogBuilder(getContext(), R.layout.dialog_vuelo_detalle, getString(R.string.mp_dlg_reserva_informacion_vuelo));

        // When the flight information parameter is on, all three fields are required. Continue
        // carries the request on only while flagSolicitarServicio is set.
        builder.setPositiveButton(getString(R.string.mp_dlg_button_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Parameters.informacionDeVueloObligatorio(getContext())) {
                    if (txtDialogVueloDetalleNumero.getText().toString().isEmpty() || txtDialogVueloDetalleProcedencia.getText().toString().isEmpty() || txtDialogVueloDetalleLinea.getText().toString().isEmpty()) {
                        SDToast.showToastCustom(getContext(), "Los campos son obligatorios");
                        return;
                    }
                }
                dialogVueloDetalle.dismiss();
                if (flagSolicitarServicio) subValidarEfectivoYParticular();
            }
        });

        // Cancel empties all three fields and stops the request flow.
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDialogVueloDetalleNumero.setText("");
                txtDialogVueloDetalleProcedencia.setText("");
                txtDialogVueloDetalleLinea.setText("");
                flagSolicitarServicio = false;
                dialogVueloDetalle.dismiss();
            }
        });

        dialogVueloDetalle = builder.getAlertDialog();

        txtDialogVueloDetalleNumero = (EditText) builder.findViewById(R.id.dlg_vuelo_detalle_numero);
        txtDialogVueloDetalleProcedencia = (EditText) builder.findViewById(R.id.dlg_vuelo_detalle_procedencia);
        txtDialogVueloDetalleLinea = (EditText) builder.findViewById(R.id.dlg_vuelo_detalle_linea_aerea);
        // The hints are cleared when the fields are mandatory.
        if (Parameters.informacionDeVueloObligatorio(getContext())) {
            txtDialogVueloDetalleNumero.setHint("");
            txtDialogVueloDetalleLinea.setHint("");
            txtDialogVueloDetalleProcedencia.setHint("");
        }
    }

    public void subCreateDialogOpciones() {
        // In one client build the dialog uses its own buttons (see validateAlo45). In every other
        // build this positive button applies air conditioning, the origin reference and the
        // invoice data.
        SDDialogBuilder alertBuider = new SDDialogBuilder(this, R.layout.dialog_opciones, R.string.mp_dlg_opciones_opciones);

        if (!Client.isTaxiAlo45(context))
            alertBuider.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtReferenciaOrigenServicio.setText(edtDlgOpcionesRefOrigen.getText().toString());
                    if (chkDlgOpcionesAireAcondi.isChecked())
                        beanServicioDetalle.setAireAcondicionado(true);
                    else beanServicioDetalle.setAireAcondicionado(false);

                    if (chkDlgOpcionesFactura.isChecked()) {

                        String razonsocial = edtDlgOpcionesRazonSocial.getText().toString();
                        String ruc = edtDlgOpcionesRuc.getText().toString();
                        edtDlgOpcionesObservacion.getText().toString();

                        // An invoice needs both the business name and the tax id; otherwise the
                        // dialog stays open with a toast. Turning invoicing off clears both
                        // fields.
                        if (!razonsocial.isEmpty() && !ruc.isEmpty()) {
                            beanServicioDetalle.setFactura(true);
                            beanServicioDetalle.setRazonSocial(razonsocial);
                            beanServicioDetalle.setRuc(ruc);
                            dialogOpciones.dismiss();
                        } else
                            SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));

                    } else {
                        beanServicioDetalle.setFactura(false);
                        edtDlgOpcionesRuc.setText("");
                        edtDlgOpcionesRazonSocial.setText("");
                        dialogOpciones.dismiss();
                    }
                }
            });

        dialogOpciones = alertBuider.getAlertDialog();

        dlgOptionsLytAireAcondicionado = (LinearLayout) alertBuider.findViewById(R.id.dlg_opciones_lyt_aire_acondicionado);
        dlgOptionsLytFactura = (LinearLayout) alertBuider.findViewById(R.id.dlg_opciones_lyt_aire_factura);
        chkDlgOpcionesFactura = (SwitchCompat) alertBuider.findViewById(R.id.dlg_opciones_swt_aire_factura);
        chkDlgOpcionesAireAcondi = (SwitchCompat) alertBuider.findViewById(R.id.dlg_opciones_swt_aire_acondicionado);
        edtDlgOpcionesRuc = (EditText) alertBuider.findViewById(R.id.dlg_opciones_edt_ruc);
        edtDlgOpcionesRazonSocial = (EditText) alertBuider.findViewById(R.id.dlg_opciones_edt_razon_social);
        edtDlgOpcionesObservacion = (EditText) alertBuider.findViewById(R.id.dlg_opciones_edt_observacion);
        edtDlgOpcionesRefOrigen = (EditText) alertBuider.findViewById(R.id.dlg_opciones_edt_ref_origen);
        lytDlgOpcionesObservaciones = (LinearLayout) alertBuider.findViewById(R.id.dlg_opciones_lyt_observaciones);
        lytDlgOpcionesRefOrigen = (LinearLayout) alertBuider.findViewById(R.id.dlg_opciones_lyt_ref_origen);
        lytDlgOpcionesFactura = (LinearLayout) alertBuider.findViewById(R.id.dlg_opciones_lyt_factura);
        lytDlgOpcionesButtons = (LinearLayout) alertBuider.findViewById(R.id.dlg_opciones_lyt_btns);
        edtDlgOpcionesTitulo = (TextView) alertBuider.findViewById(R.id.dlg_opciones_tv_titulo);
        btnDlgOpcionesCancelar = (MaterialButton) alertBuider.findViewById(R.id.dlg_opciones_btn_cancelar);
        btnDlgOpcionesAceptar = (MaterialButton) alertBuider.findViewById(R.id.dlg_opciones_btn_aceptar);

        // One client build accepts letters and digits up to 20 characters. Each change that breaks
        // the pattern removes the last character, and that removal fires the watcher again.
        // Example: pasting "A-B" gives "A-" and then "A".
        if (Client.isVets(context)) {
            edtDlgOpcionesRuc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            edtDlgOpcionesRuc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String inputText = editable.toString();
                    int ultIndice = inputText.length();

                    if (ultIndice > 0) {
                        if (!Pattern.matches("^[a-zA-Z0-9]+$", inputText)) {
                            editable.delete(ultIndice - 1, ultIndice);
                        }
                    }
                }
            });
        } else {
            // Every other build allows digits only.
            edtDlgOpcionesRuc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (Client.isTaxiAlo45(context)) {
            validateAlo45();
        } else {

            if (Parameters.useFactura(context))
                dlgOptionsLytFactura.setVisibility(View.VISIBLE);
            else
                dlgOptionsLytFactura.setVisibility(View.GONE);

            // Switching invoicing on enables and shows the invoice fields; switching it off
            // disables and hides them.
            chkDlgOpcionesFactura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                    if (isChecked) {
                        edtDlgOpcionesRuc.setEnabled(true);
                        edtDlgOpcionesRazonSocial.setEnabled(true);
                        lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
                    } else {
                        edtDlgOpcionesRuc.setEnabled(false);
                        edtDlgOpcionesRazonSocial.setEnabled(false);
                        lytDlgOpcionesFactura.setVisibility(View.GONE);
                    }

                }
            });

            // Applies the switch's current state once, at creation.
            if (chkDlgOpcionesFactura.isChecked())
                lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
            else
                lytDlgOpcionesFactura.setVisibility(View.GONE);

            if (Parameters.mostrarAireAcondicionado(context))
                dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
            else
                dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);

            if (Parameters.mostrarClienteCabina(context))
                dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
            else
                dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }

    }

    public void subCreateDialogReservaDetalle() {
        SDDialogBuilder alertBuider = new SDDialogBuilder(this, R.layout.dialog_reserva_detalle, R.string.mp_dlg_reserva_informacion_title);

        // Confirming the summary re-enters the request flow. Cancel drops the booking flag and the
        // dynamic fields.
        alertBuider.setPositiveButton(getString(R.string.mp_dlg_button_reservar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogReservaDetalle.dismiss();
                subValidateFlujoServicio();
            }
        });

        alertBuider.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beanServicioDetalle.setAnticipada(false);
                dialogReservaDetalle.dismiss();
                detBeanCamposXml = "";
            }
        });

        dialogReservaDetalle = alertBuider.getAlertDialog();

        txtReservaCentroCosto = (TextView) alertBuider.findViewById(R.id.drd_txv_centrocosto);
        lytReservaCentroCosto = alertBuider.findViewById(R.id.drd_lyt_centrocosto);
        lytReservaFactura = alertBuider.findViewById(R.id.drd_lyt_factura);
        lytPrecioServicio = alertBuider.findViewById(R.id.drd_lyt_precio_servicio);
        lytReservaPromocion = alertBuider.findViewById(R.id.drd_lyt_promocion);

        txtDialogReservaOrigen = (TextView) alertBuider.findViewById(R.id.drd_txv_dir_origen);
        txtDialogReservaOrigenTwo = (TextView) alertBuider.findViewById(R.id.drd_txv_dir_origen_two);
        txtDialogReservaDestino = (TextView) alertBuider.findViewById(R.id.drd_txv_dir_destino);
        txtDialogReservaDestinoTwo = (TextView) alertBuider.findViewById(R.id.drd_txv_dir_destino_two);
        txtDialogReservaServicio = (TextView) alertBuider.findViewById(R.id.drd_txv_servicio);
        txtDialogPasajero = (TextView) alertBuider.findViewById(R.id.drd_txv_pasajero);
        lyDialogPasajero = (LinearLayout) alertBuider.findViewById(R.id.drd_ly_pasajero);
        txtDialogReservaPago = (TextView) alertBuider.findViewById(R.id.drd_txv_pago);
        txtDialogReservaFecha = (TextView) alertBuider.findViewById(R.id.drd_txv_fecha);

        txtReservaRazonSocial = (TextView) alertBuider.findViewById(R.id.drd_txv_razon_social);
        txtReservaRuc = (TextView) alertBuider.findViewById(R.id.drd_txv_ruc);
        txtReservaPrecioServicio = (TextView) alertBuider.findViewById(R.id.drd_txv_precio_servicio);
        txtReservaPromocion = (TextView) alertBuider.findViewById(R.id.drd_txv_promocion);
        txtReservaDescuento = (TextView) alertBuider.findViewById(R.id.drd_txv_descuento);
        txtReservaPrecioTotal = (TextView) alertBuider.findViewById(R.id.drd_txv_precio_total);
        lytAutorizador = (LinearLayout) alertBuider.findViewById(R.id.drd_lyt_autorizado);
        txtAturizador = (TextView) alertBuider.findViewById(R.id.drd_txv_autorizado);
        lytMontoPagar = (LinearLayout) alertBuider.findViewById(R.id.drd_lyt_monto_pagar);

        txtReservaCentroCostoDestino = (TextView) alertBuider.findViewById(R.id.drd_txv_centro_costo_destino);
        lytReservaCentroCostoDestino = (View) alertBuider.findViewById(R.id.drd_lyt_centro_costo_destino);
    }

    public void subCreateDialogReservaNew() {
        SDDialogBuilder alertBuider = new SDDialogBuilder(this, R.layout.dialog_reserva, R.string.mp_dlg_reserva_reservar);

        // The picked date and time must be later than now plus iiMinutosSumar. Example: at 10:00
        // with 60 minutes, 10:45:59 is refused and 11:15:59 is accepted. An accepted time marks
        // the request as booked and asks for a level-4 price, whose reply opens the summary.
        alertBuider.setPositiveButton(getString(R.string.mp_dlg_reserva_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getFechaReservaCalendar();
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);
                    System.out.println("Fecha Hora Actual: " + SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: " + fechaReserva + " " + horaReserva);
                    boolean isBefore = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    System.out.println("return fecha Before: " + isBefore);
                    if (isBefore) {
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                        beanServicioDetalle.setAnticipada(true);
                        dialogReservaNew.dismiss();
                        subHttpSolicitarPrecio(4);

                    } else {
                        String sOutMessage = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                        SDToast.showToastCustom(getContext(), sOutMessage);
                    }

                } catch (Exception ex) {
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > " + ex.getMessage());
                }
            }
        });

        // Cancel drops the booking flag and the dynamic fields.
        alertBuider.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beanServicioDetalle.setAnticipada(false);
                dialogReservaNew.dismiss();
                detBeanCamposXml = "";
            }
        });

        dialogReservaNew = alertBuider.getAlertDialog();

        drTimePickerNew = (TimePickerInterval) alertBuider.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) alertBuider.findViewById(R.id.dlg_reserva_n_date_picker);


        // The time picker steps by the configured minute interval, so it may round a stored
        // minute.
        int INTERVALO_MINUTOS_RESERVA = Parameters.intervaloMinutosReserva(context);
        Log.i("INTERVALO_QUE_LLEGA", "INTERVALO_QUE_LLEGA" + INTERVALO_MINUTOS_RESERVA);
        drTimePickerNew.setTimePickerMinuteInterval(INTERVALO_MINUTOS_RESERVA);
        //fuentes time picker
        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        //fuentes date picker
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);
        txvInformacionHoraNew = (TextView) alertBuider.findViewById(R.id.dlg_reserva_n_txv_informacion);
        String sInformacion = txvInformacionHoraNew.getText().toString();
        // The info text's "?" marker is replaced by the minimum minutes.
        sInformacion = sInformacion.replace("?", String.valueOf(iiMinutosSumar));
        txvInformacionHoraNew.setText(sInformacion);
    }

    private void getFechaReservaCalendar() {
        // Builds "dd/MM/yyyy", adding one to the picker's zero-based month and a leading zero to
        // single-digit days and months.
        int anio = drDatePickerNew.getYear();
        int mes = drDatePickerNew.getMonth() + 1;
        int dia_mes = drDatePickerNew.getDayOfMonth();
        fechaReserva = (dia_mes < 10 ? "0" + String.valueOf(dia_mes) : String.valueOf(dia_mes)) + "/" +
                (mes < 10 ? "0" + String.valueOf(mes) : String.valueOf(mes)) + "/" + anio;
        Log.v("onDateChanged", "fecha reserva: " + fechaReserva);
    }

    private void validateAlo45() {
        /*DLG OPTIONS -  ALO45*/
        Util.dialogWindowTransparent(dialogOpciones);
        dialogOpciones.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogOpciones.setTitle("");

        // The air-conditioning switch is read only once, when this runs.
        if (chkDlgOpcionesAireAcondi.isChecked())
            beanServicioDetalle.setAireAcondicionado(true);
        else beanServicioDetalle.setAireAcondicionado(false);

        btnDlgOpcionesAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowingDialogFactura) {
                    String razonsocial = edtDlgOpcionesRazonSocial.getText().toString();
                    String ruc = edtDlgOpcionesRuc.getText().toString();
                    // In invoice mode both fields are required before the dialog closes. In
                    // reference mode the typed reference is copied to the screen.
                    if (!razonsocial.isEmpty() && !ruc.isEmpty()) {
                        beanServicioDetalle.setFactura(true);
                        beanServicioDetalle.setRazonSocial(razonsocial);
                        beanServicioDetalle.setRuc(ruc);

                        dialogOpciones.dismiss();
                    } else
                        SDToast.showToastCustom(getContext(), getString(R.string.mg_datos_requeridos));
                } else {
                    String strRefOrigen = edtDlgOpcionesRefOrigen.getText().toString();
                    txtReferenciaOrigenServicio.setText(strRefOrigen);
                    dialogOpciones.dismiss();
                }
            }
        });

        btnDlgOpcionesCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel in reference mode restores the stored reference. In invoice mode it
                // clears both fields and turns invoicing off.
                if (!isShowingDialogFactura) {
                    txtReferenciaOrigenServicio.setText("");
                    edtDlgOpcionesRefOrigen.setText("");

                    txtReferenciaOrigenServicio.setText(beanServicioDetalle.getReferencia());
                    edtDlgOpcionesRefOrigen.setText(beanServicioDetalle.getReferencia());
                } else {
                    edtDlgOpcionesRuc.setText("");
                    edtDlgOpcionesRazonSocial.setText("");
                    beanServicioDetalle.setFactura(false);
                }

                dialogOpciones.dismiss();


            }
        });


    }

    private void subCreateDialogTipoPago() {
        // The dialog must be created first, because that step assigns lvTipoPagoR.
        if (this.flagUseDialogBuilder) {
            subDialogBuilderTipoPago();
        } else {
            subDialogBottomSheetTipoPago();
        }
        this.lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));
        subCargarListaTipoPago();
        // Shows the preferred payment type on the screen when the list is not empty.
        if (!this.itemsTipoPago.isEmpty()) {
            subSetTextIconTipoPago(UtilClient.fnPrefIdTipoPago(), this.itemsTipoPago.get(UtilClient.fnPrefIndiceTipoPago()).getDescripcion()
            );
        }
    }

    //region Dialog Bottom Sheet Tipo Pago
    private void subDialogBuilderTipoPago() {
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(context, R.layout.dialog_tipo_pago);
        sdDialogBuilder.setTitleEmpty(true);
        this.dialogBuilderTipoPago = sdDialogBuilder.getAlertDialog();
        Util.dialogWindowTransparent(dialogBuilderTipoPago);
        MaterialButton btnDlgTPAceptar = sdDialogBuilder.findViewById(R.id.dlg_tipo_pago_btn_aceptar);
        MaterialButton btnDlgTPCancelar = sdDialogBuilder.findViewById(R.id.dlg_tipo_pago_btn_cancelar);
        ((View) btnDlgTPAceptar.getParent()).setVisibility(View.VISIBLE);
        // Accept requests a price only if an item was tapped. Cancel still applies the current
        // selection but never requests a price.
        btnDlgTPAceptar.setOnClickListener(view -> {
                    subSetOnItemSelectTipoPago(dialogBuilderTipoPago, flagSolicitarPrecio);
                }
        );
        btnDlgTPCancelar.setOnClickListener(view -> {
                    subSetOnItemSelectTipoPago(dialogBuilderTipoPago, false);
                }
        );
        //listas
        this.lvTipoPagoR = sdDialogBuilder.findViewById(R.id.dlg_tipo_pago_rlist);
    }

    private void subDialogBottomSheetTipoPago() {
        String title = getString(R.string.mp_solicicar_servicio_tipo_pago_title);
        SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_tipo_pago, title);
        // The positive label reads "accept" for one client build and "close" for all others.
        String btnPositive = Client.isRemisse21(context) ? getString(R.string.mp_dlg_button_aceptar) : getString(R.string.mp_dlg_button_cerrar);
        sdDialogBottomSheet.setPositiveButton(
                btnPositive,
                view -> {
                    // The sheet is dismissed here and dismissed again inside the handler.
                    this.dialogBottomSheetTipoPago.dismiss();
                    subSetOnItemSelectTipoPago(this.dialogBottomSheetTipoPago, this.flagSolicitarPrecio);
                }
        );
        sdDialogBottomSheet.hideNegativeButton();
        this.dialogBottomSheetTipoPago = sdDialogBottomSheet;
        this.lvTipoPagoR = this.dialogBottomSheetTipoPago.findViewById(R.id.dlg_tipo_pago_rlist);
    }

    private void subSetOnItemSelectTipoPago(AppCompatDialog dialog, boolean requestPrice) {
        // itemBeanTipoPago must be set. A card choice (7) always goes to the payment screen, whose
        // result requests the price. Other choices request a level-3 price only when requestPrice
        // is true.
        subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago.getDescripcion());
        // payment type 7 is completed on the payment method screen
        if (beanServicioDetalle.getIdTipoPago() == 7) {
            goToMetodoPago();
        } else {
            if (requestPrice) {
                subHttpSolicitarPrecio(3);
            }
        }
        dialog.dismiss();
    }

    //endregion

    private void subCreateDialogTipoServicio() {
        // Same dialog-builder choice as for the payment picker. lvTipoServicioR is assigned
        // inside, so the layout manager is set after it.
        if (UtilClient.fnIfClientUseDialogBuilder(this.context)) {
            subDialogBuilderTipoServicio();
        } else {
            subDialogBottomSheetTipoServicio();
        }
        this.lvTipoServicioR.setLayoutManager(new LinearLayoutManager(this));
        subCargarListaTipoServicio();
        if (!this.itemsTipoServicio.isEmpty()) {
            subSetTextIconTipoServ(
                    this.itemsTipoServicio.get(posTypeService).getIdTipoServicio(),
                    this.itemsTipoServicio.get(posTypeService).getDescripcion()
            );
        }
    }

    //region Dialog Bottom Sheet Tipo Servicio
    private void subDialogBuilderTipoServicio() {
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(context, R.layout.dialog_tipo_servicio);
        sdDialogBuilder.setTitleEmpty(true);
        this.dialogBuilderTipoServ = sdDialogBuilder.getAlertDialog();
        Util.dialogWindowTransparent(dialogBuilderTipoServ);
        MaterialButton btnDlgTSAceptar = sdDialogBuilder.findViewById(R.id.dlg_tipo_servicio_btn_aceptar);
        MaterialButton btnDlgTSCancelar = sdDialogBuilder.findViewById(R.id.dlg_tipo_servicio_btn_cancelar);
        ((View) btnDlgTSAceptar.getParent()).setVisibility(View.VISIBLE);
        // Accept may request a price; cancel applies the selection without one.
        btnDlgTSAceptar.setOnClickListener(view -> {
            subSetOnItemSelectTipoServicio(dialogBuilderTipoServ, flagSolicitarPrecio);
        });
        btnDlgTSCancelar.setOnClickListener(view -> {
            subSetOnItemSelectTipoServicio(dialogBuilderTipoServ, false);
        });
        //listas
        this.lvTipoServicioR = sdDialogBuilder.findViewById(R.id.dlg_tipo_serv_rlist);
    }

    private void subDialogBottomSheetTipoServicio() {
        String title = getString(R.string.mp_solicicar_servicio_tipo_servicio_title);
        SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_tipo_servicio, title);
        sdDialogBottomSheet.hideNegativeButton();
        this.dialogBottomSheetTipoServ = sdDialogBottomSheet;
        this.lvTipoServicioR = this.dialogBottomSheetTipoServ.findViewById(R.id.dlg_tipo_serv_rlist);
            // The single positive button closes the sheet through the selection handler.
            this.dialogBottomSheetTipoServ.setPositiveButton(
                    Client.isRemisse21(context) ? getString(R.string.mp_dlg_button_aceptar) : getString(R.string.mp_dlg_button_cerrar),
                    view -> subSetOnItemSelectTipoServicio(this.dialogBottomSheetTipoServ, flagSolicitarPrecio)
            );
    }

    private void subSetOnItemSelectTipoServicio(AppCompatDialog dialog, boolean flagSolicitarPrecio) {
        // Copies the selection into the request, updates the label, icon and shipment row, and
        // redraws the route. A by-hours service (type 5) gets no price request, only a refresh and
        // a note.
        subObtenerTipoServicio();
        subSetTextIconTipoServ(itemBeanTipoServicio.getIdTipoServicio(), itemBeanTipoServicio.getDescripcion());
        reConfigDetailService();
        subPrintRouteAndZoom(true);

        if (flagSolicitarPrecio) {
            if (beanServicioDetalle.getTipoServicio() != 5) {
                subHttpSolicitarPrecio(3);
            } else {
                subMotrarData();
                SDToast.showToastCustom(context, getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
            }
        }
        dialog.dismiss();
    }

    //endregion

    //region Dialog for Tipo Vehiculo
    public void subCreateDialogTipoVehiculo() {
        String title = "Tipo de vehiculo";
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this, R.layout.dialog_tipo_vehiculo, title);
        // Accept applies the invoice switch and fields of the options dialog, so that dialog must
        // already exist. A missing name or tax id keeps this dialog open.
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkDlgOpcionesFactura.isChecked()) {
                    String razonSocial = edtDlgOpcionesRazonSocial.getText().toString();
                    String ruc = edtDlgOpcionesRuc.getText().toString();
                    String observacion = edtDlgOpcionesObservacion.getText().toString();
                    if (!razonSocial.isEmpty() && !ruc.isEmpty()) {
                        beanServicioDetalle.setFactura(true);
                        beanServicioDetalle.setRazonSocial(razonSocial);
                        beanServicioDetalle.setRuc(ruc);
                        dialogTipoVehiculo.dismiss();
                    } else {
                        SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));
                    }
                } else {
                    beanServicioDetalle.setFactura(false);
                    edtDlgOpcionesRuc.setText("");
                    edtDlgOpcionesRazonSocial.setText("");
                    dialogTipoVehiculo.dismiss();
                }
            }
        });

        dialogTipoVehiculo = dialogBuilder.getAlertDialog();
        rvTipoVehiculo = dialogBuilder.findViewById(R.id.dlg_op_tipo_vehiculo);
        rvTipoVehiculo.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is loaded as the dialog is created.
        subCargarListaTipoVehiculo();
    }

    //endregion

    public void subFavoritoRuta() {
        // Reads the favourite stored under "key_beanFavorito". When both validations pass (and not
        // in one client build), the favourite's destination is saved as a new origin-only recent;
        // otherwise it is saved unchanged. An empty preference does nothing.
        String prefencia = SDPreference.fnRead(this, "key_beanFavorito");
        BeanFavorito ojFavorito;
        if (!"".equals(prefencia) && prefencia != null) {
            int id = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
            ojFavorito = (BeanFavorito) BeanMapper.fromJson(prefencia, BeanFavorito.class);
            DaoMaestros daoMaestros = new DaoMaestros(this);
            if (daoMaestros.fnValidateFavorito(ojFavorito)
                    && daoMaestros.fnValidateFavoritoReciente(ojFavorito)
                    && !Client.isTaxiAlo45(context)) {
                ojFavorito.setIdCliente(id);
                ojFavorito.setNombreOrigen(ojFavorito.getNombreDestino());
                ojFavorito.setDescripcionOrigen(ojFavorito.getDescripcionDestino());
                ojFavorito.setLatitudOrigen(ojFavorito.getLatitudDestino());
                ojFavorito.setLongitudOrigen(ojFavorito.getLongitudDestino());

                ojFavorito.setNombreDestino("");
                ojFavorito.setDescripcionDestino("");
                ojFavorito.setLatitudDestino(0);
                ojFavorito.setLongitudDestino(0);
                daoMaestros.fnGrabarFavoritoReciente(ojFavorito);
            } else {
                ojFavorito.setIdCliente(id);
                ojFavorito.setNombreOrigen(ojFavorito.getNombreOrigen());
                ojFavorito.setDescripcionOrigen(ojFavorito.getDescripcionOrigen());
                ojFavorito.setLatitudOrigen(ojFavorito.getLatitudOrigen());
                ojFavorito.setLongitudOrigen(ojFavorito.getLongitudOrigen());
                ojFavorito.setNombreDestino(ojFavorito.getNombreDestino());
                ojFavorito.setDescripcionDestino(ojFavorito.getDescripcionDestino());
                ojFavorito.setLatitudDestino(ojFavorito.getLatitudDestino());
                ojFavorito.setLongitudDestino(ojFavorito.getLongitudDestino());
                daoMaestros.fnGrabarFavoritoReciente(ojFavorito);
            }
        }
    }

    private void subGoToCamposDinamicos() {
        // "guardarServicio" asks the fields screen for the save flow. Its result comes back on
        // request 2.
        Intent intent = new Intent(ActServiceDetail.this, ActCamposDinamicos.class);
        intent.putExtra("CamposDinamicos", "guardarServicio");
        startActivityForResult(intent, 2);
    }

    private void subGoToResumenServicioFinal() {
        // CLEAR_TOP removes the screens above an existing resume screen in the task, and this
        // screen closes.
        Intent intent = new Intent(this, ActServiceResume.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void subGoToSearchConductor_ex1() {
        try {
            // Stores the new service id for retries first. With the inmediatoReserva parameter on,
            // the search always starts. Otherwise it starts when drivers were notified (a
            // non-null, non-empty value) or the search is forced; && binds tighter than ||. Any
            // other case goes to the no-driver flow.
            String seConductoresNotificados = (String) ioBeanGeneric.getValues().get("conductoresnotificados");
            subIdServicioSave();
            boolean flagBusquedaForzosa = this.getBeanGenericValue(ioBeanGeneric, "busquedaForzosa");
            if (Parameters.inmediatoReserva(context)) {
                valueGoToSearchConductor();
            } else {
                if (seConductoresNotificados != null && !seConductoresNotificados.equalsIgnoreCase("") || flagBusquedaForzosa) {
                    valueGoToSearchConductor();
                } else {
                    subVolverConsultarBuscarConductor();
                }
            }
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ " + ex.getMessage() + "]");
            ex.printStackTrace();
        }
    }

    public void valueGoToSearchConductor() {

        // Saves the response, the service and the counter settings to preferences.
        // subObtenerDatosPreferencia reads the first two back when the search view starts.
        String mJsonIoBeanGeneric = BeanMapper.toJson(ioBeanGeneric);
        String mJsonBeanServicioEnCurso = BeanMapper.toJson(beanServicioDetalle);

        String intervalo = (String) ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String clienteCont = (String) ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        Log.e(TAG, "clienteContador: " + clienteCont);
        String conductorCont = (String) ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");

        SDPreference.fnWrite(this, "key_beanGeneric", mJsonIoBeanGeneric);
        SDPreference.fnWrite(this, "key_beanServicioEnCurso", mJsonBeanServicioEnCurso);

        SDPreference.fnWrite(this, "prefkey_IntervaloContador", intervalo);
        SDPreference.fnWrite(this, "prefkey_ClienteContador", clienteCont);
        SDPreference.fnWrite(this, "prefkey_IntervaloConductor", conductorCont);
        // The intent only carries extras: its bundle is passed as savedInstanceState to fill the
        // search view's texts and icon.
        Intent intent = new Intent();
        intent.putExtra("keyIdTipoServicio", this.itemBeanTipoServicio.getIdTipoServicio());
        intent.putExtra("keyTipoServicio", this.itemBeanTipoServicio.getDescripcion());
        intent.putExtra("keyDireccionOrigen", this.beanServicioDetalle.getDirOrigen());

        subConfigViewSearchDriver(false);
        initActSearchDriver(intent.getExtras());
    }

    private void subGoToServicioCurso() {
        // The receiver is removed before leaving for the progress screen.
        onFinishRegisterReceiver();
        Intent intent = new Intent(ActServiceDetail.this, ActServiceProgress.class);
        startActivity(intent);
        finish();
    }

    private void subGoToServicioEnCurso() {
        // Goes through onActivityResult(5), which leaves search mode and opens the progress
        // screen, then closes this one.
        Intent intentBack = new Intent();
        intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentBack.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        int resultBack = RESULT_OK;
        onActivityResult(5, resultBack, intentBack);
        onFinishRegisterReceiver();
        finish();
    }

    private void subGoToSolicitaServicio() {
        // Reported as a cancelled search, so onActivityResult(5) closes the screen.
        Intent intentBack = new Intent();
        intentBack.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        int resultBack = RESULT_OK;
        onActivityResult(5, resultBack, intentBack);
        this.onFinishRegisterReceiver();
    }

    private void subGotoActiviyCorrespondiente() {
        // States 2, 4 and 6 open the in-progress screen, and 14 opens the resume. Any other state
        // stays here.
        switch (ioBeanServicioEnCurso.getFlagEstado()) {
            case 2:
            case 4:
            case 6:
                subGoToServicioCurso();
                break;
            case 14:
                subGoToResumenServicioFinal();
                break;
        }
    }

    private void subHttpAnularServicio_ex1() {
        try {
            //get bean generic
            String json = SDPreference.fnRead(this, "key_beanGeneric");
            if (json != null && !json.isEmpty()) {
                BeanGeneric beanGeneric = BeanMapper.fromJson(json, BeanGeneric.class);
                int idServicio = Integer.parseInt((String) beanGeneric.getValues().get("idservicio"));
                BeanEstadoServicio estadoServicio = new BeanEstadoServicio();
                estadoServicio.setIdServicio(idServicio);
                estadoServicio.setEstado(10);/*Cancelado*/
                estadoServicio.setMotivoCancelacion("");
                estadoServicio.setIdMotivoCancelacion(0);
                // The driver is notified of the cancellation and the client is not.
                estadoServicio.setNotificarConductor(true);
                estadoServicio.setNotificarCliente(false);

                String jsonEstado = BeanMapper.toJson(estadoServicio);
                new WSServiciosCliente(this, 101).
                        subAnularServicio(jsonEstado, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
            } else {
                SDToast.showToastCustom(this, this.getString(R.string.mp_act_search_conductor_no_datos));
            }
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + ex.getMessage());
        }
    }

    private void subCreateDialogTerminosCondiciones() {
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this, R.layout.dialog_terminos_condiciones, R.string.mp_solicicar_servicio_terminos_condiciones_title);
        dialogBuilder.setPositiveButton(getString(R.string.mp_solicicar_servicio_terminos_condiciones_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTerminosCondiciones.dismiss();
            }
        });
        // Builds the terms text from six strings, each followed by " \n" except the last.
        this.dialogTerminosCondiciones = dialogBuilder.getAlertDialog();
        this.txvTerminosCondicionesInfo = dialogBuilder.findViewById(R.id.dlg_terminos_condiciones_info);
        String info = getString(R.string.mp_solicicar_servicio_terminos_condiciones_sup);
        String inf_1 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_1);
        String inf_2 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_2);
        String inf_3 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_3);
        String inf_4 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_4);
        String inf_5 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_5);
        info = info + " \n";
        info = info + inf_1 + " \n";
        info = info + inf_2 + " \n";
        info = info + inf_3 + " \n";
        info = info + inf_4 + " \n";
        info = info + inf_5;
        txvTerminosCondicionesInfo.setText(info);
    }

    private void subHttpGuardarServicio_Ex2(int id_servicio) {
        // Assembles the full request and sends it with process key 10. Any exception, for example
        // a distance without digits, is only logged, and nothing is sent.
        try {
            int idService = id_servicio;
            // Keeps digits and dots from the distance text. Example: "12.5 km" gives 12.5.
            beanServicioDetalle.setKilometraje(Double.parseDouble(bTarifa.getDistancia().replaceAll("[^\\d.]", "")));
            beanServicioDetalle.setCampoXml(this.detBeanCamposXml);
            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            subObtenerTipoServicio();
            beanServicioDetalle.setObservacion(getObservacion());
            if (Parameters.mostrarReferenciaDireccionFavorita(context))
                beanServicioDetalle.setReferencia(txtReferenciaOrigenServicio.getText().toString());

            beanServicioDetalle.setReferenciaDestino("");

            // May open the shipment dialog and stop here when contacts are missing.
            if (!valdiateDetalleEnvio())
                return;
            beanServicioDetalle.setBeanPrice(beanPrice);
            beanServicioDetalle.setCentroCostoCodigo(centroCostoCODIGO);
            beanServicioDetalle.setIdCentroCosto(centroCostoID);
            beanServicioDetalle.setEmail(pasajeroEmail);
            beanServicioDetalle.setPasajero(pasajeroNombre);
            beanServicioDetalle.setIdPasajero(pasajeroID);
            beanServicioDetalle.setI040_Visita(pasajeroi040);

            if (pasajeroFLAG == 2) {
                beanServicioDetalle.setTelefono(pasajeroTelefono);
            } else {
                beanServicioDetalle.setTelefono(ApplicationClass.getInstance().getCurrentUsuario().getCelular());
            }
            // Without a selected payment item, the first stored type is used.
            if(itemBeanTipoPago!=null){
                beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
            }else {
                beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
            }
            // Three time cases: an immediate booking takes now with seconds at 59, a booking takes
            // the chosen date and time, and a direct request takes now. One client build books
            // airport or jockey fares 10 minutes ahead.
            if (beanServicioDetalle.isAnticipadoAlMomento())
                this.inmediatoReserva();
            else if (this.beanServicioDetalle.isAnticipada() && !this.beanServicioDetalle.isAnticipadoAlMomento()) {
                String fecha = fechaReserva + " " + horaReserva;
                beanServicioDetalle.setDtfechaServicio(fecha);
            } else {

                if (Client.isTaxiDirecto(this)) {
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
            // Longer text is cut to 19 characters, the length of "dd/MM/yyyy HH:mm:ss".
            if (beanServicioDetalle.getDtfechaServicio().length() >= 20) {
                beanServicioDetalle.setDtfechaServicio(beanServicioDetalle.getDtfechaServicio().substring(0, 19));
            }
            // By-hours services (type 5) carry no fare breakdown.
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
            WSServiciosCliente objWSServicioCliente = new WSServiciosCliente(this, 10);
            objWSServicioCliente.subGuardarServicio_ex2(jsonBeanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + e.getMessage());
        }
    }

    /**
     * level doubles as the process key (3 normal, 4 booking summary, 5 before save) and decides
     * how subResponseCalcularTarifa continues.
     */
    public void subHttpSolicitarPrecio(int level) {
        try {
            DaoTipoServicio daoTipoServicio = new DaoTipoServicio(this);
            daoTipoServicio.fnAllTipoServicios();
            // One client build always prices with the stored payment preference.
            if (Client.isTaxiAlo45(context)) {
                beanServicioDetalle.setIdTipoPago(UtilClient.fnPrefIdTipoPago());
            }
            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            // The current promotion (0 for none) is sent with every price request.
            beanServicioDetalle.setIdPromoActivacion(idPromoActivacion);
            subObtenerTipoServicio();
            String jsonBeanServicioDetalle = BeanMapper.toJson(beanServicioDetalle);

            Log.i("Solicitar Precio", "JSON:" + jsonBeanServicioDetalle);

            WSServiciosCliente objWSSolicitarPrecio = new WSServiciosCliente(this, level);
            objWSSolicitarPrecio.subSolicitarPrecio(jsonBeanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + e.getMessage());
        }
    }

    private void subHttpVerificarEstadoServicio() {
        try {
            // Requires ioBeanServicioEnCurso. The reply arrives with process key 1.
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
        // 0 means there is no previous service to retry.
        idServicioReintento = 0;
    }

    private void subIdServicioSave() {
        // A blank id gives 0; otherwise the text is parsed as is.
        String idServicio = (String) ioBeanGeneric.getValues().get("idservicio");
        idServicioReintento = Integer.parseInt(idServicio.trim().equals("") ? "0" : idServicio);
    }

    private void subContactoOrigen() {
        // Splits the stored reference on commas into name, phone and note. Missing parts become
        // "". Example: "Name,123,Note" fills all three fields, and "Name" fills only the name.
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

    private Bitmap subMarker() {
        // Renders the origin pin for the search overlay.
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = mInflater.inflate(R.layout.custom_marker_from_xml, null);
        ImageView markerImageView = ((ImageView) customMarkerView.findViewById(R.id.cmf_imv_icon));
        markerImageView.setImageResource(R.drawable.vector_ic_marker_origen_1);
        return SDUtilMap.createDrawableFromView(this, customMarkerView);
    }

    public void subMotrarData() {
        // Fills addresses and amounts from the current fare. formaCalculo "3" shows the negotiate
        // text, type 5 shows the by-hours text, and otherwise the total appears with its symbol.
        // Client-specific rules override parts of this.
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
        // A discount or promotion shows the undiscounted amount. A no-promotion discount on a
        // service without destination hides it and returns early, skipping every check below.
        if (bTarifa.isDescuentoSinPromocion() || this.idPromoActivacion != 0) {
            if (this.bTarifa.isDescuentoSinPromocion() && beanServicioDetalle.servicioSinDestino()) {
                this.txvMontoSinDescuento.setVisibility(View.GONE);
                return;
            } else {
                this.txvMontoSinDescuento.setVisibility(View.VISIBLE);
                this.txvMontoSinDescuento.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal(bTarifa.getMontoSinDescuento(), 2)));

                // The promotion label shows an amount for modality 1, otherwise a percentage.
                if (!bTarifa.isDescuentoSinPromocion()) {
                    if (this.beanPromocion.getI057_ModalidadPromocion() == 1)
                        this.txvPromocionDescuento.setText(String.format("-%s %s", simboloMoneda, Utilitario.fnFormatDecimal(this.beanPromocion.getValorPromocion().doubleValue(), 2)));
                    else
                        this.txvPromocionDescuento.setText(Utilitario.fnFormatDecimal(this.beanPromocion.getValorPromocion().doubleValue(), 0).concat("%"));

                }
            }
        } else {
            if (!Client.isVets(context))
                txvMontoSinDescuento.setVisibility(View.GONE);
            txvMontoSinDescuento.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        if (Client.isVets(context)) {
            if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
                txvMonto.setText(getString(R.string.mp_tarifa_negociar));
                txvMonto.setTextSize(15);
            }
        }
        // With a minimum fare configured, the promotion row appears only at or above it. Example:
        // minimum 10 and total 8 hide it.
        if (Parameters.usarTarifaMinima(context)) {
            if (bTarifa.getTotalTarifaApp() < Parameters.tarifaMinima(context)) {
                lytDetallePromocion.setVisibility(View.GONE);
            } else {
                lytDetallePromocion.setVisibility(View.VISIBLE);
            }
        }
        // Services without destination never show the fare panel.
        if (beanServicioDetalle.isSinDestino()) {
            asds_viewTarifa.setVisibility(View.GONE);
        }
    }

    private void subObtenerDatosPreferencia() {
        try {
            // Each value is parsed only when non-empty; otherwise the field keeps its previous
            // value. Parse errors are only logged.
            String jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
            String jsonBeanRptaServicio = SDPreference.fnRead(this, "key_beanRptaServicio");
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

    public boolean subObtenerExtras() {
        boolean extras = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The service and fare arrive as JSON. A missing type extra leaves posTypeService at
            // 0. The screen counts as loaded when the service parses to non-null.
            String jsonBeanServicioDetalle = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String jsonBeanTarifaDetalle = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");
            posTypeService = bundle.getInt("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE");

            xtraDirOrigen = ((bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI") == null) ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI"));
            xtraDirDestino = ((bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES") == null) ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES"));

            beanServicioDetalle = BeanMapper.fromJson(jsonBeanServicioDetalle, BeanServicioDet.class);
            bTarifa = BeanMapper.fromJson(jsonBeanTarifaDetalle, BeanTarifa.class);
            BeanMapper.toJsonLog(context, bTarifa);
            extras = beanServicioDetalle != null;
            // For one client build, the origin address is replaced asynchronously from its
            // coordinates once the lookup returns.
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

    /**
     * Method activity that allows update photo for driver
     * @param sImagen Indicates image name without extension
     */
    private void subObtenerFotoConductor(String sImagen) {
        // Blank names show the placeholder. Otherwise the photo URL is the configured server's
        // download path plus name and ".jpg".
        if( sImagen.trim().isEmpty() ){
            GlideApp.with(context)
                    .load(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(edtDlgConductorFoto);
        }else {
            // The server preference decides between the stored company server and the default
            // property.
            String urlServer = (SDPreference.fnRead(this, "key_ParameterConnection")
                    .equals("key_pcCompany")
                    ? SDPreference.fnRead(this, "key_Server")
                    : Enums.ParamProperties.SERVER.getProperty(this));
            String urlFoto = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, urlServer) + sImagen + ".jpg";
            Log.e("Picasso", urlFoto);
            GlideApp.with(context)
                    .load(urlFoto)
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(edtDlgConductorFoto);
        }
    }

    /**
     * Function for set the value minute mimino can programming
     */
    public void subObtenerMinutosMinimosReserva() {
        // Used as the minimum lead time for bookings, both in the date/time dialog and in its info
        // text.
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);
    }

    /**
     * Shows the request and booking buttons according to the configuration
     */
    private void subObtenerPreferenceConfig() {
        // Neither flag set means booking only. Example: false and false give booking shown and
        // request hidden.
        boolean isServicio = ((new DaoMaestros(getContext())).fnGetParameterFromMasterBoolean("CONFIG_SERVICIO"));
        boolean isReserva = ((new DaoMaestros(getContext())).fnGetParameterFromMasterBoolean("CONFIG_RESERVA"));
        boolean isDefaultReserva = ((!isServicio && !isReserva) ? true : false);

        Log.i(this.getClass().getSimpleName(), "subObtenerPreferenceConfig.isServicio[" + isServicio + "]");
        Log.i(this.getClass().getSimpleName(), "subObtenerPreferenceConfig.isReserva[" + isReserva + "]");

        //Obtiene preferencia de configuración del usuario (servicio o reserva, ambas opciones)
        if (isServicio) {
            btnPedirTaxi.setVisibility(View.VISIBLE);
        } else {
            btnPedirTaxi.setVisibility(View.GONE);
        }

        if (isReserva) {
            btnReservarTaxi.setVisibility(View.VISIBLE);
        } else {
            btnReservarTaxi.setVisibility(View.GONE);
        }

        if (isDefaultReserva) {
            //Habilita servicio Reservar (Por defecto: Reservar).
            btnReservarTaxi.setVisibility(View.VISIBLE);

            //Desactiva servicio Pedir (Por defecto: Reservar).
            btnPedirTaxi.setVisibility(View.GONE);
        }
    }

    /**
     * Registry of the selected service type, or the first one if none is selected
     */
    public void subObtenerTipoServicio() {
        // Falls back to the first stored type when nothing is selected; an empty list throws.
        if (itemBeanTipoServicio != null) {
            beanServicioDetalle.setTipoServicio(itemBeanTipoServicio.getIdTipoServicio());
        } else {
            beanServicioDetalle.setTipoServicio(itemsTipoServicio.get(0).getIdTipoServicio());
        }
    }

    /**
     * Method for draw routers map.
     *
     * @param iiShowMarkOrigin attribute enable show marker origin
     */
    public void subPrintRouteAndZoom(boolean iiShowMarkOrigin) {
        try {
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(this.getClass().getSimpleName(), "subPrintRouteAndZoom.bTarifa[" + BeanMapper.toJson(this.bTarifa) + "]");

            // Clearing the map removes every marker and line, so both markers are added again
            // below.
            mMap.clear();

            // Initialize variables for route settings. Build the bounds of the LatLngBounds.
            int padding = Util.dpToPx(this, 48);
            LatLngBounds bounds;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            //Obtiene la resolucion del telefono.
            DisplayMetrics metrics = new DisplayMetrics();
            // The whole screen size is used as the map size when the camera is fitted to the
            // route.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int mapHeight = metrics.heightPixels;
            int mapWidth = metrics.widthPixels;

            //Agrega las coordenadas de origen y destino para crear la ruta.
            LatLng origin = new LatLng(beanServicioDetalle.getOrigenLatitud(),
                                        beanServicioDetalle.getOrigenLongitud());
            LatLng destiny = new LatLng(beanServicioDetalle.getDestinoLatitud(),
                                        beanServicioDetalle.getDestinoLongitud());

            //Esta funcion permite crear un marcador(Icono) para el destino y el origen.
            markerDestino = subAddMarkerCustom(destiny, R.drawable.vector_ic_marker_destino_1, flagDestino);
            markerOrigen = subAddMarkerCustom(origin, getMarkerOrigin(), flagOrigen);

            //Verifica si la empresa tiene parametrizado para dibujar la ruta con una polilinea o polygono.
            if( Parameters.polylineCurve(context) ) {

                //Apaga la polilinea.
                if (polylineRoute != null) polylineRoute.remove();

                //##############################################################
                //Nos permite dibujar la ruta con un polygono que tiene curva.
                //##############################################################
                UtilMapPolylineCurve.drawCurvePolygonAndZoomPadding(mMap, origin, destiny,
                                                                    iiShowMarkOrigin,
                                                                    mapWidth,
                                                                    mapHeight,
                                                                    padding,
                                                                    getColorRoute());

                // Tutorial prompts start 1.5 s after drawing, after the camera has begun to move.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showPrompMaterial();
                    }
                }, 1500);

            }else {

                //#################################################################################
                //Verifica si el servidor genero el campo overview_polyline para dibujar la ruta..
                //#################################################################################
                if (bTarifa.getOverviewPolyline() != null && !bTarifa.getOverviewPolyline().isEmpty()) {

                    //Apaga la polilinea.
                    if (polylineRoute != null) polylineRoute.remove();

                    // Draws the server's encoded route and fits it to the screen with padding.
                    SDUtilMap.drawOverviewPolyAndZoomPadding(mMap, polylineRoute, origin, destiny,
                            bTarifa.getOverviewPolyline(),
                            iiShowMarkOrigin,
                            mapWidth,
                            mapHeight,
                            padding,
                            getColorRoute());

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showPrompMaterial();
                        }
                    }, 1500);

                } else {
                    //#################################################################################
                    //Dibujar la ruta por defecto con los puntos de origen y destino.
                    //#################################################################################
                    builder.include(origin);
                    // With no route from the server, the camera only frames the two points; no
                    // line is drawn.
                    builder.include(destiny);
                    bounds = builder.build();
                    CameraUpdate push;
                    // A service without destination zooms to the origin at 17 instead of fitting
                    // bounds.
                    if (beanServicioDetalle.isSinDestino()) {
                        int zoom = 17;
                        push = CameraUpdateFactory.newLatLngZoom(origin, zoom);
                        mMap.moveCamera(push);
                    } else {
                        push = CameraUpdateFactory.newLatLngBounds(bounds, mapWidth, mapHeight, padding);
                        mMap.animateCamera(push);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Exception[" + e.getMessage() + "]");
        }
    }

    /**
     * Method activity process result after calculate price from server
     *
     * @param bTarifa price object
     */
    private void subResponseCalcularTarifa(BeanTarifa bTarifa, int prmTipoAccion) {

        // Sets the amount to pay, keeps the previous fare as backup, adopts the new fare and
        // continues by level. Level 4 opens the summary. Levels 3 and 5 refresh the screen, and
        // level 5 may go on to the booking dialog or save.
        if (bTarifa != null) {

            //#################################################################################################
            // Total a pagar para todos los servicios.
            //#################################################################################################
            if (beanServicioDetalle.getTipoServicio() == 5
                    || beanServicioDetalle.getTipoServicio() == 70) {

                //Para los tipos de servicio 5 y 70, el Total a pagar es "$0".
                beanServicioDetalle.setTotalServicio(0.0);

            } else {
                // Types 5 and 70 pay 0. Otherwise the amount is the fare's monto for a
                // no-promotion discount, or its undiscounted amount.
                if (bTarifa.isDescuentoSinPromocion()) {
                    //Asignamos el total a pagar, sin promocion.
                    beanServicioDetalle.setTotalServicio(bTarifa.getMonto());
                } else {
                    beanServicioDetalle.setTotalServicio(bTarifa.getMontoSinDescuento());
                }
            }

            //Backup la respuesta del calculo tarifa.
            beanTarifaBackup();

            // The old fare is backed up before this assignment, which lets the check below compare
            // old and new totals.
            this.bTarifa = bTarifa;
            if (prmTipoAccion == 4) {
                subShowDialogReservaDetalle();
            } else {

                subMotrarData();
                calculateCarSeat();

                //##################################################################################################
                //WARNING: validacion que se ejecuta despues del calculo de tarifa, solo cuando es servicio reserva.
                //##################################################################################################
                if (prmTipoAccion == 5) {

                    //##########################################################################################
                    //Debe mostrar el DIALOGO RESERVA cuando es anticipada y no es al momento.
                    //##########################################################################################
                    if ((beanServicioDetalle.isAnticipada()) && !beanServicioDetalle.isAnticipadoAlMomento()) {

                        // A booking that is not immediate still needs a date, so the picker opens
                        // with defaults.
                        subSetValueDialogReserva();
                        subShowDialogReservaNew();

                    } else {

                        //Solo guarda el servicio si la tarifa no cambio.
                        if(this.bTarifa.getTotalTarifa() == bTarifaBackup.getTotalTarifa()){
                            // Saves only if the new total equals the previous one. Example: 12.0
                            // then 12.0 saves; 12.0 then 13.5 only shows the new fare, and the
                            // user must confirm again.
                            subCompararFechasYGuardaServicio();
                        }
                    }
                }
            }
        } else {
            // A null fare only shows a toast; the previous fare stays.
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    /**
     * Method activity process the no-response result of the driver search.
     */
    private void subResultActivityOk() {
        try {
            // Sent through onActivityResult(5) so the normal view is restored before the no-driver
            // handling.
            Intent data = new Intent();
            data.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                    "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            onActivityResult(5, RESULT_OK, data);
            onFinishRegisterReceiver();
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    /**
     * Method activity returns the service detail to change the destiny.
     */
    private void subResultActivityOkDestiny() {
        // The caller receives the service, the process tag and the service-type position, so it
        // can reopen with the same type.
        try {
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(this.beanServicioDetalle));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "DESTINY");
            intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE", posTypeService);
            setResult(RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    /**
     * Method activity returns the service detail to change the origin.
     */
    private void subResultActivityOkOrigin() {
        try {
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(this.beanServicioDetalle));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "ORIGIN");
            intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE", posTypeService);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    /**
     * Method activity opens the promotions screen
     */
    private void subResultActivityPromocion() {
        // The chosen promotion comes back on request 7.
        Intent data = new Intent(this, ActPromociones.class);
        data.putExtra("ExtraKeyIsServicioDetail", true);
        startActivityForResult(data, 7);
    }

    /**
     * This method verified if the service is immediate, using configuration
     * of the device or service
     */
    private void subServicioAlMomento() {
        // With the inmediatoReserva parameter on, an immediate request is sent as a booking for
        // now. Otherwise nowPedir starts the 5-minute retry window.
        if (Parameters.inmediatoReserva(context)) {
            beanServicioDetalle.setAnticipadoAlMomento(true);
            beanServicioDetalle.setAnticipada(true);
            inmediatoReserva();
        } else {
            beanServicioDetalle.setAnticipadoAlMomento(false);
            beanServicioDetalle.setAnticipada(false);
            nowPedir = System.currentTimeMillis();
        }
        subValidateFlujoServicio();
    }

    /**
     * This method set in false variable the immediate service, using configuration
     * of the device or service
     */
    private void subServicioReservar() {
        // Then either the dynamic-fields path or the date/time dialog follows.
        beanServicioDetalle.setAnticipadoAlMomento(false);
        beanServicioDetalle.setAnticipada(true);
        subValidarReservaConfig();
    }

    /**
     * Method set date and time
     */
    private void inmediatoReserva() {
        // Sets the booking to the current time with seconds forced to 59. Example: "14:30:12"
        // becomes "14:30:59".
        fechaReserva    = SDDateTime.getCurrentStringDate().split(" ")[0];
        horaReserva     = SDDateTime.convertToString(
                                SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K
                          );
        horaReserva     = horaReserva.substring(0, 6) + "59";
        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
    }

    /**
     * Set component to form activity search-driver
     *
     * @param savedInstanceState contains data received from before activity
     */
    public void subSetControlesActSearchDriver(Bundle savedInstanceState) {

        // Starts the pulse and wires hang-up to the cancel confirmation. The stored response and
        // service are read back from preferences.
        pulsator.setColor(getColorService());
        pulsator.start();

        btnColgar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subConfirmAnular();
            }
        });

        subObtenerDatosPreferencia();

        setStatusBarDark(true);

        //Image marker.
        Bitmap sBitmapImage = subMarker();
        // The pin is raised by its own height through a bottom margin.
        int mHeightMarker = sBitmapImage.getHeight();
        SDView.setMargins(imgMarker, 0, 0, 0, mHeightMarker);
        imgMarker.setImageBitmap(sBitmapImage);

        // Texts and icon come from the bundle built in valueGoToSearchConductor. A missing type id
        // counts as 0.
        if (savedInstanceState != null) {
            tipoServicio = savedInstanceState.getString("keyTipoServicio");
            direccionOrigen = savedInstanceState.getString("keyDireccionOrigen");

            String sMensaje = String.format(getString(R.string.mp_act_search_conductor_buscando_msg), tipoServicio);
            txvBuscando.setText(sMensaje);
            txvDireccion.setText(direccionOrigen);

            int idTipoServicio = savedInstanceState.getInt("keyIdTipoServicio", 0);

            //##############################################################################################
            //Set imagen contedor para los servicios (Alo45)
            //##############################################################################################
            if(Client.isTaxiAlo45(context)) {
                switch (idTipoServicio) {
                    case 3:
                        imvIcono.setImageResource(R.drawable.vector_ic_box);
                        break;
                }
            }

            //##############################################################################################
            //Set imagen contedor de los servicios (Remisse21)
            //##############################################################################################
            if(Client.isRemisse21(context)) {
                switch (idTipoServicio){
                    case 2:
                        imvIcono.setImageResource(R.drawable.vector_ic_local_taxi);
                    break;
                    default:
                        imvIcono.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
                    break;
                }
            }else{
                imvIcono.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
            }
        }
    }

    /**
     * Set component to activity detail service
     *
     * @param tipoPago  code for icon payment
     * @param sMetodoPago method for payment
     */
    private void subSetTextIconTipoPago(int tipoPago, String sMetodoPago) {
        //##############################################################################################
        //WARNING: Set imagen conteniendo del metodo de pago (Alo45).
        //##############################################################################################
        if (Client.isTaxiAlo45(context)) {
            // One client build uses a colour per payment id and its own icon set. The grey tint is
            // skipped for ids 26, 27 and 28.
            txvTipoPago.setTextColor(SDUtil.getColor(context, subMetodoPagoTextoColorFilter(tipoPago)));
            imvTipoPago.setImageResource(TipoPago.subMetodoPagoIconAlo45(tipoPago));

            //##############################################################################################
            //Solo aplica el tinte gris (#212121) al icono si el metodo de pago no es 26, 27 ni 28.
            //##############################################################################################
            if( tipoPago != 28 && tipoPago != 27 && tipoPago != 26 && tipoPago != 26 ) {
                imvTipoPago.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.md_grey_900)));
            }

        } else {
            txvTipoPago.setTextColor(SDUtil.getColor(context, R.color.md_text));
            imvTipoPago.setImageResource(R.color.md_grey_900);
            imvTipoPago.setImageResource(TipoPago.subMetodoPagoIcon(tipoPago));
        }
        // The description is upper-cased and must not be null.
        txvTipoPago.setText(sMetodoPago.toUpperCase());
    }

    /**
     * Set component to activity detail service
     *
     * @param iAddress id of the service type
     * @param sAddress name of the service type
     */
    private void subSetTextIconTipoServ(int iAddress, String sAddress) {
        //##############################################################################################
        //Set imagen contedor para los servicios (Alo45)
        //##############################################################################################
        if (Client.isTaxiAlo45(context)) {
            // Two client builds pick their own icons for some service ids; every other id uses the
            // shared icon lookup.
            switch (iAddress){
                case 3: imvTipoServicio.setImageResource(R.drawable.vector_ic_box);
                break;
            }
        }

        //##############################################################################################
        //Set imagen contedor de los servicios (Remisse21)
        //##############################################################################################
        if(Client.isRemisse21(context)) {
            switch (iAddress) {
                case 2:
                    imvTipoServicio.setImageResource(R.drawable.vector_ic_local_taxi);
                break;
                default:
                    imvTipoServicio.setImageResource(TipoServicios.subTipoServicioIcon(iAddress));
                break;
            }
        }else{
            imvTipoServicio.setImageResource(TipoServicios.subTipoServicioIcon(iAddress));
        }

        txvTipoServicio.setText(sAddress.toUpperCase());
    }

    /**
     * Method set value in the date picker
     */
    private void subSetValueDatePicker() {
        int iDia;
        int iMes;
        int iAno;

        // Takes the date part before the first space. An empty part, or one longer than 10
        // characters, falls back to today. Otherwise "dd/MM/yyyy" gives day, month minus 1 and
        // year.
        String fechaDia = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[0];

        // validate date char null, else cast date char
        if (fechaDia.isEmpty() || fechaDia.length() > 10) {
            Calendar calendario = Calendar.getInstance();

            iDia = calendario.get(Calendar.DAY_OF_MONTH);
            iMes = calendario.get(Calendar.MONTH);
            iAno = calendario.get(Calendar.YEAR);
        } else {
            String[] arrFecha = fechaDia.split("/");
            iDia = Integer.parseInt(arrFecha[0]);
            iMes = Integer.parseInt(arrFecha[1]) - 1;
            iAno = Integer.parseInt(arrFecha[2]);
        }

        // Any date change rebuilds fechaReserva.
        drDatePickerNew.init(iAno, iMes, iDia, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                getFechaReservaCalendar();
            }
        });
    }

    /**
     * Method set default values in the date picker and time picker
     */
    public void subSetValueDialogReserva() {
        // Defaults the booking to now plus iiMinutosSumar with seconds at 59. The pickers are then
        // set from the request's stored date when it has one.
        fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);
        fechaReserva       = fechaReservaMinima.split(" ")[0];
        horaReserva        = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar), SDDateTime.FORMAT.HOUR_24K);
        horaReserva        = horaReserva.substring(0, 6) + "59";

        Log.i(this.getClass().getSimpleName(), "INFO horaReserva: " + horaReserva);
        Log.i(this.getClass().getSimpleName(), "INFO fechaReserva: " + fechaReserva);
        Log.i(this.getClass().getSimpleName(), "INFO fechaReservaMinima: " + fechaReservaMinima);

        subSetValueDatePicker();
        subSetValueTimePicker();
    }

    /**
     * Method set value in the time picker
     */
    public void subSetValueTimePicker() {
        // Reads the time after the space in the stored date. A stored date without a space would
        // fail on index 1.
        String sHora = "";
        String sHoraTmp = "";
        //validate date char null, else cast date char
        if (!beanServicioDetalle.getDtfechaServicio().trim().isEmpty()) {
            sHoraTmp = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[1];
            sHora = sHoraTmp;
        }

        int iHora;
        int iMinuto;
        String[] arrTiempo;
        Calendar calendar = Calendar.getInstance();

        // With no stored time the picker shows now plus the minimum minutes.
        if (sHora.isEmpty()) {
            calendar.setTime(SDDateTime.getCurrentDate());
            calendar.add(Calendar.MINUTE, iiMinutosSumar);

            iHora = calendar.get(Calendar.HOUR_OF_DAY);
            iMinuto = calendar.get(Calendar.MINUTE);
        } else {
            arrTiempo = sHora.split(":");
            iHora = Integer.parseInt(arrTiempo[0]);
            iMinuto = Integer.parseInt(arrTiempo[1]);
        }

        drTimePickerNew.setCurrentHour(iHora);
        drTimePickerNew.setCurrentMinute(iMinuto);
        if (!sHora.isEmpty()) {
            // The picker may round the stored minute up to its step, so the booking takes the
            // time the picker shows.
            iHora = drTimePickerNew.getCurrentHour();
            iMinuto = drTimePickerNew.getCurrentMinute();
            horaReserva = ((iHora < 10) ? ("0" + iHora) : String.valueOf(iHora)) + ":"
                    + ((iMinuto < 10) ? ("0" + iMinuto) : String.valueOf(iMinuto)) + ":59";
        }

        // Any time change rebuilds horaReserva as "HH:mm:59".
        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String sHoraTmp = (hourOfDay < 10) ? ("0" + String.valueOf(hourOfDay)) : String.valueOf(hourOfDay);
                String sMinTmp = (minute < 10) ? ("0" + String.valueOf(minute)) : String.valueOf(minute);
                horaReserva = sHoraTmp + ":" + sMinTmp + ":59";
            }
        });
    }

    /**
     * Method for have custom dialog
     */
    public void subShowDialogConductor() {
        dialogConductor.show();
    }

    /**
     * Method for have custom dialog for details package
     */
    private void subShowDialogDetalleEnvio() {
        dialogDetalleEnvio.show();
    }

    /**
     * Method for show the service options dialog
     */
    public void subShowDialogOpciones() {
        //##############################################################################################################
        //Set valores de la vista Opciones de servicio (Factura, Referencia) para el formato Alo45.
        //##############################################################################################################
        if( Client.isTaxiAlo45(context) ) {

            //Verifica si el boton FACTURA se encuentra presionado.
            isShowingDialogFactura = lytFactura.isPressed();

            // The pressed state of the invoice row at click time decides whether the dialog opens
            // on the invoice or on the origin reference.
            if (isShowingDialogFactura) {
                lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
                lytDlgOpcionesRefOrigen.setVisibility(View.GONE);
                edtDlgOpcionesTitulo.setText(getString(R.string.mp_solicicar_servicio_factura));
            } else {
                lytDlgOpcionesFactura.setVisibility(View.GONE);
                lytDlgOpcionesRefOrigen.setVisibility(View.VISIBLE);
                edtDlgOpcionesTitulo.setText(getString(R.string.str_asd_referencia_origen));
            }
        }

        dialogOpciones.show();
    }

    /**
     * Returns the input unchanged when it cannot be parsed.
     */
    public String subSumarMinutosFecha(String dateTime, int minutes) {
        try {
            dateTime = SDDateTime.getStringDateAddMinutes(dateTime, minutes);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subSumarMinutosFecha> " + e.getMessage());
        }
        return dateTime;
    }

    private void subValidarEstadoServicio() {
        // validar si hay un servicio creado curso.
        String estadoServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + estadoServicio);
        if (!estadoServicio.isEmpty()) {
            // tansformar el json a bean.
            ioBeanServicioEnCurso = BeanMapper.fromJson(estadoServicio, BeanServicioEnCurso.class);
            subHttpVerificarEstadoServicio();
        }
    }

    private void subValidarRespBeanVerifServ(long idConexion) {
        final String RESPUESTA_SERVICIO_ACTIVO = "1";
        final String RESPUESTA_SERVICIO_YA_TERMINADO = "2";
        final String RESPUESTA_SERVICIO_ELIMINADO = "3";

        BeanVerificarTerminoServicio ioBeanVerificarTerminoServicio = (BeanVerificarTerminoServicio) getHttpConexion(idConexion).getHttpResponseObject();

        // "1" opens the matching screen for the service state, and "2" goes to rating. "3" and any
        // other value clear the stored service.
        switch (ioBeanVerificarTerminoServicio.getResultado()) {
            case RESPUESTA_SERVICIO_ACTIVO:
                Log.i(getClass().getSimpleName(),
                        "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;

            case RESPUESTA_SERVICIO_YA_TERMINADO:
                Log.i(getClass().getSimpleName(),
                        "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subValidateRating();
                break;

            case RESPUESTA_SERVICIO_ELIMINADO:
                Log.i(getClass().getSimpleName(),
                        "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subBorrarPrefServicio();
                break;

            default:
                subBorrarPrefServicio();
                break;
        }
    }

    private void subValidateRating() {
        // validar si ya fue calificado.
        boolean flagRate = Util.fnRateDriveRead(ActServiceDetail.this);

        // si no fue calificado, enviar a calificacion.
        if (!flagRate) {
            Intent intent = new Intent(ActServiceDetail.this, ActCalificar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // de lo contrario borrar el servicio guardado.
        else {
            subBorrarPrefServicio();
        }

    }

    public void calculateCarSeat() {

    }

    public void subShowDialogReservaDetalle() {
        // The labels are taken from the current screen texts.
        setDataDialogReserva(getString(R.string.mp_dlg_reserva_servicio,
                txvTipoServicio.getText()),
                getString(R.string.mp_dlg_reserva_pago,
                        txvTipoPago.getText()));

    }

    public void subShowDialogReservaNew() {
        dialogReservaNew.show();
    }

    private void subShowDialogTipoPago() {
        // Reset so that closing the picker without a tap requests no price.
        flagSolicitarPrecio = false;
        if (flagUseDialogBuilder)
            dialogBuilderTipoPago.show();
        else
            dialogBottomSheetTipoPago.show();
    }

    public void subShowDialogTipoVehiculo() {
        dialogTipoVehiculo.show();
    }

    private void subShowDialogTipoServicio() {
        flagSolicitarPrecio = false;
        if (flagUseDialogBuilder)
            dialogBuilderTipoServ.show();
        else
            dialogBottomSheetTipoServ.show();
    }

    public void subShowDialogVueloDetalle() {
        dialogVueloDetalle.show();
    }

    private void subSolicitarServicio() {
        // Checks in order: shipment contacts, then flight details, then phone, payment and date.
        flagSolicitarServicio = true;
        // solo valida si es rader o moto_carga
        if (!subValidateMotoDetalle()) {
            // Types 10, 100 and 101 need contacts first.
            subShowDialogDetalleEnvio();
        } else if (subValidateVueloDetalle()) {
            subShowDialogVueloDetalle();
        } else {
            subValidarEfectivoYParticular();
        }
    }

    private void subValidarEfectivoYParticular() {
        final int ID_TIPO_PAGO_VALE_ID = 1;

        // Verifica si el usuario contiene numero de celular registrado, si no
        // por obligacion se le pide la actualziacion de su numero ccelular
        if (ApplicationClass.getInstance().getCurrentUsuario().getCelular().isEmpty()) {
            // A user with no phone number cannot request; the dialog leads to the profile.
            subCreateDialogCompletePhoneNumber();
        } else {
            // seteos de clase subObtenerTipoServicio()
            subObtenerTipoServicio();

            // validacion del idToken para Tipo Pago 7
            if (beanServicioDetalle.getIdTipoPago() == 7) {
                // A card payment without a token opens the payment screen, and the request stops
                // here.
                if (idTokenMD5.equals("")) {
                    goToMetodoPago();
                    return;
                } else {
                    beanServicioDetalle.setIdToken(idTokenMD5);
                }
            } else {
                beanServicioDetalle.setIdToken("");
            }

            // With dynamic fields enabled, payment types 1 and 6 must fill them before continuing.
            // An immediate service without destination is priced at level 5 before saving; every
            // other service goes to the date check and save.
            if (Util.fnContentCamposDinamicos(this)) {
                if ((beanServicioDetalle.getIdTipoPago() == ID_TIPO_PAGO_VALE_ID
                        || beanServicioDetalle.getIdTipoPago() == 6))
                    if (detBeanCamposXml == "") {
                        subGoToCamposDinamicos();
                    } else {
                        if (beanServicioDetalle.servicioSinDestino() && (!beanServicioDetalle.isAnticipada()
                                || beanServicioDetalle.isAnticipadoAlMomento()))
                            subHttpSolicitarPrecio(5);
                        else
                            subCompararFechasYGuardaServicio();
                    }
                else {
                    if (beanServicioDetalle.servicioSinDestino() && (!beanServicioDetalle.isAnticipada()
                            || beanServicioDetalle.isAnticipadoAlMomento()))
                        subHttpSolicitarPrecio(5);
                    else
                        subCompararFechasYGuardaServicio();
                }
            } else {
                if (beanServicioDetalle.servicioSinDestino() && (!beanServicioDetalle.isAnticipada()
                        || beanServicioDetalle.isAnticipadoAlMomento()))
                    subHttpSolicitarPrecio(5);
                else
                    subCompararFechasYGuardaServicio();
            }
        }
    }

    public void subValidarSiEsReserva(long idConexion) {

        try {
            // A booking (not immediate) ends here with a message. An immediate request moves on to
            // the driver search.
            ioBeanGeneric = (BeanGeneric) getHttpConexion(idConexion).getHttpResponseObject();
            Log.i(getClass().getSimpleName(), "subValidarSiEsReserva.BEAN ioBeanGeneric:[" + BeanMapper.toJson(ioBeanGeneric) + "]");
            // Si fue seleccionado se marca o desmarca para que se muestre en el hislistado de ruta favoritos
            subFavoritoRuta();

            //si es anticipada
            if (beanServicioDetalle.isAnticipada()
                    && !beanServicioDetalle.isAnticipadoAlMomento()) {
                if (FLAG_RESERVA_AUTOMATICA)
                    SDDialog.showDialogBottomSheetListener(context,
                            "Su unidad ha sido asignada correctamente.",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                else {
                    SDToast.showToastCustom(ActServiceDetail.this,
                            getString(R.string.mp_registrar_servicio_reserva_creada));
                    finish();
                }
            } else
                subGoToSearchConductor_ex1();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subTerminarServicio() {
        // borrar content preferences.
        SDPreference.fnWrite(context, "ServicioCurso", "");
        // stop services
        stopService(new Intent(this, SrvListener.class));

        subGoToSolicitaServicio();


    }

    private void subVolverAConsultar() {
        // Retries the state check when the user accepts.
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_lo_sentimos_no_se_envio_data),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subHttpVerificarEstadoServicio();
                    }
                });
    }

    private void subVolverASolicitarPrecio(long idConexion, final int PROCESS) {
        // Shows the server's message and asks for the same price level again.
        BeanTarifa ioBeanTarifa = (BeanTarifa) getHttpConexion(idConexion).getHttpResponseObject();
        SDDialog.showAlertDialogListener(context, ioBeanTarifa.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subHttpSolicitarPrecio(PROCESS);
            }
        });
    }

    /**
     * Retry saves again, Book reruns the booking button, and Cancel clears the retry id, stops the
     * search and closes.
     */
    private void subCreateNoMovil() {
        // inicializar el showmovil.
        sdDialogBottomSheet = new SDDialogBottomSheet(context, R.layout.dialog_no_movil);
        // inicializar componentes view xml.
        View viewReintentar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reintentar);
        View viewReserva = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reserva);
        final View viewCancelar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_cancelar);

        // listener para el boton reintentar.
        viewReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //return to searchdriver.
                long horas = System.currentTimeMillis();
                // The same service id is reused within 5 minutes of nowPedir. Example: a retry at
                // nowPedir + 180 000 ms (3 min) keeps it, while at + 360 000 ms (6 min) it resets
                // to 0 and restarts the clock. A nowPedir of 0 always resets.
                if (TimeUnit.MILLISECONDS.toMinutes(horas - nowPedir) >= 5) {
                    idServicioReintento = 0;
                    nowPedir = System.currentTimeMillis();
                }
                subHttpGuardarServicio_Ex2(idServicioReintento);
                searchDriver = true;

                sdDialogBottomSheet.dismiss();
            }
        });
        viewReserva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // llamar al metrodo reservar.
                searchDriver = false;
                sdDialogBottomSheet.dismiss();

                // performClick goes through onClick, including its 1000 ms debounce.
                btnReservarTaxi.performClick();
            }
        });

        // listener para el boton cancelar.
        viewCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subIdServicioDelete();

                /*
                    si presiona cancelar detiene la publicaion nuevamente
                 */
                searchDriver = false;

                try {
                    unregisterReceiver(broadcastListenerService);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                sdDialogBottomSheet.dismiss();

                finish();

            }
        });

    }

    private void subVolverConsultarBuscarConductor() {
        // verificar que se consulte hasta indicar stop.
        searchDriver = true;

        if (Client.isTaxi24Horas(context)) {
            sdDialogBottomSheet.show();
        } else if(!Client.isIvanCar(context)){
            /*

                MENSAJE POR SI NO ENCUENTRA CONDUCTOR

                SALVO APP IVANCAR
             */
            SDDialog.showDialogBottomSheetListener(context,
                    getString(R.string.mp_act_detail_service_error_busqueda),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            long horas = System.currentTimeMillis();
                            if (TimeUnit.MILLISECONDS.toMinutes(horas - nowPedir) >= 5) {
                                idServicioReintento = 0;
                                nowPedir = System.currentTimeMillis();
                            }

                            // llamar al httpguardar.
                            subHttpGuardarServicio_Ex2(idServicioReintento);

                            searchDriver = true;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel clears the retry id and the dynamic fields and stops the
                            // search.
                            subIdServicioDelete();
                            detBeanCamposXml = "";
                            searchDriver = false;
                            try {
                                unregisterReceiver(broadcastListenerService);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }else{

            // Marks the next save reply so it shows the assigned-unit sheet.
            FLAG_RESERVA_AUTOMATICA = true;

            long horas = System.currentTimeMillis();
            if (TimeUnit.MILLISECONDS.toMinutes(horas - nowPedir) >= 5) {
                idServicioReintento = 0;
                nowPedir = System.currentTimeMillis();
            }

            // se guarda como reserva para la fecha y hora actuales.
            beanServicioDetalle.setAnticipada(true);
            fechaReserva = SDDateTime.getCurrentStringDateAddMinutes(0).split(" ")[0];

            horaReserva = SDDateTime.convertToString(
                    SDDateTime.getCurrentDateAddMinutes(0),
                    SDDateTime.FORMAT.HOUR_24K
            );
            horaReserva = horaReserva.substring(0,6) + "59";

            subHttpGuardarServicio_Ex2(0);



        }
    }

    private void subValidateBackFromVisa() {
        // Set elsewhere in the app. Coming back here with it set clears it and closes the screen.
        if (ApplicationClass.getInstance().isResetViewSolicitarServicio()) {
            ApplicationClass.getInstance().setResetViewSolicitarServicio(false);
            finish();
        }
    }

    private void validateShowCurrentCentroCosto() {
        // With the parameter off, the card is hidden. With it on, it is hidden unless
        // validateEmpresaAndTipoPago handled it.
        if (Parameters.showCurrentCostCenter(context)) {
            if (!validateEmpresaAndTipoPago())
                viewCentroCosto.setVisibility(View.GONE);
        } else
            viewCentroCosto.setVisibility(View.GONE);
    }

    private boolean validateEmpresaAndTipoPago() {
        // Only "C" users; the card then depends on payment type 1 or 6.
        if (!ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("C"))
            return false;

        if (isPaymentTypeValeOrEVale()) {
            viewCentroCosto.setVisibility(View.VISIBLE);
            txvCentroCosto.setText(centroCostoCODIGO);
        } else
            viewCentroCosto.setVisibility(View.GONE);
        return true;
    }

    private boolean isPaymentTypeValeOrEVale() {
        // Requires itemBeanTipoPago; a null selection throws.
        return itemBeanTipoPago.getIdTipoPago() == 1 ||
                itemBeanTipoPago.getIdTipoPago() == 6;
    }

    public void subValidateFlujoServicio() {
        // Services 100 and 101 cannot be requested without a destination.
        int detTipoServ = itemBeanTipoServicio.getIdTipoServicio();
        if (detTipoServ == 100 || detTipoServ == 101) {
            if (beanServicioDetalle.getDirDestino().equals(getString(R.string.msg_sin_destino))) {
                SDToast.showToastCustom(getContext(), getString(R.string.msg_opcion_sin_destino_no_disponible));
            } else {
                subSolicitarServicio();
            }
        } else {
            subSolicitarServicio();
        }
    }

    private void subValidarReservaConfig() {
        // With dynamic fields enabled, payment types 1 and 6 go through the full validation first.
        // Others, and all types when the fields are off, open the date/time dialog.
        if (Util.fnContentCamposDinamicos(this)) {
            if ((beanServicioDetalle.getIdTipoPago() == 1 ||
                    beanServicioDetalle.getIdTipoPago() == 6)) {
                subValidarEfectivoYParticular();
            } else {
                // se abre el dialogo de reserva.
                subSetValueDialogReserva();
                subShowDialogReservaNew();
            }
        } else {
            subSetValueDialogReserva();
            subShowDialogReservaNew();
        }
    }

    private boolean subValidateMotoDetalle() {
        // Types 100, 10 and 101 need both names and phones; the origin note is added only when
        // filled. Example: name "N" and phone "123" become "[N, 123]" and then, without the
        // brackets, "N, 123".
        if (beanServicioDetalle.getTipoServicio() == 100 ||
                beanServicioDetalle.getTipoServicio() == 10 ||
                beanServicioDetalle.getTipoServicio() == 101) {
            String nameOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
            String phoneOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
            String obsOrigen = txtDialogDetalleContactoObsOrigen.getText().toString();

            // la observacion solo se incluye en la referencia si fue llenada.
            String[] referencia = !obsOrigen.equals("") && !obsOrigen.isEmpty()
                    ? new String[]{nameOrigen, phoneOrigen, obsOrigen}
                    : new String[]{nameOrigen, phoneOrigen};

            String nameContacto = txtDialogDetalleContactoName.getText().toString();
            String phoneContacto = txtDialogDetalleContactoPhone.getText().toString();
            if ((nameContacto.equals("") || phoneContacto.equals("") || nameOrigen.equals("") || phoneOrigen.equals(""))) {
                return false;
            } else {
                beanServicioDetalle.setClienteCargo(nameContacto);
                beanServicioDetalle.setNumeroContacto(phoneContacto);
                beanServicioDetalle.setReferencia(Arrays.toString(referencia).replaceAll("(^\\[|\\]$)", ""));
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Valida si el textview de detalle, si no ha sido llenado, se muestra el mssg
     */
    private boolean valdiateDetalleEnvio() {
        // Same contact rule, but only for types 100 and 101. Missing data reopens the dialog and
        // stops the save.
        String nameOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
        String phoneOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
        String obsOrigen = txtDialogDetalleContactoObsOrigen.getText().toString();

        // la observacion solo se incluye en la referencia si fue llenada.
        String[] referencia = !obsOrigen.equals("") && !obsOrigen.isEmpty()
                ? new String[]{nameOrigen, phoneOrigen, obsOrigen}
                : new String[]{nameOrigen, phoneOrigen};

        String nameContacto = txtDialogDetalleContactoName.getText().toString();
        String phoneContacto = txtDialogDetalleContactoPhone.getText().toString();
        if ((beanServicioDetalle.getTipoServicio() == 100 || beanServicioDetalle.getTipoServicio() == 101)) {
            if ((nameContacto.equals("") || phoneContacto.equals("") || nameOrigen.equals("") || phoneOrigen.equals(""))) {
                subShowDialogDetalleEnvio();
                return false;
            } else {
                beanServicioDetalle.setClienteCargo(nameContacto);
                beanServicioDetalle.setNumeroContacto(phoneContacto);
                beanServicioDetalle.setReferencia(Arrays.toString(referencia).replaceAll("(^\\[|\\]$)", ""));
                return true;
            }
        } else {
            return true;
        }

    }

    public boolean subValidateVueloDetalle() {
        // Verificar si la carrera tiene tarifa de vuelo

        if (bTarifa.isAirport()) {
            return true;
        }
        return false;
    }

    public void setTipoServicioEnabled() {
    }

    /**
     * Text colour for payment ids 26, 27 and 28; the default text colour otherwise.
     */
    private static int subMetodoPagoTextoColorFilter(int idMetodoPago) {
        switch (idMetodoPago) {
            case 26:
                return R.color.md_deep_purple;
            case 27:
                return R.color.md_blue_900;
            case 28:
                return R.color.md_tunki;
            default:
                return R.color.md_text;
        }
    }
}
