package com.fenlero.client.activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.button.MaterialButton;
import com.fenlero.client.R;
import java.util.Observer;
import java.util.regex.Pattern;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.selnelia.view.picker.SDPickerUtil;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.view.TimePickerInterval;

public class ActServiceDetail extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback, Observer {

    public boolean isShowingDialogFactura;
    public BeanServicioDet beanServicioDetalle;

    public String fechaReserva, horaReserva;
    public String fechaReservaMinima;
    public int iiMinutosSumar;

    @SDBindView(R.id.det_serv_txv_referencia_origen)
    TextView txtReferenciaOrigenServicio;

    //Dialog datos para factura y referencia origen
    private LinearLayout lyDialogPasajero;
    public LinearLayout dlgOptionsLytAireAcondicionado;
    public LinearLayout dlgOptionsLytFactura;
    public SwitchCompat chkDlgOpcionesFactura;
    public SwitchCompat chkDlgOpcionesAireAcondi;
    private EditText edtDlgOpcionesRuc;
    public EditText edtDlgOpcionesRazonSocial;
    public EditText edtDlgOpcionesObservacion;
    public EditText edtDlgOpcionesRefOrigen;
    public TextView edtDlgOpcionesTitulo;
    public LinearLayout lytDlgOpcionesObservaciones;
    public LinearLayout lytDlgOpcionesRefOrigen;
    public LinearLayout lytDlgOpcionesFactura;
    public LinearLayout lytDlgOpcionesButtons;
    private LinearLayout lytAutorizador;
    public MaterialButton btnDlgOpcionesCancelar;
    public MaterialButton btnDlgOpcionesAceptar;

    public LinearLayout lytMontoPagar;

    public TextView txtAturizador;
    public TextView txtReservaCentroCosto;
    public TextView txtReservaCentroCostoDestino;
    public TextView txtReservaRazonSocial;
    public TextView txtReservaRuc;
    public TextView txtReservaPrecioServicio;
    public TextView txtReservaPromocion;
    public TextView txtReservaDescuento;
    public TextView txtReservaPrecioTotal;

    public TextView txtDialogReservaOrigen;
    public TextView txtDialogReservaOrigenTwo;
    public TextView txtDialogReservaDestino;
    public TextView txtDialogReservaDestinoTwo;
    public TextView txtDialogReservaServicio;
    public TextView txtDialogPasajero;
    public TextView txtDialogReservaPago;
    public TextView txtDialogReservaFecha;

    public AlertDialog dialogOpciones;
    public AlertDialog dialogReservaDetalle;
    public AlertDialog dialogReservaNew;

    public TimePickerInterval drTimePickerNew;
    public DatePicker drDatePickerNew;
    public TextView txvInformacionHoraNew;

    public View lytReservaCentroCosto;
    public View lytReservaPromocion;
    public View lytReservaCentroCostoDestino;

    public View lytReservaFactura;
    public View lytPrecioServicio;

    public String detBeanCamposXml;

    public void subCreateDialogOpciones() {
        SDDialogBuilder alertBuider = new SDDialogBuilder(this, R.layout.dialog_opciones, R.string.mp_dlg_opciones_opciones);

        // For TaxiAlo45 no builder positive button is set. The layout's own MaterialButtons are
        // wired up in validateAlo45 instead, so those are the only way to accept this dialog for
        // that client.
        if (!Client.isTaxiAlo45(context))
            alertBuider.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chkDlgOpcionesAireAcondi.isChecked())
                        beanServicioDetalle.setAireAcondicionado(true);
                    else beanServicioDetalle.setAireAcondicionado(false);

