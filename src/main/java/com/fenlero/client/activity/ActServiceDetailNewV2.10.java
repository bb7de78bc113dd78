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
import java.util.List;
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
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaGrupo;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Util;

public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener , OnMapReadyCallback {

    public BroadcastListenerServicex broadcastListenerService;
    public BeanServicioDet beanServicioDetalle;
    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;
    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;
    public AlertDialog dialogTipoVehiculo;
    private int idServicioReintento;
    private long nowPedir;
    public AlertDialog dialogReservaNew;
    public SDDialogBottomSheet dialogTipoServ;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    public BeanGeneric ioBeanGeneric;
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    public String detBeanCamposXml;
    boolean FLAG_RESERVA_AUTOMATICA;
    public List<BeanTarifaGrupo> listTarifaGrupo;
    public BeanTarifaV2 bTarifa;
    public String fechaReserva;
    public String horaReserva;
    public boolean flagSolicitarServicio;
    private AlertDialog dialogVueloDetalle;
    private EditText txtDialogDetalleContactoNameOrigen;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoObsOrigen;
    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoPhone;
    private SDDialogBottomSheet sdDialogBottomSheet;
    private Boolean searchDriver;
    public SDDialogBottomSheet dialogTipoPago;
    private String idTokenMD5;

    public void subShowDialogReservaDetalle() {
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
        // Marked before validation, so the flag stays set even when the details dialog interrupts
        // the request.
        flagSolicitarServicio = true;
        if (!subValidateMotoDetalle()) {
            subShowDialogDetalleEnvio();
        } else {
            subValidarEfectivoYParticular();
        }
    }

    /**
     * Returns the input date unchanged if adding the minutes fails.
     */
    public String subSumarMinutosFecha(String fechaReserva, int minutos) {
        try {
            fechaReserva = SDDateTime.getStringDateAddMinutes(fechaReserva, minutos);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subSumarMinutosFecha> " + e.getMessage());
        }
        return fechaReserva;
    }

    /**
     * Drops tariff groups whose vehicle-service list is empty. This edits the list returned by
     * bTarifa in place, and the same list is kept in listTarifaGrupo.
     */
    private void subTarifaGrupo() {
        listTarifaGrupo = bTarifa.getListTarifaGrupo();

        try {
            for (int i = 0; i < listTarifaGrupo.size(); i++) {

                // Removing an element shifts later ones left, so i is stepped back to re-check the
                // same index. Without the decrement, a group after an empty one would be skipped.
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
        // Clears the stored in-progress service before stopping the listener service, so a later
        // subValidarEstadoServicio finds nothing to resume.
        SDPreference.fnWrite(context, "ServicioCurso", "");
        stopService(new Intent(this, SrvListener.class));
        subGoToSolicitaServicio();
    }

    private void subTotalServicio() {

        // Types 5 and 70 are saved with a total of 0.0. For others the tariff is parsed only when
        // numeric, otherwise the previous total stays.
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

        // A missing phone number blocks the request until the user completes it. getCelular must
        // not be null here.
        if (celular.isEmpty()) {
            subCreateDialogCompletePhoneNumber();
        } else {
            subObtenerTipoServicio();

            // Payment type 7 needs a token. With an empty token the user is sent to choose a
            // payment method and the request stops here. Every other type clears any token left
            // from before.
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

            // detBeanCamposXml is compared by reference with the empty literal, so the
            // dynamic-fields screen opens only while it still holds that same "" instance, as set
            // on cancel.
            if (Util.fnContentCamposDinamicos(this) && (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6) && detBeanCamposXml == "") {
                subGoToCamposDinamicos();
            } else {
                // Services with no destination, or advance bookings for right now, need a price
                // quote (process 5) before saving. Other services go straight to the date
                // comparison and save.
                if (beanServicioDetalle.servicioSinDestino() || beanServicioDetalle.isAnticipadoAlMomento()) {
                    subHttpSolicitarPrecio(5, false);
                } else {
                    subCompararFechasYGuardaServicio();
                }
            }
        }

    }

    private void subValidarEstadoServicio() {
        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + jsonServicio);
        // An empty "ServicioCurso" preference means no service is in progress; subTerminarServicio
        // writes "" to mark that.
        if (!jsonServicio.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            subHttpVerificarEstadoServicio();
        }
    }

    private void subValidarReservaConfig() {
        if (Util.fnContentCamposDinamicos(this) && (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6)) {
            subValidarEfectivoYParticular();
        } else {
            subSetValueDialogReserva();
            subShowDialogReservaNew();
        }


    }

    private void subValidarRespBeanVerifServ(long idHttp) {
        BeanVerificarTerminoServicio beanVerificarTerminoServicio = (BeanVerificarTerminoServicio) getHttpConexion(idHttp).getHttpResponseObject();
        // Result "1" means the service is still active, "2" means it ended and may need a rating,
        // and "3" or any other value clears the stored service.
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
                subBorrarPrefServicio();
                break;

            default:
                subBorrarPrefServicio();
                break;
        }
    }

    public void subValidarSiEsReserva(long idHttp) {
        try {
            ioBeanGeneric = (BeanGeneric) getHttpConexion(idHttp).getHttpResponseObject();
            Log.i(getClass().getSimpleName(), "subValidarSiEsReserva.BEAN ioBeanGeneric:[" + BeanMapper.toJson(ioBeanGeneric) + "]");

            subFavoritoRuta();

            // Reservations finish here after creation. Immediate services go on to the driver
            // search.
            if (beanServicioDetalle.isAnticipada()) {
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
        // One-shot flag: it is reset before finishing so the reset happens only once after
        // returning.
        if (ApplicationClass.getInstance().isResetViewSolicitarServicio()) {
            ApplicationClass.getInstance().setResetViewSolicitarServicio(false);
            finish();
        }
    }

    public void subValidateFlujoServicio() {
        int tipo = beanDetalleTipoServicio.getIdTipoServicio();
        // Types 100 and 101 cannot run without a destination. The check compares the destination
        // text with the "no destination" label.
        if (tipo == 100 || tipo == 101) {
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

        // Only types 100, 10 and 101 need sender and recipient contacts. valdiateDetalleEnvio
        // checks just 100 and 101.
        if (beanServicioDetalle.getTipoServicio() == 100 || beanServicioDetalle.getTipoServicio() == 10 || beanServicioDetalle.getTipoServicio() == 101) {

            String orNombre = txtDialogDetalleContactoNameOrigen.getText().toString();
            String orTelefono = txtDialogDetalleContactoPhoneOrigen.getText().toString();
            String orReferencia = txtDialogDetalleContactoObsOrigen.getText().toString();

            String[] arrayOri;
            if (!orReferencia.equals("") && !orReferencia.isEmpty())
                arrayOri = new String[]{orNombre, orTelefono, orReferencia};
            else
                arrayOri = new String[]{orNombre, orTelefono};
            String deNombre = txtDialogDetalleContactoName.getText().toString();
            String deTelefono = txtDialogDetalleContactoPhone.getText().toString();

            // All four name and phone fields must be non-empty before the bean is filled. If any
            // is missing, nothing is written and the caller shows the details dialog.
            if (!deNombre.equals("") && !deTelefono.equals("") && !orNombre.equals("") && !orTelefono.equals("")) {
                beanServicioDetalle.setClienteCargo(deNombre);
                beanServicioDetalle.setNumeroContacto(deTelefono);
                // Joins the origin contact into one string. Arrays.toString gives "[a, b, c]", and
                // the regex strips only the leading "[" and trailing "]", leaving "a, b, c". The
                // reference is included only when it is non-empty.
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
        // When fnRateDriveRead is true the stored service is just cleared. Otherwise the rating
        // screen opens with CLEAR_TOP, removing the activities above it.
        if (Util.fnRateDriveRead(this)) {
            subBorrarPrefServicio();
        } else {
            Intent intent = new Intent(this, ActCalificar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    private void subVolverAConsultar() {
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpVerificarEstadoServicio();
            }
        });
    }

    private void subVolverASolicitarPrecio(long idHttp, final int PROCESS) {
        final BeanTarifaV2 beanTarifa = (BeanTarifaV2) getHttpConexion(idHttp).getHttpResponseObject();
        SDDialog.showAlertDialogListener(context, beanTarifa.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpSolicitarPrecio(PROCESS, false);
            }
        });
    }

    private void subVolverConsultarBuscarConductor() {

        searchDriver = true;


        if (Client.isTaxi24Horas(context)) {
            sdDialogBottomSheet.show();
        } else if (Client.isIvanCar(context)) {
            // Turns a failed search into an automatic reservation. FLAG_RESERVA_AUTOMATICA later
            // makes subValidarSiEsReserva show the assigned-unit message, not the reservation
            // toast.
            FLAG_RESERVA_AUTOMATICA = true;
            long now = System.currentTimeMillis();
            // Retry window: once five or more whole minutes have passed since nowPedir, the retry
            // id resets to 0 and the window restarts. With nowPedir still 0, the difference is the
            // full epoch time, so the first call always resets.
            long diff = now - nowPedir;
            long minute = TimeUnit.MILLISECONDS.toMinutes(diff);
            if (minute >= 5) {
                idServicioReintento = 0;
                nowPedir = System.currentTimeMillis();
            }
            beanServicioDetalle.setAnticipada(true);
            // Takes the date part before the first space of the current date-time string. This
            // becomes an immediate reservation that starts now.
            fechaReserva = SDDateTime.getCurrentStringDateAddMinutes(0).split(" ")[0];
            horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K);
            // Keeps the first six characters of the 24-hour time and forces the seconds to 59,
            // e.g. "14:07:23" becomes "14:07:59". This assumes an "HH:mm:ss" layout of at least
            // six characters.
            horaReserva = horaReserva.substring(0, 6) + "59";
            subHttpGuardarServicio_Ex2(0);
        } else {
            SDDialog.showDialogBottomSheetListener(context, getString(R.string.mp_act_detail_service_error_busqueda), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same five-minute window as the branch above. Within it, the previous
                    // idServicioReintento is sent again.
                    long now = System.currentTimeMillis();
                    long diff = now - nowPedir;

                    long minute = TimeUnit.MILLISECONDS.toMinutes(diff);

                    if (minute >= 5) {
                        idServicioReintento = 0;
                        nowPedir = System.currentTimeMillis();
                    }
                    subHttpGuardarServicio_Ex2(idServicioReintento);

                    searchDriver = true;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Cancel path: clears the pending service and the dynamic-fields payload. The
                    // try/catch covers the receiver not being registered, which makes
                    // unregisterReceiver throw.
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
        }
    }

    private boolean valdiateDetalleEnvio() {
        String orNombre = txtDialogDetalleContactoNameOrigen.getText().toString();
        String orTelefono = txtDialogDetalleContactoPhoneOrigen.getText().toString();
        String orReferencia = txtDialogDetalleContactoObsOrigen.getText().toString();

        String[] arrayOri;
        if (!orReferencia.equals("") && !orReferencia.isEmpty())
            arrayOri = new String[]{orNombre, orTelefono, orReferencia};
        else
            arrayOri = new String[]{orNombre, orTelefono};
        String deNombre = txtDialogDetalleContactoName.getText().toString();
        String deTelefono = txtDialogDetalleContactoPhone.getText().toString();

        if (beanServicioDetalle.getTipoServicio() == 100 || beanServicioDetalle.getTipoServicio() == 101) {
            if (!deNombre.equals("") && !deTelefono.equals("") && !orNombre.equals("") && !orTelefono.equals("")) {
                beanServicioDetalle.setClienteCargo(deNombre);
                beanServicioDetalle.setNumeroContacto(deTelefono);
                beanServicioDetalle.setReferencia(Arrays.toString(arrayOri).replaceAll("(^\\[|\\]$)", ""));
                return true;
            } else {
                subShowDialogDetalleEnvio();
                return false;
            }
        } else {
            return true;
        }


    }

    public void valueGoToSearchConductor() {

        String jsonBeanGeneric = BeanMapper.toJson(ioBeanGeneric);
        String jsonBeanServicioEnCurso = BeanMapper.toJson(beanServicioDetalle);

        // The three counter values are cast to String straight from the response map. A missing
        // key writes null into the preferences.
        String intervaloContador = (String) ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String jsonClienteContador = (String) ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        String jsonConductorContador = (String) ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");

        SDPreference.fnWrite(this, "key_beanGeneric", jsonBeanGeneric);
        SDPreference.fnWrite(this, "key_beanServicioEnCurso", jsonBeanServicioEnCurso);

        SDPreference.fnWrite(this, "prefkey_IntervaloContador", intervaloContador);
        SDPreference.fnWrite(this, "prefkey_ClienteContador", jsonClienteContador);
        SDPreference.fnWrite(this, "prefkey_IntervaloConductor", jsonConductorContador);


        Intent intent = new Intent();
        intent.putExtra("keyIdTipoServicio", beanDetalleTipoServicio.getIdTipoServicio());
        intent.putExtra("keyTipoServicio", beanDetalleTipoServicio.getNomServicio());
        intent.putExtra("keyDireccionOrigen", beanServicioDetalle.getDirOrigen());

        subConfigViewSearchDriver(false);
        // The intent is used only to build the extras bundle handed to the search-driver view.
        initActSearchDriver(intent.getExtras());
    }

    public class BroadcastListenerServicex extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            // getAction must not be null. Actions are matched case-insensitively, and an unknown
            // action is ignored.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                Bundle conteoExtra = intent.getExtras();
                // "keyContador" carries the counter text shown by subChangeTextContador.
                String keyContador = conteoExtra.getString("keyContador");
                subChangeTextContador(keyContador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                subBackToSolicitarServicio();
            }
        }
    }

    public void setTipoServicioEnabled() {
    }

    public void calculateCarSeat() {

    }
}
