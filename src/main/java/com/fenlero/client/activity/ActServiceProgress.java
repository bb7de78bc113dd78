/*
 * Shows a trip in progress from the JSON stored under "ServicioCurso" and keeps it in step with
 * the server and the driver. Three sources update it: trip pushes received as an Observer, a
 * periodic job every 10 s that re-reads the store and polls the driver's position and trip state,
 * and a state check sent on each resume. They all end in subReleerServicio: an empty store counts
 * as a cancellation and state 14 as a finished trip, and flagSaliendo lets only the first exit
 * start a screen. Server calls carry a process key; their replies come back through
 * subAccDesMensaje, which dispatches by result type and key. Map markers are created once the map
 * is ready and are then only moved.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.view.viewDialogMotivoCancelacion;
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

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import de.hdodenhof.circleimageview.CircleImageView;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.location.LocationAssistant_v2;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncHttpUltimaPosConductorV3;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanStatusService;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResquest;
import pe.com.renlerel.bean.chat.BeanChat;
import pe.com.renlerel.bean.chat.BeanChatRequest;
import pe.com.renlerel.bean.chat.BeanChatResponse;
import pe.com.renlerel.bean.contacto.BeanBase;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.estados.EstadoServicios;
import pe.com.renlerel.http.HttpEditarDestino;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.http.chat.HttpChatListar;
import pe.com.renlerel.http.chat.HttpChatRegistrar;
import pe.com.renlerel.http.contacto.HttpInformarBase;
import pe.com.renlerel.listener.OnAsyncUltimaPosConductorV3;
import pe.com.renlerel.listener.observable.ObservableObject;
import pe.com.renlerel.util.Constants;
import pe.com.renlerel.util.CustomArrayList;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilMapAnim;

/**
 * The trip in progress: driver, vehicle and state of the stored service ("ServicioCurso", or the
 * one handed over in the KEY_SERVICIO_CURSO extra), with the driver followed on the map. Trip
 * pushes (ObservableObject), the trip state the driver's position query brings, and the stored
 * state move the client on: finished to the summary (flujoServiceResume), cancelled to the home
 * screen (flujoServiceBeforeCreate). From here the client can call or write to the driver, share
 * the trip, change the destination, alert the central, or cancel with a reason.
 */
