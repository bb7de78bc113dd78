package com.fenlero.client.activity;

import android.content.Intent;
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

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDView;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.material.TimePickerInterval;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    public GoogleMap mMap;

    //region DIALOG CONDUCTOR
    private ImageView edtDlgConductorFoto;

    public AlertDialog dialogConductor;
    public AlertDialog dialogOpciones;

    public LinearLayout dlgOptionsLytFactura;
    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;

    //END DIALOG CONDUCTOR

    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;
    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;
    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;

    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;

    // Tipo Servicio
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;

    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;

    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;

    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    ImageView imvTipoServicio;

    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;

    @SDBindView(R.id.det_serv_txv_tatifa)
    TextView txvTarifa;
    @SDBindView(R.id.det_serv_txv_tatifa_descuento)
    TextView txvTarifaDescuento;
    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;

    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;
    @SDBindView(R.id.det_serv_imv_tipo_pago)
    ImageView imvTipoPago;

    public BeanTipoPago itemBeanTipoPago;

    public int idPromoActivacion;

    public BeanServicioDet beanServicioDetalle;
    private long nowPedir;
    public BeanTarifaV2 bTarifa;

    private boolean flagOrigen;
    private boolean flagDestino;

    private Polyline polylineRoute;

    //GoogleMap
    private Marker markerOrigen;
    private Marker markerDestino;
    private String tipoServicio;
    private String direccionOrigen;

    private AlertDialog dialogDetalleEnvio;

    public DatePicker drDatePickerNew;

    public String fechaReservaMinima;
    public String fechaReserva;
    public String horaReserva;
    public TimePickerInterval drTimePickerNew;
    public int iiMinutosSumar;

    private void subObtenerFotoConductor(String fotoRemoteImgPath) {
        if (fotoRemoteImgPath.trim().isEmpty()) {
            GlideApp.with(context)
                    .load(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(edtDlgConductorFoto);
        } else {
            String conexion_parameter = SDPreference.fnRead(this, "key_ParameterConnection");
            String strServe = conexion_parameter.equals("key_pcCompany") ? SDPreference.fnRead(this, "key_Server")
                    : Enums.ParamProperties.SERVER.getProperty(this);
            String dedicatedServerUrl = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, strServe);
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

        iiMinutosSumar = Parameters.minutosMinimoReserva(context);
    }

    /** Ocultar botones en base a la configuracion de la empresa */
    private void subObtenerPreferenceConfig() {
        boolean mostrarPedir = new DaoMaestros(getContext()).fnGetParameterFromMasterBoolean("CONFIG_SERVICIO");
        boolean mostrarReservar = new DaoMaestros(getContext()).fnGetParameterFromMasterBoolean("CONFIG_RESERVA");

        boolean isAmbos = false;

        // When the company enables neither button, the reserve button is still shown so the screen
        // always offers one way to request a ride.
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

        // Runs after the individual checks so it overrides them for the both-disabled case.
        if (isAmbos) {
            btnReservarTaxi.setVisibility(View.VISIBLE);
            btnPedirTaxi.setVisibility(View.GONE);
            // Para G5 que tiene activado los 2 por empresa
            if (Client.isG5Full(context)) btnReservarTaxi.setText(getString(R.string.str_asd_buscar_taxi));
        }
    }

    public void subObtenerTipoServicio() {
        if (beanDetalleTipoServicio != null) {
            beanServicioDetalle.setTipoServicio(beanDetalleTipoServicio.getIdTipoServicio());
        } else {
            // With no selected service type the first list entry is used, so the list must hold at
            // least one item here.
            beanServicioDetalle.setTipoServicio(listDetalleTipoServicio.get(0).getIdTipoServicio());
        }
    }

    public void subPrintRouteAndZoom(boolean isWholeRoute) {
        try {
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(getClass().getSimpleName(), "subPrintRouteAndZoom.bTarifa[" + BeanMapper.toJson(bTarifa) + "]");
            // Clears every marker and line before redrawing, so the markers are recreated below on
            // each call.
            mMap.clear();

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int padding = Util.dpToPx(this, 48);

            DisplayMetrics displayMetrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            CameraUpdate cameraUpdate;

            LatLng beginLatLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            LatLng finishLatLng = new LatLng(beanServicioDetalle.getDestinoLatitud(), beanServicioDetalle.getDestinoLongitud());

            // Marker Destino
            markerDestino = subAddMarkerCustom(finishLatLng, R.drawable.vector_ic_marker_destino_1, flagDestino);

            // Marker Origen
            markerOrigen = subAddMarkerCustom(beginLatLng, getMarkerOrigin(), flagOrigen);

            // A route polyline from the fare response is drawn and zoomed by the map utility;
            // otherwise the camera is fit to the two points directly.
            if (bTarifa.getOverviewPolyline() != null && !bTarifa.getOverviewPolyline().isEmpty()){

                // Removes the previous route line before a new one is drawn so routes do not
                // stack.
                if (polylineRoute != null) {
                    polylineRoute.remove();
                }
                SDUtilMap.drawOverviewPolyAndZoomPadding(mMap, polylineRoute, beginLatLng, finishLatLng, bTarifa.getOverviewPolyline(), isWholeRoute, width, height, padding, getColorRoute());

                // The prompt waits 1.5 s, giving the route drawing and camera move time to run
                // first.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showPrompMaterial();
                    }
                }, 1500);

            } else {

                builder.include(beginLatLng);
                builder.include(finishLatLng);

                LatLngBounds bound = builder.build();

                // Without a destination, the camera centres on the origin at street zoom 17
                // instead of fitting a bounds that has no real second point.
                if (beanServicioDetalle.isSinDestino()) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(beginLatLng, 17.0f);
                    mMap.moveCamera(cameraUpdate);
                } else {
                    // The width and height variant of newLatLngBounds is used because it does not
                    // require the map view to be laid out yet.
                    cameraUpdate = CameraUpdateFactory.newLatLngBounds(bound, width, height, padding);
                    mMap.animateCamera(cameraUpdate);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception[" + ex.getMessage() + "]");
        }

    }

    /**
     * action 4 opens the reservation detail dialog; action 5 also continues to the reservation
     * dialog or straight to saving; other values only refresh the shown data.
     */
    private void subResponseCalcularTarifa(BeanTarifaV2 beanTarifa, int action) {
        if (beanTarifa != null) {
            // Defaults are applied and the previous fare backed up before bTarifa is replaced.
            beanTarifa.setDefaults();
            beanTarifaBackup();
            bTarifa = beanTarifa;

            if (Client.isLevelTaxi(context)) {
                subCargarListaTipoServicio();
                // For this client the selected service type must be non-null after
                // subCargarListaTipoServicio, since its fields are read directly.
                subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),
                        beanDetalleTipoServicio.getNomServicio(),
                        beanDetalleTipoServicio.getTarifa(),
                        beanDetalleTipoServicio.getDescuento());
            } else {
                subCargarTipoServicios();
            }

            if (action == 4) {
                subShowDialogReservaDetalle();
            } else {

                subMotrarData();

                if (action == 5) {

                    // Only a real advance booking asks for date and time; an immediate ride marked
                    // as anticipated goes straight to the date check and save.
                    if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {//TIPO RESERVA
                        subSetValueDialogReserva();
                        subShowDialogReservaNew();
                    } else {
                        subCompararFechasYGuardaServicio();
                    }
                }
            }
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    //RETORNAR RESULTADO OK SI FUE EXITOSO
    private void subResultActivityOk() {
        try {
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            // Routes the result through this activity's own handler with request code 5 and result
            // -1, the value of RESULT_OK, instead of finishing with setResult.
            onActivityResult(5, -1, intent);
            onFinishRegisterReceiver();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void subResultActivityOkDestiny() {
        try {
            // Service type -1 is sent back with the bean when the user goes to change the
            // destination or origin.
            beanServicioDetalle.setTipoServicio(-1);
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(beanServicioDetalle));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "DESTINY");
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void subResultActivityOkOrigin() {
        try {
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
        intent.putExtra("ExtraKeyIsServicioDetail", true);
        startActivityForResult(intent, 7);
    }

    private void subServicioAlMomento() {
        // Some configurations register an immediate ride as an advance booking flagged "at the
        // moment"; otherwise the request time is recorded now.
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

    private void subServicioReservar() {
        beanServicioDetalle.setAnticipadoAlMomento(false);
        beanServicioDetalle.setAnticipada(true);
        subValidarReservaConfig();
    }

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

        // Iniciar
        setStatusBarDark(true);
        Bitmap markerIcon = subMarker();
        // The marker image is raised by its own height so its bottom tip, not its centre, sits on
        // the map centre.
        int paddingSytem = markerIcon.getHeight();
        SDView.setMargins(imgMarker, 0, 0, 0, paddingSytem);
        imgMarker.setImageBitmap(markerIcon);

        if (savedInstanceState != null) {
            tipoServicio = savedInstanceState.getString("keyTipoServicio");
            direccionOrigen = savedInstanceState.getString("keyDireccionOrigen");
            String message = String.format(getString(R.string.mp_act_search_conductor_buscando_msg), tipoServicio);
            txvBuscando.setText(message);
            txvDireccion.setText(direccionOrigen);

            // Defaults to 0 when no service type id was saved.
            int idTipoServicio = savedInstanceState.getInt("keyIdTipoServicio", 0);

            imvIcono.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
        }
    }

    private void subSetTextIconTipoPago(int actionTipoPago, String actionTipoPagoName) {
        imvTipoPago.setImageResource(TipoPago.subMetodoPagoIcon(actionTipoPago));
        txvTipoPago.setText(actionTipoPagoName);
        Log.i(actionTipoPagoName, actionTipoPagoName);
        // Payment types 1 and 6 hide the invoicing section here, while subShowDialogOpciones shows
        // its invoice option for those same types.
        if (actionTipoPago == 1 || actionTipoPago == 6) {
            lytFacturacion.setVisibility(View.GONE);
        } else {
            lytFacturacion.setVisibility(View.VISIBLE);

        }
    }

    private void subSetTextIconTipoServ(int actionTipoServ, String tipoServicioName, String tarifa, String actionTipoServDesc) {
        String ms = getMoney(getString(R.string.ms_money));
        if (Util.isNumeric(tarifa)) {
            String strTarifa = ms + Utilitario.fnFormatDecimal(Double.parseDouble(tarifa), 2);
            txvTarifa.setText(strTarifa);
        } else {
            txvTarifa.setText(tarifa);
        }

        imvTipoServicio.setImageResource(TipoServicios.subTipoServicioIcon(actionTipoServ));
        txvTipoServicio.setText(tipoServicioName);

        // Both tarifa and the discount must be numeric here, even when the tarifa text above was
        // shown as is; e.g. 15 minus 3 shows the money symbol with 12.00.
        double calculaDescuento = Double.parseDouble(tarifa) - Double.parseDouble(actionTipoServDesc);
        String strTarifaDescuento = ms + Utilitario.fnFormatDecimal(Double.parseDouble(String.valueOf(calculaDescuento)), 2);

        txvMontoSinDescuento.setText("");
        txvTarifaDescuento.setText(strTarifaDescuento);

        // The discounted price is shown only when a discount other than "0" exists and a promotion
        // is active; otherwise the plain fare is shown.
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
        // Takes the text before the first space of the service date-time; a value without a space
        // yields the whole string.
        String strDate = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[0];
        int year, month, day;

        // Expects the date part as "dd/MM/yyyy" (at most 10 characters); an empty service date
        // falls back to today. Month is made zero-based because DatePicker and Calendar count
        // January as 0.
        if (!strDate.isEmpty() && strDate.length() <= 10) {
            String[] tokenDate = strDate.split("/");
            day = Integer.parseInt(tokenDate[0]);
            month = Integer.parseInt(tokenDate[1]) - 1;
            year = Integer.parseInt(tokenDate[2]);
        } else {
            Calendar dateCalendar = Calendar.getInstance();
            day = dateCalendar.get(Calendar.DAY_OF_MONTH);
            month = dateCalendar.get(Calendar.MONTH);
            year = dateCalendar.get(Calendar.YEAR);
        }
        drDatePickerNew.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                getFechaReservaCalendar();
            }
        });
    }


    public void subSetValueDialogReserva() {
        // The earliest allowed reservation is now plus iiMinutosSumar, so
        // subObtenerMinutosMinimosReserva must run first or the offset is 0.
        fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);
        fechaReserva = fechaReservaMinima.split(" ")[0];
        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar), SDDateTime.FORMAT.HOUR_24K);
        // seconds are always set to 59
        horaReserva = horaReserva.substring(0,6) + "59";
        Log.i(getClass().getSimpleName(), "INFO horaReserva: " + horaReserva);
        Log.i(getClass().getSimpleName(), "INFO fechaReserva: " + fechaReserva);
        Log.i(getClass().getSimpleName(), "INFO fechaReservaMinima: " + fechaReservaMinima);
        subSetValueDatePicker();

        subSetValueTimePicker();

    }

    /**
     * //SET TIME PICKER
     */
    public void subSetValueTimePicker() {
        String strTime = "";
        // When the service date is set it must contain a space followed by "HH:mm..."; without the
        // space, split(" ")[1] throws.
        if (!beanServicioDetalle.getDtfechaServicio().trim().isEmpty()) {
            strTime = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[1];
        }
        Calendar calendar = Calendar.getInstance();
        int hour;
        int minute;
        // With no stored time, the picker starts at now plus the minimum reservation minutes, e.g.
        // 10:50 plus 30 gives 11:20, rolling into the next hour or day through Calendar.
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
        drTimePickerNew.setCurrentHour(hour);
        drTimePickerNew.setCurrentMinute(minute);

        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker tp, int hr, int mt) {
                // Pads single digits so the value matches the "HH:mm:59" shape built in
                // subSetValueDialogReserva, e.g. hr 9, mt 5 gives "09:05:59".
                String sHr = hr < 10 ? "0" + String.valueOf(hr) : String.valueOf(hr);
                String sMt = mt < 10 ? "0" + String.valueOf(mt) : String.valueOf(mt);
                horaReserva = sHr + ":" + sMt + ":59";
            }
        });
    }

    public void subShowDialogConductor() {
        dialogConductor.show();

    }

    private void subShowDialogDetalleEnvio() {
        dialogDetalleEnvio.show();
    }

    public void subShowDialogOpciones() {

        try {
            // The payment type chosen on screen takes precedence over the one stored in the
            // service.
            int idTipoPago = itemBeanTipoPago != null ? itemBeanTipoPago.getIdTipoPago() : beanServicioDetalle.getIdTipoPago();
            if(idTipoPago == 1 || idTipoPago == 6) {
                dlgOptionsLytFactura.setVisibility(View.VISIBLE);
            } else {
                dlgOptionsLytFactura.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            Log.i("Error null TIPO PAGO ", "" + e);
        }
        dialogOpciones.show();
    }
}
