package com.fenlero.client.activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import java.util.Observer;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;

public class ActServiceDetail extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback, Observer {

    private long mLastClickTime = 0;
    public GoogleMap mMap;
    private Boolean searchDriver;
    private AlertDialog dlgConfirmarAnular;
    private AlertDialog dlgNoTelefono;
    private AlertDialog dialogDetalleEnvio, dialogVueloDetalle;
    public AlertDialog dialogConductor;
    public SDDialogBottomSheet dialogPrice;
    private EditText txtDialogDetalleContactoName, txtDialogDetalleContactoPhone;
    public EditText txtDialogDetalleContactoObs;
    private EditText txtDialogDetalleContactoNameOrigen, txtDialogDetalleContactoPhoneOrigen, txtDialogDetalleContactoObsOrigen;
    private EditText edtDlgConductorCodigo;
    private ImageView edtDlgConductorFoto;
    private TextView lblMessageEnvio;
    private EditText txtDialogVueloDetalleNumero, txtDialogVueloDetalleProcedencia, txtDialogVueloDetalleLinea;
    private Marker markerOrigen;
    public String fechaReserva, horaReserva, fechaReservaMinima;
    public int horaSumar;
    public boolean flagSolicitarServicio;
    public BeanServicioDet beanServicioDetalle;
    public BeanTarifa bTarifa;
    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;
    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;
    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;

