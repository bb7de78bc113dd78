/*
 * Decides where the app goes at launch. subSetControles shows the logo, may animate it, and posts
 * runValidarUsuario after SPLASH_TIME. That runnable reads the current user from ApplicationClass
 * and either opens the sign-in screen or starts HttpDescMaestCliente tagged with
 * PROCESS_DESCARGA_MAESTROS. The reply returns through subAccDesMensaje, which sends success to
 * subGoToSiguientePantalla, ERROR_NOMSG to subSesionExpirada and any other result to a retry
 * dialog. The field beanClienteUsuario is shared by the first request, the retry and the session
 * cleanup, so subValidarUsuario must set it before any of them runs.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpDescMaestCliente;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Constants;
import pe.com.renlerel.util.UtilClient;

/**
 * Splash screen opened by ActCloudSync (or ActCodigoDemo). With a stored user it downloads that
 * user's master data and opens the trip in progress or the home screen; with no user, or when the
 * server says the session has ended, it opens the sign-in screen.
 */
public class ActSplash extends SDCompactActivity {

    /* =============================================================================================
     *                                  ATTRIBUTES
     * ============================================================================================= */
    @SDBindView(R.id.act_spl_img_logo)
    ImageView imgLogo;

    /**
     * Sent as the app code in the BeanConfig of every master-data request.
     */
    private final String COD_APP_ANDROID = "A";
    /**
     * Process key given to HttpDescMaestCliente; subAccDesMensaje ignores any reply whose
     * connection carries a different key, so both places must use this same value.
     */
    private final int PROCESS_DESCARGA_MAESTROS = 1;
    /**
     * Time the logo stays on screen before the flow continues.
     */
    private final int SPLASH_TIME = 1500;

    /**
     * Bound to the main looper, so subValidarUsuario and every screen change it leads to run on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field so onDestroy can remove this same instance; a new Runnable there would not
     * match the posted one.
     */
    private final Runnable runValidarUsuario = new Runnable() {
        @Override
        public void run() {
            subValidarUsuario();
        }
    };

    /**
     * Set in subValidarUsuario; the retry dialog and subSesionExpirada both read it again later
     * without checking it for null.
     */
    private BeanClienteUsuario beanClienteUsuario;

    /* =============================================================================================
     *                                  METHODS - ActivityCompact life cycle
     * ============================================================================================= */
    @Override
    protected void onDestroy() {
        // Drops the pending delayed check, so a splash closed within SPLASH_TIME does not start
        // the download or open another screen after it is gone.
        handler.removeCallbacks(runValidarUsuario);
        super.onDestroy();
    }

