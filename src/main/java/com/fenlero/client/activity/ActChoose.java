/*
 * Drives a two-step sign-in. In the first step the continue button sends the e-mail to
 * HttpValidarFlujos and, unless the reply routes to the corporate screen, switches to the password
 * step, where the same button sends e-mail and password to HttpValidarUsuario. Google and Facebook
 * sign-ins go through SocialCore, whose callbacks send the social identity to
 * HttpValidarAccesoRedes. Every request carries a process key, and subAccDesMensaje uses it to
 * route the reply. A successful sign-in is saved with fnGuardarUsuarioWithMaestros and then either
 * returns to the account list or continues with fnIntentDespuesLogin.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.intro.ActRegistroIntro;
import com.fenlero.client.util.UtilOneSignal;

import pe.com.fenlero.core.social.SocialCore;
import pe.com.fenlero.core.social.data.SocialData;
import pe.com.fenlero.core.social.enums.Social;
import pe.com.fenlero.core.social.interfaces.SocialListener;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanCodigoActivacion;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpCodigoLogin;
import pe.com.renlerel.http.HttpValidarAccesoRedes;
import pe.com.renlerel.http.HttpValidarFlujos;
import pe.com.renlerel.http.HttpValidarUsuario;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.ExtraKeys;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * Sign-in chooser ("tipo de registro"): e-mail first (the server tells whether the address belongs
 * to a private or a corporate account), then the password; or Google / Facebook; or the
 * registration, corporate and forgotten-password paths. It is the first screen of a device with no
 * user (from ActSplash) and, with "keyAddAccount"=true, the add-account screen of ActCuentas, in
 * which case the other stored accounts are kept and the screen returns to ActCuentas.
 */
public class ActChoose extends SDCompactActivity implements View.OnClickListener, SocialListener {

    /* =============================================================================================
     *                                  ATTRIBUTES
     * ============================================================================================= */
    @SDBindView(R.id.act_cho_img_logo)
    ImageView imgLogo;
    @SDBindView(R.id.act_cho_txv_saludo)
    TextView txvSaludo;
    @SDBindView(R.id.act_cho_edt_email)
    AppCompatEditText edtEmail;
    @SDBindView(R.id.act_cho_til_password)
    View tilPassword;
    @SDBindView(R.id.act_cho_edt_password)
    AppCompatEditText edtPassword;
    @SDBindView(R.id.act_cho_btn_continuar)
    AppCompatButton btnContinuar;
    @SDBindView(R.id.act_cho_txv_olvide)
    TextView txvOlvide;
    @SDBindView(R.id.act_cho_btn_google)
    View btnGoogle;
    @SDBindView(R.id.act_cho_btn_facebook)
    View btnFacebook;
    @SDBindView(R.id.act_cho_btn_registrar)
    View btnRegistrar;
    @SDBindView(R.id.act_cho_btn_corporativo)
    View btnCorporativo;
    @SDBindView(R.id.act_cho_txv_terminos)
    TextView txvTerminos;

    /**
     * Process keys of the requests started here; subAccDesMensaje tells the replies apart only by
     * these values.
     */
    private final int PROCESS_VALIDAR_EMAIL = 1;
    private final int PROCESS_VALIDAR_USUARIO = 2;
    private final int PROCESS_CODIGO_LOGIN = 3;
    /**
     * Social login; ActLoginCorporativoV2.subGuardarUsuarioWithMaestros uses the same key to tell
     * a social login apart in the login event.
     */
    private final int PROCESS_VALIDAR_REDES = 7;

    /**
     * Kept so the anonymous click listeners below can reach the activity, since inside them this
     * refers to the listener.
     */
    private Context thisContext = this;
    /**
     * Null until subSetControles runs, hence the null check in onActivityResult.
     */
    private SocialCore socialCore;
    /**
     * Remembered at sign-in so the reply handler, which sees only the process key, can tell a
     * Facebook login from a Google one.
     */
    private Social socialActual;

