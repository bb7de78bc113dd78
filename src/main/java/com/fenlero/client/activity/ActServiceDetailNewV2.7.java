package com.fenlero.client.activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import java.util.List;
import java.util.concurrent.TimeUnit;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.selnelia.view.material.TimePickerInterval;
import pe.com.selnelia.view.picker.SDPickerUtil;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Parameters;

public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    public BeanServicioDet beanServicioDetalle;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    public List<BeanTipoPago> itemsTipoPago;
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;
    public RecyclerView lvTipoPagoR;
    public RecyclerView lvTipoServicioR;
    public SDDialogBottomSheet dialogTipoPago;
    public SDDialogBottomSheet dialogTipoServ;
    public AlertDialog dialogTipoVehiculo;
    public AlertDialog dialogReservaNew, dialogReservaDetalle;
    public TextView txtDialogReservaOrigen, txtDialogReservaOrigenTwo, txtDialogReservaDestino, txtDialogReservaDestinoTwo;
    public TextView txtDialogReservaServicio, txtDialogPasajero;
    public TextView txtDialogReservaPago, txtDialogReservaFecha;
    public EditText edtDlgOpcionesRazonSocial, edtDlgOpcionesObservacion;
    private LinearLayout lyDialogPasajero;
    public SwitchCompat chkDlgOpcionesFactura;
    public TextView txtReservaRazonSocial, txtReservaRuc, txtReservaDescuento, txtReservaPrecioTotal;
    public TextView txtAturizador;
    public TextView txtReservaPrecioServicio, txtReservaPromocion, txtReservaCentroCosto;
    public View lytReservaFactura, lytReservaPromocion, lytReservaCentroCosto;
    private LinearLayout lytAutorizador;
    public LinearLayout lytMontoPagar;
    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;
    public TextView txvInformacionHoraNew;
    public String detBeanCamposXml;
    public int iiMinutosSumar;
    public String fechaReservaMinima, fechaReserva, horaReserva;
    public BroadcastListenerServicex broadcastListenerService;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    private TextView txvTerminosCondicionesInfo;
    private AlertDialog dialogTerminosCondiciones;
    private RecyclerView rvTipoVehiculo;
    private int idServicioReintento;
    private long nowPedir;
    private SDDialogBottomSheet sdDialogBottomSheet;
    private Boolean searchDriver;
    private EditText edtDlgOpcionesRuc;

    public void subCreateDialogReservaDetalle() {
        SDDialogBuilder dialog = new SDDialogBuilder(ActServiceDetailNewV2.this, R.layout.dialog_reserva_detalle, R.string.mp_dlg_reserva_informacion_title);

        dialog.setPositiveButton(getString(R.string.mp_dlg_button_reservar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the fare before the flow is validated, so it runs ahead of
                // subValidateFlujoServicio.
                beanTarifaBackupRestore();
                dialogReservaDetalle.dismiss();
                subValidateFlujoServicio();
            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the advance flag and detBeanCamposXml so a later immediate
                // request does not carry this reservation's data.
                beanServicioDetalle.setAnticipada(false);
                dialogReservaDetalle.dismiss();
                detBeanCamposXml = "";
            }
        });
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
                    // Must run first so fechaReserva and horaReserva hold the picker values before
                    // they are compared and stored.
                    getFechaReservaCalendar();
                    // Recomputed on every click so the minimum follows the current clock, not the
                    // moment the dialog was built.
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);
                    System.out.println("Fecha Hora Actual: " + SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: " + fechaReserva + " " + horaReserva);
                    // The first date is the earliest allowed moment (now plus iiMinutosSumar
                    // minutes), the second is the date and time the user picked; both use the same
                    // 24-hour format. For example, with iiMinutosSumar = 60 and now at 10:00,
                    // picking 10:30 is rejected and 11:15 is accepted.
                    boolean isHoraReserva = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);//Fecha 1 : mínima permitida, Fecha 2 : fecha elegida
                    System.out.println("return fecha Before: " + isHoraReserva);
                    if (isHoraReserva) {
                        // The stored service date is the picked date and time joined by a single
                        // space, matching the format used in the comparison above.
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                        beanServicioDetalle.setAnticipada(true);
                        dialogReservaNew.dismiss();
                        subShowDialogReservaDetalle();
                    } else {
                        // The placeholder text is replaced with the minute count so the message
                        // shows the same minimum that was enforced.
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
                // Same reset as the cancel button of the detail dialog: the reservation is
                // abandoned.
                beanServicioDetalle.setAnticipada(false);
                dialogReservaNew.dismiss();
                detBeanCamposXml = "";
            }
        });
        dialogReservaNew = dialog.getAlertDialog();

        drTimePickerNew = (TimePickerInterval) dialog.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) dialog.findViewById(R.id.dlg_reserva_n_date_picker);

        // The picker only offers minutes on this step, so a chosen time is always a multiple of
        // it.
        int step = Parameters.intervaloMinutosReserva(context);
        drTimePickerNew.setTimePickerMinuteInterval(step);

        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);

        txvInformacionHoraNew = (TextView) dialog.findViewById(R.id.dlg_reserva_n_txv_informacion);
        String txtInformacion = txvInformacionHoraNew.getText().toString();
        // Every "?" in the layout text is replaced with the minute offset, so the layout string
        // must use "?" only as that placeholder.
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

        txvTerminosCondicionesInfo.setText(sup + " \n" + opci1 + " \n" + opci2 + " \n" + opci3 + " \n" + opci4 + " \n" + opci5);
    }

    private void subCreateDialogTipoPago() {
        dialogTipoPago = new SDDialogBottomSheet(ActServiceDetailNewV2.this, R.layout.dialog_tipo_pago, getString(R.string.mp_solicicar_servicio_tipo_pago_title));
        dialogTipoPago.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipoPago.dismiss();
                // Payment type 7 leaves to the payment-method screen; every other type asks for a
                // new price right away.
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

        // The positive button stays hidden, so the accept handler above only runs if something
        // shows the button again.
        dialogTipoPago.hidePositiveButton();

        lvTipoPagoR = (RecyclerView) dialogTipoPago.findViewById(R.id.dlg_tipo_pago_rlist);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));
        subCargarListaTipoPago();

        // The first payment type in the list is shown as the default; with an empty list nothing
        // is preselected.
        if (!itemsTipoPago.isEmpty()) {
            subSetTextIconTipoPago(itemsTipoPago.get(0).getIdTipoPago(), itemsTipoPago.get(0).getDescripcion());
        }
    }

    private void subCreateDialogTipoServicio() {
        dialogTipoServ = new SDDialogBottomSheet(ActServiceDetailNewV2.this, R.layout.dialog_tipo_servicio, getString(R.string.mp_solicicar_servicio_tipo_servicio_title));
        dialogTipoServ.hidePositiveButton();
        dialogTipoServ.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTipoServ.dismiss();
            }
        });

        lvTipoServicioR = (RecyclerView) dialogTipoServ.findViewById(R.id.dlg_tipo_serv_rlist);
        lvTipoServicioR.setLayoutManager(new LinearLayoutManager(ActServiceDetailNewV2.this));
        subCargarListaTipoServicio();

        // Only the list is checked for emptiness; beanDetalleTipoServicio must already be set
        // whenever the list has items.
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
                // invoice flag is reset.
                if (chkDlgOpcionesFactura.isChecked()) {

                    String razonSocial = edtDlgOpcionesRazonSocial.getText().toString();
                    String ruc = edtDlgOpcionesRuc.getText().toString();
                    // observacion is read but not stored in this handler.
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
                    beanServicioDetalle.setFactura(false);
                    edtDlgOpcionesRuc.setText("");
                    edtDlgOpcionesRazonSocial.setText("");
                    dialogTipoVehiculo.dismiss();
                }
            }
        });
        dialogTipoVehiculo = dialog.getAlertDialog();

        rvTipoVehiculo = (RecyclerView) dialog.findViewById(R.id.dlg_op_tipo_vehiculo);
        rvTipoVehiculo.setLayoutManager(new LinearLayoutManager(getActivity()));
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
                long nowDate = System.currentTimeMillis();

                // After 5 minutes the retry starts again as a new request
                if (TimeUnit.MILLISECONDS.toMinutes(nowDate - nowPedir) >= 5) {
                    // An id of 0 makes the save call create a new request instead of retrying the
                    // previous one under idServicioReintento.
                    idServicioReintento = 0;
                    nowPedir = System.currentTimeMillis();
                }

                // Runs after the reset above so that an expired retry is sent with id 0 rather
                // than the old id.
                subHttpGuardarServicio_Ex2(idServicioReintento);
                // Set after the request is sent, so code that reads searchDriver sees a search in
                // progress.
                searchDriver = true;
                sdDialogBottomSheet.dismiss();
            }
        });

        btnTypeReserva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDriver = false;
                sdDialogBottomSheet.dismiss();
                // Reserving reuses the main reserve button's click path instead of opening a
                // reservation flow separately.
                btnReservarTaxi.performClick();
            }
        });

        btnTypeCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the pending service id before the screen closes.
                subIdServicioDelete();
                searchDriver = false;

                // The receiver may already be unregistered or never registered; the exception is
                // swallowed so the screen still finishes.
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
        String strFavoritoOvlJson = SDPreference.fnRead(this, "key_beanFavorito");
        // The null check comes after equals on the literal, which is null-safe, so a missing
        // preference also returns early.
        if ("".equals(strFavoritoOvlJson) || strFavoritoOvlJson == null)
            return;

        int idCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        BeanFavorito beanFavorito = BeanMapper.fromJson(strFavoritoOvlJson, BeanFavorito.class);
        DaoMaestros daoMaestros = new DaoMaestros(this);

        // The route is saved only when both validations on the favorite pass.
        if (daoMaestros.fnValidateFavorito(beanFavorito) && daoMaestros.fnValidateFavoritoReciente(beanFavorito)) {
            beanFavorito.setIdCliente(idCliente);
            // The previous destination becomes the new origin and the destination is emptied, with
            // coordinates set to 0.0. The saved recent entry therefore begins where the last trip
            // ended.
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
        // The "guardarServicio" value tells the dynamic fields screen which flow it is serving.
        camposDinamicos.putExtra("CamposDinamicos", "guardarServicio");
        // Request code 2 identifies this result in the activity's result handling.
        startActivityForResult(camposDinamicos, 2);
    }

}
