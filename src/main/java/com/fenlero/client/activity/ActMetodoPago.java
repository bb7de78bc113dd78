/*
 * Manages the client's payment cards: it lists the stored ones, lets the user delete one, and
 * validates and registers a new one. On start it fills the holder, DNI and email from the
 * signed-in user and asks the server for the card list. Every server reply arrives later through
 * subAccDesMensaje, which routes it by the process key the request was built with. After a delete,
 * or a registration outside a payment, the list is fetched again rather than edited in place.
 * Every exit goes through subResultActivityOk or subResultActivityCanceled, so the caller always
 * gets a result.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;

import java.util.ArrayList;
import java.util.Calendar;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.http.payu.HttpMethodPayUDelete;
import pe.com.renlerel.http.payu.HttpMethodPayUGet;
import pe.com.renlerel.http.payu.HttpMethodPayUPost;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Luhn;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilArray;
import pe.com.renlerel.util.UtilClient;

/**
 * Card payment method: the client's stored cards and the registration of a new one. The card
 * goes to the company's server (wmRegistrarTarjeta), which registers it with the payment gateway
 * set in the master parameter TIPO_PASARELA_PAGO and answers with the card token.
 * <p>
 * Started by the service detail screens when the client pays by card (request code 6, extra
 * "ExtraKeyIsPayment"=true): choosing or registering a card returns RESULT_OK with
 * "ExtraKeyTokenId" (card token, sent as the service's idToken) and "ExtraKeyTokenDNI"; leaving
 * without a card returns RESULT_CANCELED.
 */
public class ActMetodoPago extends SDCompactActivity implements View.OnClickListener {

    /**
     * Process keys tag each HTTP request so subAccDesMensaje can tell which reply it is handling;
     * the three values must stay distinct.
     */
    private final int PROCESS_LISTAR_TARJETAS = 1;
    private final int PROCESS_REGISTRAR_TARJETA = 2;
    private final int PROCESS_ELIMINAR_TARJETA = 3;

    @SDBindView(R.id.amp_lyt_tarjetas)
    LinearLayout lytTarjetas;
    @SDBindView(R.id.amp_txv_sin_tarjetas)
    TextView txvSinTarjetas;
    @SDBindView(R.id.amp_edt_numero)
    EditText edtNumero;
    @SDBindView(R.id.amp_edt_titular)
    EditText edtTitular;
    @SDBindView(R.id.amp_edt_mes)
    EditText edtMes;
    @SDBindView(R.id.amp_edt_anio)
    EditText edtAnio;
    @SDBindView(R.id.amp_edt_cvv)
    EditText edtCvv;
    @SDBindView(R.id.amp_edt_dni)
    EditText edtDni;
    @SDBindView(R.id.amp_edt_email)
    EditText edtEmail;
    @SDBindView(R.id.amp_btn_registrar)
    Button btnRegistrar;

    /**
     * True when a service request is waiting for a card (ExtraKeyIsPayment).
     */
    private boolean isPayment = false;
    /**
     * Stays NOTHING until subSetControles reads the gateway parameter; its value is sent with a
     * new card and decides whether cancelling resets the request screen.
     */
    private Enums.ProviderPayment providerPayment = Enums.ProviderPayment.NOTHING;