    /**
     * Started by ActCuentas to add one more account to the device.
     */
    private boolean isAddAccount = false;
    /**
     * True once the e-mail was accepted and the password is asked for.
     */
    private boolean isPasoClave = false;

    /* =============================================================================================
     *                                  METHODS - ActivityCompact life cycle
     * ============================================================================================= */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag is already set whatever setup the base class
        // runs; subSetControles hides the corporate button based on it.
        isAddAccount = getIntent().getBooleanExtra(ExtraKeys.EXTRA_KEY_ADD_ACCOUNT, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // socialCore receives every result, so a sign-in it started can complete and reach
        // socialSuccess or socialError.
        if (socialCore != null) {
            socialCore.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // In the password step, back returns to the e-mail step instead of leaving.
        if (isPasoClave) {
            subMostrarPasoEmail();
            return;
        }
        // In add-account mode back just returns to the account list and leaves the stored accounts
        // untouched.
        if (isAddAccount) {
            finish();
            return;
        }
        // First screen of the app: leaving it closes the app, as in ActLoginCorporativoV2.
        String msg = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));
        SDDialog.showDialogBottomSheetListenerWithCancel(context, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the bottom sheet is confirmed; cancelling keeps the screen.
                new SDActivityGestor().exitApplication(thisContext, false);
            }
        });
    }

    /* =============================================================================================
     *                                  METHODS - SDCompactActivity implementation
     * ============================================================================================= */
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_choose);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        imgLogo.setImageResource(R.drawable.png_company_logo_dark);

        // This activity implements SocialListener, so the outcome of signIn comes back to
        // socialSuccess or socialError.
        socialCore = new SocialCore(this, this);

        // The Facebook button shows only for clients set up to use it.
        btnFacebook.setVisibility(UtilClient.fnIfClientUseFacebook(this) ? View.VISIBLE : View.GONE);
        // The corporate login replaces every stored account, so it is not offered when adding one.
        btnCorporativo.setVisibility(isAddAccount ? View.GONE : View.VISIBLE);

        btnContinuar.setOnClickListener(this);
        txvOlvide.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnRegistrar.setOnClickListener(this);
        btnCorporativo.setOnClickListener(this);
        txvTerminos.setOnClickListener(this);

        // Every new screen starts at the e-mail step.
        subMostrarPasoEmail();
    }

    @Override
    public void onClick(View v) {
        if (v == btnContinuar) {
            // The one button serves both steps, chosen by isPasoClave.
            if (isPasoClave) {
                subHttpValidarUsuario();
            } else {
                subHttpValidarEmail();
            }
        } else if (v == txvOlvide) {
            // The forgotten-password code is requested for the e-mail in the field, which is
            // validated the same way as for a sign-in.
            subHttpCodigoLogin();
        } else if (v == btnGoogle) {
            subSignInSocial(Social.GOOGLE);
        } else if (v == btnFacebook) {
            subSignInSocial(Social.FACEBOOK);
        } else if (v == btnRegistrar) {
            startActivity(new Intent(thisContext, ActRegistroIntro.class));
        } else if (v == btnCorporativo) {
            startActivity(new Intent(thisContext, ActLoginCorporativoV2.class));
        } else if (v == txvTerminos) {
            startActivity(new Intent(thisContext, ActTerminosPoliticas.class));
        }
    }

    @Override
    protected void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + process);
        Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(process));

        // Without a connection object there is no process key to route by, so the reply is
        // dropped.
        if (getHttpConexion(process) == null) {
            return;
        }
        int processKey = getHttpConexion(process).getIiProcessKey();
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
                // Only successful replies reach these handlers; an OK for a key not listed here
                // does nothing.
                switch (processKey) {
                    case PROCESS_VALIDAR_EMAIL:
                        subRespuestaValidarEmail(process);
                        break;
                    case PROCESS_VALIDAR_USUARIO:
                    // Password and social sign-ins share the saving path; the handler reads the
                    // key again to tell them apart.
                    case PROCESS_VALIDAR_REDES:
                        subValidarGuardarUsuarioWithMaestros(process);
                        break;
                    case PROCESS_CODIGO_LOGIN:
                        subGoToRecuperarContrasena(process);
                        break;
                }
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                // ERROR_MSG was already shown by the generic server dialog.
                if (processKey == PROCESS_VALIDAR_EMAIL
                        && getHttpConexion(process).getHttpResponseObject() != null) {
                    subOfrecerRegistro();
                } else if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.ERROR_NOMSG) {
                    subMostrarErrorServidor(process);
                }
                break;
            default:
                break;
        }
    }

    /* =============================================================================================
     *                                  METHODS - SocialListener
     * ============================================================================================= */
    @Override
    public void socialSuccess(@NonNull Social social, @NonNull SocialData socialData) {
        Log.i(getClass().getSimpleName(), "socialSuccess: " + social.getId() + " - " + socialData.getEmail());
        // The provider's token and profile go straight to the server check; nothing is saved until
        // the server replies.
        subHttpValidarAccesoRedes(social, socialData);
    }

    @Override
    public void socialError(@NonNull Social social, @Nullable String error) {
        Log.e(getClass().getSimpleName(), "socialError: " + social.getId() + " - " + error);
        // A cancelled sign-in (no error text) needs no message.
        if (error != null) {
            SDToast.showToastCustom(thisContext, String.format(getString(R.string.mp_choose_error_red_social), social.getId()));
        }
    }

    /* =============================================================================================
     *                                  METHODS - steps
     * ============================================================================================= */

    private void subMostrarPasoEmail() {
        isPasoClave = false;
        // Unlocks the e-mail and clears any typed password, so going back from the password step
        // never keeps the old one.
        edtEmail.setEnabled(true);
        edtPassword.setText("");
        // Hides the password, the forgotten-password link and the greeting; only
        // subMostrarPasoClave brings them back.
        tilPassword.setVisibility(View.GONE);
        txvOlvide.setVisibility(View.GONE);
        txvSaludo.setVisibility(View.GONE);
        btnContinuar.setText(R.string.mp_choose_btn_continuar);
    }

    private void subMostrarPasoClave(String nombreCompleto) {
        isPasoClave = true;
        // The e-mail is locked so the password goes with the address the server just accepted.
        edtEmail.setEnabled(false);
        tilPassword.setVisibility(View.VISIBLE);
        txvOlvide.setVisibility(View.VISIBLE);
        // A null or blank name leaves the greeting hidden, as subMostrarPasoEmail set it;
        // otherwise the name is trimmed before it is shown.
        if (nombreCompleto != null && !nombreCompleto.trim().isEmpty()) {
            txvSaludo.setText(String.format(getString(R.string.mp_choose_saludo), nombreCompleto.trim()));
            txvSaludo.setVisibility(View.VISIBLE);
        }
        btnContinuar.setText(R.string.mp_choose_btn_ingresar);
        edtPassword.requestFocus();
    }

    private String fnEmail() {
        // A null text counts as empty, and surrounding spaces are removed before validation and
        // sending.
        return edtEmail.getText() == null ? "" : edtEmail.getText().toString().trim();
    }

    /**
     * Empty e-mail → alert; a malformed one → toast. Returns the e-mail when it can be sent.
     */
    private String fnValidarEmail() {
        String email = fnEmail();
        if (email.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_email));
            return null;
        }
        // Uses the platform's e-mail pattern, so text with nothing after the "@" is rejected.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            SDToast.showToastCustom(thisContext, getString(R.string.mp_choose_email_invalido));
            return null;
        }
        return email;
    }

    /**
     * Adds the device data every sign-in request carries (OneSignal id, phone, client config), as
     * ActLoginCorporativoV2.subHttpValidarCorporativo does.
     */
    private void subCompletarDatosEquipo(BeanClienteUsuario clienteUsuario) {
        // The OneSignal id fills both the IMEI field and, below, the config's imei, with
        // updateImei set.
        clienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
        clienteUsuario.setCelular(Util.fnGetNumEquipo(thisContext));
        BeanConfig beanConfig = new BeanConfig();
        beanConfig.setCodApp("A");
        // Client type and id are copied from the bean as the caller left it; no caller here sets
        // them before this call, so the bean's default values are sent.
        beanConfig.setCodTipoCliente(clienteUsuario.getTipoCliente());
        beanConfig.setIdCliente(clienteUsuario.getIdCliente());
        beanConfig.setVersionName("3.4.3.1");
        beanConfig.setVersionCode(31);
        beanConfig.setDeviceName(SDPhone.getDeviceName());
        beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
        beanConfig.setImei(UtilOneSignal.fnOneSignalID());
        beanConfig.setUpdateImei(true);
        clienteUsuario.setClientConfig(beanConfig);
    }

    /* =============================================================================================
     *                                  METHODS - HTTP
     * ============================================================================================= */

    private void subHttpValidarEmail() {
        String email = fnValidarEmail();
        // fnValidarEmail already showed the message for an invalid e-mail; no request is made.
        if (email == null) {
            return;
        }
        try {
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(email);
            subCompletarDatosEquipo(clienteUsuario);
            // The reply comes back to subAccDesMensaje under PROCESS_VALIDAR_EMAIL.
            HttpValidarFlujos httpValidarFlujos = new HttpValidarFlujos(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_EMAIL);
            httpValidarFlujos.execute();
        } catch (Exception ex) {
            // A failure to start the request is only logged, and the screen stays as it was.
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarEmail>: " + ex.getMessage());
        }
    }

    private void subHttpValidarUsuario() {
        // The e-mail is validated again although it is locked in this step, so an empty field
        // still stops here.
        String email = fnValidarEmail();
        if (email == null) {
            return;
        }
        // The password is sent untrimmed, so leading or trailing spaces are part of it; only an
        // empty password is refused.
        String clave = edtPassword.getText() == null ? "" : edtPassword.getText().toString();
        if (clave.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_choose_ingrese_clave));
            return;
        }
        try {
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(email);
            clienteUsuario.setClave(clave);
            subCompletarDatosEquipo(clienteUsuario);
            Log.i(getClass().getSimpleName(), "subHttpValidarUsuario.email:[" + email + "]");
            HttpValidarUsuario httpValidarUsuario = new HttpValidarUsuario(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_USUARIO);
            httpValidarUsuario.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + ex.getMessage());
        }
    }

    private void subSignInSocial(Social social) {
        socialActual = social;
        socialCore.signIn(social);
    }

    private void subHttpValidarAccesoRedes(Social social, SocialData socialData) {
        try {
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setRedSocial(social.getId());
            clienteUsuario.setTokenId(socialData.getIdToken());
            clienteUsuario.setEmail(socialData.getEmail());
            clienteUsuario.setNombres(socialData.getFirstName());
            clienteUsuario.setApellidos(socialData.getLastName());
            // The names are joined and trimmed, so an empty last name leaves no trailing space.
            clienteUsuario.setNombreCompleto((socialData.getFirstName() + " " + socialData.getLastName()).trim());
            subCompletarDatosEquipo(clienteUsuario);
            // The reply comes back under PROCESS_VALIDAR_REDES and is saved through the same path
            // as a password sign-in.
            HttpValidarAccesoRedes httpValidarAccesoRedes = new HttpValidarAccesoRedes(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_REDES);
            httpValidarAccesoRedes.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarAccesoRedes>: " + ex.getMessage());
        }
    }

    /**
     * Forgotten password: the server mails a 4-digit code, which ActRecupContrasena asks for.
     */
    private void subHttpCodigoLogin() {
        String email = fnValidarEmail();
        if (email == null) {
            return;
        }
        try {
            BeanCodigoActivacion beanCodigoActivacion = new BeanCodigoActivacion();
            beanCodigoActivacion.setEmail(email);
            // A successful reply goes on to subGoToRecuperarContrasena.
            HttpCodigoLogin httpCodigoLogin = new HttpCodigoLogin(this, beanCodigoActivacion, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CODIGO_LOGIN);
            httpCodigoLogin.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpCodigoLogin>: " + ex.getMessage());
        }
    }

    /* =============================================================================================
     *                                  METHODS - responses
     * ============================================================================================= */

    /**
     * A corporate account ("C") signs in on the corporate screen, which receives the bean; any
     * other account goes on to the password.
     */
    private void subRespuestaValidarEmail(long process) {
        // A successful reply without a bean still moves on to the password step, only with no
        // greeting.
        BeanClienteUsuario clienteUsuario = (BeanClienteUsuario) getHttpConexion(process).getHttpResponseObject();
        if (clienteUsuario == null) {
            subMostrarPasoClave(null);
            return;
        }
        if (clienteUsuario.getValues() != null) {
            Log.i(getClass().getSimpleName(), "info <subRespuestaValidarEmail> flujo: " + clienteUsuario.getValues().getFlujo());
        }
        // In add-account mode a corporate account is not sent to the corporate screen; it goes on
        // to the password step like any other account.
        if ("C".equals(clienteUsuario.getTipoCliente()) && !isAddAccount) {
            Intent intent = new Intent(thisContext, ActLoginCorporativoV2.class);
            // The reply bean is passed as JSON under "BeanUsuario". This screen is not finished,
            // so back from the corporate screen returns here.
            intent.putExtra("BeanUsuario", BeanMapper.toJson(clienteUsuario));
            startActivity(intent);
            return;
        }
        // The greeting name comes from the reply's values first and falls back to the bean's own
        // full name when that is null or empty.
        String nombreCompleto = clienteUsuario.getValues() != null ? clienteUsuario.getValues().getNombreCompleto() : null;
        if (nombreCompleto == null || nombreCompleto.isEmpty()) {
            nombreCompleto = clienteUsuario.getNombreCompleto();
        }
        subMostrarPasoClave(nombreCompleto);
    }

    /**
     * The e-mail has no account: offer the registration.
     */
    private void subOfrecerRegistro() {
        // The message names the e-mail now in the field; accepting opens the registration, and
        // cancelling keeps this screen.
        String msg = String.format(getString(R.string.mp_choose_correo_no_registrado), fnEmail());
        SDDialog.showDialogBottomSheetListenerWithCancel(context, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(thisContext, ActRegistroIntro.class));
            }
        });
    }

    private void subMostrarErrorServidor(long process) {
        String mensaje = getHttpResultado(process);
        // A null or empty server message shows nothing.
        if (mensaje != null && !mensaje.isEmpty()) {
            SDDialog.showAlertDialog(this, mensaje);
        }
    }

    private void subGoToRecuperarContrasena(long process) {
        // The response bean may be absent; in that case the intent carries only the e-mail.
        BeanCodigoActivacion beanCodigoActivacion = (BeanCodigoActivacion) getHttpConexion(process).getHttpResponseObject();
        String email = fnEmail();
        Intent intent = new Intent(thisContext, ActRecupContrasena.class);
        // The same trimmed e-mail is passed under both "correo" and "correousu".
        intent.putExtra("correo", email);
        intent.putExtra("correousu", email);
        if (beanCodigoActivacion != null && beanCodigoActivacion.getValues() != null) {
            intent.putExtra("codigo", beanCodigoActivacion.getValues().getCodigoActivacion());
        }
        startActivity(intent);
    }

    private void subValidarGuardarUsuarioWithMaestros(long iiProcess) {
        BeanClienteUsuario clienteUsuario = (BeanClienteUsuario) getHttpConexion(iiProcess).getHttpResponseObject();
        // A reply without a user counts as a failed save and leaves the screen as it is.
        if (clienteUsuario == null) {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
            return;
        }
        // True only for a social sign-in whose provider was Facebook; a password or Google sign-in
        // gives false.
        boolean isFacebook = getHttpConexion(iiProcess).getIiProcessKey() == PROCESS_VALIDAR_REDES
                && socialActual == Social.FACEBOOK;
        try {
            // An error while recording the login event is logged and does not stop the sign-in.
            ApplicationClass.setAnswerLoginEvent(clienteUsuario.getNombreCompleto(), isFacebook);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <setAnswerLoginEvent>: " + ex.getMessage());
        }

        // Other stored accounts are kept when adding an account, or for clients where
        // Client.isAloTaxi is true; any other sign-in replaces them.
        if (!fnGuardarUsuarioWithMaestros(this, clienteUsuario, isAddAccount || Client.isAloTaxi(context))) {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
            return;
        }

        if (isAddAccount) {
            // ActCuentas reloads its list in onResume.
            SDToast.showToastCustom(this, getString(R.string.mp_choose_cuenta_agregada));
            finish();
            return;
        }
        // The flags come from fnIntentDespuesLogin; finishing removes this chooser from the back
        // stack.
        startActivity(fnIntentDespuesLogin(this));
        finish();
    }

    /* =============================================================================================
     *                                  METHODS - shared with the registration
     * ============================================================================================= */

    /**
     * Stores the signed-in user and its master data (BeanClienteUsuario.lstQueryMaestro) and makes
     * it the active account, as ActLoginCorporativoV2.subGuardarUsuarioWithMaestros does. With
     * conservarCuentas the other accounts stored on the device are kept (fnGrabarClienteApp would
     * recreate TRCliente with this user only); a stored copy of the same account is replaced.
     */
    public static boolean fnGuardarUsuarioWithMaestros(Context context, BeanClienteUsuario clienteUsuario, boolean conservarCuentas) {
        // Stays false unless every step below succeeds.
        boolean lbResult = false;
        try {
            // The saved bean always gets the current OneSignal id and a payment flag of 0,
            // whatever the server sent.
            clienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            clienteUsuario.setFlagRealizandoPago(0);
            DaoMaestros iodaoMaestros = new DaoMaestros(context);
            // DAO errors are reported to Crashlytics; a failure while reporting is only printed.
            DaoMaestros.INotifyError inotifyError = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception error) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            boolean lbGrabado;
            if (conservarCuentas) {
                // Deleting by client id before fnGrabarClienteAlo is what lets a re-added account
                // replace its stored copy while every other stored client stays.
                iodaoMaestros.fnBorrarCliente(clienteUsuario.getIdCliente());
                lbGrabado = iodaoMaestros.fnGrabarClienteAlo(clienteUsuario);
            } else {
                lbGrabado = iodaoMaestros.fnGrabarClienteApp(clienteUsuario, inotifyError);
            }
            // The steps short-circuit: the master queries run only if the user was saved, and the
            // account becomes active only if the queries succeeded; a false at any step returns
            // false.
            if (lbGrabado
                    && iodaoMaestros.fnExecuteSqlBatch(clienteUsuario.getLstQueryMaestro(), inotifyError)
                    && iodaoMaestros.fnSetClienteActivo(clienteUsuario.getIdCliente())) {
                lbResult = true;
            }
        } catch (Exception ex) {
            // Any exception from the DAO steps ends here and returns false.
            Log.e(ActChoose.class.getSimpleName(), "Error <fnGuardarUsuarioWithMaestros>: " + ex.getMessage());
        }
        return lbResult;
    }

    /**
     * After a login: the company's dynamic fields when it has any (ActCamposDinamicos in "login"
     * mode continues to home itself), otherwise home.
     */
    public static Intent fnIntentDespuesLogin(Context context) {
        Intent intent;
        if (Util.fnContentCamposDinamicos(context)) {
            intent = new Intent(context, ActCamposDinamicos.class);
            intent.putExtra(ExtraKeys.EXTRA_KEY_CAMPOS_DINAMICOS, "login");
        } else {
            intent = new Intent(context, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        }
        // With CLEAR_TOP, if the target is already in the back stack, the activities above it are
        // closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