    /* =============================================================================================
     *                                  METHODS - SDCompactActivity implementation
     * ============================================================================================= */
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_splash);
        setStatusBarDark(UtilClient.fnIfClientUseSplashStatusBarDark(this));
        imgLogo.setImageResource(R.drawable.png_company_logo_dark);

        // Only the animation depends on this client setting; the delayed check below is posted
        // either way, so the timing of the flow does not change.
        if (UtilClient.fnIfClientUseSplashAnimation(this)) {
            subAnimarLogo();
        }

        // Recording the splash event is best effort: any exception is logged and the flow
        // continues.
        try {
            ApplicationClass.setAnswerEvent(Constants.ANSWER_SPLASH);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <setAnswerEvent>: " + ex.getMessage());
        }

        // The user check starts after 1500 ms, the same length as the logo animation, so the logo
        // finishes before any screen change.
        handler.postDelayed(runValidarUsuario, SPLASH_TIME);
    }

    @Override
    protected void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + process);
        Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(process));

        // getHttpConexion is checked for null first, so a reply with no connection, or one from
        // another request, is ignored.
        if (getHttpConexion(process) == null
                || getHttpConexion(process).getIiProcessKey() != PROCESS_DESCARGA_MAESTROS) {
            return;
        }
        switch (getIdHttpResultado(process)) {
            // Both success kinds go on the same way, whether or not the server sent a message.
            case OK_MSG:
            case OK_NOMSG:
                subGoToSiguientePantalla();
                break;
            case ERROR_NOMSG:
                // HttpDescMaestCliente reports an HTTP 401 (session ended on the server) this way.
                subSesionExpirada();
                break;
            // Any other result, such as a failed connection, shows the retry dialog, so the splash
            // does not wait with no way forward.
            default:
                fnVolverConsultar();
                break;
        }
    }

    /* =============================================================================================
     *                                  METHODS - flow
     * ============================================================================================= */

    private void subAnimarLogo() {
        // The true argument makes both animations share one interpolator, and the duration set on
        // the group is applied to each child, so the fade and the scale both run for SPLASH_TIME.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        // Grows from 80% to full size around the logo's centre (pivot 0.5, 0.5 relative to the
        // view itself) while the alpha goes from invisible to opaque.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(SPLASH_TIME);
        imgLogo.startAnimation(animationSet);
    }

    /**
     * A stored user first gets its master data again; without one the sign-in screen opens.
     */
    private void subValidarUsuario() {
        // The user comes from ApplicationClass, not from this activity's intent; subSesionExpirada
        // clears it before it calls back here.
        beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        if (beanClienteUsuario == null) {
            subGoToLogin();
        } else {
            ApplicationClass.getInstance().dowloadStyleMap();
            subHttpDescMaestCliente(beanClienteUsuario);
        }
    }

    /**
     * Same request as ActCuentas.subHttpDescMaestCliente.
     */
    private void subHttpDescMaestCliente(BeanClienteUsuario beanCliente) {
        try {
            // The config is attached to the user bean that HttpDescMaestCliente receives; its imei
            // field carries UtilOneSignal.fnOneSignalID(), not a hardware IMEI.
            BeanConfig beanConfig = new BeanConfig();
            beanConfig.setCodApp(COD_APP_ANDROID);
            beanConfig.setIdCliente(beanCliente.getIdCliente());
            beanConfig.setVersionName("3.4.3.1");
            beanConfig.setVersionCode(31);
            beanConfig.setDeviceName(SDPhone.getDeviceName());
            beanConfig.setCodTipoCliente(beanCliente.getTipoCliente());
            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            beanConfig.setImei(UtilOneSignal.fnOneSignalID());
            beanConfig.setUpdateImei(true);
            beanCliente.setClientConfig(beanConfig);
            // The process key is what lets subAccDesMensaje recognise this reply as its own.
            HttpDescMaestCliente httpDescMaestCliente =
                    new HttpDescMaestCliente(this
                            , beanCliente
                            , ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY
                            , PROCESS_DESCARGA_MAESTROS);
            httpDescMaestCliente.execute();
        } catch (Exception e) {
            // A failure while building or starting the request is only logged, and no retry dialog
            // is shown.
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "subHttpDescMaestCliente.ERROR.EXCEPTION[" + e.getMessage() + "]");
        }
    }

    /**
     * Retry the download, or leave the app.
     */
    private void fnVolverConsultar() {
        // The first listener retries with the same beanClienteUsuario and the second closes the
        // splash; a retry that fails again comes back through subAccDesMensaje and shows this
        // dialog again.
        SDDialog.showAlertDialogListener(context, getString(R.string.mg_no_conectar_servidor), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpDescMaestCliente(beanClienteUsuario);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Clears the session of the user whose token the server rejected, the way
     * ActEditarPerfil.subBorrarDatosDeSession does on logout. On AloTaxi only that account is
     * removed and, when another stored account exists, it is tried next.
     */
    private void subSesionExpirada() {
        // True only when another stored account was made active; it decides between validating
        // again and going to sign-in.
        boolean otraCuenta = false;
        try {
            // The shared master tables are emptied for every client before the cleanup that
            // depends on the client.
            DaoMaestros daoMaestros = new DaoMaestros(this);
            daoMaestros.fnBorrarDatosBD();
            daoMaestros.fnBorrarTRCamposXMLCombo();
            daoMaestros.fnBorrarTRCamposXMLComboItems();
            daoMaestros.fnBorrarTRCamposXMLTexto();
            // In the other branch the favorites are deleted along with every stored client row,
            // not only the rejected one.
            if (!Client.isAloTaxi(context)) {
                daoMaestros.fnBorrarDatosBDFavorito();
                daoMaestros.fnBorrarCliente();
            } else {
                // Only the rejected client id is deleted; fnObtenerClienteNuevo then looks for
                // another stored account, which is marked active for the next validation.
                daoMaestros.fnBorrarCliente(beanClienteUsuario.getIdCliente());
                BeanClienteUsuario beanOtroCliente = daoMaestros.fnObtenerClienteNuevo();
                if (beanOtroCliente != null) {
                    daoMaestros.fnSetClienteActivo(beanOtroCliente.getIdCliente());
                    otraCuenta = true;
                }
            }
            // The in-memory user is cleared in both branches, even when another account was
            // activated.
            ApplicationClass.getInstance().setCurrentUsuario(null);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subSesionExpirada>:" + e.getMessage());
        }

        // With another account active the whole check runs again, so a second rejected token
        // clears that account too, until none is left and sign-in opens.
        if (otraCuenta) {
            subValidarUsuario();
        } else {
            subGoToLogin();
        }
    }

    /**
     * A service stored in "ServicioCurso" reopens its screen: flags 2, 4 and 6 the trip in
     * progress, 14 the summary (as ActServiceResume.subGotoActiviyCorrespondiente). Otherwise home.
     */
    private void subGoToSiguientePantalla() {
        // Default target, chosen by ApplicationClass; it stays in place unless a stored service
        // selects another screen.
        Class<?> target = ApplicationClass.getInstance().flujoServiceBeforeCreate();
        String jsonServicioCurso = SDPreference.fnRead(context, "ServicioCurso");
        // An empty preference means no service is stored, and the default target is kept.
        if (!jsonServicioCurso.isEmpty()) {
            try {
                BeanServicioEnCurso beanServicioEnCurso = BeanMapper.fromJson(jsonServicioCurso, BeanServicioEnCurso.class);
                // Example: a stored flagEstado of 4 opens ActServiceProgress, 14 opens the class
                // flujoServiceResume returns, and any other value, such as 1, keeps the default.
                switch (beanServicioEnCurso.getFlagEstado()) {
                    case 2:
                    case 4:
                    case 6:
                        target = ActServiceProgress.class;
                        break;
                    case 14:
                        target = ApplicationClass.getInstance().flujoServiceResume();
                        break;
                }
            } catch (Exception ex) {
                Log.e(getClass().getSimpleName(), "ERROR <subGoToSiguientePantalla>: " + ex.getMessage());
            }
        }
        Intent intent = new Intent(context, target);
        // CLEAR_TOP closes any activities above an existing instance of the target; finish() then
        // removes the splash, so back never returns to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Corporate-only clients sign in on the corporate screen; the others choose how to sign in.
     */
    private void subGoToLogin() {
        // Same CLEAR_TOP launch and finish as subGoToSiguientePantalla, so the splash does not
        // stay in the back stack.
        Class<?> target = UtilClient.fnIfClientUseVersionCorporate(context) ? ActLoginCorporativoV2.class : ActChoose.class;
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