    /**
     * Checks the lead time for advance bookings before saving; immediate services are saved
     * without a date check. In both paths the save starts with argument 0.
     */
    private void subCompararFechasYGuardaServicio() {
        String fcompara = "";
        try {
            if (beanServicioDetalle.isAnticipada()) {
                // Recomputed on every attempt so the minimum tracks the current clock, not the
                // moment the screen opened.
                fechaReservaMinima = SDDateTime.getCurrentStringDateAddTime(true, horaSumar);
                // The 10 minute allowance keeps a reservation picked right at the minimum from
                // failing once a few minutes pass before the user confirms.
                fcompara = subSumarMinutosFecha(fechaReserva + " " + horaReserva, 10);
                System.out.println("subCompararFechas-Fecha reserva: " + fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: " + horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: " + fechaReservaMinima);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: " + fcompara);
                System.out.println("subCompararFechas-return fecha compareDate: " + SDDateTime.compareDate(fcompara, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H));
                // Reject the booking when its time plus 10 minutes still falls before now plus
                // horaSumar hours. With horaSumar 2 and now 10:00, a reservation at 11:55 compares
                // 12:05 against 12:00 and passes, while 11:45 compares 11:55 and is rejected.
                if (SDDateTime.compareDate(fcompara, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H) < 0) {
                    // The placeholder string in the message is replaced by the number of required
                    // hours.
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

    /**
     * The activity closes when the extras cannot be read, so the data is only shown when the
     * service detail was received.
     */
    public void subConfig() {
        if (!subObtenerExtras()) {
            finish();
        } else {
            subMotrarData();
        }
    }

    /**
     * Switches between the detail view (flag true) and the driver search view (flag false), and
     * keeps searchDriver the inverse of flag. markerOrigen and mMap must already exist, otherwise
     * the exception is caught and the layout is left half switched.
     */
    private void subConfigViewSearchDriver(boolean flag) {
        int bottomMargin = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        try {
            viewMarker.setVisibility(View.GONE);
            // The pulsator starts collapsed in both modes; the marker view is hidden in both as
            // well.
            viewPulsator.setScaleX(0);
            viewPulsator.setScaleY(0);
            if (flag) {
                searchDriver = false;
                viewToolbar.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.VISIBLE);
                viewSearchDriver.setVisibility(View.GONE);
                markerOrigen.setVisible(true);

                final int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                final int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
                final int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
                // The padding keeps the route clear of the toolbar and the bottom detail panel.
                mMap.setPadding(left, top, right, bottomMargin);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                subPrintRouteAndZoom(false);
            } else {
                searchDriver = true;
                viewToolbar.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);
                viewSearchDriver.setVisibility(View.VISIBLE);
                viewMarker.setPadding(0, 0, 0, 0);
                // With the overlays hidden, padding is removed so the zoom 17 camera centres
                // exactly on the origin.
                mMap.setPadding(0, 0, 0, 0);

                LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Gestures are locked while searching so the camera stays on the origin.
                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void subConfigVuelo() {
        // The flight detail section only stays visible for airport fares.
        if (!bTarifa.isAirport()) lytDetalleVuelo.setVisibility(View.GONE);
    }

    /**
     * A new confirmation dialog is built on every call; only the "yes" button sends the
     * cancellation.
     */
    private void subConfirmAnular() {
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
                // The company option passes the current user's cost centre description; the client
                // option passes an empty string.
                irActivityCentroCosto("Oficina", ApplicationClass.getInstance().getCurrentUsuario().getDescCentroCosto());
            }
        });
        dialog.setCancelable(true);
        // Stored without being shown; callers decide when to display it.
        dialogPrice = dialog;
    }

    /**
     * Only offers a way to the profile editor to add the missing phone number; the dialog has no
     * cancel button.
     */
    private void subCreateDialogCompletePhoneNumber() {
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

    /**
     * The driver code is kept in preferences under "conductorCodigo" so it is prefilled the next
     * time the dialog is built.
     */
    private void subCreateDialogConductor() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_conductor, R.string.mp_dlg_conductor_title);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codigo = edtDlgConductorCodigo.getText().toString().trim();
                // An empty code keeps the previous driver; only cancel clears the stored value,
                // the bean and the photo.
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
        // Restores a saved code and loads its photo as soon as the dialog is built, before it is
        // shown.
        String codigo = SDPreference.fnRead(getContext(), "conductorCodigo");
        if (!codigo.isEmpty()) {
            subObtenerFotoConductor(codigo);
            edtDlgConductorCodigo.setText(codigo);
        }
    }

    /**
     * Builds the delivery contact dialog with origin and destination fields prefilled from the
     * service detail.
     */
    public void subCreateDialogDetalleEnvio() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_detalles_envio, R.string.msg_detalle_del_servicio);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nombreCargoOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
                String numeroContactoOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
                String nombreCargoDestino = txtDialogDetalleContactoName.getText().toString();
                String numeroContactoDestino = txtDialogDetalleContactoPhone.getText().toString();
                // The checks run in order and stop at the first empty field, which gets focus:
                // origin name, destination name, origin phone, destination phone.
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
                    // The request is only sent when this dialog was opened from the request flow;
                    // otherwise accepting just keeps the entered data.
                    if (flagSolicitarServicio) {
                        subSolicitarServicio();
                    }
                }
            }
        });

        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHide();
                dialogDetalleEnvio.dismiss();
                // Cancelling ends the request flow and restores the fields from the bean,
                // discarding edits.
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

        if (Client.isIvanCar(context)) {
            // Only the destination phone is capped at 10 characters; with the check above it must
            // be exactly 10 digits.
            txtDialogDetalleContactoPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        if (Parameters.showDescripcionServicio(this))
            lblMessageEnvio.setText(new DaoTipoServicio(context).fnDescripcionTipoServicio(100));

        subContactoOrigen();
        txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
        txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getObservacion());
    }

    public void subCreateDialogDetalleVuelo() {
        SDDialogBuilder builder = new SDDialogBuilder(getContext(), R.layout.dialog_vuelo_detalle, getString(R.string.mp_dlg_reserva_informacion_vuelo));

        builder.setPositiveButton(getString(R.string.mp_dlg_button_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When flight information is mandatory all three fields must be filled; otherwise
                // the dialog continues with empty values.
                if (Parameters.informacionDeVueloObligatorio(getContext())) {
                    if (txtDialogVueloDetalleNumero.getText().toString().isEmpty() || txtDialogVueloDetalleProcedencia.getText().toString().isEmpty() || txtDialogVueloDetalleLinea.getText().toString().isEmpty()) {
                        SDToast.showToastCustom(getContext(), "Los campos son obligatorios");
                        return;
                    }
                }
                dialogVueloDetalle.dismiss();
                // Continues to the payment check only within the request flow.
                if (flagSolicitarServicio) subValidarEfectivoYParticular();
            }
        });

        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the flight data and ends the request flow.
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
        // With mandatory information, the hints are blanked.
        if (Parameters.informacionDeVueloObligatorio(getContext())) {
            txtDialogVueloDetalleNumero.setHint("");
            txtDialogVueloDetalleLinea.setHint("");
            txtDialogVueloDetalleProcedencia.setHint("");
        }
    }
}
