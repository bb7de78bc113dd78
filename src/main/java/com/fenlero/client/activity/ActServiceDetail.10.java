package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.service.SrvListener;

import java.util.Arrays;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

public class ActServiceDetail extends SDCompactActivity implements View.OnClickListener,
        OnMapReadyCallback, Observer {

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    View btnReservarTaxi;

    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;

    @SDBindView(R.id.det_serv_tv_centro_costo)
    TextView txvCentroCosto;

    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;

    @SDBindView(R.id.det_serv_crd_centro_costo)
    View viewCentroCosto;

    public BeanTipoPago itemBeanTipoPago;
    public BeanTipoServicio itemBeanTipoServicio;
    public BeanGeneric ioBeanGeneric;

    public BeanTarifa bTarifa;

    private SDDialogBottomSheet sdDialogBottomSheet;
    public boolean flagSolicitarServicio;
    public boolean flagSolicitarPrecio;

    public BeanServicioDet beanServicioDetalle;

    boolean FLAG_RESERVA_AUTOMATICA;
    public boolean flagUseDialogBuilder;

    public AlertDialog dialogTipoVehiculo;
    public AlertDialog dialogBuilderTipoPago;
    public AlertDialog dialogBuilderTipoServ;
    public AlertDialog dialogReservaNew;

    public SDDialogBottomSheet dialogBottomSheetTipoPago;
    public SDDialogBottomSheet dialogBottomSheetTipoServ;

    private AlertDialog dialogVueloDetalle;

    public BroadcastListenerServicex broadcastListenerService;

    private BeanServicioEnCurso ioBeanServicioEnCurso;
    private long nowPedir;
    private int idServicioReintento;
    private Boolean searchDriver;

    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoPhone;
    private EditText txtDialogDetalleContactoNameOrigen;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoObsOrigen;

    public String fechaReserva;
    public String horaReserva;

    public String detBeanCamposXml;

    private String idTokenMD5;
    private String centroCostoCODIGO;

    public String subSumarMinutosFecha(String dateTime, int minutes) {
        try {
            // If the date cannot be parsed or shifted, the input string is returned unchanged.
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
        // An empty preference means no service in progress, so no status check is made. fnRead
        // must return non-null here.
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

        // This assumes the connection's response is a BeanVerificarTerminoServicio. Any other type
        // throws ClassCastException.
        BeanVerificarTerminoServicio ioBeanVerificarTerminoServicio = (BeanVerificarTerminoServicio) getHttpConexion(idConexion).getHttpResponseObject();

        // The switch is on strings, so a null result throws NullPointerException. Any code other
        // than 1, 2 or 3 clears the saved service, the same as code 3.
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
            // CLEAR_TOP reuses an existing rating activity in the task, clearing the activities
            // above it, instead of stacking a new one.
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

    public class BroadcastListenerServicex extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ "
                    + "intent.getAction:[" + intent.getAction() + "]");
            // A null action would throw here. The three actions are matched ignoring case.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                // actualizar el texto del contador.
                Bundle extras = intent.getExtras();
                // This assumes the "mostrarcontador" intent carries extras. If getExtras() is
                // null, this throws.
                String key = extras.getString("keyContador");

                subChangeTextContador(key);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                subBackToSolicitarServicio();
            }
        }
    }

    public void subShowDialogReservaDetalle() {
        setDataDialogReserva(getString(R.string.mp_dlg_reserva_servicio,
                txvTipoServicio.getText()),
                getString(R.string.mp_dlg_reserva_pago,
                        txvTipoPago.getText()));

    }

    public void subShowDialogReservaNew() {
        dialogReservaNew.show();
    }

    private void subShowDialogTipoPago() {
        // Opening either picker cancels a pending price request. The builder dialog or the bottom
        // sheet is used depending on flagUseDialogBuilder.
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
        flagSolicitarServicio = true;
        // solo valida si es rader o moto_carga
        if (!subValidateMotoDetalle()) {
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
            subCreateDialogCompletePhoneNumber();
        } else {
            // seteos de clase subObtenerTipoServicio()
            subObtenerTipoServicio();

            // validacion del idToken para Tipo Pago 7
            if (beanServicioDetalle.getIdTipoPago() == 7) {
                // Payment type 7 needs a token. Without one, the user is sent to choose a payment
                // method and the request stops here.
                if (idTokenMD5.equals("")) {
                    goToMetodoPago();
                    return;
                } else {
                    beanServicioDetalle.setIdToken(idTokenMD5);
                }
            } else {
                // Every other payment type sends an empty token, so a token left over from an
                // earlier type-7 attempt is never reused.
                beanServicioDetalle.setIdToken("");
            }

            if (Util.fnContentCamposDinamicos(this)) {
                // Payment types 1 and 6 are the ones that collect dynamic fields before the
                // request is sent.
                if ((beanServicioDetalle.getIdTipoPago() == ID_TIPO_PAGO_VALE_ID
                        || beanServicioDetalle.getIdTipoPago() == 6))
                    if (detBeanCamposXml == "") {
                        subGoToCamposDinamicos();
                    } else {
                        // A request with no destination, made now (not anticipated, or anticipated
                        // "at the moment"), asks for a price first with process 5. Anything else
                        // is compared by date and saved directly.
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
            // Any failure, such as a wrong response type or a null bean, is caught and only
            // printed. In that case the screen stays as it is.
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
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_lo_sentimos_no_se_envio_data),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each acceptance repeats the status check. It keeps prompting until a
                        // check succeeds.
                        subHttpVerificarEstadoServicio();
                    }
                });
    }

    private void subVolverASolicitarPrecio(long idConexion, final int PROCESS) {
        BeanTarifa ioBeanTarifa = (BeanTarifa) getHttpConexion(idConexion).getHttpResponseObject();
        SDDialog.showAlertDialogListener(context, ioBeanTarifa.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user retries with the same process code that failed, and the server's
                // message is shown as the dialog text.
                subHttpSolicitarPrecio(PROCESS);
            }
        });
    }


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
                // A retry within five minutes of the last request reuses idServicioReintento.
                // After five minutes or more, the retry id is reset to 0 and the window restarts
                // from now. For example, asking at 10:00 and retrying at 10:06 sends id 0.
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

                // Reserving goes through the reserve button's own click handling instead of
                // duplicating its logic here.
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
                    // The receiver may already be unregistered, or never registered.
                    // unregisterReceiver then throws IllegalArgumentException, which is caught so
                    // that cancelling still dismisses the sheet and finishes.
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
            // This bottom sheet is only shown here, so subCreateNoMovil must have built it before
            // this runs. Otherwise the field is null.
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
                            // This is the same five-minute reset rule as the retry button in
                            // subCreateNoMovil.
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
                            subIdServicioDelete();
                            // Clearing the dynamic fields means the next request with a voucher
                            // payment asks for them again, since subValidarEfectivoYParticular
                            // checks for an empty value.
                            detBeanCamposXml = "";
                            searchDriver = false;
                            try {
                                // The exception is caught for the same reason: a receiver that is
                                // not registered throws on unregister.
                                unregisterReceiver(broadcastListenerService);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }else{

            // Clients that don't show the "driver not found" prompt save the request as a
            // reservation instead. This flag makes subValidarSiEsReserva show the "unit assigned"
            // bottom sheet rather than a toast.
            FLAG_RESERVA_AUTOMATICA = true;

            long horas = System.currentTimeMillis();
            if (TimeUnit.MILLISECONDS.toMinutes(horas - nowPedir) >= 5) {
                idServicioReintento = 0;
                nowPedir = System.currentTimeMillis();
            }

            // se guarda como reserva para la fecha y hora actuales.
            beanServicioDetalle.setAnticipada(true);
            // The current date-time string is split on the first space and only the date part is
            // kept. For example, "2020-01-01 14:07:23" gives "2020-01-01".
            fechaReserva = SDDateTime.getCurrentStringDateAddMinutes(0).split(" ")[0];

            horaReserva = SDDateTime.convertToString(
                    SDDateTime.getCurrentDateAddMinutes(0),
                    SDDateTime.FORMAT.HOUR_24K
            );
            // Keeps the first six characters of the 24-hour time and forces the seconds to "59".
            // For example, "14:07:23" becomes "14:07:59". The input must have at least six
            // characters, or substring throws.
            horaReserva = horaReserva.substring(0,6) + "59";

            // The retry id is always 0 here, whatever idServicioReintento holds after the
            // five-minute check above.
            subHttpGuardarServicio_Ex2(0);



        }
    }

    private void subValidateBackFromVisa() {
        if (ApplicationClass.getInstance().isResetViewSolicitarServicio()) {
            ApplicationClass.getInstance().setResetViewSolicitarServicio(false);
            finish();
        }
    }

    private void validateShowCurrentCentroCosto() {
        // The cost centre card stays visible only when the parameter is on, the user is type "C",
        // and payment is type 1 or 6.
        if (Parameters.showCurrentCostCenter(context)) {
            if (!validateEmpresaAndTipoPago())
                viewCentroCosto.setVisibility(View.GONE);
        } else
            viewCentroCosto.setVisibility(View.GONE);
    }

    private boolean validateEmpresaAndTipoPago() {
        // This returns true for type "C" users even when it hides the card, so the caller's GONE
        // branch runs only for other types.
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
        return itemBeanTipoPago.getIdTipoPago() == 1 ||
                itemBeanTipoPago.getIdTipoPago() == 6;
    }

    public void subValidateFlujoServicio() {
        int detTipoServ = itemBeanTipoServicio.getIdTipoServicio();
        // Service types 100 and 101 cannot be requested when the destination is the "no
        // destination" text.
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
        if (Util.fnContentCamposDinamicos(this)) {
            // When dynamic fields are enabled, payment types 1 and 6 go through the full
            // validation instead of the reservation dialog.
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
                // Arrays.toString gives "[a, b, c]". The regex strips the leading "[" and trailing
                // "]". For example, "[Ana, 999, gate 2]" becomes "Ana, 999, gate 2".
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
        String nameOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
        String phoneOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
        String obsOrigen = txtDialogDetalleContactoObsOrigen.getText().toString();

        // la observacion solo se incluye en la referencia si fue llenada.
        String[] referencia = !obsOrigen.equals("") && !obsOrigen.isEmpty()
                ? new String[]{nameOrigen, phoneOrigen, obsOrigen}
                : new String[]{nameOrigen, phoneOrigen};

        String nameContacto = txtDialogDetalleContactoName.getText().toString();
        String phoneContacto = txtDialogDetalleContactoPhone.getText().toString();
        // Unlike subValidateMotoDetalle, this check does not include type 10, so type 10 always
        // passes here.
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
     * Payment methods 26 to 28 get their own text colour. Every other id uses the default text
     * colour.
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
