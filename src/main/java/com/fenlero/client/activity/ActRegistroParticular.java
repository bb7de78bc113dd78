/*
 * Registers a private user and then signs that user in. The register button checks the form. If
 * SMS verification is on and the number has not been verified, the chain goes: validate the phone,
 * send an SMS, show the code panel, check the code, then register. After registering, the user is
 * signed in and saved with the master data, and the post-login screen opens. Server replies arrive
 * through subAccDesMensaje and are routed by process key. The fields codigoVerificacion,
 * celularEnviado and celularVerificado link the steps. The SMS observer is only added when
 * verification is on, and it is removed in onDestroy.
 */
package com.fenlero.client.activity;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;

import java.util.Observable;
import java.util.Observer;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.http.HttpEnviarSMS;
import pe.com.renlerel.http.HttpRegistrarUsuarioV2;
import pe.com.renlerel.http.HttpValidarCelular;
import pe.com.renlerel.http.HttpValidarUsuario;
import pe.com.renlerel.listener.observable.ObservableSMS;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * Registration of a private user, opened from the onboarding (ActRegistroIntro). When the client
 * verifies phones by SMS, the number is checked (HttpValidarCelular) and a code is sent
 * (HttpEnviarSMS) before registering; SMSReceiver fills the code in through ObservableSMS. After
 * the registration the new user signs in and goes home. The phone is stored in the preference
 * "VerificarTelefono", which Util.fnGetNumEquipo reads when the SIM gives no number.
 */
public class ActRegistroParticular extends SDCompactActivity implements View.OnClickListener, Observer {

    /* =============================================================================================
     *                                  ATTRIBUTES
     * ============================================================================================= */
    @SDBindView(R.id.act_rp_edt_nombres)
    AppCompatEditText edtNombres;
    @SDBindView(R.id.act_rp_edt_apellidos)
    AppCompatEditText edtApellidos;
    @SDBindView(R.id.act_rp_edt_email)
    AppCompatEditText edtEmail;
    @SDBindView(R.id.act_rp_edt_celular)
    AppCompatEditText edtCelular;
    @SDBindView(R.id.act_rp_edt_clave)
    AppCompatEditText edtClave;
    @SDBindView(R.id.act_rp_btn_registrar)
    AppCompatButton btnRegistrar;
    @SDBindView(R.id.act_rp_lay_codigo)
    View layCodigo;
    @SDBindView(R.id.act_rp_txv_codigo_info)
    TextView txvCodigoInfo;
    @SDBindView(R.id.act_rp_edt_codigo)
    AppCompatEditText edtCodigo;
    @SDBindView(R.id.act_rp_btn_verificar)
    AppCompatButton btnVerificar;
    @SDBindView(R.id.act_rp_txv_reenviar)
    TextView txvReenviar;

    /**
     * Sent as the app code in every BeanConfig built by fnBeanConfig.
     */
    private final String COD_APP_ANDROID = "A";
    /**
     * Minimum password length in characters: "abc" is rejected and "abcd" passes.
     */
    private final int MIN_CLAVE = 4;
    /**
     * Request code used when asking for the RECEIVE_SMS permission.
     */
    private final int REQUEST_SMS = 10;

    /**
     * Process keys that subAccDesMensaje uses to route each server reply; they must stay distinct.
     */
    private final int PROCESS_VALIDAR_CELULAR = 1;
    private final int PROCESS_ENVIAR_SMS = 2;
    private final int PROCESS_REGISTRAR_USUARIO = 3;
    private final int PROCESS_VALIDAR_USUARIO = 4;

    /**
     * The activity itself, used where a Context is needed for toasts and preferences.
     */
    private Context thisContext = this;

    /**
     * Whether this client verifies the phone by SMS before registering.
     */
    private boolean isVerificarTelefono = false;
    /**
     * Code the SMS service sent, and the number it was sent to once the user confirmed it.
     */
    private String codigoVerificacion = "";
    /**
     * Last number an SMS was requested for; a resend uses it, not the current field.
     */
    private String celularEnviado = "";
    /**
     * Once set, registering again with the same number skips SMS. Changing the phone field makes
     * subRegistrar verify again, because the two no longer match.
     */
    private String celularVerificado = "";