                    if (chkDlgOpcionesFactura.isChecked()) {

                        String razonsocial = edtDlgOpcionesRazonSocial.getText().toString();
                        String ruc = edtDlgOpcionesRuc.getText().toString();
                        edtDlgOpcionesObservacion.getText().toString();

                        // If invoicing is switched on but either field is empty, the toast is
                        // shown and the dialog stays open. The bean keeps whatever invoice values
                        // it had before.
                        if (!razonsocial.isEmpty() && !ruc.isEmpty()) {
                            beanServicioDetalle.setFactura(true);
                            beanServicioDetalle.setRazonSocial(razonsocial);
                            beanServicioDetalle.setRuc(ruc);
                            dialogOpciones.dismiss();
                        } else
                            SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));

                    } else {
                        // Turning invoicing off clears both inputs, so the next time the switch is
                        // turned on it starts empty and shows no stale data.
                        beanServicioDetalle.setFactura(false);
                        edtDlgOpcionesRuc.setText("");
                        edtDlgOpcionesRazonSocial.setText("");
                        dialogOpciones.dismiss();
                    }
                }
            });

        // dialogOpciones has to be assigned before validateAlo45 runs, because that method reads
        // its window and sets its title.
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

        if (Client.isVets(context)) {
            // When Client.isVets holds, the RUC field accepts up to 20 letters and digits,
            // enforced by the watcher below. In every other case the field gets a numeric input
            // type and no length limit.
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
                        // Only the full text is tested, and a failing edit removes just its last
                        // character. That works for typing one character at a time, but pasting
                        // "12-34" leaves "12-3", which still fails and is left in the field. The
                        // delete retriggers this watcher, which then checks the shortened text
                        // again.
                        if (!Pattern.matches("^[a-zA-Z0-9]+$", inputText)) {
                            editable.delete(ultIndice - 1, ultIndice);
                        }
                    }
                }
            });
        } else {
            edtDlgOpcionesRuc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The two branches are exclusive: TaxiAlo45 gets only the custom-button handling, and the
        // invoice switch listener below is never attached for it.
        if (Client.isTaxiAlo45(context)) {
            validateAlo45();
        } else {

            if (Parameters.useFactura(context))
                dlgOptionsLytFactura.setVisibility(View.VISIBLE);
            else
                dlgOptionsLytFactura.setVisibility(View.GONE);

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

            // This sets the starting visibility from the current switch state, since the listener
            // only reacts to later changes.
            if (chkDlgOpcionesFactura.isChecked())
                lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
            else
                lytDlgOpcionesFactura.setVisibility(View.GONE);

            if (Parameters.mostrarAireAcondicionado(context))
                dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
            else
                dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);

            // This overwrites the visibility set by mostrarAireAcondicionado just above, so only
            // mostrarClienteCabina decides whether the air-conditioning row is shown.
            if (Parameters.mostrarClienteCabina(context))
                dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
            else
                dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the summary dialog. "Reservar" goes on to subValidateFlujoServicio. Cancel clears the
     * advance-booking flag and empties detBeanCamposXml.
     */
    public void subCreateDialogReservaDetalle() {
        SDDialogBuilder alertBuider = new SDDialogBuilder(this, R.layout.dialog_reserva_detalle, R.string.mp_dlg_reserva_informacion_title);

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

    /**
     * Builds the date/time picker dialog for an advance booking. The chosen moment has to come
     * after now plus iiMinutosSumar minutes; otherwise the dialog stays open and a toast shows the
     * minimum lead time.
     */
    public void subCreateDialogReservaNew() {
        SDDialogBuilder alertBuider = new SDDialogBuilder(this, R.layout.dialog_reserva, R.string.mp_dlg_reserva_reservar);

        alertBuider.setPositiveButton(getString(R.string.mp_dlg_reserva_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getFechaReservaCalendar();
                    // The minimum is recalculated on every press, so a dialog left open for a
                    // while compares against the current time. For example, at 10:00 with
                    // iiMinutosSumar = 60 the minimum is 11:00, and a pick of 11:30 passes.
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);
                    System.out.println("Fecha Hora Actual: " + SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: " + fechaReserva + " " + horaReserva);
                    // Both strings are parsed with DEFAULT_FORMAT_24H. fechaReserva comes from
                    // getFechaReservaCalendar as dd/MM/yyyy, and horaReserva is appended after a
                    // single space.
                    boolean isBefore = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    System.out.println("return fecha Before: " + isBefore);
                    if (isBefore) {
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                        beanServicioDetalle.setAnticipada(true);
                        dialogReservaNew.dismiss();
                        // The price request is made only after the bean has been marked as
                        // anticipated with its date set, so the request carries the chosen time.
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


        // This sets the time picker's minute step. The selectable minutes depend on it, and so
        // does whether a pick can fall just past the minimum lead time.
        int INTERVALO_MINUTOS_RESERVA = Parameters.intervaloMinutosReserva(context);
        Log.i("INTERVALO_QUE_LLEGA", "INTERVALO_QUE_LLEGA" + INTERVALO_MINUTOS_RESERVA);
        drTimePickerNew.setTimePickerMinuteInterval(INTERVALO_MINUTOS_RESERVA);
        //fuentes time picker
        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        //fuentes date picker
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);
        txvInformacionHoraNew = (TextView) alertBuider.findViewById(R.id.dlg_reserva_n_txv_informacion);
        String sInformacion = txvInformacionHoraNew.getText().toString();
        // The layout text uses "?" as a placeholder for the lead-time minutes. Every "?" in the
        // text is replaced, and the value comes from iiMinutosSumar as it is when the dialog is
        // built.
        sInformacion = sInformacion.replace("?", String.valueOf(iiMinutosSumar));
        txvInformacionHoraNew.setText(sInformacion);
    }

    /**
     * Reads the date picker into fechaReserva as dd/MM/yyyy. DatePicker months start at 0, so 1 is
     * added. For example, month 2 and day 5 of 2024 become "05/03/2024".
     */
    private void getFechaReservaCalendar() {
        int anio = drDatePickerNew.getYear();
        int mes = drDatePickerNew.getMonth() + 1;
        int dia_mes = drDatePickerNew.getDayOfMonth();
        fechaReserva = (dia_mes < 10 ? "0" + String.valueOf(dia_mes) : String.valueOf(dia_mes)) + "/" +
                (mes < 10 ? "0" + String.valueOf(mes) : String.valueOf(mes)) + "/" + anio;
        Log.v("onDateChanged", "fecha reserva: " + fechaReserva);
    }

    /**
     * Sets up the TaxiAlo45 variant of the options dialog: a transparent window, no title, the
     * keyboard shown on open, and handlers for the layout's own buttons. isShowingDialogFactura
     * decides whether Accept and Cancel act on the invoice fields or on the origin reference.
     */
    private void validateAlo45() {
        /*DLG OPTIONS -  ALO45*/
        Util.dialogWindowTransparent(dialogOpciones);
        dialogOpciones.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogOpciones.setTitle("");

        // The air-conditioning flag is copied once, while the dialog is being set up, not when
        // Accept is pressed. Toggling the switch later does not change the bean in this path.
        if (chkDlgOpcionesAireAcondi.isChecked())
            beanServicioDetalle.setAireAcondicionado(true);
        else beanServicioDetalle.setAireAcondicionado(false);

        btnDlgOpcionesAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowingDialogFactura) {
                    String razonsocial = edtDlgOpcionesRazonSocial.getText().toString();
                    String ruc = edtDlgOpcionesRuc.getText().toString();
                    if (!razonsocial.isEmpty() && !ruc.isEmpty()) {
                        beanServicioDetalle.setFactura(true);
                        beanServicioDetalle.setRazonSocial(razonsocial);
                        beanServicioDetalle.setRuc(ruc);

                        dialogOpciones.dismiss();
                    } else
                        SDToast.showToastCustom(getContext(), getString(R.string.mg_datos_requeridos));
                } else {
                    // In reference mode, Accept copies the text into the main screen's reference
                    // field, even when it is empty.
                    String strRefOrigen = edtDlgOpcionesRefOrigen.getText().toString();
                    txtReferenciaOrigenServicio.setText(strRefOrigen);
                    dialogOpciones.dismiss();
                }
            }
        });

        btnDlgOpcionesCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In reference mode, Cancel puts back the reference stored in the bean, both on
                // screen and in the input. In invoice mode, it clears the fields and turns
                // invoicing off.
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

}
