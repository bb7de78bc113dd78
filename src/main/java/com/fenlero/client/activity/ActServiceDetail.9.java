package com.fenlero.client.activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.fenlero.client.R;
import java.util.Calendar;
import java.util.List;
import java.util.Observer;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.SDView;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilMapPolylineCurve;
import pe.com.renlerel.view.TimePickerInterval;

/**
 * This class controls the information for the selected service.
 * <p>
 * For display information, simulation of routes, price, services, payment
 * method, among others.
 */
public class ActServiceDetail extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback, Observer {

    /**
     * Map for show routers map.
     */
    public GoogleMap mMap;

    /**
     * Indicator whether you should show the billing data
     */
    public boolean isShowingDialogFactura;

    /**
     * Dialog for show driver information
     */
    public AlertDialog dialogConductor;

    /**
     * Component for show conductor photo
     */
    private ImageView edtDlgConductorFoto;

    /**
     * Dialog for show details of courier
     */
    private AlertDialog dialogDetalleEnvio;

    /**
     * Dialog for show options to solicite service
     */
    public AlertDialog dialogOpciones;

    /**
     * Component element for title options
     */
    public TextView edtDlgOpcionesTitulo;

    /**
     * Component element for layout reference origins
     */
    public LinearLayout lytDlgOpcionesRefOrigen;

    /**
     * Component element for layout billing
     */
    public LinearLayout lytDlgOpcionesFactura;

    /**
     * DatePicker for schedule dates
     */
    public DatePicker drDatePickerNew;

    /**
     * TimePicker for schedule hours
     */
    public TimePickerInterval drTimePickerNew;

    /**
     * Indicates the date of schedule for the service
     */
    public String fechaReserva;

    /**
     * Indicates the minimum date of schedule for the service
     */
    public String fechaReservaMinima;

    /**
     * Indicates the hour of schedule for the service
     */
    public String horaReserva;

    public BeanServicioDet beanServicioDetalle;

    /**
     * variable for price detail results
     */
    public BeanTarifa bTarifa;

    /**
     * List of services
     */
    public List<BeanTipoServicio> itemsTipoServicio;

    /**
     * Indicate selected item from list services
     */
    public BeanTipoServicio itemBeanTipoServicio;

    /**
     * Marker for origin point
     */
    private Marker markerOrigen;

    /**
     * Marker for destiny point
     */
    private Marker markerDestino;

    /**
     * Flag passed when adding the destiny marker
     */
    private boolean flagDestino;

    /**
     * Flag passed when adding the origin marker
     */
    private boolean flagOrigen;

    /**
     * Polyline for draw routes
     */
    private Polyline polylineRoute;

    /**
     * Type of service for search conductor
     */
    private String tipoServicio;

    /**
     * Origin address for search conductor
     */
    private String direccionOrigen;

    /**
     * button for cancelling the driver search
     */
    @SDBindView(R.id.call_custom_btn_colgar) Button btnColgar;

    /**
     * button for call service
     */
    @SDBindView(R.id.det_serv_btn_pedir_taxi) View btnPedirTaxi;

    /**
     * button for booking service
     */
    @SDBindView(R.id.det_serv_btn_reservar_taxi) View btnReservarTaxi;

    /**
     * ImageView component for show icon
     */
    @SDBindView(R.id.asd_imvIcono) ImageView imvIcono;

    /**
     * ImageView component for show type service
     */
    @SDBindView(R.id.det_serv_imv_tipo_servicio) ImageView imvTipoServicio;

    /**
     * ImageView component for show payment method
     */
    @SDBindView(R.id.det_serv_imv_tipo_pago) ImageView imvTipoPago;

    /**
     * TextView component for show text type service
     */
    @SDBindView(R.id.det_serv_txv_tipo_servicio) TextView txvTipoServicio;

    /**
     * TextView component for show text searching for a taxi
     */
    @SDBindView(R.id.asd_txvBuscando) TextView txvBuscando;

    /**
     * TextView component for show text direction
     */
    @SDBindView(R.id.asd_txvDireccion) TextView txvDireccion;

    /**
     * TextView component for show text method payment
     */
    @SDBindView(R.id.det_serv_txv_tipo_pago) TextView txvTipoPago;

    /**
     * LinearLayout component for billing options
     */
    @SDBindView(R.id.det_serv_lyt_factura) LinearLayout lytFactura;

    /**
     * SDPulsatorLayout view for pulse round animated
     */
    @SDBindView(R.id.pulsator) SDPulsatorLayout pulsator;

    /**
     * ImageView view for marker that is displayed on map
     */
    @SDBindView(R.id.search_driver_img_marker) ImageView imgMarker;

    /**
     * Time at which an immediate service was requested
     */
    private long nowPedir;

    /**
     * Variable indicates pos current for type service
     */
    private int posTypeService;

    /**
     * Backup the result of the tariff calculation
     */
    private BeanTarifa bTarifaBackup;