    /**
     * Replaced as a whole on every list reply and never edited item by item; subMostrarTarjetas
     * redraws from it.
     */
    private ArrayList<BeanCardPaymentInfo> lstTarjetas = new ArrayList<>();
    /**
     * Card sent for registration; its DNI goes back with the token.
     */
    private BeanCardPaymentInfo tarjetaRegistrada;
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds; onClick uses
     * it to drop repeated taps.
     */
    private long mLastClickTime = 0;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_metodo_pago);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.amp_toolbar, true);
        setTitle(R.string.mp_tarjeta_titulo);

        // Defaults to false, so a screen opened without the extra only manages cards: tapping a
        // row returns nothing.
        isPayment = getIntent().getBooleanExtra("ExtraKeyIsPayment", false);
        // Read once here and used both for registration and for the cancel path.
        providerPayment = Enums.ProviderPayment.get(Parameters.tipoPasarelaPago(context));

        // Prefills the form from the signed-in user; the user can still edit these fields before
        // registering.
        BeanClienteUsuario usuario = ApplicationClass.getInstance().getCurrentUsuario();
        edtEmail.setText(usuario.getEmail());
        edtDni.setText(usuario.getDni());
        edtTitular.setText(usuario.getNombreCompleto());

        btnRegistrar.setOnClickListener(this);

        // The list is requested on every creation of the screen; the rows appear when the reply
        // reaches subAccDesMensaje.
        subHttpListarTarjetas();
    }

    @Override
    public void onClick(View view) {
        // elapsedRealtime does not move with wall-clock changes. Example: clicks at 5000, 5600 and
        // 6100 ms; the one at 5600 is dropped (600 < 1000), and the one at 6100 is accepted
        // because only accepted clicks update mLastClickTime, leaving a 1100 ms gap from 5000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (view == btnRegistrar) {
            subRegistrarTarjeta();
        }
    }

    /**
     * The toolbar's back and the system back both cancel, so the Visa reset in
     * subResultActivityCanceled applies to either.
     */
    @Override
    protected void goBackHome() {
        subResultActivityCanceled();
    }

    @Override
    public void onBackPressed() {
        subResultActivityCanceled();
    }

    //region Tarjetas registradas
    private void subHttpListarTarjetas() {
        try {
            String idCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            // The client id is sent as a string; the reply comes back to subAccDesMensaje under
            // PROCESS_LISTAR_TARJETAS.
            new HttpMethodPayUGet(this, idCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_TARJETAS, true).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpListarTarjetas>: " + e.getMessage());
        }
    }

    /**
     * The server lists the cards in BeanGeneric.list.
     */
    private void subLlenarTarjetas(long process) {
        // A missing response object gives an empty list, which shows the "no cards" text instead
        // of failing.
        BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
        lstTarjetas = (beanGeneric == null) ? new ArrayList<BeanCardPaymentInfo>()
                : UtilArray.getArrayListGenericCast(beanGeneric.getList(), BeanCardPaymentInfo.class);
        subMostrarTarjetas();
    }

    private void subMostrarTarjetas() {
        // Old rows are cleared first; without this, every reload after a delete or registration
        // would append duplicates.
        lytTarjetas.removeAllViews();
        // Each row's listeners capture their own final card, so a tap always acts on the card
        // drawn in that row.
        for (final BeanCardPaymentInfo tarjeta : lstTarjetas) {
            View fila = getLayoutInflater().inflate(R.layout.item_metodo_pago, lytTarjetas, false);
            TextView txvTarjeta = fila.findViewById(R.id.imp_txv_tarjeta);
            txvTarjeta.setText(subDescripcionTarjeta(tarjeta));
            // Listener on the whole row area (the card choice); the delete button below has its
            // own listener.
            fila.findViewById(R.id.imp_lyt_tarjeta).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a waiting service request takes a card from the list.
                    if (isPayment) {
                        // Returns the stored card's token and DNI and closes the screen.
                        subResultActivityOk(tarjeta.getIdToken(), tarjeta.getDni());
                    }
                }
            });
            // The delete button only opens a confirmation; nothing is sent until the user accepts.
            fila.findViewById(R.id.imp_imb_eliminar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subConfirmarEliminar(tarjeta);
                }
            });
            lytTarjetas.addView(fila);
        }
        // Empty-state text is visible exactly when no rows were drawn.
        txvSinTarjetas.setVisibility(lstTarjetas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Brand and last four digits, e.g. "VISA •••• 1111".
     */
    private String subDescripcionTarjeta(BeanCardPaymentInfo tarjeta) {
        // Non-digits are stripped before taking the tail. Example: "4111 1111 1111 1111" becomes
        // "4111111111111111" and ultimos is "1111". A number of four digits or fewer is shown
        // whole.
        String numero = tarjeta.getNroTarjeta() == null ? "" : tarjeta.getNroTarjeta().replaceAll("[^0-9]", "");
        String ultimos = numero.length() > 4 ? numero.substring(numero.length() - 4) : numero;
        String marca = tarjeta.getNombreTarjeta() == null ? "" : tarjeta.getNombreTarjeta();
        // trim removes the leading space when the brand is empty, giving "•••• 1111".
        return (marca + " \u2022\u2022\u2022\u2022 " + ultimos).trim();
    }

    private void subConfirmarEliminar(final BeanCardPaymentInfo tarjeta) {
        // The confirmation text names the card with the same description as its row.
        SDDialog.showAlertDialogListenerWithCancel(context, getString(R.string.mp_tarjeta_eliminar_confirmar, subDescripcionTarjeta(tarjeta)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The card from the list gets the current client id before it is sent,
                            // so the delete request carries the owner.
                            tarjeta.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                            // On success the reply makes subAccDesMensaje fetch the list again.
                            new HttpMethodPayUDelete(ActMetodoPago.this, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ELIMINAR_TARJETA, tarjeta).execute();
                        } catch (Exception e) {
                            Log.e(getClass().getSimpleName(), "Error <subConfirmarEliminar>: " + e.getMessage());
                        }
                    }
                });
    }
    //endregion

    //region Registro
    /**
     * Checks the card (Luhn digit, expiry not past, 3-4 digit CVV) and the holder's data, then
     * registers it.
     */
    private void subRegistrarTarjeta() {
        // Spaces and dashes typed in the number are dropped, so "4111-1111-1111-1111" is checked
        // as 16 digits.
        String numero = edtNumero.getText().toString().replaceAll("[^0-9]", "");
        String titular = edtTitular.getText().toString().trim();
        String mes = edtMes.getText().toString().trim();
        String anio = edtAnio.getText().toString().trim();
        String cvv = edtCvv.getText().toString().trim();
        String dni = edtDni.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();

        // The length must be 13 to 19 digits before the Luhn check decides; e.g. a 12-digit number
        // is rejected without the check.
        if (numero.length() < 13 || numero.length() > 19 || !Luhn.Check(numero)) {
            subErrorCampo(edtNumero, R.string.mp_tarjeta_numero_invalido);
            return;
        }
        if (titular.isEmpty()) {
            subErrorCampo(edtTitular, R.string.mp_tarjeta_titular_vacio);
            return;
        }
        // A two-digit year is widened: "27" becomes "2027". A year of any other length except four
        // is rejected by isVencimientoValido.
        if (anio.length() == 2) {
            anio = "20" + anio;
        }
        // The error focuses the month field even when it is the year that is wrong.
        if (!isVencimientoValido(mes, anio)) {
            subErrorCampo(edtMes, R.string.mp_tarjeta_vencimiento_invalido);
            return;
        }
        // Padding happens only after validation, so "7" is checked as 7 and stored as "07".
        if (mes.length() == 1) {
            mes = "0" + mes;
        }
        // Exactly three or four digits; letters, spaces or a two-digit value fail.
        if (!cvv.matches("[0-9]{3,4}")) {
            subErrorCampo(edtCvv, R.string.mp_tarjeta_cvv_invalido);
            return;
        }
        if (dni.isEmpty()) {
            subErrorCampo(edtDni, R.string.mp_tarjeta_dni_vacio);
            return;
        }
        if (!Utilitario.fnIsValidEmail(email)) {
            subErrorCampo(edtEmail, R.string.mp_tarjeta_email_invalido);
            return;
        }

        // Checks run in a fixed order and stop at the first failure, so the user sees one error at
        // a time.
        BeanClienteUsuario usuario = ApplicationClass.getInstance().getCurrentUsuario();
        // Kept in a field because subResponseRegistrarTarjeta reads its DNI when the token
        // arrives.
        tarjetaRegistrada = new BeanCardPaymentInfo();
        tarjetaRegistrada.setIdCliente(usuario.getIdCliente());
        tarjetaRegistrada.setNroTarjeta(numero);
        tarjetaRegistrada.setNombreTarjeta(subMarcaTarjeta(numero));
        tarjetaRegistrada.setFullName(titular);
        tarjetaRegistrada.setFechaTarjetaMes(mes);
        tarjetaRegistrada.setFechaTarjetaAnio(anio);
        tarjetaRegistrada.setCvvTarjeta(cvv);
        tarjetaRegistrada.setDni(dni);
        tarjetaRegistrada.setEmail(email);
        // An unknown phone is sent as an empty string rather than null.
        tarjetaRegistrada.setPhone(usuario.getCelular() == null ? "" : usuario.getCelular());
        tarjetaRegistrada.setIdDevice(UtilOneSignal.fnOneSignalID());
        tarjetaRegistrada.setProvider(providerPayment.value());
        try {
            // The reply reaches subResponseRegistrarTarjeta through subAccDesMensaje under
            // PROCESS_REGISTRAR_TARJETA.
            new HttpMethodPayUPost(this, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_TARJETA, tarjetaRegistrada).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subRegistrarTarjeta>: " + e.getMessage());
        }
    }

    private void subErrorCampo(EditText campo, int mensaje) {
        // Moves focus to the field to correct and shows the message as a toast.
        campo.requestFocus();
        SDToast.showToastCustom(context, getString(mensaje));
    }

    /**
     * Month 1-12 of a four-digit year, not before the current month.
     */
    private boolean isVencimientoValido(String mes, String anio) {
        try {
            // A non-numeric month or year throws NumberFormatException, which the catch turns into
            // false.
            int iMes = Integer.parseInt(mes);
            int iAnio = Integer.parseInt(anio);
            if (iMes < 1 || iMes > 12 || anio.length() != 4) {
                return false;
            }
            Calendar hoy = Calendar.getInstance();
            int anioActual = hoy.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence +1. Example: in month 5 of year Y, 05/Y passes,
            // 04/Y fails and 01/Y+1 passes.
            int mesActual = hoy.get(Calendar.MONTH) + 1;
            return iAnio > anioActual || (iAnio == anioActual && iMes >= mesActual);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Card brand by its first digits (IIN ranges).
     */
    private String subMarcaTarjeta(String numero) {
        // The checks run in order and the first match wins. Prefixes 51-55 and 22-27 give
        // MASTERCARD, 34 or 37 give AMEX, and 300-305, 36 or 38 give DINERS.
        if (numero.startsWith("4")) {
            return "VISA";
        } else if (numero.matches("^(5[1-5]|2[2-7]).*")) {
            return "MASTERCARD";
        } else if (numero.matches("^3[47].*")) {
            return "AMEX";
        } else if (numero.matches("^3(0[0-5]|[68]).*")) {
            return "DINERS";
        }
        // An unknown prefix gives an empty brand, so the row description shows only the dots and
        // digits.
        return "";
    }

    /**
     * The server answers with the card token in BeanGeneric.value (or values "idToken").
     */
    private void subResponseRegistrarTarjeta(long process) {
        BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
        String idToken = "";
        if (beanGeneric != null) {
            // A non-blank value takes priority; the values map is only read when value is null or
            // blank.
            if (beanGeneric.getValue() != null && !beanGeneric.getValue().trim().isEmpty()) {
                idToken = beanGeneric.getValue().trim();
            } else if (beanGeneric.getValues() != null && beanGeneric.getValues().get("idToken") != null) {
                idToken = beanGeneric.getValues().get("idToken");
            }
        }
        // Without a token the screen stays open with the form untouched, so the user can retry.
        if (idToken.isEmpty()) {
            SDToast.showToastCustom(context, getString(R.string.mp_tarjeta_sin_token));
            return;
        }
        // Only the number and CVV are cleared; holder, expiry, DNI and email stay for a further
        // registration.
        edtNumero.setText("");
        edtCvv.setText("");
        if (isPayment) {
            subResultActivityOk(idToken, tarjetaRegistrada.getDni());
        } else {
            // Outside a payment the new card is shown by fetching the list again.
            subHttpListarTarjetas();
        }
    }
    //endregion

    //region Resultado
    private void subResultActivityOk(String idToken, String dni) {
        Intent intent = new Intent();
        // Null token or DNI are sent as empty strings, so the caller never reads a null extra.
        intent.putExtra("ExtraKeyTokenId", idToken == null ? "" : idToken);
        intent.putExtra("ExtraKeyTokenDNI", dni == null ? "" : dni);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Leaving without a card: the request screen puts its payment type back. With the Visa
     * gateway the card form belongs to the gateway session opened for the request being made, so
     * that request screen is also closed when it comes back (subValidateBackFromVisa) and the trip
     * is asked for again from the home screen.
     */
    private void subResultActivityCanceled() {
        if (isPayment && providerPayment == Enums.ProviderPayment.VISA) {
            // The flag is only set for a payment with the Visa gateway; other gateways just
            // cancel.
            ApplicationClass.getInstance().setResetViewSolicitarServicio(true);
        }
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
    //endregion

    @Override
    protected void subAccDesMensaje(long process) {
        // The key identifies which of the three requests this reply belongs to.
        int processKey = getHttpConexion(process).getIiProcessKey();
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (processKey) {
                    case PROCESS_LISTAR_TARJETAS:
                        subLlenarTarjetas(process);
                        break;
                    case PROCESS_REGISTRAR_TARJETA:
                        subResponseRegistrarTarjeta(process);
                        break;
                    case PROCESS_ELIMINAR_TARJETA:
                        // A successful delete refreshes the list so the removed card disappears.
                        subHttpListarTarjetas();
                        break;
                }
                break;
            case ERROR_NOMSG:
                if (processKey == PROCESS_LISTAR_TARJETAS) {
                    // No stored cards could be read; a new one can still be registered.
                    lstTarjetas = new ArrayList<>();
                    subMostrarTarjetas();
                } else {
                    // A failed registration or delete shows a generic retry message; the screen
                    // stays as it was.
                    SDToast.showToastCustom(context, getString(R.string.msg_lo_sentimos_intente_nuevamente));
                }
                break;
            default:
                // ERROR_MSG: the framework has already shown the server's message.
                break;
        }
    }
}