    /**
     * Kept from the registration request until its reply, because the sign-in reuses its email,
     * password and phone.
     */
    private BeanClienteUsuario ioClienteUsuario;

    /* =============================================================================================
     *                                  METHODS - ActivityCompact life cycle
     * ============================================================================================= */
    @Override
    protected void onDestroy() {
        // The observable is a shared singleton, so without this it would keep notifying a
        // destroyed screen.
        ObservableSMS.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /* =============================================================================================
     *                                  METHODS - SDCompactActivity implementation
     * ============================================================================================= */
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_registro_particular);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.act_rp_toolbar, true);
        setTitle(R.string.mp_registro_particular_titulo);

        // Any one of the three client flags turns verification on.
        isVerificarTelefono = UtilClient.fnIfClientUseSMSVerification(this) || UtilClient.fnIfClientUseServiceSms(this)
                || Util.fnIfClientUseServiceSms(this);
        if (isVerificarTelefono) {
            // The observer only needs to listen when a code can be sent.
            ObservableSMS.getInstance().addObserver(this);
        }
        // The code panel stays hidden until an SMS reply carries a code.
        layCodigo.setVisibility(View.GONE);

        btnRegistrar.setOnClickListener(this);
        btnVerificar.setOnClickListener(this);
        txvReenviar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnRegistrar) {
            subRegistrar();
        } else if (v == btnVerificar) {
            subVerificarCodigo();
        } else if (v == txvReenviar) {
            // Resends to the number last texted; before any send it is empty and nothing happens.
            subHttpEnviarSMS(celularEnviado);
        }
    }

    @Override
    protected void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + process);
        Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(process));

        // Without a connection there is no process key or response to act on.
        if (getHttpConexion(process) == null) {
            return;
        }
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case PROCESS_VALIDAR_CELULAR:
                        // The number is read from the field again after validation and texted.
                        subHttpEnviarSMS(fnTexto(edtCelular));
                        break;
                    case PROCESS_ENVIAR_SMS:
                        subMostrarCodigo(process);
                        break;
                    case PROCESS_REGISTRAR_USUARIO:
                        subUsuarioRegistrado();
                        break;
                    case PROCESS_VALIDAR_USUARIO:
                        subGuardarUsuario(process);
                        break;
                }
                break;
            case ERROR_NOMSG:
                // ERROR_MSG was already shown by the generic server dialog.
                String mensaje = getHttpResultado(process);
                if (mensaje != null && !mensaje.isEmpty()) {
                    SDDialog.showAlertDialog(this, mensaje);
                }
                break;
            default:
                break;
        }
    }

    /* =============================================================================================
     *                                  METHODS - Observer (ObservableSMS)
     * ============================================================================================= */
    @Override
    public void update(Observable observable, final Object codigo) {
        // Codes arriving when none is pending are ignored, before any send or after a successful
        // check.
        if (codigo == null || codigoVerificacion.isEmpty()) {
            return;
        }
        // Notifications may come from another thread, so the field is written on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                edtCodigo.setText(codigo.toString());
                // A code filled in from the SMS is checked right away, without pressing Verificar.
                subVerificarCodigo();
            }
        });
    }

    /* =============================================================================================
     *                                  METHODS - flow
     * ============================================================================================= */

    private String fnTexto(AppCompatEditText editText) {
        // Returns an empty string for a null text and trims the rest.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Checks the form; with SMS verification an unverified number is verified first.
     */
    private void subRegistrar() {
        String nombres = fnTexto(edtNombres);
        String apellidos = fnTexto(edtApellidos);
        String email = fnTexto(edtEmail);
        String celular = fnTexto(edtCelular);
        // The password is not trimmed, so spaces are part of it and count toward MIN_CLAVE.
        String clave = edtClave.getText() == null ? "" : edtClave.getText().toString();

        // All five fields are required; the first check shows one dialog for any of them.
        if (nombres.isEmpty() || apellidos.isEmpty() || email.isEmpty() || celular.isEmpty() || clave.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_registro_particular_campos_obligatorios));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            SDToast.showToastCustom(thisContext, getString(R.string.mp_choose_email_invalido));
            return;
        }
        if (clave.length() < MIN_CLAVE) {
            SDToast.showToastCustom(thisContext, getString(R.string.mp_registro_particular_clave_corta));
            return;
        }

        // Example: the number was verified and the user then edits the field. The values differ,
        // so the new number goes through SMS verification before registering.
        if (isVerificarTelefono && !celular.equals(celularVerificado)) {
            subHttpValidarCelular(celular);
        } else {
            subHttpRegistrarUsuario();
        }
    }

    /**
     * Built fresh for each request. The OneSignal id is sent in the imei field with updateImei
     * set, and idCliente is 0.
     */
    private BeanConfig fnBeanConfig() {
        BeanConfig beanConfig = new BeanConfig();
        beanConfig.setCodApp(COD_APP_ANDROID);
        beanConfig.setCodTipoCliente("P");
        beanConfig.setIdCliente(0);
        beanConfig.setVersionName("3.4.3.1");
        beanConfig.setVersionCode(31);
        beanConfig.setDeviceName(SDPhone.getDeviceName());
        beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
        beanConfig.setImei(UtilOneSignal.fnOneSignalID());
        beanConfig.setUpdateImei(true);
        return beanConfig;
    }

    /**
     * The email is sent together with the phone for the server's check.
     */
    private void subHttpValidarCelular(String celular) {
        try {
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setCelular(celular);
            clienteUsuario.setEmail(fnTexto(edtEmail));
            HttpValidarCelular httpValidarCelular = new HttpValidarCelular(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_CELULAR);
            httpValidarCelular.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarCelular>: " + ex.getMessage());
        }
    }

    /**
     * Asks the SMS service (SERVER/ServicioSMS/api/mensaje/&lt;client code&gt;/) to text a code to
     * the number; the reply carries the same code.
     */
    private void subHttpEnviarSMS(String celular) {
        // With no number no SMS is requested.
        if (celular == null || celular.isEmpty()) {
            return;
        }
        // Without this permission SMSReceiver cannot read the code; the user can still type it.
        String[] permisos = new String[]{Manifest.permission.RECEIVE_SMS};
        // The permission is requested, but the send goes ahead without waiting for the answer.
        if (!checkPermission(permisos)) {
            askPermission(permisos, REQUEST_SMS);
        }
        try {
            celularEnviado = celular;
            // The pending code is cleared first, so neither a late SMS nor a typed code passes
            // until the new reply arrives.
            codigoVerificacion = "";
            BeanVerificacionTelefono beanVerificacionTelefono = new BeanVerificacionTelefono();
            beanVerificacionTelefono.setNroTelefono(celular);
            beanVerificacionTelefono.setVersionApp("3.4.3.1");
            HttpEnviarSMS httpEnviarSMS = new HttpEnviarSMS(this, beanVerificacionTelefono,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ENVIAR_SMS,
                    Enums.ParamProperties.COD_NEXUS_CLIENT.getProperty(this));
            httpEnviarSMS.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpEnviarSMS>: " + ex.getMessage());
        }
    }

    private void subMostrarCodigo(long process) {
        BeanVerificacionTelefono beanVerificacionTelefono = (BeanVerificacionTelefono) getHttpConexion(process).getHttpResponseObject();
        // A reply without a code leaves the panel as it was and asks the user to retry.
        if (beanVerificacionTelefono == null || beanVerificacionTelefono.getCodigoVerificacion() == null
                || beanVerificacionTelefono.getCodigoVerificacion().isEmpty()) {
            SDToast.showToastCustom(thisContext, getString(R.string.msg_lo_sentimos_intente_nuevamente));
            return;
        }
        // The code is trimmed before it is stored, since it is compared with the trimmed text of
        // the field.
        codigoVerificacion = beanVerificacionTelefono.getCodigoVerificacion().trim();
        // The panel names the number the code was actually sent to.
        txvCodigoInfo.setText(String.format(getString(R.string.mp_registro_particular_codigo_info), celularEnviado));
        edtCodigo.setText("");
        layCodigo.setVisibility(View.VISIBLE);
        edtCodigo.requestFocus();
    }

    /**
     * A matching code verifies the number it was sent to, then the registration goes on.
     */
    private void subVerificarCodigo() {
        String codigo = fnTexto(edtCodigo);
        // With no pending code every entry is rejected, even an empty one.
        if (codigoVerificacion.isEmpty() || !codigoVerificacion.equals(codigo)) {
            SDToast.showToastCustom(thisContext, getString(R.string.mp_registro_particular_codigo_incorrecto));
            return;
        }
        celularVerificado = celularEnviado;
        // The code is used once; clearing it also makes later SMS notifications be ignored.
        codigoVerificacion = "";
        // The verified number is saved at once, before the registration runs.
        SDPreference.fnWrite(thisContext, "VerificarTelefono", celularVerificado);
        layCodigo.setVisibility(View.GONE);
        SDToast.showToastCustom(thisContext, getString(R.string.mp_registro_particular_celular_verificado));
        // If the phone field changed while the panel was open, registration does not start here;
        // the next press of Registrar verifies the new number.
        if (celularVerificado.equals(fnTexto(edtCelular))) {
            subHttpRegistrarUsuario();
        }
    }

    /**
     * The user is built from the current field values, not from the values checked in
     * subRegistrar.
     */
    private void subHttpRegistrarUsuario() {
        try {
            String nombres = fnTexto(edtNombres);
            String apellidos = fnTexto(edtApellidos);
            ioClienteUsuario = new BeanClienteUsuario();
            ioClienteUsuario.setNombres(nombres);
            ioClienteUsuario.setApellidos(apellidos);
            ioClienteUsuario.setNombreCompleto(nombres + " " + apellidos);
            ioClienteUsuario.setEmail(fnTexto(edtEmail));
            ioClienteUsuario.setCelular(fnTexto(edtCelular));
            // Untrimmed, as in subRegistrar.
            ioClienteUsuario.setClave(edtClave.getText() == null ? "" : edtClave.getText().toString());
            ioClienteUsuario.setTipoCliente("P");
            ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            ioClienteUsuario.setClientConfig(fnBeanConfig());
            HttpRegistrarUsuarioV2 httpRegistrarUsuario = new HttpRegistrarUsuarioV2(this, ioClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_USUARIO);
            httpRegistrarUsuario.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpRegistrarUsuario>: " + ex.getMessage());
        }
    }

    /**
     * The registration only answers with a result, so the new user signs in to get its data.
     */
    private void subUsuarioRegistrado() {
        try {
            // A failure to record the sign-up event is only logged and does not stop the sign-in.
            ApplicationClass.setAnswerSignUpEvent(ioClienteUsuario.getNombreCompleto(), false);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <setAnswerSignUpEvent>: " + ex.getMessage());
        }
        // The preference is overwritten with the registered phone even when no SMS verification
        // took place.
        SDPreference.fnWrite(thisContext, "VerificarTelefono", ioClienteUsuario.getCelular());

        try {
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(ioClienteUsuario.getEmail());
            clienteUsuario.setClave(ioClienteUsuario.getClave());
            clienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            clienteUsuario.setCelular(ioClienteUsuario.getCelular());
            clienteUsuario.setClientConfig(fnBeanConfig());
            // Signs in with the same email and password just registered, to receive the full user
            // data.
            HttpValidarUsuario httpValidarUsuario = new HttpValidarUsuario(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_USUARIO);
            httpValidarUsuario.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subUsuarioRegistrado>: " + ex.getMessage());
        }
    }

    private void subGuardarUsuario(long process) {
        BeanClienteUsuario clienteUsuario = (BeanClienteUsuario) getHttpConexion(process).getHttpResponseObject();
        // With no user in the reply, or if saving it with the master data fails, a toast is shown
        // and the screen stays open.
        if (clienteUsuario == null
                || !ActChoose.fnGuardarUsuarioWithMaestros(this, clienteUsuario, Client.isAloTaxi(context))) {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
            return;
        }
        // The registration screen finishes so back does not return to it.
        startActivity(ActChoose.fnIntentDespuesLogin(this));
        finish();
    }
}
