/*
 * The screen lets a client build a trip on a map and ask for its fare, and sends them on to a trip
 * still running. The map centre is the origin, and destinations come back from ActSearchPlace.
 * Every change lands in the shared beanServicioDetalle together with the two address second lines.
 * subSolicitarServicio completes that bean and sends the fare request. subAccDesMensaje routes
 * each server reply by its process key, either to the detail screen or to the stored-service
 * check. onResume starts location and checks again for a service stored in preferences, and
 * onPause stops location.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterTipoServicio;
import com.fenlero.client.activity.factura.ActFacturaRuc;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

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
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * Home screen ("pre-service"): a map whose centre is the pick-up point, the destination chosen
 * through ActSearchPlace, the service type, and a drawer menu with the client's other screens.
 * Requesting asks the server for the fare and opens ActServiceDetail for a result; that screen
 * comes back only to have the origin or the destination picked again.
 * <p>
 * The new-branding home, ActServiceBeforeCreateNew, reuses this class and replaces the fare
 * request and the detail screen (subHttpSolicitarPrecio, subResponseSolicitarPrecio,
 * getClassDetailService, isUsaTipoServicio).
 */
public class ActServiceBeforeCreate extends SDMapActivity implements
        OnMapReadyCallback,
        View.OnClickListener {

    /**
     * Process keys of the server calls; the subclass sends its fare request with the same key.
     */
    protected final int PROCESS_SOLICITAR_PRECIO = 1;
    /**
     * subAccDesMensaje tells the two server replies apart only by these keys, so the two values
     * must stay different.
     */
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 2;

    /**
     * Request codes of the screens started for a result.
     */
    private final int REQUEST_CODE_SEARCH_ORIGEN = 1;
    /**
     * onActivityResult matches these codes; the origin and destination searches open the same
     * ActSearchPlace and are told apart only by codes 1 and 2.
     */
    private final int REQUEST_CODE_SEARCH_DESTINO = 2;
    private final int REQUEST_CODE_DETAIL_SERVICE = 3;
    private final int REQUEST_CODE_PERFIL = 4;
    private final int REQUEST_CODE_CUENTAS = 5;

    /**
     * ActEditarPerfil answers with this code after an AloTaxi logout that made another stored
     * account the active one.
     */
    private final int RESULT_CODE_PERFIL_CUENTA_CERRADA = 1;

    /**
     * Every programmatic camera move uses this zoom, and so does the camera position handed to the
     * reverse geocoding, whatever zoom the user had set.
     */
    private final float ZOOM_MAPA = 17;

    //region Binder Controles
    @SDBindView(R.id.pre_serv_drawer)
    DrawerLayout drawerLayout;
    @SDBindView(R.id.pre_serv_imb_menu)
    ImageButton imbMenu;
    @SDBindView(R.id.pre_serv_lyt_origen)
    View lytOrigen;
    @SDBindView(R.id.pre_serv_txv_origen)
    TextView txvOrigen;
    @SDBindView(R.id.pre_serv_lyt_destino)
    View lytDestino;
    @SDBindView(R.id.pre_serv_txv_destino)
    TextView txvDestino;
    @SDBindView(R.id.pre_serv_fab_ubicacion)
    FloatingActionButton fabUbicacion;
    @SDBindView(R.id.pre_serv_rv_tipo_servicio)
    RecyclerView rvTipoServicio;
    @SDBindView(R.id.pre_serv_btn_solicitar)
    Button btnSolicitar;

    /**
     * Header of the drawer, filled by subMostrarUsuario at start-up and again after the profile
     * screen returns.
     */
    @SDBindView(R.id.pre_serv_dmenu_txv_nombre)
    TextView txvMenuNombre;
    @SDBindView(R.id.pre_serv_dmenu_txv_email)
    TextView txvMenuEmail;
    @SDBindView(R.id.pre_serv_dmenu_btn_perfil)
    View dMenuButtonPerfil;
    @SDBindView(R.id.pre_serv_dmenu_btn_cuentas)
    View dMenuButtonCuentas;
    @SDBindView(R.id.pre_serv_dmenu_btn_mis_viajes)
    View dMenuButtonMisViajes;
    @SDBindView(R.id.pre_serv_dmenu_btn_reservas)
    View dMenuButtonReservas;
    @SDBindView(R.id.pre_serv_dmenu_btn_editar_reservas)
    View dMenuButtonEditarReservas;
    @SDBindView(R.id.pre_serv_dmenu_btn_historial)
    View dMenuButtonHistorial;
    @SDBindView(R.id.pre_serv_dmenu_btn_promociones)
    View dMenuButtonPromociones;
    @SDBindView(R.id.pre_serv_dmenu_btn_comentarios)
    View dMenuButtonComentarios;
    @SDBindView(R.id.pre_serv_dmenu_btn_facturas)
    View dMenuButtonFacturas;
    @SDBindView(R.id.pre_serv_dmenu_btn_como_usar)
    View dMenuButtonComoUsar;
    @SDBindView(R.id.pre_serv_dmenu_btn_terminos_politicas)
    View dMenuButtonTerminosPoliticas;
    //endregion

    protected GoogleMap mMap;

    /**
     * The trip being put together: origin and destination (both the flat fields and the point
     * list that ActServiceDetailNewV2 reads), the client and the service type.
     */
    protected BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    /**
     * Second lines of the addresses (district, description), sent as DIRECTIONS_ORI/_DES.
     */
    protected String xtraDirOrigen = "";
    /**
     * Cleared to "" by subSetSinDestino, so a trip without destination sends an empty
     * DIRECTIONS_DES.
     */
    protected String xtraDirDestino = "";
    /**
     * Set when a route favourite was picked in ActSearchPlace; it is then written as
     * "key_beanFavorito" instead of a route built from the picked points.
     */
    private BeanFavorito beanFavoritoRuta;
    /**
     * Only subSetDestino sets this and the shown code never clears it. Once a destination was
     * picked, a new origin goes straight to the fare, and subSolicitarServicio no longer falls
     * back to a trip without destination.
     */
    private boolean flagDestino = false;

    /**
     * Loaded from DaoTipoServicio in subCargarListaTipoServicio; it stays empty when the subclass
     * does not use service types or when loading failed.
     */
    private ArrayList<BeanTipoServicio> itemsTipoServicio = new ArrayList<>();
    /**
     * Null when the type list is not used or failed to load; subResultDetailService checks this
     * before restoring a selection.
     */
    private AdapterTipoServicio adapterTipoServicio;
    /**
     * Position of the chosen service type in DaoTipoServicio.fnAllTipoServicios, the index
     * ActServiceDetail reads as KEY_EXTRA_DETAIL_SERVICE_TYPE.
     */
    protected int posTypeService = 0;

    /**
     * The first location fix centres the map; later fixes only update the "my location" button.
     */
    private boolean flagPrimeraUbicacion = true;
    /**
     * Set before the camera is moved to a place whose address is already known (search result,
     * restored origin), so the camera-idle reverse geocoding is skipped once.
     */
    private boolean flagOmitirGeocodificacion = false;
    /**
     * Both flags are set on the first request and never reset here, so they last for the life of
     * this activity instance.
     */
    private boolean flagPermisoPedido = false;
    private boolean flagAjustesPedidos = false;

    /**
     * Parsed from the "ServicioCurso" preference. Its ids are sent in the status check and its
     * flag state picks the screen in subValidarRespBeanVerifServ.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    /**
     * Uptime in ms of the last accepted tap; rejected taps leave it unchanged.
     */
    private long mLastClickTime = 0;

    @Override
    protected void subSetControles() {
        // The layout must be set first, because the map fragment below is looked up in it.
        setContentView(R.layout.activity_service_before_create);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        MapsInitializer.initialize(context);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady. Until then mMap is null, so subMoverCamara does
        // nothing and location fixes are not used to centre the map.
        mapFragment.getMapAsync(this);

        imbMenu.setOnClickListener(this);
        lytOrigen.setOnClickListener(this);
        lytDestino.setOnClickListener(this);
        fabUbicacion.setOnClickListener(this);
        btnSolicitar.setOnClickListener(this);

        dMenuButtonPerfil.setOnClickListener(this);
        dMenuButtonCuentas.setOnClickListener(this);
        dMenuButtonMisViajes.setOnClickListener(this);
        dMenuButtonReservas.setOnClickListener(this);
        dMenuButtonEditarReservas.setOnClickListener(this);
        dMenuButtonHistorial.setOnClickListener(this);
        dMenuButtonPromociones.setOnClickListener(this);
        dMenuButtonComentarios.setOnClickListener(this);
        dMenuButtonFacturas.setOnClickListener(this);
        dMenuButtonComoUsar.setOnClickListener(this);
        dMenuButtonTerminosPoliticas.setOnClickListener(this);

        // Only multi-account clients keep several accounts on the device; promotions and invoices
        // follow the company's master parameters.
        dMenuButtonCuentas.setVisibility(Client.isAloTaxi(context) ? View.VISIBLE : View.GONE);
        dMenuButtonPromociones.setVisibility(Parameters.clienteMenuPromocion(context) ? View.VISIBLE : View.GONE);
        dMenuButtonFacturas.setVisibility(Parameters.useFactura(context) ? View.VISIBLE : View.GONE);

        // The user header and the type list are filled once here; the header is refreshed again
        // only after the profile screen returns.
        subMostrarUsuario();
        subCargarListaTipoServicio();

        // This only configures the location assistant; onResume starts it and onPause stops it.
        initLocation(new LocationAssistant_v2.AssistantConf());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a logout from the profile screen there is no client left; this screen cannot
        // work without one.
        if (ApplicationClass.getInstance().getCurrentUsuario() == null) {
            // Finishing before startLocation keeps location updates from starting for a screen
            // that is closing.
            finish();
            return;
        }
        startLocation();
        // Runs on every return, including the return from the detail screen, so a trip ordered
        // there is caught here.
        subValidarEstadoServicio();
    }

    @Override
    protected void onPause() {
        stopLocation();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // A back press with the drawer open only closes the drawer; a second press leaves the
            // screen.
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    //region Mapa y ubicacion
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned before the listeners are set and before the camera moves, because both the idle
        // listener and subMoverCamara read mMap.
        mMap = googleMap;
        mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        // The map's own location layer stays off; fabUbicacion centres the map through
        // subIrMiUbicacion instead.
        mMap.setMyLocationEnabled(false);

        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // A drag by the user picks a new origin, so the address is searched again.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    flagOmitirGeocodificacion = false;
                    txvOrigen.setText(R.string.mp_pre_serv_buscando_direccion);
                }
            }
        });
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LatLng target = mMap.getCameraPosition().target;
                // The flag is consumed once. For example, a search result calls
                // subMoverCamara(..., true), the idle event returns here and clears the flag, and
                // the next drag geocodes again.
                if (flagOmitirGeocodificacion) {
                    flagOmitirGeocodificacion = false;
                    return;
                }
                subSetOrigenDesdeMapa(target);
            }
        });

        // Before the first fix, the last known position of the phone (if any) centres the map.
        Location location = getBestLocationPre();
        if (location != null) {
            // Cleared here so the first real fix does not pull the camera away from the last known
            // position.
            flagPrimeraUbicacion = false;
            subMoverCamara(new LatLng(location.getLatitude(), location.getLongitude()), false);
        }
    }

    @Override
    public void onNewLocationAvailable(Location location) {
        // A fix that comes before the map is ready is ignored but leaves the flag set, so the
        // first fix after onMapReady still centres the map.
        if (flagPrimeraUbicacion && mMap != null && location != null) {
            flagPrimeraUbicacion = false;
            subMoverCamara(new LatLng(location.getLatitude(), location.getLongitude()), false);
        }
    }

    /**
     * The permission and the location settings are asked for once per visit of the screen, so a
     * refusal does not bring the same request back on every return.
     */
    @Override
    public void onNeedLocationPermission() {
        if (!flagPermisoPedido) {
            flagPermisoPedido = true;
            requestAndPossiblyExplainLocationPermission();
        }
    }

    @Override
    public void onExplainLocationPermission() {
        // Confirming the explanation requests the permission; cancelling requests nothing.
        SDDialog.showAlertDialogListenerWithCancel(context, getString(R.string.mp_pre_serv_permiso_ubicacion_explicacion),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLocationPermission();
                    }
                });
    }

    @Override
    public void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView, android.content.DialogInterface.OnClickListener fromDialog) {
        // The dialog uses the view listener handed in by the location assistant.
        SDDialog.showAlertDialogListener(context, getString(R.string.mp_pre_serv_permiso_ubicacion), fromView);
    }

    @Override
    public void onNeedLocationSettingsChange() {
        if (!flagAjustesPedidos) {
            flagAjustesPedidos = true;
            changeLocationSettings();
        }
    }

    @Override
    public void requestPermissions(int requestCode, boolean ifOtorgado) {
        // The location assistant asked for the permission; once granted, it goes on from the start.
        if (requestCode == LocationAssistant_v2.REQUEST_LOCATION_PERMISSION && ifOtorgado) {
            startLocation();
        }
    }

    /**
     * Moves the camera. With omitirGeocodificacion the address of the new centre is already known
     * and the camera-idle lookup is skipped.
     */
    private void subMoverCamara(LatLng latLng, boolean omitirGeocodificacion) {
        // Without a map the skip flag is not touched either, so no later idle event is skipped by
        // mistake.
        if (mMap == null) {
            return;
        }
        // The flag must be set before moveCamera, because the idle event follows the move.
        flagOmitirGeocodificacion = omitirGeocodificacion;
        CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(ZOOM_MAPA).build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    /**
     * The map centre becomes the origin; its address comes from reverse geocoding. A reply that
     * arrives after the user moved the map again is dropped.
     */
    private void subSetOrigenDesdeMapa(LatLng target) {
        // A point picked on the map no longer matches a route favourite or a favourite's
        // reference, so both are cleared.
        beanFavoritoRuta = null;
        beanServicioDetalle.setReferencia("");
        // The coordinates are stored with an empty address first. subSetOrigen leaves the label
        // alone for an empty address, and the reply check below compares against these
        // coordinates.
        subSetOrigen(target.latitude, target.longitude, "", "");
        txvOrigen.setText(R.string.mp_pre_serv_buscando_direccion);
        try {
            CameraPosition camPosition = new CameraPosition.Builder().target(target).zoom(ZOOM_MAPA).build();
            BeanLocationPlaces beanLocationPlaces = new BeanLocationPlaces(target.latitude, target.longitude);
            new AsyncSearchAddressPlacePre(this, new OnAsyncSearchAddressPlace() {
                @Override
                public void onAsyncSearchAddressPlace(BeanLocationPlaces beanLocationPlaces) {
                    // The reply is kept only if it matches the current origin exactly. For
                    // example, if the user drags to A and then to B, the late reply for A differs
                    // from B's coordinates and is dropped.
                    if (beanLocationPlaces.getLatitude() != beanServicioDetalle.getOrigenLatitud()
                            || beanLocationPlaces.getLongitude() != beanServicioDetalle.getOrigenLongitud()) {
                        return;
                    }
                    String address = beanLocationPlaces.getAddress();
                    if (address == null || address.trim().isEmpty()) {
                        // The origin keeps its coordinates with an empty address; only the label
                        // says that no address was found.
                        txvOrigen.setText(R.string.mp_pre_serv_direccion_no_encontrada);
                        return;
                    }
                    // The address is passed through Utilitario.fnConvertStringToUnicode; a missing
                    // description or street number becomes "".
                    subSetOrigen(beanLocationPlaces.getLatitude(), beanLocationPlaces.getLongitude(),
                            Utilitario.fnConvertStringToUnicode(address),
                            beanLocationPlaces.getAddressDesc() == null ? "" : beanLocationPlaces.getAddressDesc());
                    beanServicioDetalle.setDirOrigenNumero(beanLocationPlaces.getmNumber() == null ? "" : beanLocationPlaces.getmNumber());
                }
            }, beanLocationPlaces).execute(camPosition);
        } catch (Exception e) {
            // On failure the origin coordinates are already set, and the label keeps showing the
            // searching text.
            Log.e(getClass().getSimpleName(), "Error <subSetOrigenDesdeMapa>: " + e.getMessage());
        }
    }
    //endregion

    //region Clicks
    @Override
    public void onClick(View view) {
        // Taps within 1000 ms of the previous one are dropped, so a double tap cannot open two
        // screens or send two fare requests.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The time window counts from the last accepted tap. With taps at 0, 600 and 1200 ms, the
        // second is dropped and the third is accepted.
        mLastClickTime = SystemClock.elapsedRealtime();

        if (view == imbMenu) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (view == lytOrigen) {
            subGoToSearchPlace(Enums.ProcesoSolicitarServicio.UBICAR_ORIGEN);
        } else if (view == lytDestino) {
            subGoToSearchPlace(Enums.ProcesoSolicitarServicio.UBICAR_DESTINO);
        } else if (view == fabUbicacion) {
            subIrMiUbicacion();
        } else if (view == btnSolicitar) {
            subSolicitarServicio();
        } else {
            // Any other view that reaches this listener is a drawer button.
            subOnClickMenu(view);
        }
    }

    private void subOnClickMenu(View view) {
        // The drawer is closed before leaving, so coming back shows the map and not the open menu.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (view == dMenuButtonPerfil) {
            // Profile and accounts are opened for a result because both can change or remove the
            // active client, which onActivityResult handles.
            startActivityForResult(new Intent(this, ActEditarPerfil.class), REQUEST_CODE_PERFIL);
        } else if (view == dMenuButtonCuentas) {
            startActivityForResult(new Intent(this, ActCuentas.class), REQUEST_CODE_CUENTAS);
        } else if (view == dMenuButtonMisViajes) {
            startActivity(new Intent(this, ActMisReservas.class));
        } else if (view == dMenuButtonReservas) {
            startActivity(new Intent(this, ActReservas.class));
        } else if (view == dMenuButtonEditarReservas) {
            startActivity(new Intent(this, ActEditarReservas.class));
        } else if (view == dMenuButtonHistorial) {
            startActivity(new Intent(this, ActHistorialServicios.class));
        } else if (view == dMenuButtonPromociones) {
            startActivity(new Intent(this, ActPromociones.class));
        } else if (view == dMenuButtonComentarios) {
            startActivity(new Intent(this, ActComentarios.class));
        } else if (view == dMenuButtonFacturas) {
            startActivity(new Intent(this, ActFacturaRuc.class));
        } else if (view == dMenuButtonComoUsar) {
            startActivity(new Intent(this, ActHowToUse.class));
        } else if (view == dMenuButtonTerminosPoliticas) {
            startActivity(new Intent(this, ActTerminosPoliticas.class));
        }
    }

    private void subIrMiUbicacion() {
        Location location = getBestLocationPre();
        if (location == null) {
            // With no position, the camera stays where it is and location is started again, so a
            // later tap can succeed.
            SDToast.showToastCustom(context, getString(R.string.mp_pre_serv_ubicacion_no_disponible));
            startLocation();
            return;
        }
        // false lets the idle event reverse-geocode the new centre as the origin.
        subMoverCamara(new LatLng(location.getLatitude(), location.getLongitude()), false);
    }
    //endregion

    //region Origen, destino y tipo de servicio
    private void subMostrarUsuario() {
        BeanClienteUsuario usuario = ApplicationClass.getInstance().getCurrentUsuario();
        // With no user, the header texts stay as they are in the layout.
        if (usuario != null) {
            txvMenuNombre.setText(usuario.getNombreCompleto());
            txvMenuEmail.setText(usuario.getEmail());
        }
    }

    private void subCargarListaTipoServicio() {
        if (!isUsaTipoServicio()) {
            // The list is hidden and no adapter is made, so posTypeService stays 0 and the bean's
            // service type is left as it is.
            rvTipoServicio.setVisibility(View.GONE);
            return;
        }
        try {
            DaoTipoServicio daoTipoServicio = new DaoTipoServicio(this);
            itemsTipoServicio = daoTipoServicio.fnAllTipoServicios();
            adapterTipoServicio = new AdapterTipoServicio(itemsTipoServicio, this);
            // The selection starts from posTypeService, which is 0 when the screen opens.
            adapterTipoServicio.setSelectedItem(posTypeService);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    // The stored index points into itemsTipoServicio, and subSolicitarServicio
                    // reads the type id at that index.
                    posTypeService = adapterTipoServicio.selected_item;
                }
            });
            // Up to three types side by side; the rows of the list fill their column.
            rvTipoServicio.setLayoutManager(new GridLayoutManager(this, Math.max(1, Math.min(itemsTipoServicio.size(), 3))));
            rvTipoServicio.setAdapter(adapterTipoServicio);
            rvTipoServicio.setVisibility(itemsTipoServicio.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // After a failure the list may be empty and the adapter null, so the fare request is
            // sent without setting a service type.
            Log.e(getClass().getSimpleName(), "Error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    /**
     * Origin in both forms the detail screens read: the flat fields and point 0 of the list.
     */
    private void subSetOrigen(double latitud, double longitud, String direccion, String descripcion) {
        // The flat fields and the M-prefixed point are written together, so both detail screens
        // read the same origin.
        beanServicioDetalle.setOrigenLatitud(latitud);
        beanServicioDetalle.setOrigenLongitud(longitud);
        beanServicioDetalle.setDirOrigen(direccion);
        beanServicioDetalle.setMOrigenLatitud(latitud);
        beanServicioDetalle.setMOrigenLongitud(longitud);
        beanServicioDetalle.setMOrigenDireccion(direccion);
        beanServicioDetalle.setMOrigenDistrito(descripcion);
        xtraDirOrigen = descripcion;
        // An empty address leaves the label as it is, for example the searching text set by
        // subSetOrigenDesdeMapa.
        if (!direccion.isEmpty()) {
            txvOrigen.setText(direccion);
        }
    }

    private void subSetDestino(double latitud, double longitud, String direccion, String descripcion) {
        // Undoes an earlier trip without destination that may have been set on the bean.
        beanServicioDetalle.setSinDestino(false);
        beanServicioDetalle.setDestinoLatitud(latitud);
        beanServicioDetalle.setDestinoLongitud(longitud);
        beanServicioDetalle.setDirDestino(direccion);
        beanServicioDetalle.setMDestinoLatitud(latitud);
        beanServicioDetalle.setMDestinoLongitud(longitud);
        beanServicioDetalle.setMDestinoDireccion(direccion);
        beanServicioDetalle.setMDestinoDistrito(descripcion);
        xtraDirDestino = descripcion;
        flagDestino = true;
        // The destination label always shows the picked name; unlike the origin, an empty one is
        // written too.
        txvDestino.setText(direccion);
    }

    /**
     * A trip without destination: the destination is the origin, labelled with msg_sin_destino,
     * which is how the detail screens recognise it (servicioSinDestino / isSinDestino).
     */
    private void subSetSinDestino() {
        String sinDestino = getString(R.string.msg_sin_destino);
        beanServicioDetalle.setSinDestino(true);
        // The destination copies the origin's current coordinates, so this must run after the
        // origin is set. flagDestino and txvDestino are left unchanged, so a later pick still
        // replaces it.
        beanServicioDetalle.setDestinoLatitud(beanServicioDetalle.getOrigenLatitud());
        beanServicioDetalle.setDestinoLongitud(beanServicioDetalle.getOrigenLongitud());
        beanServicioDetalle.setDirDestino(sinDestino);
        beanServicioDetalle.setMDestinoLatitud(beanServicioDetalle.getOrigenLatitud());
        beanServicioDetalle.setMDestinoLongitud(beanServicioDetalle.getOrigenLongitud());
        beanServicioDetalle.setMDestinoDireccion(sinDestino);
        beanServicioDetalle.setMDestinoDistrito("");
        xtraDirDestino = "";
    }

    private void subGoToSearchPlace(Enums.ProcesoSolicitarServicio proceso) {
        // A reselection asked for by the detail screen counts as an origin search too.
        boolean isOrigen = proceso == Enums.ProcesoSolicitarServicio.UBICAR_ORIGEN
                || proceso == Enums.ProcesoSolicitarServicio.RESELECCIONAR_ORIGEN;
        Intent intent = new Intent(this, ActSearchPlace.class);
        // The coordinates bias the search towards the pick-up point.
        intent.putExtra("EXTRA_KEY_LATITUD", String.valueOf(beanServicioDetalle.getOrigenLatitud()));
        intent.putExtra("EXTRA_KEY_LONGITUD", String.valueOf(beanServicioDetalle.getOrigenLongitud()));
        intent.putExtra("valueAddress", "");
        intent.putExtra("EXTRA_KEY_PLACE_ORIGEN", beanServicioDetalle.getDirOrigen());
        // While the origin itself is searched its row is hidden.
        intent.putExtra("EXTRA_KEY_HIDEN_ORIGWN", isOrigen);
        // The enum tells ActSearchPlace whether this is a first pick or a reselection.
        intent.putExtra("EXTRA_KEY_SEARCH_TYPE", proceso);
        intent.putExtra("ExtraKeyCurrentProcessServiceIsOrigen", isOrigen);
        // Reselections use the same request codes as first picks, so their results are applied the
        // same way.
        startActivityForResult(intent, isOrigen ? REQUEST_CODE_SEARCH_ORIGEN : REQUEST_CODE_SEARCH_DESTINO);
    }

    /**
     * Applies a place returned by ActSearchPlace. A route favourite sets both points and asks for
     * the fare at once; a destination also goes on to the fare.
     */
    private void subResultSearchPlace(boolean isOrigen, Intent data) {
        // A route favourite returns both points at once, in a different extra from a single place.
        if (data.getBooleanExtra("ExtraKeyResponsePlaceRuta", false)) {
            BeanFavorito favorito = BeanMapper.fromJson(data.getStringExtra("ExtraKeyResponseFavorite"), BeanFavorito.class);
            // If the JSON does not parse, the trip is left unchanged.
            if (favorito == null) {
                return;
            }
            subSetOrigen(favorito.getLatitudOrigen(), favorito.getLongitudOrigen(), favorito.getNombreOrigen(), favorito.getDescripcionOrigen());
            subSetDestino(favorito.getLatitudDestino(), favorito.getLongitudDestino(), favorito.getNombreDestino(), favorito.getDescripcionDestino());
            // Set after both points, because subSetOrigen and subSetDestino do not touch it;
            // subGoToDetailService then writes this favourite as it is.
            beanFavoritoRuta = favorito;
            // true is needed here. Otherwise the idle event would run subSetOrigenDesdeMapa, which
            // clears beanFavoritoRuta and replaces the favourite's origin name with a geocoded
            // one.
            subMoverCamara(new LatLng(favorito.getLatitudOrigen(), favorito.getLongitudOrigen()), true);
            subSolicitarServicio();
            return;
        }

        BeanPlaces place = BeanMapper.fromJson(data.getStringExtra("ExtraKeyResponsePlace"), BeanPlaces.class);
        if (place == null) {
            return;
        }
        // The place replaces only one point, so it no longer matches a route favourite.
        String descripcion = place.getDescripcion() == null ? "" : place.getDescripcion();
        beanFavoritoRuta = null;
        if (isOrigen) {
            subSetOrigen(place.getLatitud(), place.getLongitud(), place.getNombre(), descripcion);
            // The reference of a favourite origin comes along when the company shows it.
            if (data.getBooleanExtra("ExtraKeyResponseSelectFavorite", false)) {
                String referencia = data.getStringExtra("ExtraKeyResponseFavoriteReferenciaDireccion");
                beanServicioDetalle.setReferencia(referencia == null ? "" : referencia);
            } else {
                beanServicioDetalle.setReferencia("");
            }
            // true keeps the searched place name instead of a geocoded address for the same point.
            subMoverCamara(new LatLng(place.getLatitud(), place.getLongitud()), true);
            // A new origin asks for the fare only when a destination was already picked; otherwise
            // the user still has to tap request.
            if (flagDestino) {
                subSolicitarServicio();
            }
        } else {
            subSetDestino(place.getLatitud(), place.getLongitud(), place.getNombre(), descripcion);
            // Picking a destination always goes on to the fare, using whatever origin is current.
            subSolicitarServicio();
        }
    }
    //endregion

    //region Solicitar precio y detalle
    /**
     * Checks the origin, completes the trip (no destination means a trip without destination),
     * then asks for the fare.
     */
    private void subSolicitarServicio() {
        // The origin check must come first, because subSetSinDestino copies the origin's
        // coordinates.
        if (beanServicioDetalle.servicioSinOrigen()) {
            SDToast.showToastCustom(context, getString(R.string.mp_pre_serv_seleccione_origen));
            return;
        }
        if (!flagDestino) {
            subSetSinDestino();
        }
        BeanClienteUsuario usuario = ApplicationClass.getInstance().getCurrentUsuario();
        // onResume finishes the screen when there is no user, so a current user is expected here.
        beanServicioDetalle.setIdCliente(usuario.getIdCliente());
        beanServicioDetalle.setIdEmpresa(usuario.getIdEmpresa());
        if (isUsaTipoServicio() && !itemsTipoServicio.isEmpty()) {
            // posTypeService indexes the list loaded in subCargarListaTipoServicio; the bean
            // carries the id found at that index.
            beanServicioDetalle.setTipoServicio(itemsTipoServicio.get(posTypeService).getIdTipoServicio());
        }
        subHttpSolicitarPrecio();
    }

    /**
     * Fare of the trip: SOAP SolicitarPrecio with the service detail, answered with a BeanTarifa.
     */
    protected void subHttpSolicitarPrecio() {
        try {
            // The whole bean is serialized when the call is made, so a retry from
            // subVolverASolicitarPrecio sends the trip as it is at that moment.
            String jsonBeanServicioDetalle = BeanMapper.toJson(beanServicioDetalle);
            Log.i(getClass().getSimpleName(), "Solicitar Precio JSON:" + jsonBeanServicioDetalle);
            // The process key lets subAccDesMensaje send the reply to subResponseSolicitarPrecio,
            // or to the retry dialog on ERROR_NOMSG.
            WSServiciosCliente objWSSolicitarPrecio = new WSServiciosCliente(this, PROCESS_SOLICITAR_PRECIO);
            objWSSolicitarPrecio.subSolicitarPrecio(jsonBeanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + e.getMessage());
        }
    }

    /**
     * The fare arrived: the total is set as the detail screen sets it after its own fare requests
     * (types 5 and 70 are charged by time, so their total is 0), then the detail screen opens.
     */
    protected void subResponseSolicitarPrecio(long process) {
        BeanTarifa bTarifa = (BeanTarifa) getHttpConexion(process).getHttpResponseObject();
        if (bTarifa == null) {
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
            return;
        }
        // Worked cases: type 70 gives 0.0 whatever the fare. Another type with
        // isDescuentoSinPromocion gets getMonto. Otherwise it gets getMontoSinDescuento.
        if (beanServicioDetalle.getTipoServicio() == 5 || beanServicioDetalle.getTipoServicio() == 70) {
            beanServicioDetalle.setTotalServicio(0.0);
        } else if (bTarifa.isDescuentoSinPromocion()) {
            beanServicioDetalle.setTotalServicio(bTarifa.getMonto());
        } else {
            beanServicioDetalle.setTotalServicio(bTarifa.getMontoSinDescuento());
        }
        // The fare goes on to the detail screen as JSON, and the total is also stored in the bean
        // sent with it.
        subGoToDetailService(BeanMapper.toJson(bTarifa));
    }

    /**
     * The screen that shows the fare and places the order.
     */
    protected Class<?> getClassDetailService() {
        return ActServiceDetail.class;
    }

    /**
     * Whether the service type is chosen here. ActServiceDetailNewV2 builds its types from the
     * V2 fare groups instead.
     */
    protected boolean isUsaTipoServicio() {
        return true;
    }

    /**
     * Opens the detail screen for a result. The trip is also stored as "key_beanFavorito", which
     * the detail screen saves as a recent place once the order is placed (subFavoritoRuta).
     */
    protected void subGoToDetailService(String jsonTarifa) {
        // A route favourite is stored as picked; otherwise a favourite is built from the current
        // trip.
        BeanFavorito favorito = (beanFavoritoRuta != null) ? beanFavoritoRuta : subCrearFavoritoViaje();
        SDPreference.fnWrite(this, "key_beanFavorito", BeanMapper.toJson(favorito));

        Intent intent = new Intent(this, getClassDetailService());
        // The detail screen gets a serialized copy. Changes made there come back only through
        // subResultDetailService.
        intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE", BeanMapper.toJson(beanServicioDetalle));
        intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA", jsonTarifa);
        // The type index is sent only when the type was chosen on this screen.
        if (isUsaTipoServicio()) {
            intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE", posTypeService);
        }
        intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI", xtraDirOrigen);
        intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES", xtraDirDestino);
        startActivityForResult(intent, REQUEST_CODE_DETAIL_SERVICE);
    }

    private BeanFavorito subCrearFavoritoViaje() {
        BeanFavorito favorito = new BeanFavorito();
        // The current user is expected here, as in subSolicitarServicio.
        favorito.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        favorito.setNombreOrigen(beanServicioDetalle.getDirOrigen());
        favorito.setDescripcionOrigen(xtraDirOrigen);
        favorito.setLatitudOrigen(beanServicioDetalle.getOrigenLatitud());
        favorito.setLongitudOrigen(beanServicioDetalle.getOrigenLongitud());
        favorito.setReferenciaDireccionOrigen(beanServicioDetalle.getReferencia());
        // A trip without destination is stored without destination fields, so its origin-only
        // favourite does not carry the msg_sin_destino label as a place name.
        if (!beanServicioDetalle.isSinDestino()) {
            favorito.setNombreDestino(beanServicioDetalle.getDirDestino());
            favorito.setDescripcionDestino(xtraDirDestino);
            favorito.setLatitudDestino(beanServicioDetalle.getDestinoLatitud());
            favorito.setLongitudDestino(beanServicioDetalle.getDestinoLongitud());
        }
        return favorito;
    }

    /**
     * The detail screen sent the trip back to have one point picked again.
     */
    private void subResultDetailService(Intent data) {
        // If the bean parses, it replaces the whole trip; otherwise the previous trip is kept. The
        // labels on screen are changed only when the new pick comes back.
        BeanServicioDet bean = BeanMapper.fromJson(data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN"), BeanServicioDet.class);
        if (bean != null) {
            beanServicioDetalle = bean;
        }
        // Without an adapter the returned index is ignored. notifyDataSetChanged redraws the list
        // so the restored selection shows.
        if (data.hasExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE") && adapterTipoServicio != null) {
            posTypeService = data.getIntExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE", posTypeService);
            adapterTipoServicio.setSelectedItem(posTypeService);
            adapterTipoServicio.notifyDataSetChanged();
        }
        String process = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS");
        // Any other process value leaves the trip as it came back, without opening a search.
        if ("ORIGIN".equals(process)) {
            subGoToSearchPlace(Enums.ProcesoSolicitarServicio.RESELECCIONAR_ORIGEN);
        } else if ("DESTINY".equals(process)) {
            subGoToSearchPlace(Enums.ProcesoSolicitarServicio.RESELECCIONAR_DESTINO);
        }
    }

    /**
     * ERROR_NOMSG on the fare: the server's text (or a generic one) with a retry.
     */
    private void subVolverASolicitarPrecio(long process) {
        // The server's text for this call; a null or blank one is replaced by a generic message.
        String mensaje = getHttpResultado(process);
        if (mensaje == null || mensaje.trim().isEmpty()) {
            mensaje = getString(R.string.msg_lo_sentimos_intente_nuevamente);
        }
        SDDialog.showAlertDialogListener(context, mensaje,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry resends the current bean under the same process key.
                        subHttpSolicitarPrecio();
                    }
                });
    }
    //endregion

    //region Servicio en curso
    /**
     * A stored service in progress ("ServicioCurso") is checked with the server on every return
     * to this screen.
     */
    private void subValidarEstadoServicio() {
        // An empty string is how subValidarRespBeanVerifServ marks that no service is stored.
        String estadoServicio = SDPreference.fnRead(context, "ServicioCurso");
        if (estadoServicio != null && !estadoServicio.isEmpty()) {
            // If the stored JSON does not parse, no check is made and the preference is left as it
            // is.
            ioBeanServicioEnCurso = BeanMapper.fromJson(estadoServicio, BeanServicioEnCurso.class);
            if (ioBeanServicioEnCurso != null) {
                subHttpVerificarEstadoServicio();
            }
        }
    }

    private void subHttpVerificarEstadoServicio() {
        try {
            BeanVerificarTerminoServicio objVerificarTerminoServicio = new BeanVerificarTerminoServicio();
            objVerificarTerminoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            objVerificarTerminoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            // The separate process key lets subAccDesMensaje tell this reply apart from a fare
            // reply.
            WSServiciosCliente objWSServicioCliente = new WSServiciosCliente(this, PROCESS_VALIDAR_ESTADO_SERVICIO);
            objWSServicioCliente.subVerificarEstadoServicio(BeanMapper.toJson(objVerificarTerminoServicio), ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }
    }

    /**
     * "1" active: flags 2/4/6 go to the trip in progress, 14 to the summary. "2" finished: the
     * summary, unless the driver was already rated. "3" deleted and anything else: the stored
     * service is dropped.
     */
    private void subValidarRespBeanVerifServ(long process) {
        BeanVerificarTerminoServicio respuesta = (BeanVerificarTerminoServicio) getHttpConexion(process).getHttpResponseObject();
        // A missing reply or result becomes "", which falls to the default branch and drops the
        // stored service.
        String resultado = (respuesta == null || respuesta.getResultado() == null) ? "" : respuesta.getResultado();
        switch (resultado) {
            case "1":
                // With any other flag value nothing opens and the stored service is kept, so it is
                // checked again on the next onResume.
                switch (ioBeanServicioEnCurso.getFlagEstado()) {
                    case 2:
                    case 4:
                    case 6:
                        subGoToActividad(ActServiceProgress.class);
                        break;
                    case 14:
                        // The summary screen class comes from ApplicationClass.flujoServiceResume.
                        subGoToActividad(ApplicationClass.getInstance().flujoServiceResume());
                        break;
                }
                break;
            case "2":
                // Util.fnRateDriveRead returns true once the driver was rated; the service is then
                // forgotten instead of showing its summary.
                if (!Util.fnRateDriveRead(this)) {
                    subGoToActividad(ApplicationClass.getInstance().flujoServiceResume());
                } else {
                    SDPreference.fnWrite(context, "ServicioCurso", "");
                }
                break;
            default:
                SDPreference.fnWrite(context, "ServicioCurso", "");
                break;
        }
    }

    private void subGoToActividad(Class<?> clase) {
        Intent intent = new Intent(this, clase);
        // CLEAR_TOP removes screens above an existing copy of the target from the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void subVolverAValidar() {
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_existe_servicio_memoria),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry sends the ids of the same ioBeanServicioEnCurso again.
                        subHttpVerificarEstadoServicio();
                    }
                });
    }
    //endregion

    @Override
    protected void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje process:[" + process + "]");
        // Replies are routed first by result kind, then by the process key that was given to
        // WSServiciosCliente.
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case PROCESS_SOLICITAR_PRECIO:
                        subResponseSolicitarPrecio(process);
                        break;
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subValidarRespBeanVerifServ(process);
                        break;
                }
                break;
            case ERROR_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case PROCESS_SOLICITAR_PRECIO:
                        subVolverASolicitarPrecio(process);
                        break;
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subVolverAValidar();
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
        // SDMapActivity forwards the location-settings result to the assistant.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_ORIGEN:
                // A cancelled search or a missing result leaves the trip unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    subResultSearchPlace(true, data);
                }
                break;
            case REQUEST_CODE_SEARCH_DESTINO:
                if (resultCode == RESULT_OK && data != null) {
                    subResultSearchPlace(false, data);
                }
                break;
            case REQUEST_CODE_DETAIL_SERVICE:
                // Any other answer means the detail screen ended the request itself (cancelled,
                // booked, or went on to the trip); the stored service is checked in onResume.
                if (resultCode == RESULT_OK && data != null) {
                    subResultDetailService(data);
                }
                break;
            case REQUEST_CODE_PERFIL:
                if (resultCode == RESULT_CODE_PERFIL_CUENTA_CERRADA) {
                    // The masters of the account now active were wiped with the closed one; the
                    // start-up flow downloads them again.
                    Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    // With no launch intent, the screen only finishes.
                    if (mStartActivity != null) {
                        // NEW_TASK with CLEAR_TOP starts the launcher screen afresh, and this
                        // screen then finishes.
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mStartActivity);
                    }
                    finish();
                } else {
                    // Any other answer may still carry an edited name or email, so the header is
                    // refreshed.
                    subMostrarUsuario();
                }
                break;
            case REQUEST_CODE_CUENTAS:
                // Any other answer means the active account did not change, so the screen stays as
                // it is.
                if (resultCode == RESULT_OK) {
                    // Another account is active: the home screen starts over with its data.
                    Intent intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
