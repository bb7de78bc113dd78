/*
 * Builds and submits a ride request from a service bean and a fare bean passed in the launching
 * intent as JSON. It shows the addresses, fare, service-type and payment choices, and draws the
 * route once the map is ready. A tap on request or reserve runs a chain of checks:
 * subValidateFlujoServicio, subSolicitarServicio, the contact-details dialog,
 * subValidarEfectivoYParticular, then a price request or a date check, ending in
 * subHttpGuardarServicio_Ex2. Each HTTP reply returns through subAccDesMensaje, which routes on
 * the process number given to the request (10 save, 1 verify, 3/4/5 price, 101 cancel, 2
 * favourite). After an immediate request is saved, the same screen turns into a driver-search
 * overlay backed by a broadcast receiver and SrvListener. Results of that search are fed back by
 * calling onActivityResult with request code 5 directly. beanServicioDetalle, bTarifa and
 * searchDriver are the state the whole flow shares.
 */
package com.fenlero.client.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPrice;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicioV2;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;
import com.fenlero.client.activity.factura.ActFacturaRuc;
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

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.bean.tarifav2.BeanTarifaGrupo;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.http.HttpSolicitarPrecioV2;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilText;
import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.location.Gps;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.SDView;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.view.TimePickerInterval;
import pe.com.selnelia.view.picker.SDPickerUtil;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Booking screen for a service: binds its views, reacts to taps and to results from the screens it
 * launches, and sets up the map once it is ready. Many fields are filled only through those
 * results, so their values depend on which screens the user has visited.
 * <p>
 * Activity that collects service request details through several dialogs and writes the answers
 * into beanServicioDetalle. The flagSolicitarServicio field decides whether accepting a dialog
 * continues the request flow or only saves the edits.
 */
