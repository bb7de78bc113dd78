package com.fenlero.client.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlero.client.R;
import java.util.regex.Pattern;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;

/**
 * Activity that collects service request details through several dialogs and writes the answers
 * into beanServicioDetalle. The flagSolicitarServicio field decides whether accepting a dialog
 * continues the request flow or only saves the edits.
 */
public class ActServiceDetailNewV2 extends SDCompactActivity
        implements View.OnClickListener, OnMapReadyCallback {

    public BeanServicioDet beanServicioDetalle;
    public boolean flagSolicitarServicio;

    private EditText edtDlgConductorCodigo;
    public AlertDialog dialogConductor;
    private ImageView edtDlgConductorFoto;

    private EditText txtDialogVueloDetalleNumero;
    private EditText txtDialogVueloDetalleProcedencia;
    private EditText txtDialogVueloDetalleLinea;
    private AlertDialog dialogVueloDetalle;

    private EditText edtDlgOpcionesRuc;
    public SwitchCompat chkDlgOpcionesFactura;
    public LinearLayout lytDlgOpcionesFactura;
    public SwitchCompat chkDlgOpcionesAireAcondi;

    public AlertDialog dialogOpciones;

    public EditText edtDlgOpcionesObservacion;
    public EditText edtDlgOpcionesRazonSocial;

    public LinearLayout dlgOptionsLytAireAcondicionado;
    public LinearLayout dlgOptionsLytFactura;


    private EditText txtDialogDetalleContactoNameOrigen;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoObsOrigen;
    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoPhone;
    public EditText txtDialogDetalleContactoObs;
    private AlertDialog dialogDetalleEnvio;
    private TextView lblMessageEnvio;

    /**
     * Builds the driver-code dialog. A code saved in preferences from a previous session is
     * restored into the field, and its photo is loaded.
     */
    private void subCreateDialogConductor() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_conductor, R.string.mp_dlg_conductor_title);
        builder.setPositiveButton(
                getString(R.string.mp_dlg_button_aceptar),
                new View.OnClickListener() {
                    public void onClick(View view) {
                        String vCodigo = null;
                        vCodigo = edtDlgConductorCodigo.getText().toString().trim();
                        // An empty code leaves the saved preference and the bean untouched; the
                        // dialog just closes.
                        if (!vCodigo.isEmpty()) {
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
                        // Cancel clears the code everywhere: preference, bean, photo and field.
                        // The next session starts without a driver.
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
        // Runs once when the dialog is built. A later change to the preference does not refill the
        // field until the dialog is created again.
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
                        // The fields are checked in a fixed order: origin name, origin phone,
                        // destination name, destination phone. Only the first empty one gets a
                        // message and focus, and the dialog stays open.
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
                            SDToast.showToastCustom(getContext(),
                                    getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_tamaño));
                            txtDialogDetalleContactoPhone.requestFocus();
                        } else {
                            keyboardHide();
                            dialogDetalleEnvio.dismiss();
                            // The dialog closes on a valid accept in every case. The request is
                            // sent only when the flow was started as a service request; otherwise
                            // the values stay in the fields for later use.
                            if (flagSolicitarServicio) subSolicitarServicio();
                        }
                    }
                });
        builder.setNegativeButton(
                getString(R.string.mp_dlg_button_cancelar),
                new View.OnClickListener() {
                    // Cancel ends the request flow. It refills every field from the bean and saved
                    // origin contact, so edits made since the last fill are discarded.
                    public void onClick(View view) {
                        keyboardHide();
                        dialogDetalleEnvio.dismiss();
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

        // Together with the minimum of 10 on accept, this cap means the destination phone must be
        // exactly 10 characters under this client. The origin phone has no cap, so it only has to
        // reach 10.
        if (Client.isIvanCar(context))
            txtDialogDetalleContactoPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        if (Parameters.showDescripcionServicio(this)) {
            lblMessageEnvio.setText(new DaoTipoServicio(context).fnDescripcionTipoServicio(100));
        }

        // Initial fill uses the same sources as cancel, so reopening after a cancel shows the same
        // values as the first open.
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
                        // The three flight fields are enforced only when the parameter requires
                        // them. Otherwise any of them may be left empty and the flow continues.
                        if (Parameters.informacionDeVueloObligatorio(getContext())
                                && (txtDialogVueloDetalleNumero.getText().toString().isEmpty() || txtDialogVueloDetalleProcedencia.getText().toString().isEmpty() || txtDialogVueloDetalleLinea.getText().toString().isEmpty())) {
                            SDToast.showToastCustom(getContext(), "Los campos son obligatorios");
                        } else {
                            dialogVueloDetalle.dismiss();
                            // Continues to the payment check only when this dialog was opened as
                            // part of a request.
                            if (flagSolicitarServicio) subValidarEfectivoYParticular();
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar),
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // Cancel empties all three flight fields and stops the request flow, so no
                        // partial flight data is kept.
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

        // When flight data is mandatory the hints are blanked.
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
                        // Air conditioning is copied from the switch on every accept, even when
                        // the invoice check below keeps the dialog open.
                        if (chkDlgOpcionesAireAcondi.isChecked()) {
                            beanServicioDetalle.setAireAcondicionado(true);
                        } else {
                            beanServicioDetalle.setAireAcondicionado(false);
                        }
                        if (chkDlgOpcionesFactura.isChecked()) {
                            String razonsocial = edtDlgOpcionesRazonSocial.getText().toString();
                            String ruc = edtDlgOpcionesRuc.getText().toString();
                            String observacion = edtDlgOpcionesObservacion.getText().toString();
                            // With invoice on, both business name and tax id are required. On
                            // failure nothing about the invoice is written to the bean, and the
                            // dialog stays open.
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
                            // starts them empty.
                            beanServicioDetalle.setFactura(false);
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

        if (Client.isVets(context)) {
            // For this client the tax id may hold letters, so the numeric input type is not used.
            // Length is capped at 20 characters instead.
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
                        // The whole text is checked, but only the last character is removed. Each
                        // keystroke re-triggers this watcher, and the deletion itself triggers it
                        // once more.
                        if (!Pattern.matches("^[a-zA-Z0-9]+$", s)) {
                            editable.delete(length - 1, length);
                        }
                    }
                }
            });
        } else {
            // Other clients get a numeric keyboard and no length cap.
            edtDlgOpcionesRuc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        chkDlgOpcionesFactura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean) {
                // The invoice fields are enabled and shown together, and disabled and hidden
                // together.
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

        // The checked-change listener fires only on later changes, so the invoice block's first
        // visibility is set here from the switch's current state.
        if (chkDlgOpcionesFactura.isChecked()) {
            lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
        } else {
            lytDlgOpcionesFactura.setVisibility(View.GONE);
        }
        // The visibility of the air-conditioning row is decided here and again just below; the
        // second block runs last.
        if (Parameters.mostrarAireAcondicionado(context)) {
            dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        } else {
            dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }
        if (Parameters.mostrarClienteCabina(context)) {
            dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        } else {
            dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }
    }


}