public class ActServiceProgress extends SDMapActivity implements
        OnMapReadyCallback,
        View.OnClickListener,
        Observer,
        viewDialogMotivoCancelacion.OnMotivoCancelacion {

    /**
     * Process keys of the server calls.
     */
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 1;
    /**
     * Each key tells subAccDesMensaje which handler reads the reply. The keys must stay distinct
     * from one another.
     */
    private final int PROCESS_ANULAR_SERVICIO = 2;
    private final int PROCESS_EDITAR_DESTINO = 3;
    private final int PROCESS_CHAT_LISTAR = 4;
    private final int PROCESS_CHAT_REGISTRAR = 5;
    private final int PROCESS_INFORMAR_BASE = 6;

    /**
     * Request code matched in onActivityResult for the place search. It lives apart from the
     * process keys, so sharing the value 1 with PROCESS_VALIDAR_ESTADO_SERVICIO does not clash.
     */
    private final int REQUEST_CODE_SEARCH_DESTINO = 1;

    /**
     * Every 10 s the driver position is asked again, the stored state re-read and an open chat
     * refreshed.
     */
    private final int INTERVALO_CONSULTA = 10000;
    /**
     * The driver marker moves to each new position over this time.
     */
    private final long DURACION_ANIMACION_CONDUCTOR = 3000;

    /**
     * Service states (flagEstado) of the stored service.
     */
    private final int ESTADO_ASIGNADO = 2;
    private final int ESTADO_LLEGADA = 4;
    private final int ESTADO_INICIADO = 6;
    /**
     * State 14 is the one checked in subReleerServicio and subValidarRespBeanVerifServ to leave
     * for the trip summary.
     */
    private final int ESTADO_TERMINADO = 14;

    /**
     * State sent to wmAnularServicio for a service cancelled by the client, as the reservation
     * screens send it.
     */
    private final int ESTADO_ANULADO = 10;

    //region Binder Controles
    @SDBindView(R.id.sp_txv_estado)
    TextView txvEstado;
    @SDBindView(R.id.sp_imv_foto)
    CircleImageView imvFotoConductor;
    @SDBindView(R.id.sp_txv_nombre)
    TextView txvNombre;
    @SDBindView(R.id.sp_txv_vehiculo)
    TextView txvVehiculo;
    @SDBindView(R.id.sp_txv_placa)
    TextView txvPlaca;
    @SDBindView(R.id.sp_txv_total)
    TextView txvTotal;
    @SDBindView(R.id.sp_txv_origen)
    TextView txvOrigen;
    @SDBindView(R.id.sp_txv_destino)
    TextView txvDestino;
    @SDBindView(R.id.sp_btn_llamar)
    Button btnLlamar;
    @SDBindView(R.id.sp_btn_chat)
    Button btnChat;
    @SDBindView(R.id.sp_btn_compartir)
    Button btnCompartir;
    @SDBindView(R.id.sp_btn_cambiar_destino)
    Button btnCambiarDestino;
    @SDBindView(R.id.sp_btn_panico)
    Button btnPanico;
    @SDBindView(R.id.sp_btn_cancelar)
    Button btnCancelar;
    //endregion

    private GoogleMap mMap;
    /**
     * Each marker stays null until it is first drawn on a ready map; after that it is reused and
     * only its position changes.
     */
    private Marker markerConductor;
    private Marker markerOrigen;
    private Marker markerDestino;
    /**
     * The camera frames driver and next point once, when the first driver position arrives.
     */
    private boolean flagEncuadrarConductor = true;

    /**
     * Destination sent in the last change request, stored if the reply brings no service.
     */
    private BeanActualizarDestinoResquest destinoEnviado;

    /**
     * Replaced with a fresh copy on every successful load of the store. It stays null only when
     * the first load fails, and onResume then skips all polling.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso;

    /**
     * Built on the first cancel request and kept, so the reasons are read from the database once.
     */
    private viewDialogMotivoCancelacion classMotivoCancelacion;

    /**
     * The chat dialog and its views are built once in subSetControles and kept here so that list
     * replies can refill them later.
     */
    private AlertDialog dialogChat;
    private LinearLayout lytChatMensajes;
    private ScrollView scvChatMensajes;
    private TextView txvChatVacio;
    private EditText edtChatMensaje;

    /**
     * Set when this screen leaves for another step, so late pushes or replies do not start a
     * second screen.
     */
    private boolean flagSaliendo = false;
    /**
     * Time of the last accepted click, on the elapsedRealtime clock, used by onClick to drop taps
     * that come less than a second apart.
     */
    private long mLastClickTime = 0;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_service_progress);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        MapsInitializer.initialize(context);

        btnLlamar.setOnClickListener(this);
        btnChat.setOnClickListener(this);
        btnCompartir.setOnClickListener(this);
        btnCambiarDestino.setOnClickListener(this);
        btnPanico.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);

        // A service chosen in "Mis viajes" becomes the stored service, which the pushes update.
        String extraServicio = getIntent().getStringExtra("KEY_SERVICIO_CURSO");
        // The extra overwrites the store before the load below, so a trip opened from the list
        // replaces whatever was stored.
        if (extraServicio != null && !extraServicio.isEmpty()) {
            SDPreference.fnWrite(context, "ServicioCurso", extraServicio);
        }

        // Without a service the method returns before the map and the chat are set up.
        // ioBeanServicioEnCurso then stays null, and the client can only go home through the
        // dialog.
        if (!subCargarServicio()) {
            SDDialog.showAlertDialogListener(context, getString(R.string.mp_resumen_serv_final_no_registro_servicio),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            subGoToSolicitarServicio();
                        }
                    });
            return;
        }
        subMostrarServicio();
        subCreateDialogChat();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then mMap is null and every drawing call
        // returns early.
        mapFragment.getMapAsync(this);

        // The client's own position goes with a panic alert. The permission is asked for on the home
        // screen; without it the pick-up point is sent instead.
        initLocation(new LocationAssistant_v2.AssistantConf());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null only when the load in subSetControles failed; there is then nothing to poll or
        // observe.
        if (ioBeanServicioEnCurso == null) {
            return;
        }
        // Pushes are observed only while the screen is resumed. onPause removes the observer, and
        // the immediate re-read done by the handler covers any change made in between.
        ObservableObject.getInstance().addObserver(this);
        // A fresh server check on every resume catches a trip that ended or was removed while the
        // app was in the background.
        subHttpVerificarEstadoServicio();
        // The first run re-reads the stored service at once (pushes may have changed it while
        // the screen was away).
        startHandler(INTERVALO_CONSULTA);
        startLocation();
    }

    @Override
    protected void onPause() {
        // Observer, handler and location are stopped before super.onPause, so no push or periodic
        // job acts on a paused screen.
        ObservableObject.getInstance().deleteObserver(this);
        pauseHandler();
        stopLocation();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The home screen would send the client straight back here while the trip is on, so back
        // only puts the app in the background; the trip notifications bring it back.
        moveTaskToBack(true);
    }

    //region Servicio
    /**
     * Loads the stored service; false when there is none.
     */
    private boolean subCargarServicio() {
        try {
            // An empty value is what every cancellation path writes, so it reads the same as no
            // stored trip.
            String json = SDPreference.fnRead(context, "ServicioCurso");
            if (json == null || json.isEmpty()) {
                return false;
            }
            ioBeanServicioEnCurso = BeanMapper.fromJson(json, BeanServicioEnCurso.class);
            if (ioBeanServicioEnCurso == null) {
                return false;
            }
            ioBeanServicioEnCurso.setDefaults();
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subCargarServicio>: " + e.getMessage());
            return false;
        }
    }

    /**
     * Pushes change the stored service (driver reassigned, arrived, started, new total, finished)
     * or clear it (cancelled); the screen follows what is stored.
     */
    private void subReleerServicio() {
        // Once an exit has started, later pushes, handler runs or replies must not start a second
        // screen.
        if (flagSaliendo) {
            return;
        }
        // A failed load means the store was cleared, which the cancellation paths do, so the
        // client is told the trip was cancelled and sent home.
        if (!subCargarServicio()) {
            SDToast.showToastCustom(context, getString(R.string.mp_serv_progress_servicio_cancelado));
            subGoToSolicitarServicio();
            return;
        }
        // The finished state is checked before anything is drawn, so a finished trip never shows
        // on this screen after a re-read.
        if (ioBeanServicioEnCurso.getFlagEstado() == ESTADO_TERMINADO) {
            subGoToResumenServicio();
            return;
        }
        subMostrarServicio();
    }

    private void subMostrarServicio() {
        txvEstado.setText(subTextoEstado(ioBeanServicioEnCurso.getFlagEstado()));
        txvNombre.setText(ioBeanServicioEnCurso.getNombreCompleto());
        // Vehicle and colour are joined only when a colour exists. For example "Sedan" with "Rojo"
        // gives "Sedan - Rojo", and "Sedan" with a blank colour gives "Sedan".
        String vehiculo = ioBeanServicioEnCurso.getTipovehiculo().trim();
        if (!ioBeanServicioEnCurso.getColor().trim().isEmpty()) {
            vehiculo = vehiculo + " - " + ioBeanServicioEnCurso.getColor().trim();
        }
        txvVehiculo.setText(vehiculo);
        txvPlaca.setText(ioBeanServicioEnCurso.getPlaca());
        txvOrigen.setText(ioBeanServicioEnCurso.getDirOrigen());
        txvDestino.setText(ioBeanServicioEnCurso.getDirDestino());
        // The order stores its amount as totalServicio; a new total from the driver comes as totalPagar.
        double total = ioBeanServicioEnCurso.getTotalPagar() > 0 ? ioBeanServicioEnCurso.getTotalPagar()
                : ioBeanServicioEnCurso.getTotalServicio();
        txvTotal.setText(String.format("%s %s", getMoney(ioBeanServicioEnCurso.getCurrencySymbol()),
                Utilitario.fnFormatDecimal(total, 2)));
        // Runs on every display, so the photo request and the marker update repeat on each
        // re-read.
        subObtenerFotoConductor();
        subDibujarPuntos();
    }

    private String subTextoEstado(int flagEstado) {
        // Any state not listed, such as one unknown to this screen, shows the assigned text.
        switch (flagEstado) {
            case ESTADO_LLEGADA:
                return getString(R.string.mp_estado_servicio_llegada);
            case ESTADO_INICIADO:
                return getString(R.string.mp_estado_servicio_inicio);
            case ESTADO_TERMINADO:
                return getString(R.string.mp_estado_servicio_termino);
            case ESTADO_ASIGNADO:
            default:
                return getString(R.string.mp_estado_servicio_asignado_lectura);
        }
    }

    private String getMoney(String sMoney) {
        if (sMoney == null || sMoney.isEmpty()) {
            return getString(R.string.ms_money);
        }
        return sMoney;
    }

    private void subObtenerFotoConductor() {
        String sPathServer = Util.fnGetUrlServer(context, Enums.ParamProperties.SERVER);
        sPathServer = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, sPathServer);
        // The photo URL is the server base, then the driver-photo path, then the driver id and
        // ".jpg"; for example id 57 ends in "57.jpg". The placeholder is shown while loading and
        // on error.
        sPathServer = sPathServer + ioBeanServicioEnCurso.getIdConductor() + ".jpg";
        GlideApp.with(context)
                .load(sPathServer)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imvFotoConductor);
    }

    private void subHttpVerificarEstadoServicio() {
        try {
            BeanVerificarTerminoServicio ioBeanVerificarTerminoServicio = new BeanVerificarTerminoServicio();
            // The check sends the service and driver ids. Its reply comes back under
            // PROCESS_VALIDAR_ESTADO_SERVICIO to subValidarRespBeanVerifServ, or to
            // subVolverAValidar on ERROR_NOMSG.
            ioBeanVerificarTerminoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            ioBeanVerificarTerminoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            WSServiciosCliente ioWSServiciosCliente = new WSServiciosCliente(context, PROCESS_VALIDAR_ESTADO_SERVICIO);
            ioWSServiciosCliente.subVerificarEstadoServicio(BeanMapper.toJson(ioBeanVerificarTerminoServicio), ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }
    }

    /**
     * "1" active: state 14 goes to the summary, the others stay. "2" already finished: the
     * summary. "3" deleted and anything else: the stored service is dropped and the client goes
     * home.
     */
    private void subValidarRespBeanVerifServ(long process) {
        BeanVerificarTerminoServicio respuesta = (BeanVerificarTerminoServicio) getHttpConexion(process).getHttpResponseObject();
        // A missing reply or result becomes "", which falls to the default branch and ends the
        // trip on the client as if it had been deleted.
        String resultado = (respuesta == null || respuesta.getResultado() == null) ? "" : respuesta.getResultado();
        switch (resultado) {
            case "1":
                // An active trip whose stored state is already 14 still goes to the summary; any
                // other stored state keeps the screen open.
                if (ioBeanServicioEnCurso.getFlagEstado() == ESTADO_TERMINADO) {
                    subGoToResumenServicio();
                }
                break;
            case "2":
                subGoToResumenServicio();
                break;
            default:
                // The store is cleared before leaving, so the home screen does not find the trip
                // again.
                SDPreference.fnWrite(context, "ServicioCurso", "");
                SDToast.showToastCustom(context, getString(R.string.mp_serv_progress_servicio_cancelado));
                subGoToSolicitarServicio();
                break;
        }
    }

    private void subVolverAValidar() {
        // The only way out of a failed check is the retry on this dialog, which repeats the
        // request until the server answers.
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_existe_servicio_memoria),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        subHttpVerificarEstadoServicio();
                    }
                });
    }

    private void subGoToResumenServicio() {
        if (flagSaliendo) {
            return;
        }
        // The flag is set before the new screen starts. Both exits share it, so whichever is
        // called first wins and later calls return at once.
        flagSaliendo = true;
        Intent intent = new Intent(this, ApplicationClass.getInstance().flujoServiceResume());
        // CLEAR_TOP clears any screens above the target if it is already in the task, and finish
        // removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void subGoToSolicitarServicio() {
        if (flagSaliendo) {
            return;
        }
        flagSaliendo = true;
        Intent intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Trip pushes forwarded by OSPushServicio while the app is in the foreground. They arrive on
     * the push thread, so the work goes to the UI thread. ActualizarEstados has already stored the
     * change, except for a cancellation, which clears the stored service.
     */
    @Override
    public void update(Observable observable, final Object arg) {
        // Anything other than a BeanNotificationOS, such as another kind of message sent through
        // the shared ObservableObject, is ignored.
        if (!(arg instanceof BeanNotificationOS)) {
            return;
        }
        // Every branch here touches views or starts screens, which must happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeanNotificationOS beanNotificationOS = (BeanNotificationOS) arg;
                switch (beanNotificationOS.getType()) {
                    // Type 4 leaves without reading the store; types 8 and 10 go straight to the
                    // summary; types 2, 6, 7 and 12 re-read the store. Other types are ignored,
                    // and the next periodic run still re-reads the store.
                    case 4:
                        SDToast.showToastCustom(context, getString(R.string.mp_serv_progress_servicio_cancelado));
                        subGoToSolicitarServicio();
                        break;
                    case 8:
                    case 10:
                        subGoToResumenServicio();
                        break;
                    case 2:
                    case 6:
                    case 7:
                    case 12:
                        subReleerServicio();
                        break;
                }
            }
        });
    }

    /**
     * Runs every INTERVALO_CONSULTA while the screen is shown.
     */
    @Override
    protected void jobHandler() {
        // The re-read comes first so that a cancelled or finished trip stops the position poll and
        // the chat refresh below.
        subReleerServicio();
        if (flagSaliendo) {
            return;
        }
        subConsultarPosicionConductor();
        // The chat list is refreshed only while the dialog is open, which keeps the poll to the
        // position and state queries otherwise.
        if (dialogChat != null && dialogChat.isShowing()) {
            subHttpChatListar();
        }
    }
    //endregion

    //region Mapa
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Rotation and tilt are turned off, so the map stays flat and north-up while the driver
        // marker moves on it.
        mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.setMyLocationEnabled(false);
        final int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        final int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        final int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        final int bottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        // The padding from the detail dimensions shrinks the area that camera moves and bounds fit
        // into.
        mMap.setPadding(left, top, right, bottom);

        // Markers could not be drawn before the map existed, so the first drawing happens here.
        // The camera then starts at the pick-up point at zoom 16 until the first driver position
        // reframes it.
        subDibujarPuntos();
        LatLng origen = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(origen).zoom(16).build()));
        subConsultarPosicionConductor();
    }

    /**
     * Origin and destination markers; the destination is drawn only when the trip has one.
     */
    private void subDibujarPuntos() {
        // Both the map and the service are needed; subMostrarServicio can run before the map is
        // ready.
        if (mMap == null || ioBeanServicioEnCurso == null) {
            return;
        }
        LatLng origen = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
        if (markerOrigen == null) {
            markerOrigen = mMap.addMarker(new MarkerOptions().position(origen)
                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(context, R.drawable.vector_ic_marker_origen_1))));
        } else {
            markerOrigen.setPosition(origen);
        }
        // A destination counts only when both of its coordinates are non-zero; a trip with no
        // destination keeps the stored zeros and gets no destination marker.
        boolean tieneDestino = ioBeanServicioEnCurso.getDestinoLatitud() != 0 && ioBeanServicioEnCurso.getDestinoLongitud() != 0;
        if (!tieneDestino) {
            return;
        }
        LatLng destino = new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(), ioBeanServicioEnCurso.getDestinoLongitud());
        if (markerDestino == null) {
            markerDestino = mMap.addMarker(new MarkerOptions().position(destino)
                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(context, R.drawable.vector_ic_marker_destino_1))));
        } else {
            markerDestino.setPosition(destino);
        }
    }

    private void subConsultarPosicionConductor() {
        try {
            // A new task is started on each call, from onMapReady and then on every handler run.
            new AsyncHttpUltimaPosConductorV3(context, ioBeanServicioEnCurso.getIdServicio(), new OnAsyncUltimaPosConductorV3() {
                @Override
                public void onAsyncUltimaPosConductor(final BeanStatusService beanStatusService) {
                    // The task answers from its background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply without tracking still goes through the state check below,
                            // so trip changes are seen even with no position.
                            if (beanStatusService != null && beanStatusService.getTracking() != null) {
                                subMoverConductor(beanStatusService.getTracking());
                            }
                            subActualizarEstado(beanStatusService);
                        }
                    });
                }
            }).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subConsultarPosicionConductor>: " + e.getMessage());
        }
    }

    /**
     * The status also brings the trip as the server has it: a trip state the stored service does
     * not have yet is stored and followed, as a push would (clients without trip pushes learn the
     * changes only this way); a cancelled trip is cleared from the store, as a cancel push does.
     */
    private void subActualizarEstado(BeanStatusService beanStatusService) {
        // Nothing is done without a trip in the reply or once an exit has started.
        if (beanStatusService == null || beanStatusService.getServicio() == null || flagSaliendo) {
            return;
        }
        BeanServicioEnCurso servicio = beanStatusService.getServicio();
        int estado = beanStatusService.getEstado();
        // The three cancellation states apply only when the reply is about the same trip. Clearing
        // the store makes the re-read below show the cancelled toast and go home.
        if (servicio.getIdServicio() == ioBeanServicioEnCurso.getIdServicio()
                && (estado == EstadoServicios.ESTADO_ANULADO_OPERADOR
                || estado == EstadoServicios.ESTADO_ANULADO_SUPERVISOR
                || estado == EstadoServicios.ESTADO_ANULADO_USUARIO)) {
            SDPreference.fnWrite(context, "ServicioCurso", "");
            subReleerServicio();
            return;
        }
        // A state change for the same trip replaces the whole stored trip with the server's copy.
        // The re-read then follows it, for example to the summary when the new state is 14.
        if (servicio.getIdServicio() == ioBeanServicioEnCurso.getIdServicio()
                && servicio.getFlagEstado() != ioBeanServicioEnCurso.getFlagEstado()) {
            SDPreference.fnWrite(context, "ServicioCurso", BeanMapper.toJson(servicio));
            subReleerServicio();
        }
    }

    /**
     * Moves the driver marker to the new position; the first position also frames the driver
     * with the point he is heading to (the origin, or the destination once the trip started).
     */
    private void subMoverConductor(BeanTracking tracking) {
        // A position of exactly 0,0 is skipped, so the marker never jumps there.
        if (mMap == null || flagSaliendo || (tracking.getLatitud() == 0 && tracking.getLongitud() == 0)) {
            return;
        }
        LatLng posicion = new LatLng(tracking.getLatitud(), tracking.getLongitud());
        // The first position places the marker. Later ones animate it from where it stands to the
        // new point over DURACION_ANIMACION_CONDUCTOR, along a two-point path.
        if (markerConductor == null) {
            markerConductor = mMap.addMarker(new MarkerOptions().position(posicion)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_driver_auto_top))));
        } else {
            LatLng anterior = markerConductor.getPosition();
            CustomArrayList<BeanTracking> recorrido = new CustomArrayList<>();
            BeanTracking inicio = new BeanTracking();
            inicio.setLatitud(anterior.latitude);
            inicio.setLongitud(anterior.longitude);
            recorrido.add(inicio);
            recorrido.add(tracking);
            recorrido.driverMarker = markerConductor;
            UtilMapAnim.animateCarMove(markerConductor, anterior, posicion, DURACION_ANIMACION_CONDUCTOR, recorrido);
        }

        if (flagEncuadrarConductor) {
            flagEncuadrarConductor = false;
            // While the trip has started and a destination marker exists, the frame is the driver
            // and the destination; in every other case it is the driver and the pick-up point.
            LatLng siguiente = (ioBeanServicioEnCurso.getFlagEstado() == ESTADO_INICIADO && markerDestino != null)
                    ? markerDestino.getPosition()
                    : new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
            LatLngBounds bounds = new LatLngBounds.Builder().include(posicion).include(siguiente).build();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The bounds are fitted to the whole display size with 48 dp of padding. The flag was
            // cleared above, so this happens once per screen instance.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, metrics.widthPixels, metrics.heightPixels, Util.dpToPx(this, 48)));
        }
    }
    //endregion

    //region Acciones
    @Override
    public void onClick(View view) {
        // Taps less than 1000 ms apart are dropped. For example, taps at 5000 and 5600 ms: the
        // second is ignored; a tap at 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (view == btnLlamar) {
            subLlamarConductor();
        } else if (view == btnChat) {
            subShowDialogChat();
        } else if (view == btnCompartir) {
            subCompartirServicio();
        } else if (view == btnCambiarDestino) {
            subGoToSearchDestino();
        } else if (view == btnPanico) {
            subConfirmarPanico();
        } else if (view == btnCancelar) {
            subShowDialogMotivoCancel();
        }
    }

    private void subLlamarConductor() {
        String celular = ioBeanServicioEnCurso.getCelular();
        // Without a phone number only a toast is shown; nothing is dialled.
        if (celular == null || celular.trim().isEmpty()) {
            SDToast.showToastCustom(context, getString(R.string.mp_serv_progress_sin_telefono));
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in; the client still has to place
        // the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + celular.trim())));
    }

    private void subCompartirServicio() {
        ApplicationClass.setAnswerEvent(Constants.ANSWER_SHARE_SERVICE);
        // The vehicle text is taken from the label, so it already carries the colour that
        // subMostrarServicio joined to it.
        String mensaje = getString(R.string.mp_serv_progress_compartir_mensaje,
                ioBeanServicioEnCurso.getNombreCompleto(),
                txvVehiculo.getText().toString(),
                ioBeanServicioEnCurso.getPlaca(),
                ioBeanServicioEnCurso.getDirOrigen(),
                ioBeanServicioEnCurso.getDirDestino());
        Util.fnShareText(this, mensaje, getString(R.string.mp_serv_progress_compartir_titulo));
    }

    //region Panico
    private void subConfirmarPanico() {
        // Only the accept button of this confirmation sends the alert; cancelling it sends
        // nothing.
        SDDialog.showAlertDialogListenerWithCancel(context, getString(R.string.mp_serv_progress_panico_confirmar),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subHttpInformarBase();
                    }
                });
    }

    /**
     * Panic alert to the central with the client's position (the pick-up point while the phone
     * has no fix).
     */
    private void subHttpInformarBase() {
        try {
            ApplicationClass.setAnswerEvent(Constants.ANSWER_BUTTON_PANIC);
            BeanBase beanBase = new BeanBase();
            beanBase.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanBase.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            // The location comes from the tracking started in onResume; when it gives none, the
            // pick-up point is sent.
            Location location = getBestLocationPre();
            if (location != null) {
                beanBase.setLatitud(location.getLatitude());
                beanBase.setLongitud(location.getLongitude());
            } else {
                beanBase.setLatitud(ioBeanServicioEnCurso.getOrigenLatitud());
                beanBase.setLongitud(ioBeanServicioEnCurso.getOrigenLongitud());
            }
            // The reply comes back under PROCESS_INFORMAR_BASE; a toast confirms it only on
            // OK_NOMSG.
            new HttpInformarBase(this, beanBase, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_INFORMAR_BASE).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpInformarBase>: " + e.getMessage());
        }
    }

    //endregion

    //region Cambiar destino
    private void subGoToSearchDestino() {
        Intent intent = new Intent(this, ActSearchPlace.class);
        // The search starts around the pick-up point in the RESELECCIONAR_DESTINO mode. Its result
        // comes back to onActivityResult under REQUEST_CODE_SEARCH_DESTINO.
        intent.putExtra("EXTRA_KEY_LATITUD", String.valueOf(ioBeanServicioEnCurso.getOrigenLatitud()));
        intent.putExtra("EXTRA_KEY_LONGITUD", String.valueOf(ioBeanServicioEnCurso.getOrigenLongitud()));
        intent.putExtra("valueAddress", "");
        intent.putExtra("EXTRA_KEY_PLACE_ORIGEN", ioBeanServicioEnCurso.getDirOrigen());
        intent.putExtra("EXTRA_KEY_HIDEN_ORIGWN", false);
        intent.putExtra("EXTRA_KEY_SEARCH_TYPE", Enums.ProcesoSolicitarServicio.RESELECCIONAR_DESTINO);
        intent.putExtra("ExtraKeyCurrentProcessServiceIsOrigen", false);
        startActivityForResult(intent, REQUEST_CODE_SEARCH_DESTINO);
    }

    private void subHttpEditarDestino(double latitud, double longitud, String direccion) {
        try {
            // The request is kept in a field so the reply handler can fall back on it. A second
            // change sent before the first reply replaces it.
            destinoEnviado = new BeanActualizarDestinoResquest();
            destinoEnviado.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            destinoEnviado.setDirDestino(direccion);
            destinoEnviado.setDestinoLatitud(latitud);
            destinoEnviado.setDestinoLongitud(longitud);
            new HttpEditarDestino(this, destinoEnviado, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_EDITAR_DESTINO, true).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpEditarDestino>: " + e.getMessage());
        }
    }

    /**
     * The server answers with the updated service, which is stored; without it the new
     * destination sent is stored.
     */
    private void subResponseEditarDestino(long process) {
        // The field is copied into a local before use.
        BeanActualizarDestinoResquest enviado = destinoEnviado;
        BeanActualizarDestinoResponse response = (BeanActualizarDestinoResponse) getHttpConexion(process).getHttpResponseObject();
        // The server's copy is used only when it is for this same trip; otherwise the destination
        // that was sent is applied.
        if (response != null && response.getServicio() != null && response.getServicio().getIdServicio() == ioBeanServicioEnCurso.getIdServicio()) {
            BeanServicioEnCurso servicio = response.getServicio();
            ioBeanServicioEnCurso.setDirDestino(servicio.getDirDestino());
            ioBeanServicioEnCurso.setDestinoLatitud(servicio.getDestinoLatitud());
            ioBeanServicioEnCurso.setDestinoLongitud(servicio.getDestinoLongitud());
            // A zero total in the reply leaves the current total as it is.
            if (servicio.getTotalPagar() > 0) {
                ioBeanServicioEnCurso.setTotalPagar(servicio.getTotalPagar());
            }
        } else if (enviado != null) {
            ioBeanServicioEnCurso.setDirDestino(enviado.getDirDestino());
            ioBeanServicioEnCurso.setDestinoLatitud(enviado.getDestinoLatitud());
            ioBeanServicioEnCurso.setDestinoLongitud(enviado.getDestinoLongitud());
        }
        // Writing the store matters: the next periodic re-read loads the trip from it and would
        // otherwise undo the new destination within 10 s.
        SDPreference.fnWrite(context, "ServicioCurso", BeanMapper.toJson(ioBeanServicioEnCurso));
        SDToast.showToastCustom(context, getString(R.string.mp_serv_progress_destino_actualizado));
        subMostrarServicio();
    }
    //endregion

    //region Chat
    private void subCreateDialogChat() {
        // The dialog is built once and only shown or closed later, so the views below stay valid
        // for every list reply.
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_service_progress_chat, R.string.mp_serv_progress_chat);
        builder.setPositiveButton(getString(R.string.mp_serv_progress_chat_enviar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mensaje = edtChatMensaje.getText().toString().trim();
                // A blank or whitespace-only message is not sent.
                if (!mensaje.isEmpty()) {
                    subHttpChatRegistrar(mensaje);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dialog_cerrar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChat.dismiss();
            }
        });
        // The dialog views are kept in fields so subMostrarMensajesChat and the send reply can
        // reach them.
        dialogChat = builder.getAlertDialog();
        lytChatMensajes = builder.findViewById(R.id.dsp_chat_lyt_mensajes);
        scvChatMensajes = builder.findViewById(R.id.dsp_chat_scv_mensajes);
        txvChatVacio = builder.findViewById(R.id.dsp_chat_txv_vacio);
        edtChatMensaje = builder.findViewById(R.id.dsp_chat_edt_mensaje);
    }

    private void subShowDialogChat() {
        dialogChat.show();
        // The conversation is loaded as soon as the dialog opens; while it stays open, jobHandler
        // refreshes it every 10 s.
        subHttpChatListar();
    }

    private BeanChatRequest subCrearChatRequest(String mensaje) {
        BeanChatRequest request = new BeanChatRequest();
        // The same request serves listing and sending; listing passes an empty message.
        request.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
        request.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        request.setMensaje(mensaje);
        return request;
    }

    /**
     * The conversation of this service. HttpChatListar never shows a progress dialog, so it can
     * also run on the periodic refresh.
     */
    private void subHttpChatListar() {
        try {
            new HttpChatListar(this, subCrearChatRequest(""), ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CHAT_LISTAR).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpChatListar>: " + e.getMessage());
        }
    }

    private void subHttpChatRegistrar(String mensaje) {
        try {
            new HttpChatRegistrar(this, subCrearChatRequest(mensaje), ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CHAT_REGISTRAR).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpChatRegistrar>: " + e.getMessage());
        }
    }

    private void subMostrarMensajesChat(BeanChatResponse response) {
        ArrayList<BeanChat> mensajes = (response == null || response.getMensajes() == null) ? new ArrayList<BeanChat>() : response.getMensajes();
        // The list is rebuilt on every reply. For example, three messages give three TextViews and
        // hide the empty label; none shows it.
        lytChatMensajes.removeAllViews();
        for (BeanChat chat : mensajes) {
            TextView txvMensaje = new TextView(this);
            txvMensaje.setPadding(0, 8, 0, 8);
            // The date, when present, is followed by two spaces before the text.
            String fecha = chat.getFecha() == null ? "" : chat.getFecha() + "  ";
            txvMensaje.setText(fecha + chat.getMensaje());
            lytChatMensajes.addView(txvMensaje);
        }
        txvChatVacio.setVisibility(mensajes.isEmpty() ? View.VISIBLE : View.GONE);
        // Scrolling is posted so that it runs after the new views are laid out, which leaves the
        // newest message in view.
        scvChatMensajes.post(new Runnable() {
            @Override
            public void run() {
                scvChatMensajes.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
    //endregion

    //region Cancelar
    private void subShowDialogMotivoCancel() {
        if (classMotivoCancelacion == null) {
            // The reasons come from the local master table through DaoMaestros.
            ArrayList<BeanMotivoCancelacion> motivos = new DaoMaestros(this).fnAllMotivoCancelacion();
            classMotivoCancelacion = new viewDialogMotivoCancelacion(this, motivos);
            classMotivoCancelacion.setOnCalificarDialog(this);
        }
        classMotivoCancelacion.ShowDialgoMotivo();
    }

    /**
     * Cancels the service with the chosen reason (state 10); the driver is told, the client is
     * not, as he is the one cancelling.
     */
    @Override
    public void onAnularServicio(int idMotivoCancel, String sRespuestaOtro) {
        try {
            BeanEstadoServicio ioBeanEstadoServicio = new BeanEstadoServicio();
            ioBeanEstadoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            ioBeanEstadoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            // The request carries state 10 with the chosen reason id and text. The reply, under
            // PROCESS_ANULAR_SERVICIO, clears the trip and goes home.
            ioBeanEstadoServicio.setEstado(ESTADO_ANULADO);
            ioBeanEstadoServicio.setMotivoCancelacion(sRespuestaOtro);
            ioBeanEstadoServicio.setIdMotivoCancelacion(idMotivoCancel);
            ioBeanEstadoServicio.setNotificarConductor(true);
            ioBeanEstadoServicio.setNotificarCliente(false);
            WSServiciosCliente ioWebServices = new WSServiciosCliente(this, PROCESS_ANULAR_SERVICIO);
            ioWebServices.subAnularServicio(BeanMapper.toJson(ioBeanEstadoServicio), ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <onAnularServicio>: " + e.getMessage());
        }
    }

    /**
     * Part of the reason dialog's listener, made for the reservation list; this screen has no list
     * to reload, it closes once the cancellation is confirmed.
     */
    @Override
    public void onListarReserva() {
    }

    private void subTerminarServicioCancelado() {
        // Unlike the other cancellation paths, no toast is shown here, since the client cancelled
        // the trip.
        SDPreference.fnWrite(context, "ServicioCurso", "");
        subGoToSolicitarServicio();
    }
    //endregion
    //endregion

    @Override
    protected void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje process:[" + process + "]");
        // The process key set when the call was created picks the handler; the result type picks
        // the branch.
        int processKey = getHttpConexion(process).getIiProcessKey();
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (processKey) {
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subValidarRespBeanVerifServ(process);
                        break;
                    case PROCESS_ANULAR_SERVICIO:
                        subTerminarServicioCancelado();
                        break;
                    case PROCESS_EDITAR_DESTINO:
                        subResponseEditarDestino(process);
                        break;
                    case PROCESS_CHAT_LISTAR:
                        subMostrarMensajesChat((BeanChatResponse) getHttpConexion(process).getHttpResponseObject());
                        break;
                    case PROCESS_CHAT_REGISTRAR:
                        // After a message is saved, the input is emptied and the list is fetched
                        // again so the new message appears.
                        edtChatMensaje.setText("");
                        subHttpChatListar();
                        break;
                    case PROCESS_INFORMAR_BASE:
                        // The toast appears only on OK_NOMSG; an OK_MSG result gets no extra toast
                        // here.
                        if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                            SDToast.showToastCustom(context, getString(R.string.mp_serv_progress_panico_enviado));
                        }
                        break;
                }
                break;
            case ERROR_NOMSG:
                switch (processKey) {
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        // A failed check is never skipped: the retry dialog is the only way
                        // forward.
                        subVolverAValidar();
                        break;
                    case PROCESS_CHAT_LISTAR:
                        // The periodic refresh tries again on its own.
                        break;
                    default:
                        SDToast.showToastCustom(context, getString(R.string.msg_lo_sentimos_intente_nuevamente));
                        break;
                }
                break;
            default:
                // ERROR_MSG: the framework has already shown the server's message.
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or one that returns no data, leaves the destination unchanged.
        if (requestCode == REQUEST_CODE_SEARCH_DESTINO && resultCode == RESULT_OK && data != null) {
            // A route favourite brings its destination; a place is the destination itself.
            if (data.getBooleanExtra("ExtraKeyResponsePlaceRuta", false)) {
                // For a route favourite the destination side of the favourite is used; its origin
                // is ignored.
                BeanFavorito favorito = BeanMapper.fromJson(data.getStringExtra("ExtraKeyResponseFavorite"), BeanFavorito.class);
                if (favorito != null) {
                    subHttpEditarDestino(favorito.getLatitudDestino(), favorito.getLongitudDestino(), favorito.getNombreDestino());
                }
            } else {
                BeanPlaces place = BeanMapper.fromJson(data.getStringExtra("ExtraKeyResponsePlace"), BeanPlaces.class);
                if (place != null) {
                    subHttpEditarDestino(place.getLatitud(), place.getLongitud(), place.getNombre());
                }
            }
        }
    }
}