    /**
     * Variable contain the value minute minimo schedule
     */
    public int iiMinutosSumar;

    /**
     * Method activity that allows update photo for driver
     * @param sImagen Indicates image name without extension
     */
    private void subObtenerFotoConductor(String sImagen) {
        // A blank name loads the placeholder drawable directly instead of building a URL.
        if( sImagen.trim().isEmpty() ){
            GlideApp.with(context)
                    .load(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(edtDlgConductorFoto);
        }else {
            // The photo host is the company server saved in preferences when the connection mode
            // is "key_pcCompany", otherwise the configured default server.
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
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);
    }

    /**
     * Shows the request and booking buttons according to the configuration
     */
    private void subObtenerPreferenceConfig() {
        boolean isServicio = ((new DaoMaestros(getContext())).fnGetParameterFromMasterBoolean("CONFIG_SERVICIO"));
        boolean isReserva = ((new DaoMaestros(getContext())).fnGetParameterFromMasterBoolean("CONFIG_RESERVA"));
        // When neither flag is set, booking becomes the default, so at least one request button is
        // always visible.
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

        // Runs after both single checks and overrides them; it only applies when both flags are
        // false.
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
        if (itemBeanTipoServicio != null) {
            beanServicioDetalle.setTipoServicio(itemBeanTipoServicio.getIdTipoServicio());
        } else {
            // Falls back to the first listed type; this needs itemsTipoServicio to be non-empty,
            // or get(0) throws.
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

            // Clears every marker and drawn shape before the route is drawn again; the markers
            // below are added after this, so each call rebuilds the whole map.
            mMap.clear();

            // Initialize variables for route settings. Build the bounds of the LatLngBounds.
            int padding = Util.dpToPx(this, 48);
            LatLngBounds bounds;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            //Obtiene la resolucion del telefono.
            DisplayMetrics metrics = new DisplayMetrics();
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
            // The markers are added before the route so the route's camera moves can frame them.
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

                // The prompt is shown 1.5 seconds later, after the camera animation has had time
                // to start.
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
                    builder.include(destiny);
                    bounds = builder.build();
                    CameraUpdate push;
                    // With no destination the bounds would cover only a single point, so the
                    // camera centres on the origin at zoom 17 instead of fitting bounds.
                    if (beanServicioDetalle.isSinDestino()) {
                        int zoom = 17;
                        push = CameraUpdateFactory.newLatLngZoom(origin, zoom);
                        mMap.moveCamera(push);
                    } else {
                        // Fits both points inside the full screen size with a 48 dp padding; the
                        // screen size is passed because the map layout may not be measured yet.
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

        if (bTarifa != null) {

            //#################################################################################################
            // Total a pagar para todos los servicios.
            //#################################################################################################
            if (beanServicioDetalle.getTipoServicio() == 5
                    || beanServicioDetalle.getTipoServicio() == 70) {

                //Para los tipos de servicio 5 y 70, el Total a pagar es "$0".
                beanServicioDetalle.setTotalServicio(0.0);

            } else {
                // The naming looks reversed: when isDescuentoSinPromocion is true, getMonto is
                // used, otherwise the amount without discount.
                if (bTarifa.isDescuentoSinPromocion()) {
                    //Asignamos el total a pagar, sin promocion.
                    beanServicioDetalle.setTotalServicio(bTarifa.getMonto());
                } else {
                    beanServicioDetalle.setTotalServicio(bTarifa.getMontoSinDescuento());
                }
            }

            //Backup la respuesta del calculo tarifa.
            beanTarifaBackup();

            this.bTarifa = bTarifa;
            // Action 4 only shows the booking detail dialog; the summary and seat update are
            // skipped.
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

                        subSetValueDialogReserva();
                        subShowDialogReservaNew();

                    } else {

                        //Solo guarda el servicio si la tarifa no cambio.
                        if(this.bTarifa.getTotalTarifa() == bTarifaBackup.getTotalTarifa()){
                            subCompararFechasYGuardaServicio();
                        }
                    }
                }
            }
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    /**
     * Method activity process the no-response result of the driver search.
     */
    private void subResultActivityOk() {
        try {
            Intent data = new Intent();
            data.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                    "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            // Delivers the no-response result to this activity's own onActivityResult with request
            // code 5 and does not use setResult.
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
        try {
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(this.beanServicioDetalle));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "DESTINY");
            // posTypeService is returned so the caller can restore the selected service type when
            // it opens this screen again.
            intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE", posTypeService);
            // The whole service detail goes back as JSON under the process tag "DESTINY" before
            // finishing.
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
            // Same as the destination path but tagged "ORIGIN".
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
        Intent data = new Intent(this, ActPromociones.class);
        data.putExtra("ExtraKeyIsServicioDetail", true);
        // Request code 7 identifies the promotions result in onActivityResult.
        startActivityForResult(data, 7);
    }

    /**
     * This method verified if the service is immediate, using configuration
     * of the device or service
     */
    private void subServicioAlMomento() {
        // With immediate-as-booking turned on, an immediate request is stored as an advance
        // booking for now; otherwise the request time is kept in nowPedir.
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
        beanServicioDetalle.setAnticipadoAlMomento(false);
        // A booking is advance and not immediate; the date and time are chosen later in the
        // booking dialog.
        beanServicioDetalle.setAnticipada(true);
        subValidarReservaConfig();
    }

    /**
     * Method set date and time
     */
    private void inmediatoReserva() {
        fechaReserva    = SDDateTime.getCurrentStringDate().split(" ")[0];
        horaReserva     = SDDateTime.convertToString(
                                SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K
                          );
        // Keeps "HH:mm:" and forces the seconds to 59, so "14:05:12" becomes "14:05:59"; this
        // assumes HOUR_24K yields at least six characters in that layout.
        horaReserva     = horaReserva.substring(0, 6) + "59";
        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
    }

    /**
     * Set component to form activity search-driver
     *
     * @param savedInstanceState contains data received from before activity
     */
    public void subSetControlesActSearchDriver(Bundle savedInstanceState) {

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
        // The marker image is lifted by its own height, so its bottom tip sits on the map centre.
        int mHeightMarker = sBitmapImage.getHeight();
        SDView.setMargins(imgMarker, 0, 0, 0, mHeightMarker);
        imgMarker.setImageBitmap(sBitmapImage);

        // The search texts and icon are set only when restoring from saved state; on a first start
        // they stay as they are.
        if (savedInstanceState != null) {
            tipoServicio = savedInstanceState.getString("keyTipoServicio");
            direccionOrigen = savedInstanceState.getString("keyDireccionOrigen");

            String sMensaje = String.format(getString(R.string.mp_act_search_conductor_buscando_msg), tipoServicio);
            txvBuscando.setText(sMensaje);
            txvDireccion.setText(direccionOrigen);

            // Falls back to id 0 when the key is missing.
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
                // For Remisse21, type 2 uses the taxi icon; for Alo45, type 3 is set to the box
                // icon above, then replaced below by the generic icon unless the client is
                // Remisse21.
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
            // The colour resource is replaced right away by the payment icon on the next line.
            imvTipoPago.setImageResource(R.color.md_grey_900);
            imvTipoPago.setImageResource(TipoPago.subMetodoPagoIcon(tipoPago));
        }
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
            // Type 3 gets the box icon, but unless the client is Remisse21 the generic icon below
            // overwrites it.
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

        // A null name throws here.
        txvTipoServicio.setText(sAddress.toUpperCase());
    }

    /**
     * Method set value in the date picker
     */
    private void subSetValueDatePicker() {
        int iDia;
        int iMes;
        int iAno;

        // The stored service date is expected as "dd/MM/yyyy HH:mm:ss"; the part before the space
        // is the day, month and year used to set the picker.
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
            // DatePicker and Calendar count months from 0, so "15/03/2024" sets month 2.
            iMes = Integer.parseInt(arrFecha[1]) - 1;
            iAno = Integer.parseInt(arrFecha[2]);
        }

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
        // The minimum date is now plus iiMinutosSumar minutes, so subObtenerMinutosMinimosReserva
        // must run first; with 30 minutes at 23:50 the date moves to the next day.
        fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);
        // Only the date part before the first space is kept; the time is rebuilt below from the
        // same offset.
        fechaReserva       = fechaReservaMinima.split(" ")[0];
        horaReserva        = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar), SDDateTime.FORMAT.HOUR_24K);
        // Same seconds rule as the immediate path: the minimum booking time is rounded up to the
        // last second of its minute, so "09:30:00" becomes "09:30:59".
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
        String sHora = "";
        String sHoraTmp = "";
        //validate date char null, else cast date char
        if (!beanServicioDetalle.getDtfechaServicio().trim().isEmpty()) {
            // Index 1 assumes a date followed by a space and a time; a value with only a date
            // makes split return a single element and this index fails.
            sHoraTmp = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[1];
            sHora = sHoraTmp;
        }

        int iHora;
        int iMinuto;
        String[] arrTiempo;
        Calendar calendar = Calendar.getInstance();

        if (sHora.isEmpty()) {
            calendar.setTime(SDDateTime.getCurrentDate());
            // With no stored time the picker starts at now plus the minimum booking minutes, e.g.
            // 10:50 plus 30 gives 11:20.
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

        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String sHoraTmp = (hourOfDay < 10) ? ("0" + String.valueOf(hourOfDay)) : String.valueOf(hourOfDay);
                String sMinTmp = (minute < 10) ? ("0" + String.valueOf(minute)) : String.valueOf(minute);
                // The time picker sets the seconds to 59 as well, so every hour chosen here
                // matches the "HH:mm:59" form built by subSetValueDialogReserva and
                // inmediatoReserva.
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

        // Clients other than Alo45 open the dialog with whatever sections were last shown.
        dialogOpciones.show();
    }
}