public class ActServiceDetailNewV2 extends SDCompactActivity implements
        View.OnClickListener, OnMapReadyCallback {

    // Reacts to the counter, service-in-progress and back-to-request broadcasts
    public class BroadcastListenerServicex extends BroadcastReceiver {
        /**
         * Registered with registerReceiver and no handler, so onReceive runs on the main thread
         * and may touch views directly. It only forwards to private methods of the enclosing
         * activity.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(this.getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            // getAction() is dereferenced without a null check, so an intent with no action throws
            // here. Matching ignores case, so any casing of these action strings is treated alike.
            // getAction must not be null. Actions are matched case-insensitively, and an unknown
            // action is ignored.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                // getExtras() is not null-checked either, so this broadcast must carry extras. A
                // missing "keyContador" entry passes null on to subChangeTextContador.
                // For the counter action the intent must carry extras. A missing "keyContador"
                // value is passed on as null.
                // "keyContador" carries the counter text shown by subChangeTextContador.
                String keyRetorno = intent.getExtras().getString("keyContador");
                subChangeTextContador(keyRetorno);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                // Feeds a synthetic search result to onActivityResult, which starts
                // ActServiceProgress and finishes this screen.
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                // Goes through subResultActivityOk, which reports a no-response search result and
                // so offers the retry choices again.
                subBackToSolicitarServicio();
            }
        }
    }

    private AdapterPrice adapterPrice;
    /**
     * Built by subCargarListaTipoPago over itemsTipoPago. requestTipoPago moves its selection back
     * to index 0.
     */
    private AdapterTipoPago adapterTipoPago;
    /**
     * Created only when the local vehicle list is not empty. Otherwise the vehicle-type row is
     * hidden and this stays null.
     */
    private AdapterTipoVehiculo adapterTipoVehiculo;
    /**
     * Rebuilt over listTarifaGrupo each time a fare reply arrives, either for the dialog list or
     * for the inline grid, and kept in step with item_selection.
     */
    private AdapterTipoServicioV2 adapterTipoServicio;
    /**
     * List inside dialogTipoServ. It exists only when subConfig took the branch that builds the
     * service-type dialog; on the other branch the inline grid rvTipoServicio is used instead.
     */
    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;
    private RecyclerView lvTipoVehiculo;

    // ============= [ Bind ] =============
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;

    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;

    /**
     * Button of the driver-search overlay. subSetControlesActSearchDriver attaches its listener,
     * which asks for confirmation before cancelling the saved service.
     */
    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;

    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;

    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;

    /**
     * Shown or hidden by subObtenerPreferenceConfig from the CONFIG_SERVICIO master parameter. A
     * tap starts an immediate request through onClick.
     */
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;

    /**
     * Shown or hidden by subObtenerPreferenceConfig from CONFIG_RESERVA. It is also clicked in
     * code by the no-vehicle sheet, so that path passes through the one-second tap filter in
     * onClick.
     */
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;

    /**
     * Scaled to zero while the camera runs a programmatic animation and back to full size when the
     * user moves the map. A tap redraws the route and fits the whole trip.
     */
    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;

    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;

    private CountDownTimer countDownTimer;
    /**
     * Selects the alternate colours and origin marker in getColorRoute, getColorService and
     * getMarkerOrigin. reConfigDetailService assigns it whenever the service type changes.
     */
    private boolean isRosa;

    /**
     * Second trigger for an immediate request. onClick handles it exactly like btnPedirTaxi.
     */
    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;

    /**
     * Hidden by subCargarListaTipoPago once the payment list loads. A tap opens the options
     * dialog.
     */
    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;

    /**
     * Token value returned by the payment-method screen under request 6. It is stored together
     * with idTokenMD5.
     */
    private String cardDNI;
    public SwitchCompat chkDlgOpcionesAireAcondi;
    public SwitchCompat chkDlgOpcionesFactura;

    /**
     * Holds origin and destination contact fields. It is shown by subSolicitarServicio and
     * valdiateDetalleEnvio when required contacts are missing, and accepting it can resume the
     * request.
     */
    private AlertDialog dialogDetalleEnvio;
    private AlertDialog dialogTerminosCondiciones;
    public AlertDialog dialogOpciones;
    public AlertDialog dialogTipoVehiculo;
    /**
     * Bottom sheet built by subCreateDialoPrice. It opens before a request only when isPrice() is
     * true, and each of its rows opens ActPriceData under request 9.
     */
    public SDDialogBottomSheet dialogPrice;

    /**
     * Summary shown by setDataDialogReserva before a reservation is confirmed. Confirming restores
     * the fare backup and restarts subValidateFlujoServicio.
     */
    public AlertDialog dialogReservaDetalle;
    /**
     * Date and time pickers for a reservation. Accepting checks the chosen time against the
     * minimum lead in iiMinutosSumar.
     */
    public AlertDialog dialogReservaNew;
    public AlertDialog dialogConductor;
    /**
     * Payment-type bottom sheet. Its accept button is hidden, so a pick in the list commits
     * through the adapter listener.
     */
    public SDDialogBottomSheet dialogTipoPago;
    /**
     * Service-type bottom sheet. It is built only on the dialog branch of subConfig, and a pick in
     * its list closes it.
     */
    public SDDialogBottomSheet dialogTipoServ;
    /**
     * Flight number, origin and airline fields. subHttpGuardarServicio_Ex2 copies them into the
     * service whatever the service type.
     */
    private AlertDialog dialogVueloDetalle;
    /**
     * Rebuilt each time subConfirmAnular runs. "Yes" sends the cancellation with process key 101.
     */
    private AlertDialog dlgConfirmarAnular;
    /**
     * Rebuilt on each call to subCreateDialogCompletePhoneNumber when the user profile has no
     * mobile number. Its button opens the profile editor.
     */
    private AlertDialog dlgNoTelefono;

    /**
     * Found in dialogReservaNew. getFechaReservaCalendar turns its value into fechaReserva.
     */
    public DatePicker drDatePickerNew;
    /**
     * Found in dialogReservaNew. Its minute step comes from Parameters.intervaloMinutosReserva,
     * and its listener keeps horaReserva current.
     */
    public TimePickerInterval drTimePickerNew;

    private EditText edtDlgConductorCodigo;
    private ImageView edtDlgConductorFoto;
    public EditText edtDlgOpcionesObservacion;
    public EditText edtDlgOpcionesRazonSocial;
    private EditText edtDlgOpcionesRuc;

    // Toolbar
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;

    @SDBindView(R.id.det_serv_icon_map_origin)
    ImageView imgIconMapOrigin;

    /**
     * Origin marker drawn over the map in search mode. Its bottom margin equals the marker bitmap
     * height, so the pin tip sits on the map centre.
     */
    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;

    /**
     * Filled from a local image file named after the client id. It keeps its layout image when no
     * file exists.
     */
    @SDBindView(R.id.det_serv_imv_foto_perfil)
    ImageView imvFotoPerfil;

    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;

    @SDBindView(R.id.det_serv_imv_tipo_pago)
    ImageView imvTipoPago;

    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    ImageView imvTipoServicio;

    public BeanTipoServicio itemBeanTipoServicio;
    /**
     * Null until the user picks a payment type. subHttpGuardarServicio_Ex2 falls back to the first
     * list entry, and subShowDialogOpciones falls back to the id stored in the service.
     */
    public BeanTipoPago itemBeanTipoPago;
    public BeanTipoVehiculo itemTipoVehiculo;

    private TextView lblMessageEnvio;

    /**
     * Passenger row of the reservation summary. It is visible only when pasajeroFLAG is 2.
     */
    private LinearLayout lyDialogPasajero;

    @SDBindView(R.id.det_serv_lyt_content_options)
    LinearLayout lyOptions;

    /**
     * Shown in the summary only when Parameters.supervisor returns a non-empty value.
     */
    private LinearLayout lytAutorizador;

    /**
     * Hidden for clients of type "P" and when there is no local cost centre. A tap opens
     * ActCentroCosto under request 11.
     */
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

    /**
     * Hidden in subSetControles. subSetTextIconTipoPago then shows it again for any payment type
     * other than 1 or 6, so its final state follows the first payment type loaded.
     */
    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;

    /**
     * Made visible for two client checks in subSetControles. subCreateDialogTipoVehiculo runs
     * afterwards and hides it again when there are no vehicle types.
     */
    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;

    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;

    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;

    // View
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;


    @SDBindView(R.id.det_serv_lyt_stroke_directions)
    LinearLayout lytStrokeDirections;

    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;

    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;

    public LinearLayout lytTipoVehiculo;

    //METODO DE PAGO
    public List<BeanTipoPago> itemsTipoPago;
    //TIPO DE VEHICULO
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    /**
     * Service details of the selected fare group. Each reload resets beanDetalleTipoServicio to
     * its first entry.
     */
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;
    /**
     * Fare groups of bTarifa with empty groups removed by subTarifaGrupo. item_selection indexes
     * into this list, so it must stay within its size.
     */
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

    /**
     * Two-column grid filled by subCargarTipoServicios, the branch used when the service-type
     * dialog is not built.
     */
    @SDBindView(R.id.det_serv_rv_tipo_servicio)
    RecyclerView rvTipoServicio;

    private RecyclerView rvTipoVehiculo;
    /**
     * No-vehicle sheet with retry, reserve and cancel buttons. It is shown by
     * subVolverConsultarBuscarConductor for one client check.
     */
    private SDDialogBottomSheet sdDialogBottomSheet;

    public TextView txtAturizador;
    /**
     * Destination comment from the contact dialog. getObservacion puts it before key and the
     * options observation.
     */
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

    /**
     * The layout text holds a "?" that subCreateDialogReservaNew replaces with the minimum
     * reservation minutes.
     */
    public TextView txvInformacionHoraNew;

    @SDBindView(R.id.det_serv_txv_mensaje_tarifa)
    TextView txvMensajeTarifa;
    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;

    /**
     * Receives the counter text carried by the "action.mostrarcontador" broadcast.
     */
    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;

    @SDBindView(R.id.det_serv_txv_promo_descuento)
    TextView txvPromocionDescuento;
    @SDBindView(R.id.det_serv_txv_tatifa)
    TextView txvTarifa;

    /**
     * Discounted fare. It replaces txvTarifa only while both a discount and a promotion are
     * present.
     */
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
    /**
     * Set once in the constructor. Most switches and calls below use the same numbers as literals,
     * so changing one of these values also means changing those literals; for example the save
     * reply is matched on 10, the value of PROCESS_REGISTRAR_SERVICIO_EX2. Request codes and
     * process keys travel on separate channels, so 2 can be both the favourite-save key and the
     * dynamic-fields request.
     */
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

    /**
     * Group the user tapped last in either service list.
     */
    public BeanTarifaGrupo beanTarifaGrupo;
    // Tipo Servicio
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    /**
     * Parsed from the promotions screen result. setDataDialogReserva reads its code, modality and
     * value.
     */
    public BeanPromocion beanPromocion;
    /**
     * XML returned by the dynamic-fields screen. Empty means not filled yet, which makes
     * subValidarEfectivoYParticular open that screen for payment types 1 and 6. Cancelling a
     * reservation dialog or the retry sheet empties it.
     */
    public String detBeanCamposXml;
    /**
     * 0 means no promotion. The value goes into every price request and into the saved service.
     */
    public int idPromoActivacion;

    private String direccionOrigen;
    private String tipoServicio;

    /**
     * Runs before any lifecycle method, so every field read during setup starts with a non-null
     * default. subObtenerExtras later replaces beanServicioDetalle and bTarifa with the beans
     * passed in the intent.
     */
    public ActServiceDetailNewV2() {
        PROCESS_ANULAR_SERVICIO = 101;
        PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
        PROCESS_SAVE_PLACES = 2;
        PROCESS_SOLICITAR_PRECIO = 3;
        PROCESS_SOLICITAR_PRECIO_MOMENTO = 5;
        PROCESS_SOLICITAR_PRECIO_RESERVA = 4;
        PROCESS_VALIDAR_ESTADO_SERVICIO = 1;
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

        bTarifa = new BeanTarifaV2();
        beanServicioDetalle = new BeanServicioDet();

        detBeanCamposXml = "";
        fechaReserva = "";
        fechaReservaMinima = "";

        flagSolicitarServicio = false;

        horaReserva = "";
        horaSumar = 0;
        iiMinutosSumar = 0;
        ioBeanGeneric = new BeanGeneric();
        item_selection = 0;
        // Separator placed between the destination comment and the options observation in
        // getObservacion.
        key = "-space-";
        xtraDirDestino = "";
        xtraDirOrigen = "";
        FLAG_RESERVA_AUTOMATICA = false;
        beanPrice = null;
        centroCostoCODIGO = "";
        centroCostoCODIGO_TEMP = "";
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
        polylineRoute = null;
        searchDriver = false;

        tipoServicio = "";
        direccionOrigen = "";
    }

    /**
     * The request being built. The dialogs, adapters and result handlers write into it, and
     * subHttpGuardarServicio_Ex2 serialises it to JSON and sends it.
     */
    public BeanServicioDet beanServicioDetalle;

    /**
     * Kept as day/month/year with two-digit day and month, as built by getFechaReservaCalendar.
     */
    public String fechaReserva;
    public String fechaReservaMinima;
    public boolean flagSolicitarServicio;
    /**
     * Kept as hours:minutes with the seconds fixed to 59, for example 14:07:59.
     */
    public String horaReserva;
    public int horaSumar;
    /**
     * Minimum lead time in minutes for a reservation, read from Parameters before the reservation
     * dialog is built.
     */
    public int iiMinutosSumar;

    public String key;
    /**
     * Second address lines taken from the launch extras. They are only shown on screen and in the
     * summary.
     */
    public String xtraDirDestino;
    public String xtraDirOrigen;
    /**
     * Set by the automatic-reservation branch of subVolverConsultarBuscarConductor. It makes
     * subValidarSiEsReserva confirm with a bottom sheet instead of a toast.
     */
    boolean FLAG_RESERVA_AUTOMATICA;

    public SupportMapFragment mapFragment;
    /**
     * Null until onMapReady. Map calls before then throw and are caught by the try blocks around
     * them.
     */
    public GoogleMap mMap;

    //GoogleMap
    private Marker markerOrigen;
    /**
     * Both markers are recreated by subPrintRouteAndZoom after each mMap.clear().
     * subConfigViewSearchDriver makes the origin marker visible again when search mode ends.
     */
    private Marker markerDestino;
    private Polyline polylineRoute;

    private BeanConfig beanConfigPreference;
    /**
     * Place being saved as a favourite. The process-2 reply writes its server id into it and
     * stores it in the local database.
     */
    private BeanFavorito beanFavorito;
    /**
     * Null unless the price sheet flow returned under request 9. It is sent with the saved service
     * as is.
     */
    private BeanPrice beanPrice;

    /**
     * Id of a service already saved. It is sent on retry so the server can reuse it, and it resets
     * to 0 after five minutes or on cancel.
     */
    private int idServicioReintento;

    /**
     * True while the driver-search overlay is active. While true, back is ignored, marker taps are
     * consumed and onResume skips its checks.
     */
    private Boolean searchDriver;

    /**
     * Reason of the last camera move. The idle listener tests it to tell the programmatic search
     * animation apart from user moves.
     */
    private int mapReason;
    /**
     * Passed as isDirection when drawing markers; true hides the star icon on that marker.
     */
    private boolean flagOrigen;
    private boolean flagDestino;
    /**
     * Tells the favourite-save reply which star icon to fill and disable: origin when true,
     * destination when false.
     */
    private boolean irOrigen;

    /**
     * Card token id returned by the payment-method screen. While empty, payment type 7 sends the
     * user back to that screen before saving.
     */
    private String idTokenMD5;

    /**
     * Time in milliseconds of the last immediate request. The retry paths compare against it to
     * decide whether idServicioReintento is still reused.
     */
    private long nowPedir;

    /**
     * Index of the chosen fare group in listTarifaGrupo. It survives fare reloads, so a shorter
     * list after reload can put it out of range.
     */
    public int item_selection;

    private boolean flagIniciar;
    /**
     * Shared by the one-second filter in onClick and the half-second filter of the price sheet
     * rows, so a tap on either delays the other.
     */
    private long mLastClickTime;

    /**
     * Current fare from the launch extras or the latest price reply. Its groups drive the service
     * lists and its polyline drives the route.
     */
    public BeanTarifaV2 bTarifa;

    /**
     * Copy of the fare taken just before a price reply replaces bTarifa. It is used once when a
     * reservation is confirmed and then cleared.
     */
    private BeanTarifaV2 bTarifaBackup;

    /**
     * Active cost centre sent with the service. setCentroCosto copies it from the _TEMP pair or
     * from the passenger.
     */
    private String centroCostoCODIGO;
    private int centroCostoID;
    /**
     * Flag returned by ActCentroCosto. 1 lets setCentroCosto adopt the _TEMP values, and 2 stops a
     * passenger pick from calling setCentroCosto.
     */
    private int centroCostoFLAG;

    /**
     * Holds the cost centre picked in ActCentroCosto until setCentroCosto decides whether to apply
     * it.
     */
    private String centroCostoCODIGO_TEMP;
    private int centroCostoID_TEMP;

    /**
     * Reply of the save request. subIdServicioSave, subGoToSearchConductor_ex1 and
     * valueGoToSearchConductor read keys such as "idservicio" from its values.
     */
    public BeanGeneric ioBeanGeneric;

    // Variables para Centro de Costo en Pasajero
    private int pasajeroID;
    /**
     * Passenger data returned under request 12. All of it is copied into the service on save.
     */
    private int pasajeroCentroCostoID;
    private String pasajeroCentroCosto;
    /**
     * 2 makes setCentroCosto take the passenger's cost centre, shows the passenger row in the
     * summary and sends the passenger's phone instead of the user's.
     */
    private int pasajeroFLAG;
    private String pasajeroNombre;
    private String pasajeroTelefono;
    private String pasajeroEmail;
    /**
     * 1 makes setCentroCosto adopt the _TEMP cost centre and decides which prefill the passenger
     * screens receive.
     */
    private int pasajeroi040;
    /**
     * "SERVICIO_RESERVA" or "SERVICIO_MOMENTO", set just before the price sheet opens so the
     * request-9 result resumes the same flow. Any other value resumes nothing.
     */
    private String flujoServicio;

    public LinearLayout dlgOptionsLytAireAcondicionado;

    private EditText txtDialogDetalleContactoPhone;
    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoNameOrigen;

    /**
     * Its visibility decides whether switching invoice off in the options dialog also clears the
     * invoice flag of the service.
     */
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

    /**
     * Parsed from the "ServicioCurso" preference by subValidarEstadoServicio and read by the
     * verification request and its reply.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    private BeanGeneric ioPrefBeanGeneric;
    private BeanServicioDet ioPrefBeanServicioDet;


    /**
     * Null until onCreateActSearchDriver. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, so every unregister call here is wrapped in a try.
     */
    public BroadcastListenerServicex broadcastListenerService;


    /**
     * Unregisters before finishing. The try covers screens that never entered search mode or were
     * already unregistered.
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

    // region <Listeners> Activity


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Also called directly with request code 5 and a synthetic intent by the search-flow
        // methods, so case 5 must work without a real launched activity.
        super.onActivityResult(requestCode, resultCode, data);
        // Codes match the launchers: 12 passenger, 11 cost centre, 5 driver search, 6 payment
        // method, 7 promotion, 2 dynamic fields, 9 price data, 13 invoice data.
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
                    // The passenger screen must return all four ids as numeric strings; a null or
                    // non-numeric value throws here and is not caught.
                    pasajeroID = Integer.parseInt(pasajeroID_actual);
                    pasajeroCentroCostoID = Integer.parseInt(pasajeroCCID);
                    pasajeroi040 = Integer.parseInt(pasajeroI040);
                    pasajeroFLAG = Integer.parseInt(pasajeroFlag);
                    Log.e("DATOS PASAJERO", "IDPASAJERO: " + pasajeroID);
                    // A cost-centre flag of 2 from ActCentroCosto keeps the passenger pick from
                    // changing the active cost centre here.
                    if (centroCostoFLAG != 2) {
                        setCentroCosto();
                    }
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    String ccID = data.getStringExtra("ExtraKeyIdCc");
                    String flagCodigoCC = data.getStringExtra("ExtraKeyFlagCodigoCc");
                    // Stored in the _TEMP pair only. setCentroCosto copies them when the flag is
                    // 1, so a flag of 2 leaves the active cost centre as it was.
                    centroCostoID_TEMP = Integer.parseInt(ccID);
                    centroCostoCODIGO_TEMP = data.getStringExtra("ExtraKeyCodigoCc");
                    centroCostoFLAG = Integer.parseInt(flagCodigoCC);
                    Log.e("CODIGO CENTRO COSTO", "CODIGO: " + centroCostoCODIGO);
                    setCentroCosto();
                }
                break;

            case 5:
                // Leaves search mode first for every result code.
                subConfigViewSearchDriver(true);
                if (resultCode == RESULT_OK) {

                    final String
                            serviceFlow = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");

                    // The extra is required; a switch on a null String throws
                    // NullPointerException.
                    switch (serviceFlow) {
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                            finish();
                            break;

                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                            Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                            // No driver answered: the retry choices are offered again.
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

                // A cancelled search closes this screen too. Any other result code only leaves
                // search mode.
                if (resultCode == RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:CANCELED");
                    finish();
                }
                break;

            case 6:
                if (resultCode == RESULT_OK) {
                    // A local copy that is then stored in the field of the same name.
                    final String cardDNI = data.getStringExtra("ExtraKeyTokenDNI");
                    idTokenMD5 = data.getStringExtra("ExtraKeyTokenId");
                    this.cardDNI = cardDNI;
                    // Requests the fare again with process 3 now that the card is chosen; the
                    // reply only refreshes the screen.
                    subHttpSolicitarPrecio(3, false);
                }
                if (resultCode == RESULT_CANCELED) {
                    // Backing out of card entry puts the payment type back to the first list
                    // entry.
                    requestTipoPago();
                }
                break;

            case 7:
                if (resultCode == RESULT_OK) {
                    final String promoJSON = data.getStringExtra("ExtraKeyPromocionBean");
                    // The promotion's activation id then rides on the next price request, whose
                    // reply refreshes the fare.
                    beanPromocion = BeanMapper.fromJson(promoJSON, BeanPromocion.class);
                    idPromoActivacion = beanPromocion.getIdPromoActivacion();
                    subHttpSolicitarPrecio(3, false);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    detBeanCamposXml = data.getStringExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA");
                    // Process 5 means the price reply continues into saving through
                    // subResponseCalcularTarifa.
                    subHttpSolicitarPrecio(5, false);
                }
                break;
            case 9:
                // The sheet closes for any result; without RESULT_OK no flow resumes.
                dialogPrice.hide();
                if (resultCode == RESULT_OK) {
                    final String
                            dataId = data.getStringExtra("EXTRA_KEY_DATA_ID"),
                            dataValue = data.getStringExtra("EXTRA_KEY_DATA_VALUE"),
                            dataTipoPrice = data.getStringExtra("EXTRA_KEY_PRICE_TIPO");

                    beanPrice = new BeanPrice();
                    beanPrice.setDefaults();
                    // "Oficina" sets price type 2 and takes the cost centre from the result.
                    // "Cliente" sets type 1 with client text and company id. Other values leave
                    // the defaults. dataId must be numeric in both cases.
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

                    // Resumes the flow recorded when the sheet was opened.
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
                    // Invoice data picked on ActFacturaRuc is written straight into the service
                    // and turns the invoice flag on.
                    beanServicioDetalle.setRuc(response.getRuc());
                    beanServicioDetalle.setRazonSocial(response.getRazonSocial());
                    beanServicioDetalle.setFactura(true);
                    Log.i("FacturaSelec", "bean_extraido" + bean_extraido);
                    break;

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The search overlay cannot be left with back; its own buttons handle that.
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
        // The timestamp is updated before the dispatch, so every handled tap restarts the
        // one-second window.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Views are matched by identity against the bound fields, so a view without a branch here
        // does nothing.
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
            // Payment type 7 (TIPO_PAGO_TARJETA) cannot be reserved without a destination.
            if (beanServicioDetalle.getIdTipoPago() == 7) {
                if (beanServicioDetalle.isSinDestino()) {
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                } else {

                    // With price logic active, the flow is recorded, the cost centre applied and
                    // the price sheet shown; the request-9 result continues the reservation.
                    // Otherwise the reservation starts at once.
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
            // Same card-without-destination rule as reservations, then the same price-sheet detour
            // before an immediate request.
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
            // true fits the whole route instead of following the last position.
            subPrintRouteAndZoom(true);
        } else if (view == lytDetalleEnvio) {
            subShowDialogDetalleEnvio();
        } else if (view == lytDetallePromocion) {
            subResultActivityPromocion();
        } else if (view == viewFavOrigen) {
            irOrigen = true;
            // saveFavorito passes its argument to getBeanFavorito as isOrigen, so true saves the
            // origin point.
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
        // Skipped in search mode. Otherwise it checks for a stored in-progress service and for the
        // reset flag set elsewhere.
        if (!searchDriver) {
            subValidarEstadoServicio();
            subValidateBackFromVisa();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        // Resets the retry id before the base class continues creation.
        subIdServicioDelete();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Map style, toolbar, compass, rotation and tilt are set before the listeners so later
        // camera moves use them.
        mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);

        // Records why the camera moves and shows the position button only for user-driven moves.
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                mapReason = i;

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
                // After the programmatic zoom to the origin in search mode, the centre marker
                // appears and the pulse grows after 500 ms.
                if (searchDriver && mapReason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    viewMarker.setVisibility(View.VISIBLE);
                    viewPulsator.animate().scaleX(1.0f).scaleY(1.0f).setStartDelay(500L);
                }
            }
        });

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, so in search mode markers show no info window
                // and do not move the camera.
                return searchDriver;
            }
        });

        // Without fine or coarse location permission the method ends here, so padding, origin
        // centring and the first route drawing are all skipped.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The my-location layer stays off even with permission.
        mMap.setMyLocationEnabled(false);

        int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        int bottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);

        // The padding keeps the route and markers clear of the panels laid over the map.
        mMap.setPadding(left, top, right, bottom);

        posicionOrigen();

        // The first route is drawn 500 ms after the origin centring so it replaces that camera
        // position.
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

    // endregion <Listeners>

    @Override
    public void subAccDesMensaje(long process) {
        // Called for each finished HTTP call started with an SD_COMPACT_ACTIVITY type.
        // getIiProcessKey returns the number the call was created with; for example a price
        // request made with 4 lands in case 4 and shows the reservation summary.
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        Log.v(getClass().getSimpleName(), "process:[" + process + "]");
        Log.v(getClass().getSimpleName(), "getIdHttpResultado():"
                + "[" + getIdHttpResultado(process) + "]");

        ConfiguracionLib.EnumServerResponse serverResponse = getIdHttpResultado(process);
        // OK_MSG and OK_NOMSG share one path. ERROR_MSG only handles cancellation, and ERROR_NOMSG
        // retries verification or the same price action.
        switch (serverResponse) {
            case OK_MSG:
            case OK_NOMSG:

                // 10 is the save reply, 1 the state check, 3, 4 and 5 the price replies and 101
                // the cancellation.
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

                // Cancellation ends the service locally even when the server returns an error
                // message.
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 101:
                        subTerminarServicio();
                        break;
                }
                break;

            case ERROR_NOMSG:
                // On a silent error, a price request shows the server text and retries with the
                // same action when accepted.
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
            // Handled outside the switch so the favourite reply gets a toast for every response
            // kind.
            if (serverResponse == ConfiguracionLib.EnumServerResponse.OK_MSG ||
                    serverResponse == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {

                BeanGeneric bGeneric = (BeanGeneric) getHttpConexion(process)
                        .getHttpResponseObject();
                // The server returns the new favourite id as a string in getValue; it must parse
                // as an int before the place is stored locally.
                beanFavorito.setIdClienteFavorito(Integer.parseInt(bGeneric.getValue()));
                beanFavorito.setFavorito(true);

                // Stored locally, then the matching star is filled and disabled so it cannot be
                // saved twice.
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
        // The layout must be set before the listeners below reach the bound views.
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
        // The map arrives later through onMapReady; until then mMap is null.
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
        // Hidden for clients of type "P" and when the local cost-centre table is empty.
        if (daoMaestros.fnAllCentroCosto("").isEmpty() ||
            ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
            lytCentroCosto.setVisibility(View.GONE);

            lytCentroCosto.setVisibility(View.GONE);

        } else {
            lytCentroCosto.setVisibility(View.VISIBLE);
        }

        // subConfig loads the extras and the service lists, which the dialogs and
        // reConfigDetailService below read. A finish() inside it does not stop the rest of this
        // method.
        subConfig();
        subObtenerMinutosMinimosReserva();
        subCreateDialogReservaDetalle();
        subCreateNoMovil();
        subCreateDialogDetalleVuelo();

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
        // Runs before the user defaults are read below; with all flags still 0 it changes nothing.
        setCentroCosto();
        // Both the active and the _TEMP id start from the user's own cost centre, while the code
        // is set only on the active side.
        centroCostoID_TEMP = centroCostoID = ApplicationClass.getInstance()
                .getCurrentUsuario().getIdCentroCosto();
        centroCostoCODIGO = ApplicationClass.getInstance()
                .getCurrentUsuario().getCodCentroCosto();

        // Vehicle-type row shown only for two client checks.
        if (Client.isTaxiAlo45(context) || Client.isMiTaxi(context)) {
            lytMenuTipoVehiculo.setVisibility(View.VISIBLE);
        } else {
            lytMenuTipoVehiculo.setVisibility(View.GONE);
        }

        // Runs after the visibility choice above and may hide the row again when no vehicle types
        // exist.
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
        // A JSON round trip gives a separate copy, so replacing or changing bTarifa later leaves
        // the backup as it was.
        bTarifaBackup = BeanMapper.fromJson(
                BeanMapper.toJson(bTarifa),
                BeanTarifaV2.class
        );
    }

    private void beanTarifaBackupRestore() {
        // One-shot: the backup is cleared after use. For example, a process-4 price reply backs up
        // the fare it replaces; confirming the summary puts that earlier fare back.
        if (bTarifaBackup == null) {
            return;
        }
        String bTarifaJson = BeanMapper.toJson(bTarifaBackup);
        bTarifaBackup = null;
        bTarifa = BeanMapper.fromJson(bTarifaJson, BeanTarifaV2.class);
    }

    private void dialogOtro() {
        int tipoSolicitar = Parameters.pedirParaOtrosTipo(context);
        // Any value other than 1, 2 or 3 opens the company passenger screen. Every path reports
        // back under request 12.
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
                // The sheet closes before either passenger screen opens.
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
        // Same checks as a tap on the reserve button: card payment needs a destination, and with
        // price logic active the price sheet runs first.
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

        // Origin or destination data always goes into the origin fields of the favourite, with the
        // name in upper case.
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
        // true only for the exact string "1". A missing key, a null value or any other text such
        // as "true" gives false.
        if (bGeneric.getValues().containsKey(key)) {
            String strResponse = (String) bGeneric.getValues().get(key);
            if (strResponse == null) return false;
            return strResponse.equals("1");
        }
        return false;
    }

    private int getColorRoute() {
        // A custom-client check wins over isRosa for the route colour; for the service colour a
        // different client check wins.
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
        // Colour for the search pulse; the client check comes first, then isRosa, then the primary
        // colour.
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
        // DatePicker months start at 0, hence the pre-increment below. For example, day 5 and
        // month index 8 give "05" and "09".
        int rmonth = drDatePickerNew.getMonth();
        int rday = drDatePickerNew.getDayOfMonth();

        String day = rday < 10 ? "0" + String.valueOf(rday) : String.valueOf(rday);
        // Day and month are zero-padded to two digits so the string matches the day/month/year
        // format the date checks parse.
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
        // A non-empty argument is returned as is, so only an empty string falls back to the
        // resource; null throws.
        if (!currency.isEmpty()) return currency;
        return getString(R.string.ms_money);
    }

    private String getObservacion() {
        StringBuilder observacion = new StringBuilder();
        // For example, a destination comment "Gate" and an empty options text give "Gate-space-".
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
        // The result returns under request 13 and sets the invoice fields.
        Intent intent = new Intent(ActServiceDetailNewV2.this, ActFacturaRuc.class);
        startActivityForResult(intent, 13);
    }

    private void goToMetodoPago() {
        Intent intent = new Intent(ActServiceDetailNewV2.this, ActMetodoPago.class);
        // The result returns under request 6 with the card token.
        intent.putExtra("ExtraKeyIsPayment", true);
        startActivityForResult(intent, 6);
    }

    private void initActSearchDriver(Bundle savedInstanceState) {
        // The Bundle here comes from the intent built in valueGoToSearchConductor, so its keys are
        // read as if it were saved state.
        onCreateActSearchDriver();
        subSetControlesActSearchDriver(savedInstanceState);
    }

    private void inmediatoReserva() {
        // Date part of the current date-time string. The time keeps hours and minutes and fixes
        // seconds to 59.
        fechaReserva = SDDateTime.getCurrentStringDate().split(" ")[0];
        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0),
                SDDateTime.FORMAT.HOUR_24K);
        // Keeps the first six characters and appends 59; for example 14:07:33 becomes 14:07:59.
        // The time string must be at least six characters long.
        horaReserva = horaReserva.substring(0, 6) + "59";
        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
    }

    private void irActivityCentroCosto(String codCentroCosto, String titulo) {
        Intent intent = new Intent(getApplication(), ActPriceData.class);
        // The values passed here, "Cliente" or "Oficina", are the cases the request-9 handler
        // tests.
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
        // When pasajeroi040 is 1 the company passenger screen starts with no name.
        if (pasajeroi040 == 1) {
            pasajero.putExtra("KEY_PASAJERO", "");
        } else {
            pasajero.putExtra("KEY_PASAJERO", pasajeroNombre);
        }
        startActivityForResult(pasajero, 12);
    }

    private void irActivityVisita() {
        Intent intent = new Intent(getContext(), ActPasajeroVisita.class);
        // Prefills the visit screen only when pasajeroi040 is 1; otherwise all three fields start
        // empty.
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

    private boolean isPrice() {
        // true only when the price logic is on and the configured company id equals the user's as
        // a string; for example user company 25 must match "25".
        if (Parameters.priceUseLogica(this.context)) {
            String idEmpresaActual = ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa() + "";
            return (Parameters.priceIdEmpresa(this.context).equals(idEmpresaActual));
        }
        return false;
    }

    private void onCreateActSearchDriver() {
        broadcastListenerService = new BroadcastListenerServicex();
        // The three actions are the ones onReceive handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.mostrarcontador");
        intentFilter.addAction("action.gotoserviciocurso");
        intentFilter.addAction("action.backtosolicitarservicio");
        registerReceiver(broadcastListenerService, intentFilter);
        // Started together with the receiver. subTerminarServicio stops it.
        startService(new Intent(this, SrvListener.class));
    }

    public void onFinishRegisterReceiver() {
        // Wrapped for the same reason as in finish().
        try {
            unregisterReceiver(broadcastListenerService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void posicionOrigen() {
        try {
            // Centres on the origin at zoom 17, the value of ZOOM_MAP. Any exception, including
            // one from the location log, skips the move and is only logged.
            LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            Log.e("Log setUpMapIfNeeded", Gps.getLocation().getLatitude() + " - " + Gps.getLocation().getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
        }
    }

    private void reConfigDetailService() {
        int idTipoServicio = beanDetalleTipoServicio.getIdTipoServicio();
        // Service types 10, 100 and 101 show the delivery-details row. beanDetalleTipoServicio
        // must be set before this runs.
        if (idTipoServicio == 10 || idTipoServicio == 100 || idTipoServicio == 101) {
            lytDetalleEnvio.setVisibility(View.VISIBLE);
            isRosa = false;
        } else {
            lytDetalleEnvio.setVisibility(View.GONE);
            isRosa = false;
        }
    }

    public void requestTipoPago() {
        // Selection index and bean go back to the first entry; itemsTipoPago must not be empty.
        adapterTipoPago.selected_item = 0;
        adapterTipoPago.notifyDataSetChanged();
        itemBeanTipoPago = itemsTipoPago.get(0);
        beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
        subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago.getDescripcion());
    }

    private void saveFavorito(boolean destino) {
        beanFavorito = new BeanFavorito();
        beanFavorito = getBeanFavorito(destino);
        // Saving starts only after the user confirms. The reply comes back in subAccDesMensaje
        // under process key 2.
        SDDialog.showAlertDialogListenerWithCancel(
                context, getString(R.string.mp_act_search_place_save, beanFavorito.getNombreOrigen()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new HttpSaveFavoritos(
                                getContext(),
                                beanFavorito,
                                ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                                2
                        ).execute();
                    }
                });
    }

    private void setCentroCosto() {
        // The _TEMP values win when the cost-centre flag is 1 or pasajeroi040 is 1. Otherwise a
        // passenger with flag 2 supplies them, and in every other case the active values stay.
        if (centroCostoFLAG == 1 || pasajeroi040 == 1) {
            centroCostoCODIGO = centroCostoCODIGO_TEMP;
            centroCostoID = centroCostoID_TEMP;
        } else if (pasajeroFLAG == 2) {
            centroCostoCODIGO = pasajeroCentroCosto;
            centroCostoID = pasajeroCentroCostoID;
        }
    }

    public void setDataDialogReserva(String TipoServicio, String TipoPago) {

        // A non-empty argument is returned as is, so the symbol is always "S/." here.
        String strMoney = getMoney("S/.");

        String tarifa = beanDetalleTipoServicio.getTarifa();
        String descuento = beanDetalleTipoServicio.getDescuento();
        // Total is tarifa minus discount unless the discount is "0" or empty; for example "20" and
        // "5" show 15.00. Both must parse as numbers.
        if (descuento.equals("0") || descuento.isEmpty()) {
            txtReservaPrecioTotal.setText(String.format("%s %s", strMoney, Utilitario.fnFormatDecimal(Double.parseDouble(tarifa), 2)));
        } else {
            double fltTotal = Double.parseDouble(tarifa) - Double.parseDouble(descuento);
            txtReservaPrecioTotal.setText(String.format("%s %s", strMoney, Utilitario.fnFormatDecimal(fltTotal, 2)));
        }

        // The promotion block uses beanPromocion, so it must be set whenever idPromoActivacion is
        // not 0.
        if (idPromoActivacion != 0) {
            lytReservaPromocion.setVisibility(View.VISIBLE);
            txtReservaPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, beanPromocion.getCodigo()));
            // Strike-through is added to the paint flags copied from txvDistancia.
            txtReservaPrecioServicio.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtReservaPrecioServicio.setText(String.format("%s %s", strMoney, Utilitario.fnFormatDecimal(Double.parseDouble(beanDetalleTipoServicio.getTarifa()), 2)));
            // Modality 1 shows a fixed amount with a minus sign; any other modality shows a whole
            // percentage, for example 10 as "10%".
            if (beanPromocion.getI057_ModalidadPromocion() == 1) {
                txtReservaDescuento.setText(String.format("-%s %s", strMoney, Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion(), 2)));
            } else {
                txtReservaDescuento.setText(Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion(), 0).concat("%"));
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
        txtDialogReservaServicio.setText(TipoServicio);
        txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero, pasajeroNombre));
        txtDialogReservaPago.setText(TipoPago);
        // Shows only hours and minutes; horaReserva must be at least five characters.
        txtDialogReservaFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva + " " + horaReserva.substring(0, 5)));

        // The dialog is shown before the passenger, authoriser and cost-centre rows below are set,
        // so they update while it is visible.
        dialogReservaDetalle.show();

        if (pasajeroFLAG == 2)
            lyDialogPasajero.setVisibility(View.VISIBLE);
        else
            lyDialogPasajero.setVisibility(View.GONE);

        String aturizador = Parameters.supervisor(getContext());
        if (aturizador != null && !aturizador.equals("")) {
            lytAutorizador.setVisibility(View.VISIBLE);
            txtAturizador.setText(aturizador);
        } else {
            lytAutorizador.setVisibility(View.GONE);
        }

        // Cost-centre row hidden for type "P" clients, for an empty code and for payment types 7
        // or 2.
        if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P"))
            lytReservaCentroCosto.setVisibility(View.GONE);
        else {
            if (SDString.isEmpty(centroCostoCODIGO))
                lytReservaCentroCosto.setVisibility(View.GONE);
            else if (beanServicioDetalle.getIdTipoPago() == 7 || beanServicioDetalle.getIdTipoPago() == 2)
                lytReservaCentroCosto.setVisibility(View.GONE);
            else {
                txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostoCODIGO));
                lytReservaCentroCosto.setVisibility(View.VISIBLE);
            }
        }

        if (Client.isGo506(context)) {
            lytMontoPagar.setVisibility(View.GONE);
        }
    }

    private void showPrompMaterial() {
        if (Client.isUltra(context) && Client.isCorporativo(context)) {
            // A non-empty preference means the tour already ran. It is written before the first
            // prompt, so the tour runs at most once even if it is interrupted.
            if (!SDPreference.fnRead(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL").isEmpty())
                return;

            // Prompts chain: service type, then payment type, then options, then promotion if that
            // row is visible. Each link starts when its predecessor reports state 6 or 3.
            SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "VISIBLE");

            MaterialTapTargetPrompt.Builder builder = showPrompMaterial(lytTipoServicio,
                    "\u00c2\u00a1Atento!",
                    "Usted puede cambiar el Tipo de Servicio para su mejor comodidad.");

            builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                @Override
                public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                    // Same state test on every link of the chain.
                    if (state == 6 || state == 3) {
                        MaterialTapTargetPrompt.Builder builder = showPrompMaterial(lytTipoPago,
                                "\u00c2\u00a1Adem\u00c3\u00a1s!",
                                "Puede cambiar el Tipo de Pago, dispone de Efectivo y otros medios de pago.");

                        builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == 6 || state == 3) {
                                    MaterialTapTargetPrompt.Builder builder = showPrompMaterial(lytOptions,
                                            "\u00c2\u00a1Tambi\u00c3\u00a9n!",
                                            "Puede ingresar observaciones para el Conductor.");

                                    builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                        @Override
                                        public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                            if ((state == 6 || state == 3)
                                                    && lytDetallePromocion.getVisibility() != View.GONE) {
                                                MaterialTapTargetPrompt.Builder builder = showPrompMaterial(lytDetallePromocion,
                                                        "\u00c2\u00a1Y!",
                                                        "El ingreso de C\u00c3\u00b3digos Promocionales para descuentos en sus viajes.");

                                                builder.show();

                                            }
                                        }
                                    });

                                    builder.show();
                                }
                            }
                        });

                        builder.show();
                    }
                }
            });

            builder.show();
        }
    }

    private MaterialTapTargetPrompt.Builder showPrompMaterial(View view, String titulo, String texto) {
        // Back does not dismiss the prompt, and touches on the focal view are captured by it.
        return new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view)
                .setClipToView(null)
                .setPrimaryText(getString(R.string.app_name))
                .setSecondaryText(titulo + "\n" + texto)
                .setBackgroundColour(SDUtil.getColor(getContext(), R.color.colorPrimary))
                .setPrimaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setSecondaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setBackButtonDismissEnabled(false)
                .setCaptureTouchEventOnFocal(true);
    }

    public void showSnackbarMessage() {
        if (Client.isBlackCab(this)) {
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        }
    }

    private Marker subAddMarkerCustom(LatLng latLng, int imgSource, boolean isDirection) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerLayout = inflater.inflate(R.layout.custom_marker_fav, null);
        ImageView markerImage = (ImageView) markerLayout.findViewById(R.id.cmf_imv_icon);
        // true hides the star on the marker layout.
        if (isDirection)
            markerLayout.findViewById(R.id.cmf_imv_star).setVisibility(View.GONE);
        markerImage.setImageResource(imgSource);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, markerLayout)));
        return mMap.addMarker(markerOptions);
    }

    private void subBackToSolicitarServicio() {
        // Reports a no-response search result through onActivityResult.
        subResultActivityOk();
    }

    private void subBorrarPrefServicio() {
        // Clearing the key makes onResume skip the state check next time.
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    public void subCargarListaTipoServicio() {
        try {

            // Empty groups are removed first, so item_selection indexes the filtered list. An
            // index out of range throws, is logged, and the list stays as it was.
            subTarifaGrupo();

            // Choosing a group resets the detail to its first entry.
            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();

            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();
            adapterTipoServicio = new AdapterTipoServicioV2(listTarifaGrupo, this,true);
            adapterTipoServicio.setSelectedItem(item_selection);
            // A tap stores the group, refreshes texts, delivery row and route, then closes the
            // dialog.
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(Object o) {
                    item_selection = adapterTipoServicio.getSelected_item();
                    adapterTipoServicio.setSelectedItem(item_selection);
                    lvTipoServicioR.getAdapter().notifyDataSetChanged();
                    beanTarifaGrupo = (BeanTarifaGrupo) o;
                    listDetalleTipoServicio = beanTarifaGrupo.getListTipoVehServicio();
                    beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
                    subObtenerTipoServicio();
                    subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),beanDetalleTipoServicio.getNomServicio(),beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());
                    reConfigDetailService();
                    subPrintRouteAndZoom(true);
                    dialogTipoServ.dismiss();
                }
            });
            lvTipoServicioR.setAdapter(adapterTipoServicio);


        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    private void subCargarListaTipoVehiculo() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());
            itemsTipoVehiculo = daoMaestros.fnAllTipoVehiculo();

            // An empty table hides the row. Otherwise the first vehicle becomes the default until
            // the user taps another.
            if (itemsTipoVehiculo.size() == 0) {
                lytMenuTipoVehiculo.setVisibility(View.GONE);
            } else {
                adapterTipoVehiculo = new AdapterTipoVehiculo(itemsTipoVehiculo, this);
                adapterTipoVehiculo.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object o) {
                        rvTipoVehiculo.getAdapter().notifyDataSetChanged();

                        itemTipoVehiculo = (BeanTipoVehiculo) o;
                        beanServicioDetalle.setTipoVehiculo(itemTipoVehiculo.getIdTipoVehiculo());
                    }
                });

                rvTipoVehiculo.setAdapter(adapterTipoVehiculo);
                // The default is written into the service even if the dialog is never opened.
                beanServicioDetalle.setTipoVehiculo(itemsTipoVehiculo.get(0).getIdTipoVehiculo());
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    public void subCargarTipoServicios(){
        try{
            // Inline grid version of the service list: the header texts are set before the
            // adapter, and a tap updates the route without closing anything.
            subTarifaGrupo();
            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),beanDetalleTipoServicio.getNomServicio(),beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());
            adapterTipoServicio = new AdapterTipoServicioV2(listTarifaGrupo, this,true);
            adapterTipoServicio.setSelectedItem(item_selection);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(Object o) {
                    item_selection = adapterTipoServicio.getSelected_item();
                    adapterTipoServicio.setSelectedItem(item_selection);

                    beanTarifaGrupo = (BeanTarifaGrupo) o;
                    listDetalleTipoServicio = beanTarifaGrupo.getListTipoVehServicio();
                    beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
                    subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),beanDetalleTipoServicio.getNomServicio(),beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());

                    subObtenerTipoServicio();
                    reConfigDetailService();

                    subPrintRouteAndZoom(true);
                }
            });

            // Two columns.
            rvTipoServicio.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvTipoServicio.setAdapter(adapterTipoServicio);
        } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    private void subChangeTextContador(String text) {
        txvNumero.setText(text);
    }

    private void subCompararFechasYGuardaServicio() {
        try {
            // Reservations are checked against the current time moved by horaSumar. Immediate
            // requests are saved at once with id 0.
            if (beanServicioDetalle.isAnticipada() ){
                fechaReservaMinima = SDDateTime.getCurrentStringDateAddTime(true, horaSumar);
                String strFechaHoraReservaMasMin = fechaReserva + " " + horaReserva;
                // La reserva se compara con 10 minutos de margen
                String sNuevaFechaInicioA_SumarMin = subSumarMinutosFecha(strFechaHoraReservaMasMin, 10);


                System.out.println("subCompararFechas-Fecha reserva: "+fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: "+horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: "+fechaReservaMinima);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: "+sNuevaFechaInicioA_SumarMin);
                System.out.println("subCompararFechas-return fecha compareDate: "+SDDateTime.compareDate(sNuevaFechaInicioA_SumarMin, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H));

                // A negative result shows the minimum-time toast with horaSumar and saves nothing.
                if (SDDateTime.compareDate(sNuevaFechaInicioA_SumarMin, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H) < 0){
                    String textMensaje = getString(R.string.mp_solicicar_servicio_horas_minimas).replace( getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(horaSumar));
                    SDToast.showToastCustom(getContext(),textMensaje);
                } else {
                    ApplicationClass.setAnswerEvent("Servicios reservados");
                    subHttpGuardarServicio_Ex2(0);
                }
            }else{
                ApplicationClass.setAnswerEvent("Servicios al momento");
                subHttpGuardarServicio_Ex2(0);
            }
        } catch (Exception e) {
            Log.e(getContext().getClass().getSimpleName(), "ERROR <subCompararFechas> " + e.getMessage());
        }
    }

    public void subConfig() {
        // Missing or invalid extras close the screen and skip all list loading.
        if (!subObtenerExtras()) {
            finish();
        } else {
            // The service type of the fare is chosen first: subMotrarData reads it.
            if (Client.isTaxi24Horas(context)) {
                lytTipoServicio.setVisibility(View.GONE);
                subCargarTipoServicios();
            } else {
                lytTipoServicio.setVisibility(View.VISIBLE);
                subCreateDialogTipoServicio();
            }
            subMotrarData();
        }
    }

    private void subConfigViewSearchDriver(boolean b) {
        int dp_20 = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        try {
            viewMarker.setVisibility(View.GONE);
            viewPulsator.setScaleX(0.0f);
            viewPulsator.setScaleY(0.0f);
            // true leaves search mode: panels come back, padding and gestures return, and the
            // route is redrawn following the last position.
            if (b) {
                searchDriver = false;
                viewToolbar.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.VISIBLE);
                viewDirecciones.setVisibility(View.VISIBLE);

                viewSearchDriver.setVisibility(View.GONE);
                markerOrigen.setVisible(true);

                int dp_marginLeft = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                int dp_marginRight = (int) getResources().getDimension((R.dimen.map_margin_detail_right));
                int dp_marginTop = (int) getResources().getDimension((R.dimen.map_margin_detail_top));
                mMap.setPadding(dp_marginLeft, dp_marginTop, dp_marginRight, dp_20);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                subPrintRouteAndZoom(false);
            } else {
                searchDriver = true;
                viewToolbar.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);
                viewDirecciones.setVisibility(View.GONE);
                viewSearchDriver.setVisibility(View.VISIBLE);
                // Padding is cleared so the overlay marker lines up with the map centre.
                viewMarker.setPadding(0, 0, 0, 0);
                mMap.setPadding(0, 0, 0, 0);
                LatLng origenSearch = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder().target(origenSearch).zoom(17).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subConfirmAnular() {
        SDDialogBuilder dlgBuilder = new SDDialogBuilder(context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        // "Yes" sends the cancellation; "No" only closes the dialog.
        dlgBuilder.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgConfirmarAnular.dismiss();
                subHttpAnularServicio_ex1();
            }
        });
        dlgBuilder.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgConfirmarAnular.dismiss();
            }
        });
        dlgConfirmarAnular = dlgBuilder.getAlertDialog();
        dlgConfirmarAnular.show();
    }

    private void subContactoOrigen() {
        // The reference is read as "name,phone,comment"; missing parts become empty. After
        // subValidateMotoDetalle writes "N, P", parts after the first keep a leading space, and a
        // comma inside a name shifts the fields.
        List<String> lstRefOrigen = Arrays.asList(beanServicioDetalle.getReferencia().split(","));
        Log.e(TAG, "lstRefOrigen: " + lstRefOrigen);

        String nombre = lstRefOrigen.size() > 0 ? lstRefOrigen.get(0) : "";
        String telefono = lstRefOrigen.size() > 1 ? lstRefOrigen.get(1) : "";
        String observacion = lstRefOrigen.size() > 2 ? lstRefOrigen.get(2) : "";

        txtDialogDetalleContactoNameOrigen.setText(nombre);
        txtDialogDetalleContactoPhoneOrigen.setText(telefono);
        txtDialogDetalleContactoObsOrigen.setText(observacion);
    }

    private void subCreateDialogCompletePhoneNumber() {
        // The only action opens the profile editor; the request flow stops until it is started
        // again.
        SDDialogBuilder dlgBuilder = new SDDialogBuilder(context, getString(R.string.mp_dlg_nro_telefono));
        dlgBuilder.setPositiveButton(getString(R.string.mp_dlg_nro_telefono_ir), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgNoTelefono.dismiss();
                startActivity(new Intent(getContext(), ActEditarPerfil.class));
            }
        });

        dlgNoTelefono = dlgBuilder.getAlertDialog();
        dlgNoTelefono.show();
    }

    private void subCreateDialoPrice() {
        SDDialogBottomSheet sheet = new SDDialogBottomSheet(this, R.layout.dialog_price, getString(R.string.mp_solicicar_servicio_price));
        // Each row has its own 500 ms filter but shares mLastClickTime with onClick.
        sheet.findViewById(R.id.dp_viewCliente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                irActivityCentroCosto("Cliente","");
            }
        });

        sheet.findViewById(R.id.dp_viewEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // The company row passes the user's cost-centre description as the search title;
                // the client row passes an empty one.
                irActivityCentroCosto("Oficina",ApplicationClass.getInstance().getCurrentUsuario().getDescCentroCosto());
            }
        });

        sheet.setCancelable(true);
        dialogPrice = sheet;
    }

    //cargando lista de metodo de pago.
    private void subCargarListaTipoPago() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());
            // Types come from the local table; an empty table throws at get(0) below, is logged,
            // and leaves the defaults unset.
            itemsTipoPago = daoMaestros.fnAllTipoPago();
            adapterTipoPago = new AdapterTipoPago(itemsTipoPago, this);
            adapterTipoPago.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(Object o) {
                    itemBeanTipoPago = (BeanTipoPago) o;
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());

                    subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(),itemBeanTipoPago.getDescripcion());

                    try{
                        // The try covers a pick made before the options dialog exists. With
                        // invoices enabled, type 2 hides the invoice row.
                        if(Parameters.useFactura(context) && itemBeanTipoPago.getIdTipoPago() == 2){
                            dlgOptionsLytFactura.setVisibility(View.GONE);
                        }else{
                            dlgOptionsLytFactura.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        Log.i("Error null TIPO PAGO ",""+e);
                    }

                    dialogTipoPago.dismiss();

                    // Tipo de pago 7: ir a la pantalla de metodo de pago
                    if ( beanServicioDetalle.getIdTipoPago() == 7 )
                    {
                        goToMetodoPago();
                    }
                    else
                    {
                        subHttpSolicitarPrecio(3, false);
                    }
                }
            });

            // The adapter listener is the only commit path, since the dialog's accept button is
            // hidden.
            lvTipoPagoR.setAdapter(adapterTipoPago);
            // The first type is the default even when the user never opens the dialog.
            beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
            // Both entry points to the options dialog are hidden once the list is loaded.
            btnTipoPago.setVisibility(View.GONE);
            lyttodoTipoPago.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    private void subCreateDialogConductor() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_conductor, R.string.mp_dlg_conductor_title);
        builder.setPositiveButton(
                getString(R.string.mp_dlg_button_aceptar),
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // An empty code leaves the previous driver in the service and the
                        // preference.
                        String vCodigo = null;
                        vCodigo = edtDlgConductorCodigo.getText().toString().trim();
                        if (!vCodigo.isEmpty()) {
                            // Saved to "conductorCodigo" so the next dialog creation restores the
                            // code and photo.
                            SDPreference.fnWrite(getContext(), "conductorCodigo", vCodigo);
                            beanServicioDetalle.setIdConductor(vCodigo);
                            subObtenerFotoConductor(vCodigo);
                        }
                        dialogConductor.dismiss();
                    }
                });
        builder.setNegativeButton(
                getString(R.string.mp_dlg_button_cancelar),
                new View.OnClickListener() {
                    public void onClick(View view) {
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
        // Restores the code saved last time; an empty value leaves the placeholder photo.
        String vCodigoConductor = SDPreference.fnRead(getContext(), "conductorCodigo");
        if (!vCodigoConductor.isEmpty()) {
            subObtenerFotoConductor(vCodigoConductor);
            edtDlgConductorCodigo.setText(vCodigoConductor);
        }
    }

    public void subCreateDialogDetalleEnvio() {
        SDDialogBuilder builder = new SDDialogBuilder(
                this,
                R.layout.dialog_detalles_envio,
                R.string.msg_detalle_del_servicio);
        builder.setPositiveButton(
                getString(R.string.mp_dlg_button_aceptar),
                new View.OnClickListener() {
                    public void onClick(View view) {
                        String publicName = txtDialogDetalleContactoNameOrigen.getText().toString();
                        String publicPhone = txtDialogDetalleContactoPhoneOrigen.getText().toString();
                        String pickupName = txtDialogDetalleContactoName.getText().toString();
                        String pickupPhone = txtDialogDetalleContactoPhone.getText().toString();
                        // Checks run in order and stop at the first empty field, which gets the
                        // focus.
                        if (publicName.equals("")) {
                            SDToast.showToastCustom(
                                    getContext(),
                                    getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                            txtDialogDetalleContactoNameOrigen.requestFocus();
                        } else if (publicPhone.equals("")) {
                            SDToast.showToastCustom(getContext(),
                                    getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                            txtDialogDetalleContactoPhoneOrigen.requestFocus();
                        } else if (pickupName.equals("")) {
                            SDToast.showToastCustom(
                                    getContext(),
                                    getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                            txtDialogDetalleContactoName.requestFocus();
                        } else if (pickupPhone.equals("")) {
                            SDToast.showToastCustom(getContext(),
                                    getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                            txtDialogDetalleContactoPhone.requestFocus();
                        } else if (Client.isIvanCar(context) && (pickupPhone.length() < 10 || publicPhone.length() < 10)) {
                            // For one client check, both phones must be at least 10 characters;
                            // the destination phone is also capped at 10 by the filter below.
                            SDToast.showToastCustom(getContext(),
                                    getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_tamaño));
                            txtDialogDetalleContactoPhone.requestFocus();
                        } else {
                            keyboardHide();
                            dialogDetalleEnvio.dismiss();
                            // Accepting only closes the dialog; the values are written into the
                            // service by subValidateMotoDetalle when the request continues.
                            if (flagSolicitarServicio) subSolicitarServicio();
                        }
                    }
                });
        builder.setNegativeButton(
                getString(R.string.mp_dlg_button_cancelar),
                new View.OnClickListener() {
                    public void onClick(View view) {
                        keyboardHide();
                        dialogDetalleEnvio.dismiss();
                        // Cancelling stops the pending request, then the fields are reloaded from
                        // the service so unsaved edits are dropped.
                        flagSolicitarServicio = false;
                        // Origin fields come from the comma-separated reference; destination
                        // fields from the contact name, number and comment.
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

        // Limit of 10 characters on the destination phone for one client check.
        if (Client.isIvanCar(context))
            txtDialogDetalleContactoPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // Message text is the description stored locally for service type 100.
        if (Parameters.showDescripcionServicio(this)) {
            lblMessageEnvio.setText(new DaoTipoServicio(context).fnDescripcionTipoServicio(100));
        }

        subContactoOrigen();
        txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
        txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getObservacion());
    }

    public void subCreateDialogDetalleVuelo() {
        SDDialogBuilder builder = new SDDialogBuilder(
                getContext(),
                R.layout.dialog_vuelo_detalle,
                getString(R.string.mp_dlg_reserva_informacion_vuelo)
        );
        builder.setPositiveButton(
                getString(R.string.mp_dlg_button_continuar),
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // Only when flight data is mandatory must number, origin and airline all
                        // be filled.
                        if (Parameters.informacionDeVueloObligatorio(getContext())
                                && (txtDialogVueloDetalleNumero.getText().toString().isEmpty() || txtDialogVueloDetalleProcedencia.getText().toString().isEmpty() || txtDialogVueloDetalleLinea.getText().toString().isEmpty())) {
                            SDToast.showToastCustom(getContext(), "Los campos son obligatorios");
                        } else {
                            dialogVueloDetalle.dismiss();
                            // Continues the request only when one is pending.
                            if (flagSolicitarServicio) subValidarEfectivoYParticular();
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar),
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // Cancel clears the three fields, so an empty flight is saved later.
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

        // With mandatory flight data the hints are cleared.
        if (Parameters.informacionDeVueloObligatorio(getContext())) {
            txtDialogVueloDetalleNumero.setHint("");
            txtDialogVueloDetalleLinea.setHint("");
            txtDialogVueloDetalleProcedencia.setHint("");
        }
    }

    public void subCreateDialogOpciones() {
        SDDialogBuilder builder = new SDDialogBuilder(
                this,
                R.layout.dialog_opciones,
                R.string.mp_dlg_opciones_opciones);
        builder.setPositiveButton(
                getString(R.string.mp_dlg_button_aceptar),
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // Air conditioning is written on every accept.
                        if (chkDlgOpcionesAireAcondi.isChecked()) {
                            beanServicioDetalle.setAireAcondicionado(true);
                        } else {
                            beanServicioDetalle.setAireAcondicionado(false);
                        }
                        if (chkDlgOpcionesFactura.isChecked()) {
                            String razonsocial = edtDlgOpcionesRazonSocial.getText().toString();
                            String ruc = edtDlgOpcionesRuc.getText().toString();
                            String observacion = edtDlgOpcionesObservacion.getText().toString();
                            // With invoice on, both company name and RUC are required and the
                            // dialog stays open until they are given.
                            if (razonsocial.isEmpty() || ruc.isEmpty()) {
                                SDToast.showToastCustom(
                                        getContext(),
                                        getString(R.string.mp_solicicar_servicio_ruc_no_vacio)
                                );
                            } else {
                                beanServicioDetalle.setFactura(true);
                                beanServicioDetalle.setRazonSocial(razonsocial);
                                beanServicioDetalle.setRuc(ruc);
                                dialogOpciones.dismiss();
                            }
                        } else {
                            // Turning invoice off clears both fields. Switching it back on later
                            // starts them empty. With the switch hidden, the invoice data chosen
                            // on the invoice screen is kept.
                            if (dlgOptionsLytFactura.getVisibility() == View.VISIBLE) {
                                beanServicioDetalle.setFactura(false);
                            }
                            edtDlgOpcionesRuc.setText("");
                            edtDlgOpcionesRazonSocial.setText("");
                            dialogOpciones.dismiss();
                        }
                    }
                });

        dialogOpciones = builder.getAlertDialog();
        dlgOptionsLytAireAcondicionado = (LinearLayout) builder.findViewById(R.id.dlg_opciones_lyt_aire_acondicionado);
        dlgOptionsLytFactura = (LinearLayout) builder.findViewById(R.id.dlg_opciones_lyt_aire_factura);

        chkDlgOpcionesFactura = (SwitchCompat) builder.findViewById(R.id.dlg_opciones_swt_aire_factura);
        chkDlgOpcionesAireAcondi = (SwitchCompat) builder.findViewById(R.id.dlg_opciones_swt_aire_acondicionado);

        edtDlgOpcionesRuc = (EditText) builder.findViewById(R.id.dlg_opciones_edt_ruc);
        edtDlgOpcionesRazonSocial = (EditText) builder.findViewById(R.id.dlg_opciones_edt_razon_social);

        edtDlgOpcionesObservacion = (EditText) builder.findViewById(R.id.dlg_opciones_edt_observacion);
        lytDlgOpcionesFactura = (LinearLayout) builder.findViewById(R.id.dlg_opciones_lyt_factura);

        // For one client check, the RUC accepts up to 20 characters; every other client gets a
        // numeric keyboard.
        if (Client.isVets(context)) {
            edtDlgOpcionesRuc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            // Only letters and digits are accepted; an invalid last character is removed
            edtDlgOpcionesRuc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String s = editable.toString();
                    int length = s.length();
                    if (length > 0) {
                        // For example typing "AB-" removes the "-".
                        if (!Pattern.matches("^[a-zA-Z0-9]+$", s)) {
                            editable.delete(length - 1, length);
                        }
                    }
                }
            });
        } else {
            edtDlgOpcionesRuc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The switch enables the two fields and shows their block only while it is on.
        chkDlgOpcionesFactura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean) {
                if (paramAnonymousBoolean) {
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

        // Applies the switch's starting state once at creation.
        if (chkDlgOpcionesFactura.isChecked()) {
            lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
        } else {
            lytDlgOpcionesFactura.setVisibility(View.GONE);
        }
        if (Parameters.mostrarAireAcondicionado(context)) {
            dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        } else {
            dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }
        // This check runs last, so mostrarClienteCabina alone decides the final visibility of the
        // air-conditioning row.
        if (Parameters.mostrarClienteCabina(context)) {
            dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        } else {
            dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }
    }

    public void subCreateDialogReservaDetalle() {
        SDDialogBuilder dialog = new SDDialogBuilder(ActServiceDetailNewV2.this, R.layout.dialog_reserva_detalle, R.string.mp_dlg_reserva_informacion_title);

        dialog.setPositiveButton(getString(R.string.mp_dlg_button_reservar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming puts back the fare that was in place before the last price reply.
                beanTarifaBackupRestore();
                dialogReservaDetalle.dismiss();
                subValidateFlujoServicio();
            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel turns the reservation flag off and drops the dynamic-field answers.
                beanServicioDetalle.setAnticipada(false);
                dialogReservaDetalle.dismiss();
                detBeanCamposXml = "";
            }
        });
        // The summary views below must be found before setDataDialogReserva fills them.
        dialogReservaDetalle = dialog.getAlertDialog();

        txtReservaCentroCosto = (TextView) dialog.findViewById(R.id.drd_txv_centrocosto);
        lytReservaCentroCosto = dialog.findViewById(R.id.drd_lyt_centrocosto);
        lytReservaFactura = dialog.findViewById(R.id.drd_lyt_factura);
        lytReservaPromocion = dialog.findViewById(R.id.drd_lyt_promocion);
        txtDialogReservaOrigen = (TextView) dialog.findViewById(R.id.drd_txv_dir_origen);
        txtDialogReservaOrigenTwo = (TextView) dialog.findViewById(R.id.drd_txv_dir_origen_two);
        txtDialogReservaDestino = (TextView) dialog.findViewById(R.id.drd_txv_dir_destino);
        txtDialogReservaDestinoTwo = (TextView) dialog.findViewById(R.id.drd_txv_dir_destino_two);
        txtDialogReservaServicio = (TextView) dialog.findViewById(R.id.drd_txv_servicio);
        txtDialogPasajero = (TextView) dialog.findViewById(R.id.drd_txv_pasajero);
        lyDialogPasajero = (LinearLayout) dialog.findViewById(R.id.drd_ly_pasajero);
        txtDialogReservaPago = (TextView) dialog.findViewById(R.id.drd_txv_pago);
        txtDialogReservaFecha = (TextView) dialog.findViewById(R.id.drd_txv_fecha);
        txtReservaRazonSocial = (TextView) dialog.findViewById(R.id.drd_txv_razon_social);
        txtReservaRuc = (TextView) dialog.findViewById(R.id.drd_txv_ruc);
        txtReservaPrecioServicio = (TextView) dialog.findViewById(R.id.drd_txv_precio_servicio);
        txtReservaPromocion = (TextView) dialog.findViewById(R.id.drd_txv_promocion);
        txtReservaDescuento = (TextView) dialog.findViewById(R.id.drd_txv_descuento);
        txtReservaPrecioTotal = (TextView) dialog.findViewById(R.id.drd_txv_precio_total);
        lytAutorizador = (LinearLayout) dialog.findViewById(R.id.drd_lyt_autorizado);
        txtAturizador = (TextView) dialog.findViewById(R.id.drd_txv_autorizado);
        lytMontoPagar = (LinearLayout) dialog.findViewById(R.id.drd_lyt_monto_pagar);
    }

    public void subCreateDialogReservaNew() {
        SDDialogBuilder dialog = new SDDialogBuilder(ActServiceDetailNewV2.this, R.layout.dialog_reserva, R.string.mp_dlg_reserva_reservar);
        dialog.setPositiveButton(getString(R.string.mp_dlg_reserva_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Rebuilds fechaReserva from the picker; horaReserva is already kept current
                    // by the time listener.
                    getFechaReservaCalendar();
                    // Minimum allowed time is now plus iiMinutosSumar; for example with 60 minutes
                    // at 14:00 the minimum is 15:00, so 14:45:59 is refused.
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);
                    System.out.println("Fecha Hora Actual: " + SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: " + fechaReserva + " " + horaReserva);
                    // true means the chosen time comes after the minimum.
                    boolean isHoraReserva = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);//Fecha 1 : mínima permitida, Fecha 2 : fecha elegida
                    System.out.println("return fecha Before: " + isHoraReserva);
                    // A valid time is stored in the service, marked as a reservation, and the
                    // summary opens.
                    if (isHoraReserva) {
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                        beanServicioDetalle.setAnticipada(true);
                        dialogReservaNew.dismiss();
                        subShowDialogReservaDetalle();
                    } else {
                        String msg = getString(R.string.mp_solicicar_servicio_horas_minimas)
                                .replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                        SDToast.showToastCustom(getContext(), msg);
                    }
                } catch (Exception ex) {
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > " + ex.getMessage());
                }
            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beanServicioDetalle.setAnticipada(false);
                dialogReservaNew.dismiss();
                detBeanCamposXml = "";
            }
        });
        dialogReservaNew = dialog.getAlertDialog();

        drTimePickerNew = (TimePickerInterval) dialog.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) dialog.findViewById(R.id.dlg_reserva_n_date_picker);

        // Minute step of the time picker comes from Parameters.
        int step = Parameters.intervaloMinutosReserva(context);
        drTimePickerNew.setTimePickerMinuteInterval(step);

        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);

        txvInformacionHoraNew = (TextView) dialog.findViewById(R.id.dlg_reserva_n_txv_informacion);
        String txtInformacion = txvInformacionHoraNew.getText().toString();
        // Must run after subObtenerMinutosMinimosReserva so the "?" gets the real minimum.
        txtInformacion = txtInformacion.replace("?", String.valueOf(iiMinutosSumar));
        txvInformacionHoraNew.setText(txtInformacion);
    }

    private void subCreateDialogTerminosCondiciones() {
        SDDialogBuilder dialog = new SDDialogBuilder(ActServiceDetailNewV2.this, R.layout.dialog_terminos_condiciones, R.string.mp_solicicar_servicio_terminos_condiciones_title);

        dialog.setPositiveButton(getString(R.string.mp_solicicar_servicio_terminos_condiciones_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTerminosCondiciones.dismiss();
            }
        });
        dialogTerminosCondiciones = dialog.getAlertDialog();

        txvTerminosCondicionesInfo = (TextView) dialog.findViewById(R.id.dlg_terminos_condiciones_info);

        String sup = getString(R.string.mp_solicicar_servicio_terminos_condiciones_sup);
        String opci1 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_1);
        String opci2 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_2);
        String opci3 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_3);
        String opci4 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_4);
        String opci5 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_5);

        // Lines are joined with a space and a newline.
        txvTerminosCondicionesInfo.setText(sup + " \n" + opci1 + " \n" + opci2 + " \n" + opci3 + " \n" + opci4 + " \n" + opci5);
    }

    private void subCreateDialogTipoPago() {
        dialogTipoPago = new SDDialogBottomSheet(ActServiceDetailNewV2.this, R.layout.dialog_tipo_pago, getString(R.string.mp_solicicar_servicio_tipo_pago_title));
        // The accept button is hidden below, so this handler only runs if it is shown again.
        dialogTipoPago.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipoPago.dismiss();
                if (beanServicioDetalle.getIdTipoPago() == 7) {
                    goToMetodoPago();
                } else {
                    subHttpSolicitarPrecio(3, false);
                }
            }
        });

        dialogTipoPago.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipoPago.dismiss();
            }
        });

        // Selection commits through the adapter listener instead.
        dialogTipoPago.hidePositiveButton();

        lvTipoPagoR = (RecyclerView) dialogTipoPago.findViewById(R.id.dlg_tipo_pago_rlist);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));
        // Loads the list before the header is set from its first entry.
        subCargarListaTipoPago();

        // Header shows the first payment type until the user picks another.
        if (!itemsTipoPago.isEmpty()) {
            subSetTextIconTipoPago(itemsTipoPago.get(0).getIdTipoPago(), itemsTipoPago.get(0).getDescripcion());
        }
    }

    private void subCreateDialogTipoServicio() {
        dialogTipoServ = new SDDialogBottomSheet(ActServiceDetailNewV2.this, R.layout.dialog_tipo_servicio, getString(R.string.mp_solicicar_servicio_tipo_servicio_title));
        // A pick in the list closes the dialog itself, so no accept button is needed.
        dialogTipoServ.hidePositiveButton();
        dialogTipoServ.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipoServ.dismiss();
            }
        });

        lvTipoServicioR = (RecyclerView) dialogTipoServ.findViewById(R.id.dlg_tipo_serv_rlist);
        lvTipoServicioR.setLayoutManager(new LinearLayoutManager(ActServiceDetailNewV2.this));
        // Loads groups and selects the group at item_selection.
        subCargarListaTipoServicio();

        // Header shows the first detail of the selected group.
        if (!listDetalleTipoServicio.isEmpty()) {
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(), beanDetalleTipoServicio.getNomServicio(), beanDetalleTipoServicio.getTarifa(), beanDetalleTipoServicio.getDescuento());
        }
    }

    public void subCreateDialogTipoVehiculo() {
        SDDialogBuilder dialog = new SDDialogBuilder(ActServiceDetailNewV2.this, R.layout.dialog_tipo_vehiculo, "Tipo de vehiculo");
        dialog.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With invoice on, both company name and RUC are required and the dialog stays
                // open until they are filled. With invoice off, the fields are cleared and the
                // invoice data already stored in the service is kept.
                if (chkDlgOpcionesFactura.isChecked()) {

                    String razonSocial = edtDlgOpcionesRazonSocial.getText().toString();
                    String ruc = edtDlgOpcionesRuc.getText().toString();
                    String observacion = edtDlgOpcionesObservacion.getText().toString();

                    if (razonSocial.isEmpty() || ruc.isEmpty()) {
                        SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));
                    } else {
                        beanServicioDetalle.setFactura(true);
                        beanServicioDetalle.setRazonSocial(razonSocial);
                        beanServicioDetalle.setRuc(ruc);
                        dialogTipoVehiculo.dismiss();
                    }
                } else {
                    edtDlgOpcionesRuc.setText("");
                    edtDlgOpcionesRazonSocial.setText("");
                    dialogTipoVehiculo.dismiss();
                }
            }
        });
        // Vehicle choice applies at once through the adapter listener; this accept button only
        // applies the invoice switch.
        dialogTipoVehiculo = dialog.getAlertDialog();

        rvTipoVehiculo = (RecyclerView) dialog.findViewById(R.id.dlg_op_tipo_vehiculo);
        rvTipoVehiculo.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run after the RecyclerView is found above.
        subCargarListaTipoVehiculo();
    }

    private void subCreateNoMovil() {
        sdDialogBottomSheet = new SDDialogBottomSheet(context, R.layout.dialog_no_movil);
        View btnTypeReintentar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reintentar);
        View btnTypeReserva = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reserva);
        View btnTypeCancelar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_cancelar);

        btnTypeReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a retry 3 minutes after the first request reuses
                // idServicioReintento, while one after 6 minutes sends 0 and restarts the clock.
                long nowDate = System.currentTimeMillis();

                // After 5 minutes the retry starts again as a new request
                if (TimeUnit.MILLISECONDS.toMinutes(nowDate - nowPedir) >= 5) {
                    idServicioReintento = 0;
                    nowPedir = System.currentTimeMillis();
                }

                // searchDriver is set after the save call, keeping back disabled while the retry
                // runs.
                subHttpGuardarServicio_Ex2(idServicioReintento);
                searchDriver = true;
                sdDialogBottomSheet.dismiss();
            }
        });

        btnTypeReserva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reserve leaves search mode first, then goes through the normal reserve-button
                // checks.
                searchDriver = false;
                sdDialogBottomSheet.dismiss();
                // performClick passes through onClick's one-second filter.
                btnReservarTaxi.performClick();
            }
        });

        btnTypeCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the retry id, unregisters and closes the screen; the later finish()
                // tries to unregister again inside its own try.
                subIdServicioDelete();
                searchDriver = false;

                try {
                    unregisterReceiver(broadcastListenerService);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                sdDialogBottomSheet.dismiss();
                finish();
            }
        });
    }

    public void subFavoritoRuta() {
        // Nothing happens when no route favourite is stored.
        String strFavoritoOvlJson = SDPreference.fnRead(this, "key_beanFavorito");
        if ("".equals(strFavoritoOvlJson) || strFavoritoOvlJson == null)
            return;

        int idCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        BeanFavorito beanFavorito = BeanMapper.fromJson(strFavoritoOvlJson, BeanFavorito.class);
        DaoMaestros daoMaestros = new DaoMaestros(this);

        // Only when both local checks pass is the destination moved into the origin fields and
        // stored as a recent place.
        if (daoMaestros.fnValidateFavorito(beanFavorito) && daoMaestros.fnValidateFavoritoReciente(beanFavorito)) {
            beanFavorito.setIdCliente(idCliente);
            // The destination becomes the origin and the destination fields are reset to empty and
            // 0.0.
            beanFavorito.setNombreOrigen(beanFavorito.getNombreDestino());
            beanFavorito.setDescripcionOrigen(beanFavorito.getDescripcionDestino());
            beanFavorito.setLatitudOrigen(beanFavorito.getLatitudDestino());
            beanFavorito.setLongitudOrigen(beanFavorito.getLongitudDestino());
            beanFavorito.setNombreDestino("");
            beanFavorito.setDescripcionDestino("");
            beanFavorito.setLatitudDestino(0.0);
            beanFavorito.setLongitudDestino(0.0);
            daoMaestros.fnGrabarFavoritoReciente(beanFavorito);
        }
    }

    private void subGoToCamposDinamicos() {
        Intent camposDinamicos = new Intent(this, ActCamposDinamicos.class);
        // The result returns under request 2 with the XML of the answers.
        camposDinamicos.putExtra("CamposDinamicos", "guardarServicio");
        startActivityForResult(camposDinamicos, 2);
    }

    public boolean subObtenerExtras() {
        // 1. Cargar extras que envio la activida anterior

        boolean or = false;

        // Without extras the method returns false and subConfig closes the screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String beanServicio = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String beanTarfia = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");

            // Missing second address lines become empty strings.
            xtraDirOrigen = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI") == null ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI");
            xtraDirDestino = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES") == null ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES");


            // Both beans are parsed from JSON strings; only the service bean decides success, so
            // bTarifa may still be null here.
            beanServicioDetalle = BeanMapper.fromJson(beanServicio, BeanServicioDet.class);
            bTarifa = BeanMapper.fromJson(beanTarfia, BeanTarifaV2.class);
            BeanMapper.toJsonLog(context, bTarifa);

            // Success depends only on the service bean being parsed.
            or = beanServicioDetalle != null;


            // For clients that use only the destination, the origin address is looked up from its
            // coordinates.
            if (UtilClient.fnIfClientUseOnlyDestiny()) {


                try {
                    // Busca la direccion del punto de origen para mostrarla
                    LatLng lngLat = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                    CameraPosition cPosition = new CameraPosition.Builder().target(lngLat).zoom(15).build();


                    // Lookup runs asynchronously; when it returns, the origin address of the
                    // service and its label are replaced.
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

                    // Any exception here is logged and success stays as computed above.
                    AsyncSearchAddressPlacePre task = new AsyncSearchAddressPlacePre(this, objOnAsyncSearchAddressPlace, objBeanLocationPlaces);
                    task.execute(cPosition);

                } catch (Exception e) {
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


        // Fills the service, then sends it with process key 10; the reply goes to
        // subValidarSiEsReserva. Any exception is only logged, and nothing is sent.
        try {

            // Dynamic-field XML, client and company come first so every later branch sends them.
            beanServicioDetalle.setCampoXml(detBeanCamposXml);

            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            subObtenerTipoServicio();
            beanServicioDetalle.setObservacion(getObservacion());
            beanServicioDetalle.setReferenciaDestino("");

            // For service types 100 and 101, missing contacts reopen the contact dialog and
            // nothing is sent.
            if (!valdiateDetalleEnvio()) return;

            beanServicioDetalle.setBeanPrice(beanPrice);


            // Cost centre, passenger and phone are copied from fields kept up to date by the
            // result handlers.
            beanServicioDetalle.setCentroCostoCodigo(centroCostoCODIGO);
            beanServicioDetalle.setIdCentroCosto(centroCostoID);
            beanServicioDetalle.setEmail(pasajeroEmail);
            beanServicioDetalle.setPasajero(pasajeroNombre);
            beanServicioDetalle.setIdPasajero(pasajeroID);
            beanServicioDetalle.setI040_Visita(pasajeroi040);
            // Passenger flag 2 sends the passenger's phone; otherwise the user's mobile.
            if (pasajeroFLAG == 2) {
                beanServicioDetalle.setTelefono(pasajeroTelefono);
            } else {
                beanServicioDetalle.setTelefono(ApplicationClass.getInstance().getCurrentUsuario().getCelular());
            }
            // A payment type never picked falls back to the first list entry.
            if (itemBeanTipoPago != null) {
                beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
            } else {
                beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
            }


            // Modo Servicio Instantaneo (AHORA)
            if (beanServicioDetalle.isAnticipadoAlMomento()) {

                // Immediate-as-reservation stamps the current date and time with seconds set to
                // 59.
                inmediatoReserva();

            } else if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                // Modo Servicio Anticipdo Seleccionar ahora por fecha
                String ioDtFecha = fechaReserva + " " + horaReserva;
                // Chosen reservation date and time.
                beanServicioDetalle.setDtfechaServicio(ioDtFecha);

            } else {
                // otro caso ClienteServicioAnticipado
                String ioDtFecha = SDDateTime.getCurrentStringDate();
                // Plain immediate request: the current time, and only this branch applies
                // idServicio, so a retry can reuse the saved id.
                beanServicioDetalle.setDtfechaServicio(ioDtFecha);
                beanServicioDetalle.setIdServicio(idServicio);
            }

            // Flight fields are copied for every service type, empty if never filled.
            beanServicioDetalle.setNumeroVuelo(txtDialogVueloDetalleNumero.getText().toString());
            beanServicioDetalle.setProcedenciaVuelo(txtDialogVueloDetalleProcedencia.getText().toString());
            beanServicioDetalle.setLineaAerea(txtDialogVueloDetalleLinea.getText().toString());

            // Dates longer than 19 characters are cut to 19, the length of a day/month/year
            // hours:minutes:seconds string.
            if (beanServicioDetalle.getDtfechaServicio().length() >= 20) {
                String s = beanServicioDetalle.getDtfechaServicio().substring(0, 19);
                beanServicioDetalle.setDtfechaServicio(s);
            }

            String sTarifaTemp = beanDetalleTipoServicio.getTarifa();
            // A non-numeric fare string leaves the total tarifa unchanged.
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

            // The reply arrives in subAccDesMensaje under key 10.
            new WSServiciosCliente(this, 10).subGuardarServicio_ex2(json, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);


        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + e.getMessage());
        }


    }

    private void subGoToSolicitaServicio() {

        // Reports a cancelled search through onActivityResult, which closes the screen.
        Intent intent = new Intent();
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        // Called directly, not by the platform, so case 5 runs at once with this synthetic intent.
        onActivityResult(5, Activity.RESULT_OK, intent);
        onFinishRegisterReceiver();

    }

    private void subGoToServicioCurso() {
        // Stops broadcasts before leaving, then opens the in-progress screen and closes this one.
        onFinishRegisterReceiver();
        Intent iServicioCurso = new Intent(this, ActServiceProgress.class);
        startActivity(iServicioCurso);
        finish();
    }

    public void subGoToSearchConductor_ex1() {
        try {
            // Read before the id is saved; a missing "idservicio" throws in subIdServicioSave and
            // the exception is logged.
            String ioConductoresNotificados = (String) ioBeanGeneric.getValues().get("conductoresnotificados");
            // Saves the new service id so a later retry can send it.
            subIdServicioSave();
            boolean ioBusquedaForzosa = getBeanGenericValue(ioBeanGeneric, "busquedaForzosa");

            // The immediate-as-reservation parameter goes straight to search; otherwise search
            // needs notified drivers or a forced search, and without either the retry choices
            // show.
            if (Parameters.inmediatoReserva(context)) {
                valueGoToSearchConductor();
            } else if ((ioConductoresNotificados != null && !ioConductoresNotificados.equalsIgnoreCase("")) || ioBusquedaForzosa) {
                valueGoToSearchConductor();
            } else {
                // No driver was notified: retry choices are offered.
                subVolverConsultarBuscarConductor();
            }
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ " + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

    private void subObtenerDatosPreferencia() {

        try {

            // Three saved JSON strings from an earlier search; each is parsed only when present
            // and non-empty.
            String ioBeanGenericString = SDPreference.fnRead(this, "key_beanGeneric");
            String ioBeanRptaServicioString = SDPreference.fnRead(this, "key_beanRptaServicio");
            String ioBeanServicioDetString = SDPreference.fnRead(this, "key_beanServicioEnCurso");


            Log.v(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanGeneric" + ioBeanGenericString);
            Log.v(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanRptaServicio" + ioBeanRptaServicioString);
            Log.v(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanServicioDet" + ioBeanServicioDetString);

            // Parsing errors are logged and leave the earlier value in place.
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

            // Only coordinates, client, company and promotion are sent; the date is always empty
            // here.
            BeanSolicitarTarifa ioBeanSolicitarTarifa = new BeanSolicitarTarifa();
            // Service type -1 is sent with every price request.
            ioBeanSolicitarTarifa.setTipoServicio(-1);
            ioBeanSolicitarTarifa.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            ioBeanSolicitarTarifa.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            // Coordinates come from the MOrigen and MDestino objects of the service, not from its
            // latitude and longitude getters.
            ioBeanSolicitarTarifa.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
            ioBeanSolicitarTarifa.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
            ioBeanSolicitarTarifa.setDestinoLatitud(beanServicioDetalle.getMDestino().getLatitud());
            ioBeanSolicitarTarifa.setDestinoLongitud(beanServicioDetalle.getMDestino().getLongitud());

            ioBeanSolicitarTarifa.setIdPromoActivacion(idPromoActivacion);


            // Every call in this activity passes false.
            ioBeanSolicitarTarifa.setPorTiempo(isIsTodaysDate);
            ioBeanSolicitarTarifa.setDtfechaServicio("");

            BeanMapper.toJson(ioBeanSolicitarTarifa);

            // tipoAccion becomes the process key: 3 refreshes, 4 shows the summary and 5 continues
            // to saving.
            HttpSolicitarPrecioV2 request = new HttpSolicitarPrecioV2(context, ioBeanSolicitarTarifa, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, tipoAccion);
            request.execute();

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + e.getMessage());
        }
    }

    private void subMostrarFotografia() {

        // Photo is read from a local file named after the client id.
        Bitmap imgBitmap = SDUtilImage.getBitmapFromPath(SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
        if (imgBitmap != null) {
            imvFotoPerfil.setImageBitmap(imgBitmap);
        }
    }

    public void subMotrarData() {

        // Names are shown capitalised; the second lines come from the extras.
        txvDirOrigen.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirOrigen()));
        txvDirDestino.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirDestino()));

        txvDirOrigenTwo.setText(xtraDirOrigen);
        txvDirDestinoTwo.setText(xtraDirDestino);

        getMoney(getString(R.string.ms_money));
        txvMontoSinDescuento.setText("");
        // For one client check, service type 5 hides the fare panel.
        if (Client.isTaxiMolinaTour(context)) {
            if (beanServicioDetalle.getTipoServicio() == 5) {

                asds_viewTarifa.setVisibility(View.GONE);

            } else {
                asds_viewTarifa.setVisibility(View.VISIBLE);
            }
        }
        // Strike-through comes from txvDistancia's flags plus the strike flag.
        txvMontoSinDescuento.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        txvDistancia.setText(bTarifa.getDistancia());

        // For one client check, type "P" clients see a negotiation text instead of the amount.
        if (Client.isVets(context) && ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
            txvMonto.setText(getString(R.string.mp_tarifa_negociar));
            txvMonto.setTextSize(15);
        }

        // With a minimum fare set, the promotion row shows only when the fare reaches it; the fare
        // must be numeric.
        if (Parameters.usarTarifaMinima(context)) {
            double tarifaActual = Double.parseDouble(beanDetalleTipoServicio.getTarifa());
            if (tarifaActual < Parameters.tarifaMinima(context)) {
                lytDetallePromocion.setVisibility(View.GONE);
            } else {
                lytDetallePromocion.setVisibility(View.VISIBLE);
            }
        }


        // Runs last, so a missing destination always hides the fare panel.
        if (beanServicioDetalle.isSinDestino()) {
            asds_viewTarifa.setVisibility(View.GONE);
        }

    }

    private void subGoToServicioEnCurso() {
        Intent intent = new Intent();
        // Reported as a move to the in-progress service; case 5 then opens ActServiceProgress.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        // onActivityResult already finishes; the calls after it only unregister and finish again
        // inside their own guards.
        onActivityResult(5, Activity.RESULT_OK, intent);
        onFinishRegisterReceiver();
        finish();
    }

    private void subHttpVerificarEstadoServicio() {

        try {

            BeanVerificarTerminoServicio ioBeanVerificarTerminoServicio = new BeanVerificarTerminoServicio();
            // ioBeanServicioEnCurso must be loaded first, as subValidarEstadoServicio does.
            ioBeanVerificarTerminoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            ioBeanVerificarTerminoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            String json = BeanMapper.toJson(ioBeanVerificarTerminoServicio);

            // The reply arrives under key 1 and goes to subValidarRespBeanVerifServ.
            new WSServiciosCliente(this, 1).subVerificarEstadoServicio(json, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }

    }

    private void subGotoActiviyCorrespondiente() {

        int flagEstado = ioBeanServicioEnCurso.getFlagEstado();

        // States 2, 4 and 6 open the in-progress screen, state 14 opens the final summary, and any
        // other state stays here.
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

    private void subGoToResumenServicioFinal() {
        // Destination class comes from ApplicationClass.flujoServiceResume.
        Intent iPanelPrincipal = new Intent(this, ApplicationClass.getInstance().flujoServiceResume());
        iPanelPrincipal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iPanelPrincipal);
        finish();
    }

    private void subHttpAnularServicio_ex1() {

        try {

            // The service id comes from the reply saved by valueGoToSearchConductor.
            String ioBeanGenericJString = SDPreference.fnRead(this, "key_beanGeneric");


            if (null == ioBeanGenericJString || ioBeanGenericJString.isEmpty()) {
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_conductor_no_datos));
            } else {

                BeanGeneric ioBeanGeneric = BeanMapper.fromJson(ioBeanGenericJString, BeanGeneric.class);
                String ioIdServicio = (String) ioBeanGeneric.getValues().get("idservicio");
                // "idservicio" must be present and numeric, or the exception is logged and nothing
                // is sent.
                int iIdServicio = Integer.parseInt(ioIdServicio);

                BeanEstadoServicio ioBeanEstadoServicio = new BeanEstadoServicio();
                ioBeanEstadoServicio.setIdServicio(iIdServicio);
                // State 10 is sent with the driver notified and the client not.
                ioBeanEstadoServicio.setEstado(10);
                ioBeanEstadoServicio.setMotivoCancelacion("");
                ioBeanEstadoServicio.setIdMotivoCancelacion(0);
                ioBeanEstadoServicio.setNotificarConductor(true);
                ioBeanEstadoServicio.setNotificarCliente(false);
                String json = BeanMapper.toJson(ioBeanEstadoServicio);

                // Reply under key 101 ends the service locally for every response kind.
                new WSServiciosCliente(this, 101).subAnularServicio(json, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
            }
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + e.getMessage());
        }
    }

    private void subIdServicioDelete() {
        // 0 means the next save creates a new service.
        idServicioReintento = 0;
    }

    private void subIdServicioSave() {
        String ioIdServicio = (String) ioBeanGeneric.getValues().get("idservicio");
        // A blank id becomes 0; for example " " gives 0 and "345" gives 345. A null value throws.
        idServicioReintento = Integer.parseInt(ioIdServicio.trim().equals("") ? "0" : ioIdServicio);
    }

    private Bitmap subMarker() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_marker_from_xml, null);
        ImageView imgIcoMarker = (ImageView) view.findViewById(R.id.cmf_imv_icon);

        // Always uses the default origin icon, whatever isRosa is.
        imgIcoMarker.setImageResource(R.drawable.vector_ic_marker_origen_1);
        return SDUtilMap.createDrawableFromView(this, view);
    }

    private void subObtenerFotoConductor(String fotoRemoteImgPath) {
        // Empty or blank code shows the placeholder.
        if (fotoRemoteImgPath.trim().isEmpty()) {
            GlideApp.with(context)
                    .load(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(edtDlgConductorFoto);
        } else {
            // A connection parameter equal to "key_pcCompany" uses the stored server; any other
            // value uses the configured server property.
            String conexion_parameter = SDPreference.fnRead(this, "key_ParameterConnection");
            String strServe = conexion_parameter.equals("key_pcCompany") ? SDPreference.fnRead(this, "key_Server")
                    : Enums.ParamProperties.SERVER.getProperty(this);
            String dedicatedServerUrl = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, strServe);
            // Photo URL is the base URL, the code and ".jpg"; for example code A12 ends in
            // "A12.jpg".
            String url = dedicatedServerUrl + fotoRemoteImgPath + ".jpg";
            Log.e("Picasso", url);
            GlideApp.with(context)
                    .load(url)
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(edtDlgConductorFoto);
        }
    }

    public void subObtenerMinutosMinimosReserva() {

        // Must run before subCreateDialogReservaNew, which puts this value in its info text.
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);
    }

    /** Ocultar botones en base a la configuracion de la empresa */
    private void subObtenerPreferenceConfig() {
        // Each flag is read from the local master table.
        boolean mostrarPedir = new DaoMaestros(getContext()).fnGetParameterFromMasterBoolean("CONFIG_SERVICIO");
        boolean mostrarReservar = new DaoMaestros(getContext()).fnGetParameterFromMasterBoolean("CONFIG_RESERVA");

        boolean isAmbos = false;

        // With neither flag on, only reserve is shown, as a single button.
        if (!mostrarPedir && !mostrarReservar) {
            isAmbos = true;
        }

        Log.i(getClass().getSimpleName(), "subObtenerPreferenceConfig.isServicio[" + mostrarPedir + "]");
        Log.i(getClass().getSimpleName(), "subObtenerPreferenceConfig.isReserva[" + mostrarReservar + "]");

        if (mostrarPedir) {
            btnPedirTaxi.setVisibility(View.VISIBLE);
        } else {
            btnPedirTaxi.setVisibility(View.GONE);
        }
        if (mostrarReservar) {
            btnReservarTaxi.setVisibility(View.VISIBLE);
        } else {
            btnReservarTaxi.setVisibility(View.GONE);
        }

        // Overrides the two choices above when both flags are off.
        if (isAmbos) {
            btnReservarTaxi.setVisibility(View.VISIBLE);
            btnPedirTaxi.setVisibility(View.GONE);
            // Para G5 que tiene activado los 2 por empresa
            if (Client.isG5Full(context)) btnReservarTaxi.setText(getString(R.string.str_asd_buscar_taxi));
        }
    }

    public void subObtenerTipoServicio() {
        // Falls back to the first detail of the list when none is selected.
        if (beanDetalleTipoServicio != null) {
            beanServicioDetalle.setTipoServicio(beanDetalleTipoServicio.getIdTipoServicio());
        } else {
            beanServicioDetalle.setTipoServicio(listDetalleTipoServicio.get(0).getIdTipoServicio());
        }
    }

    public void subPrintRouteAndZoom(boolean isWholeRoute) {
        try {
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(getClass().getSimpleName(), "subPrintRouteAndZoom.bTarifa[" + BeanMapper.toJson(bTarifa) + "]");
            // Clears every marker and polyline, so both markers are added again on each call.
            mMap.clear();

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // 48 dp of padding around the fitted bounds.
            int padding = Util.dpToPx(this, 48);

            DisplayMetrics displayMetrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            CameraUpdate cameraUpdate;

            // Origin and destination come from the service coordinates.
            LatLng beginLatLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            LatLng finishLatLng = new LatLng(beanServicioDetalle.getDestinoLatitud(), beanServicioDetalle.getDestinoLongitud());

            // Marker Destino
            markerDestino = subAddMarkerCustom(finishLatLng, R.drawable.vector_ic_marker_destino_1, flagDestino);

            // Marker Origen
            markerOrigen = subAddMarkerCustom(beginLatLng, getMarkerOrigin(), flagOrigen);

            // With a polyline, SDUtilMap draws the route and moves the camera; isWholeRoute only
            // matters in this branch.
            if (bTarifa.getOverviewPolyline() != null && !bTarifa.getOverviewPolyline().isEmpty()){

                // A previous route object is removed before drawing.
                if (polylineRoute != null) {
                    polylineRoute.remove();
                }
                SDUtilMap.drawOverviewPolyAndZoomPadding(mMap, polylineRoute, beginLatLng, finishLatLng, bTarifa.getOverviewPolyline(), isWholeRoute, width, height, padding, getColorRoute());

                // Each call with a polyline tries the tour after 1.5 s; the preference check keeps
                // it to one run.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showPrompMaterial();
                    }
                }, 1500);

            } else {

                // Without a polyline the camera fits origin and destination.
                builder.include(beginLatLng);
                builder.include(finishLatLng);

                LatLngBounds bound = builder.build();

                // With no destination the camera jumps to the origin at zoom 17 instead of fitting
                // bounds.
                if (beanServicioDetalle.isSinDestino()) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(beginLatLng, 17.0f);
                    mMap.moveCamera(cameraUpdate);
                } else {
                    cameraUpdate = CameraUpdateFactory.newLatLngBounds(bound, width, height, padding);
                    mMap.animateCamera(cameraUpdate);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception[" + ex.getMessage() + "]");
        }

    }

    private void subResponseCalcularTarifa(BeanTarifaV2 beanTarifa, int action) {
        // A null reply shows a toast and keeps the old fare.
        if (beanTarifa != null) {
            // Defaults are applied, then the current fare is backed up before being replaced.
            beanTarifa.setDefaults();
            beanTarifaBackup();
            bTarifa = beanTarifa;

            // One client check reloads the dialog list; others reload the inline grid. Both reset
            // the detail to the first entry of the selected group.
            if (Client.isLevelTaxi(context)) {
                subCargarListaTipoServicio();
                subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),
                        beanDetalleTipoServicio.getNomServicio(),
                        beanDetalleTipoServicio.getTarifa(),
                        beanDetalleTipoServicio.getDescuento());
            } else {
                subCargarTipoServicios();
            }

            // Action 4 opens the summary without refreshing the main texts.
            if (action == 4) {
                subShowDialogReservaDetalle();
            } else {

                subMotrarData();

                // Action 5 continues the request: a real reservation opens the pickers, anything
                // else checks dates and saves.
                if (action == 5) {

                    // Real reservation: marked anticipated but not immediate-as-reservation.
                    if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {//TIPO RESERVA
                        subSetValueDialogReserva();
                        subShowDialogReservaNew();
                    } else {
                        subCompararFechasYGuardaServicio();
                    }
                }
            }
        } else {
            // Shown for every action when the reply has no fare.
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    //RETORNAR RESULTADO OK SI FUE EXITOSO
    private void subResultActivityOk() {
        try {
            // Reports no response through onActivityResult, which offers the retry choices.
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            // -1 is Activity.RESULT_OK.
            onActivityResult(5, -1, intent);
            onFinishRegisterReceiver();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void subResultActivityOkDestiny() {
        try {
            // Service type -1 is returned so the caller chooses it again.
            beanServicioDetalle.setTipoServicio(-1);
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(beanServicioDetalle));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "DESTINY");
            // The caller gets the service as JSON with "DESTINY" or "ORIGIN" to pick that point
            // again.
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void subResultActivityOkOrigin() {
        try {
            // Same as the destination path, but marked "ORIGIN".
            beanServicioDetalle.setTipoServicio(-1);
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(beanServicioDetalle));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "ORIGIN");
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void subResultActivityPromocion() {
        Intent intent = new Intent(this, ActPromociones.class);
        // The result returns under request 7 with the promotion JSON.
        intent.putExtra("ExtraKeyIsServicioDetail", true);
        startActivityForResult(intent, 7);
    }

    private void subServicioAlMomento() {
        // With the immediate-as-reservation parameter, the request is flagged both ways and
        // stamped with the current time.
        if (Parameters.inmediatoReserva(context)) {
            beanServicioDetalle.setAnticipadoAlMomento(true);
            beanServicioDetalle.setAnticipada(true);
            inmediatoReserva();
        } else {
            beanServicioDetalle.setAnticipadoAlMomento(false);
            beanServicioDetalle.setAnticipada(false);
            // Plain immediate request: the clock starts for the five-minute retry window.
            nowPedir = System.currentTimeMillis();
        }

        // Both paths continue into the same checks.
        subValidateFlujoServicio();
    }

    private void subServicioReservar() {
        // Reservation flags are set before the config check decides between pickers and the
        // payment checks.
        beanServicioDetalle.setAnticipadoAlMomento(false);
        beanServicioDetalle.setAnticipada(true);
        // For payment types 1 and 6 with dynamic fields, the pickers come later through the price
        // reply.
        subValidarReservaConfig();
    }

    public void subSetControlesActSearchDriver(Bundle savedInstanceState) {
        // Colour follows getColorService.
        pulsator.setColor(getColorService());
        pulsator.start();

        btnColgar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subConfirmAnular();
            }
        });

        // Loads the replies saved by valueGoToSearchConductor.
        subObtenerDatosPreferencia();

        // Iniciar
        setStatusBarDark(true);
        // Marker bitmap height becomes the bottom margin, lifting the pin so its tip sits on the
        // map centre.
        Bitmap markerIcon = subMarker();
        int paddingSytem = markerIcon.getHeight();
        SDView.setMargins(imgMarker, 0, 0, 0, paddingSytem);
        imgMarker.setImageBitmap(markerIcon);

        // Reads the intent extras built by valueGoToSearchConductor to set the search text,
        // address and icon.
        if (savedInstanceState != null) {
            tipoServicio = savedInstanceState.getString("keyTipoServicio");
            direccionOrigen = savedInstanceState.getString("keyDireccionOrigen");
            String message = String.format(getString(R.string.mp_act_search_conductor_buscando_msg), tipoServicio);
            txvBuscando.setText(message);
            txvDireccion.setText(direccionOrigen);

            int idTipoServicio = savedInstanceState.getInt("keyIdTipoServicio", 0);

            // Missing type id uses 0 for the icon lookup.
            imvIcono.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
        }
    }

    private void subSetTextIconTipoPago(int actionTipoPago, String actionTipoPagoName) {
        // Icon comes from TipoPago for the given id.
        imvTipoPago.setImageResource(TipoPago.subMetodoPagoIcon(actionTipoPago));
        txvTipoPago.setText(actionTipoPagoName);
        Log.i(actionTipoPagoName, actionTipoPagoName);
        // Payment types 1 and 6 hide the invoice row; other types show it.
        if (actionTipoPago == 1 || actionTipoPago == 6) {
            lytFacturacion.setVisibility(View.GONE);
        } else {
            lytFacturacion.setVisibility(View.VISIBLE);

        }
    }

    private void subSetTextIconTipoServ(int actionTipoServ, String tipoServicioName, String tarifa, String actionTipoServDesc) {
        // Passing a non-empty resource returns it unchanged.
        String ms = getMoney(getString(R.string.ms_money));
        // A numeric fare shows with the symbol and two decimals, with no space between; text is
        // shown as is.
        if (Util.isNumeric(tarifa)) {
            String strTarifa = ms + Utilitario.fnFormatDecimal(Double.parseDouble(tarifa), 2);
            txvTarifa.setText(strTarifa);
        } else {
            txvTarifa.setText(tarifa);
        }

        // Icon comes from TipoServicios for the service type id.
        imvTipoServicio.setImageResource(TipoServicios.subTipoServicioIcon(actionTipoServ));
        txvTipoServicio.setText(tipoServicioName);

        // A numeric tarifa needs a numeric discount here; e.g. 15 minus 3 shows the money symbol
        // with 12.00. A non-numeric tarifa is shown as is.
        String strTarifaDescuento = tarifa;
        if (Util.isNumeric(tarifa)) {
            double calculaDescuento = Double.parseDouble(tarifa) - Double.parseDouble(actionTipoServDesc);
            strTarifaDescuento = ms + Utilitario.fnFormatDecimal(calculaDescuento, 2);
        }

        // The struck-through amount is always cleared here.
        txvMontoSinDescuento.setText("");
        txvTarifaDescuento.setText(strTarifaDescuento);

        // The discounted text is shown only when the selected detail's discount is not "0" and a
        // promotion is active.
        if (beanDetalleTipoServicio.getDescuento().equals("0") || idPromoActivacion == 0) {
            txvTarifaDescuento.setVisibility(View.GONE);
            txvTarifa.setVisibility(View.VISIBLE);
        } else {
            txvTarifaDescuento.setVisibility(View.VISIBLE);
            txvTarifa.setVisibility(View.GONE);
        }
    }

    /**
     * //SET DATE PICKER
     */
    private void subSetValueDatePicker() {
        // Date part of the stored date-time, expected as day/month/year.
        String strDate = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[0];
        int year, month, day;

        // An empty or longer-than-10 date uses today.
        if (!strDate.isEmpty() && strDate.length() <= 10) {
            String[] tokenDate = strDate.split("/");
            day = Integer.parseInt(tokenDate[0]);
            // Pickers take 0-based months, so one is subtracted.
            month = Integer.parseInt(tokenDate[1]) - 1;
            year = Integer.parseInt(tokenDate[2]);
        } else {
            Calendar dateCalendar = Calendar.getInstance();
            day = dateCalendar.get(Calendar.DAY_OF_MONTH);
            month = dateCalendar.get(Calendar.MONTH);
            year = dateCalendar.get(Calendar.YEAR);
        }
        // init does not call the listener, so fechaReserva keeps its value until the user changes
        // the date.
        drDatePickerNew.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                getFechaReservaCalendar();
            }
        });
    }

    public void subSetValueDialogReserva() {
        // Minimum time is now plus iiMinutosSumar; its date part becomes the default reservation
        // date.
        fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);
        fechaReserva = fechaReservaMinima.split(" ")[0];
        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar), SDDateTime.FORMAT.HOUR_24K);
        // seconds are always set to 59
        horaReserva = horaReserva.substring(0,6) + "59";
        // Pickers below read the stored service date, not these values.
        Log.i(getClass().getSimpleName(), "INFO horaReserva: " + horaReserva);
        Log.i(getClass().getSimpleName(), "INFO fechaReserva: " + fechaReserva);
        Log.i(getClass().getSimpleName(), "INFO fechaReservaMinima: " + fechaReservaMinima);
        // Date before time; both read beanServicioDetalle.getDtfechaServicio().
        subSetValueDatePicker();

        subSetValueTimePicker();

    }

    /**
     * //SET TIME PICKER
     */
    public void subSetValueTimePicker() {
        String strTime = "";
        // The time token is the part after the first space; a non-empty date without a space
        // throws.
        if (!beanServicioDetalle.getDtfechaServicio().trim().isEmpty()) {
            strTime = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[1];
        }
        Calendar calendar = Calendar.getInstance();
        int hour;
        int minute;
        // With no stored time the picker shows now plus the minimum minutes.
        if (strTime.isEmpty()) {
            calendar.setTime(SDDateTime.getCurrentDate());
            calendar.add(Calendar.MINUTE, iiMinutosSumar);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            String[] tokenDate = strTime.split(":");
            hour = Integer.parseInt(tokenDate[0]);
            minute = Integer.parseInt(tokenDate[1]);
        }
        // Setting the picker may trigger its listener on some platforms.
        drTimePickerNew.setCurrentHour(hour);
        drTimePickerNew.setCurrentMinute(minute);
        if (!strTime.isEmpty()) {
            // The picker may round the stored minute up to its step, so the booking takes the
            // time the picker shows.
            hour = drTimePickerNew.getCurrentHour();
            minute = drTimePickerNew.getCurrentMinute();
            horaReserva = (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":"
                    + (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":59";
        }

        // Every picker change rebuilds horaReserva as hours:minutes:59.
        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker tp, int hr, int mt) {
                // Hours and minutes are padded to two digits.
                String sHr = hr < 10 ? "0" + String.valueOf(hr) : String.valueOf(hr);
                String sMt = mt < 10 ? "0" + String.valueOf(mt) : String.valueOf(mt);
                horaReserva = sHr + ":" + sMt + ":59";
            }
        });
    }

    public void subShowDialogConductor() {
        // Code and photo come from dialog creation or the last accept.
        dialogConductor.show();

    }

    private void subShowDialogDetalleEnvio() {
        dialogDetalleEnvio.show();
    }

    public void subShowDialogOpciones() {

        try {
            // Falls back to the id stored in the service when no payment pick was made.
            int idTipoPago = itemBeanTipoPago != null ? itemBeanTipoPago.getIdTipoPago() : beanServicioDetalle.getIdTipoPago();
            // The invoice row shows only for payment types 1 and 6.
            if(idTipoPago == 1 || idTipoPago == 6) {
                dlgOptionsLytFactura.setVisibility(View.VISIBLE);
            } else {
                dlgOptionsLytFactura.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            Log.i("Error null TIPO PAGO ", "" + e);
        }
        // Shown after the invoice row visibility is set.
        dialogOpciones.show();
    }

    public void subShowDialogReservaDetalle() {
        // Summary labels come from the texts on screen.
        setDataDialogReserva(getString(R.string.mp_dlg_reserva_servicio, txvTipoServicio.getText()), getString(R.string.mp_dlg_reserva_pago, txvTipoPago.getText()));
    }

    public void subShowDialogReservaNew() {
        dialogReservaNew.show();
    }

    private void subShowDialogTipoPago() {
        dialogTipoPago.show();
    }

    private void subShowDialogTipoServicio() {
        dialogTipoServ.show();
    }

    public void subShowDialogTipoVehiculo() {
        dialogTipoVehiculo.show();
    }

    public void subShowDialogVueloDetalle() {
        dialogVueloDetalle.show();
    }

    private void subSolicitarServicio() {
        // Set first so accepting the contact or flight dialog continues the request.
        flagSolicitarServicio = true;
        // Missing contacts for delivery types open the contact dialog, whose accept resumes from
        // here.
        if (!subValidateMotoDetalle()) {
            subShowDialogDetalleEnvio();
        } else {
            subValidarEfectivoYParticular();
        }
    }

    public String subSumarMinutosFecha(String fechaReserva, int minutos) {
        try {
            // On a parse failure the input is returned unchanged.
            fechaReserva = SDDateTime.getStringDateAddMinutes(fechaReserva, minutos);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subSumarMinutosFecha> " + e.getMessage());
        }
        return fechaReserva;
    }

    private void subTarifaGrupo() {
        // Empty groups are removed in place from the fare's list.
        listTarifaGrupo = bTarifa.getListTarifaGrupo();

        try {
            // Stepping back after a removal checks the shifted item; for example [A, empty B, C]
            // removes B and then checks C.
            for (int i = 0; i < listTarifaGrupo.size(); i++) {

                if (listTarifaGrupo.get(i).getListTipoVehServicio().size() == 0) {
                    listTarifaGrupo.remove(i);
                    i--;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            System.out.println("There is no value in that position");
        }
    }

    private void subTerminarServicio() {
        // Clears the stored service and stops SrvListener before closing.
        SDPreference.fnWrite(context, "ServicioCurso", "");
        stopService(new Intent(this, SrvListener.class));
        // Reports a cancelled search, which closes the screen.
        subGoToSolicitaServicio();
    }

    private void subTotalServicio() {

        // Types 5 and 70 total 0; others use a numeric fare.
        if (beanDetalleTipoServicio.getIdTipoServicio() == 5 || beanDetalleTipoServicio.getIdTipoServicio() == 70) {
            beanServicioDetalle.setTotalServicio(0.0);
        } else {
            String totalServicio = beanDetalleTipoServicio.getTarifa();
            Log.e(TAG, "tarifa new " + totalServicio);
            if (Util.isNumeric(totalServicio))
                beanServicioDetalle.setTotalServicio(Double.parseDouble(totalServicio));
        }

    }

    private void subValidarEfectivoYParticular() {

        String celular = ApplicationClass.getInstance().getCurrentUsuario().getCelular();

        // An empty mobile number stops the request and offers the profile editor.
        if (celular.isEmpty()) {
            subCreateDialogCompletePhoneNumber();
        } else {
            subObtenerTipoServicio();

            // Payment type 7 needs a card token; without one the payment screen opens and the flow
            // stops.
            if (beanServicioDetalle.getIdTipoPago() == 7) {
                if (idTokenMD5.equals("")) {
                    goToMetodoPago();
                    return;
                } else {
                    beanServicioDetalle.setIdToken(idTokenMD5);
                }
            } else {
                beanServicioDetalle.setIdToken("");
            }

            // Payment types 1 and 6 with dynamic fields and no answers yet open the dynamic-fields
            // screen first.
            if (Util.fnContentCamposDinamicos(this) && (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6) && detBeanCamposXml == "") {
                subGoToCamposDinamicos();
            } else {
                // No destination or immediate-as-reservation requests a process-5 price first;
                // others check dates and save.
                if (beanServicioDetalle.servicioSinDestino() || beanServicioDetalle.isAnticipadoAlMomento()) {
                    subHttpSolicitarPrecio(5, false);
                } else {
                    subCompararFechasYGuardaServicio();
                }
            }
        }

    }

    private void subValidarEstadoServicio() {
        // An empty preference means no service to check.
        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + jsonServicio);
        // Parses the service and asks the server for its state.
        if (!jsonServicio.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            subHttpVerificarEstadoServicio();
        }
    }

    private void subValidarReservaConfig() {
        // Payment types 1 and 6 with dynamic fields skip the pickers here; the later process-5
        // price reply opens them.
        if (Util.fnContentCamposDinamicos(this) && (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6)) {
            subValidarEfectivoYParticular();
        } else {
            subSetValueDialogReserva();
            subShowDialogReservaNew();
        }


    }

    private void subValidarRespBeanVerifServ(long idHttp) {
        BeanVerificarTerminoServicio beanVerificarTerminoServicio = (BeanVerificarTerminoServicio) getHttpConexion(idHttp).getHttpResponseObject();
        // "1" is active, "2" ended and pending rating, "3" and anything else clear the stored
        // service.
        switch (beanVerificarTerminoServicio.getResultado()) {
            case "1":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;

            case "2":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subValidateRating();
                break;

            case "3":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                // Clears the stored service so it is not checked again.
                subBorrarPrefServicio();
                break;

            default:
                subBorrarPrefServicio();
                break;
        }
    }

    public void subValidarSiEsReserva(long idHttp) {
        try {
            // The reply is kept for id, notified-driver and counter keys.
            ioBeanGeneric = (BeanGeneric) getHttpConexion(idHttp).getHttpResponseObject();
            Log.i(getClass().getSimpleName(), "subValidarSiEsReserva.BEAN ioBeanGeneric:[" + BeanMapper.toJson(ioBeanGeneric) + "]");

            // Saves the route favourite as a recent place.
            subFavoritoRuta();

            // A reservation ends here with a message and closes; an immediate request goes on to
            // the driver search.
            if (beanServicioDetalle.isAnticipada()) {
                // The automatic-reservation branch confirms with a sheet whose button closes the
                // screen.
                if (FLAG_RESERVA_AUTOMATICA) {
                    SDDialog.showDialogBottomSheetListener(context, "Su unidad ha sido asignada correctamente.", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    SDToast.showToastCustom(this, getString(R.string.mp_registrar_servicio_reserva_creada));
                    finish();
                }

            } else {
                subGoToSearchConductor_ex1();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subValidateBackFromVisa() {
        // One-shot flag: cleared before the screen closes.
        if (ApplicationClass.getInstance().isResetViewSolicitarServicio()) {
            ApplicationClass.getInstance().setResetViewSolicitarServicio(false);
            finish();
        }
    }

    public void subValidateFlujoServicio() {
        // Service types 100 and 101 cannot be requested without a destination.
        int tipo = beanDetalleTipoServicio.getIdTipoServicio();
        if (tipo == 100 || tipo == 101) {
            // The destination text is compared with R.string.msg_sin_destino.
            if (beanServicioDetalle.getDirDestino().equals(getString(R.string.msg_sin_destino))) {
                SDToast.showToastCustom(getContext(), getString(R.string.msg_opcion_sin_destino_no_disponible));
            } else {
                subSolicitarServicio();
            }
        } else {
            subSolicitarServicio();
        }
    }

    private boolean subValidateMotoDetalle() {

        // Types 100, 10 and 101 need both contacts; other types pass.
        if (beanServicioDetalle.getTipoServicio() == 100 || beanServicioDetalle.getTipoServicio() == 10 || beanServicioDetalle.getTipoServicio() == 101) {

            String orNombre = txtDialogDetalleContactoNameOrigen.getText().toString();
            String orTelefono = txtDialogDetalleContactoPhoneOrigen.getText().toString();
            String orReferencia = txtDialogDetalleContactoObsOrigen.getText().toString();

            String[] arrayOri;
            // The origin comment joins the reference only when not empty.
            if (!orReferencia.equals("") && !orReferencia.isEmpty())
                arrayOri = new String[]{orNombre, orTelefono, orReferencia};
            else
                arrayOri = new String[]{orNombre, orTelefono};
            String deNombre = txtDialogDetalleContactoName.getText().toString();
            String deTelefono = txtDialogDetalleContactoPhone.getText().toString();

            // All four fields must be filled before anything is stored.
            if (!deNombre.equals("") && !deTelefono.equals("") && !orNombre.equals("") && !orTelefono.equals("")) {
                beanServicioDetalle.setClienteCargo(deNombre);
                beanServicioDetalle.setNumeroContacto(deTelefono);
                // Arrays.toString gives "[N, P]" and the brackets are stripped, giving "N, P".
                beanServicioDetalle.setReferencia(Arrays.toString(arrayOri).replaceAll("(^\\[|\\]$)", ""));
                Log.e(TAG, "Referencia" + BeanMapper.toJson(beanServicioDetalle.getReferencia()));
                return true;
            } else {
                return false;
            }
        } else {
            // Other service types need no contact details
            return true;
        }


    }

    private void subValidateRating() {
        // Already rated: clear the stored service; otherwise open the rating screen.
        if (Util.fnRateDriveRead(this)) {
            subBorrarPrefServicio();
        } else {
            Intent intent = new Intent(this, ActCalificar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void subVolverAConsultar() {
        // Accepting retries the state check.
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpVerificarEstadoServicio();
            }
        });
    }

    private void subVolverASolicitarPrecio(long idHttp, final int PROCESS) {
        // The error reply is a BeanTarifaV2 whose result text is shown; accepting retries the same
        // action.
        final BeanTarifaV2 beanTarifa = (BeanTarifaV2) getHttpConexion(idHttp).getHttpResponseObject();
        SDDialog.showAlertDialogListener(context, beanTarifa.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpSolicitarPrecio(PROCESS, false);
            }
        });
    }

    private void subVolverConsultarBuscarConductor() {

        // Set first so back stays disabled while the choices show.
        searchDriver = true;


        // One client check shows the no-vehicle sheet; another reserves automatically; everyone
        // else gets a retry sheet.
        if (Client.isTaxi24Horas(context)) {
            sdDialogBottomSheet.show();
        } else if (Client.isIvanCar(context)) {
            // Automatic reservation: the flag makes the save reply confirm with a sheet.
            FLAG_RESERVA_AUTOMATICA = true;
            long now = System.currentTimeMillis();
            long diff = now - nowPedir;
            long minute = TimeUnit.MILLISECONDS.toMinutes(diff);
            if (minute >= 5) {
                idServicioReintento = 0;
                nowPedir = System.currentTimeMillis();
            }
            // Stored as a reservation with the current date and time at seconds 59.
            beanServicioDetalle.setAnticipada(true);
            fechaReserva = SDDateTime.getCurrentStringDateAddMinutes(0).split(" ")[0];
            horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K);
            horaReserva = horaReserva.substring(0, 6) + "59";
            // Always sent with id 0.
            subHttpGuardarServicio_Ex2(0);
        } else {
            // Retry reuses the saved id inside five minutes; cancel drops the id and answers and
            // leaves search mode.
            SDDialog.showDialogBottomSheetListener(context, getString(R.string.mp_act_detail_service_error_busqueda), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    long now = System.currentTimeMillis();
                    long diff = now - nowPedir;

                    long minute = TimeUnit.MILLISECONDS.toMinutes(diff);

                    // After five minutes the retry creates a new service.
                    if (minute >= 5) {
                        idServicioReintento = 0;
                        nowPedir = System.currentTimeMillis();
                    }
                    // searchDriver is set again after the save call.
                    subHttpGuardarServicio_Ex2(idServicioReintento);

                    searchDriver = true;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Cancel keeps the screen open but stops search broadcasts.
                    subIdServicioDelete();
                    detBeanCamposXml = "";
                    searchDriver = false;
                    try {
                        // The try covers an unregistered receiver.
                        unregisterReceiver(broadcastListenerService);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    private boolean valdiateDetalleEnvio() {
        String orNombre = txtDialogDetalleContactoNameOrigen.getText().toString();
        String orTelefono = txtDialogDetalleContactoPhoneOrigen.getText().toString();
        String orReferencia = txtDialogDetalleContactoObsOrigen.getText().toString();

        String[] arrayOri;
        // Origin comment joins the reference only when not empty.
        if (!orReferencia.equals("") && !orReferencia.isEmpty())
            arrayOri = new String[]{orNombre, orTelefono, orReferencia};
        else
            arrayOri = new String[]{orNombre, orTelefono};
        String deNombre = txtDialogDetalleContactoName.getText().toString();
        String deTelefono = txtDialogDetalleContactoPhone.getText().toString();

        // Only types 100 and 101 are checked here; type 10 passes.
        if (beanServicioDetalle.getTipoServicio() == 100 || beanServicioDetalle.getTipoServicio() == 101) {
            if (!deNombre.equals("") && !deTelefono.equals("") && !orNombre.equals("") && !orTelefono.equals("")) {
                beanServicioDetalle.setClienteCargo(deNombre);
                beanServicioDetalle.setNumeroContacto(deTelefono);
                beanServicioDetalle.setReferencia(Arrays.toString(arrayOri).replaceAll("(^\\[|\\]$)", ""));
                return true;
            } else {
                // Missing contacts reopen the contact dialog and stop the save.
                subShowDialogDetalleEnvio();
                return false;
            }
        } else {
            return true;
        }


    }

    public void valueGoToSearchConductor() {

        // The reply and the service are saved as JSON for the search overlay and the cancel path.
        String jsonBeanGeneric = BeanMapper.toJson(ioBeanGeneric);
        String jsonBeanServicioEnCurso = BeanMapper.toJson(beanServicioDetalle);

        String intervaloContador = (String) ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String jsonClienteContador = (String) ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        String jsonConductorContador = (String) ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");

        // The cancel path reads "key_beanGeneric" from here.
        SDPreference.fnWrite(this, "key_beanGeneric", jsonBeanGeneric);
        SDPreference.fnWrite(this, "key_beanServicioEnCurso", jsonBeanServicioEnCurso);

        // Counter values from the reply are saved under separate keys.
        SDPreference.fnWrite(this, "prefkey_IntervaloContador", intervaloContador);
        SDPreference.fnWrite(this, "prefkey_ClienteContador", jsonClienteContador);
        SDPreference.fnWrite(this, "prefkey_IntervaloConductor", jsonConductorContador);


        Intent intent = new Intent();
        // These extras set the search text, address and icon in subSetControlesActSearchDriver.
        intent.putExtra("keyIdTipoServicio", beanDetalleTipoServicio.getIdTipoServicio());
        intent.putExtra("keyTipoServicio", beanDetalleTipoServicio.getNomServicio());
        intent.putExtra("keyDireccionOrigen", beanServicioDetalle.getDirOrigen());

        // Search mode starts before the receiver and overlay are set up.
        subConfigViewSearchDriver(false);
        // Registers the receiver, starts SrvListener and fills the overlay.
        initActSearchDriver(intent.getExtras());
    }

    public void setTipoServicioEnabled() {
    }

    public void calculateCarSeat() {

    }
}
