/*
 * Corporate login screen that collects a client code, a user code and a password and sends them,
 * with device and app settings, to a validation request. On a successful reply it stores the
 * returned user and that user's master-data SQL locally, then moves to the next screen. Replies
 * come back through subAccDesMensaje, keyed by the process number given to the request, so the
 * request key and the switch cases must stay in step. A separate path opens a bottom sheet that
 * rewrites the stored server instance and restarts the app. It needs a specific user, a
 * date-derived password and an empty client code.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterInstancias;
import com.fenlero.client.util.UtilOneSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.app.SDApp;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpValidarCorporativoV2;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

public class ActLoginCorporativoV2 extends SDCompactActivity {

    /* =============================================================================================
     *                                  ATTRIBUTES
     * ============================================================================================= */
    @SDBindView(R.id.act_lgc_btn_ingresar)
    AppCompatButton btnIngresar;


    @SDBindView(R.id.act_lgc_edt_cod_cliente)
    AppCompatEditText txtCodCliente;

    @SDBindView(R.id.act_lgc_edt_cod_usuario)
    AppCompatEditText txtCodUsuario;

    @SDBindView(R.id.act_lgc_edt_password)
    AppCompatEditText txtPassword;

    @SDBindView(R.id.lblTerminos)
    TextView lblterminos;

    @SDBindView(R.id.ad_image_view_logo)
    SDImageViewCompat imageViewLogo;
    @SDBindView(R.id.aca_txvInstancia)
    TextView txvInstancia;

    /**
     * Process key passed to the validation request; subAccDesMensaje matches it as case 1, so
     * changing one requires changing the other.
     */
    private final int PROCESS_VALIDAR_CORPORATIVO = 1;


    /**
     * Starts as an empty bean so getTipoCliente and getIdCliente can be read when no intent extra
     * was supplied; onCreate replaces it with the extra, and a successful login replaces it with
     * the server reply.
     */
    private BeanClienteUsuario ioClienteUsuario = new BeanClienteUsuario();

    /**
     * Bottom sheet for choosing the instance; it is built once in subSetControles and shown only
     * from validarInstancias.
     */
    private SDDialogBottomSheet dialogMotivoCancel;
    private RecyclerView rcvInstancias;
    /**
     * Stays null until validarInstancias runs; the sheet's positive button reads it, and that
     * button is only reachable after the sheet was shown with an adapter set.
     */
    private AdapterInstancias adapterInstancias;

    /* =============================================================================================
	 *                                  METHODS - ActivityCompact life cycle
	 * ============================================================================================= */
    @Override
    public void onBackPressed() {
        // The back press never finishes the activity by itself; the application exits only from
        // the confirm listener of this bottom sheet.
        String msg = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));
        SDDialog.showDialogBottomSheetListenerWithCancel(context, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SDActivityGestor().exitApplication(thisContext, false);
            }
        });
    }

    /**
     * The field initializer captures the activity itself, for use inside anonymous listeners where
     * this would refer to the listener.
     */
    private Context thisContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The BeanUsuario extra is JSON. It is parsed before super.onCreate so the field is
        // already set when the base class starts its own creation steps. A missing bundle or key
        // leaves the empty default bean.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String jsonExtra = extras.getString("BeanUsuario");
            if (jsonExtra != null) {
                ioClienteUsuario = BeanMapper.fromJson(jsonExtra, BeanClienteUsuario.class);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /* =============================================================================================
	 *                                  METHODS - ISDCompactActivityListener
	 * ============================================================================================= */

    @Override
    protected void subAccDesMensaje(long iiProcess) {

        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + iiProcess);
        Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(iiProcess));
        // Dispatches on the HTTP outcome and then on the process key. On success, key 1 saves the
        // user and navigates; on failure, key 1 only logs the serialized reply; other keys do
        // nothing.
        switch (getIdHttpResultado(iiProcess)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(iiProcess).getIiProcessKey()) {
                    case 1:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
                        subValidarGuardarUsuarioWithMaestros(iiProcess);
                        break;


                }
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                switch (getHttpConexion(iiProcess).getIiProcessKey()) {
                    case 1:
                        try {
                            // On error the response object is still cast to the user bean for
                            // logging; a cast or serialization exception is caught, so a failed
                            // log never breaks the callback.
                            BeanClienteUsuario clienteUsuario = (BeanClienteUsuario) getHttpConexion(iiProcess).getHttpResponseObject();
                            String sTxtLog = BeanMapper.toJson(clienteUsuario);
                            Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_VALIDAR_USUARIO> :" + sTxtLog);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                }
                break;
        }

    }


    /* =============================================================================================
	 *                                  METHODS - SDCompactActivity implementation
	 * ============================================================================================= */

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_login_corporativo_v2);
        SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "");

        // Removes the files directly inside the image folder every time the screen is built.
        deletePhoto();

        ViewInstancia();

        // Must run before the button can be clicked, since validarInstancias uses rcvInstancias
        // and the sheet created here.
        subCreateDialogInstancias();

        // Makes the links inside the terms label clickable.
        lblterminos.setMovementMethod(LinkMovementMethod.getInstance());

        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result means the instance selector was opened instead, so the normal
                // validation request is skipped.
                if (validarInstancias()) {
                    return;
                }

                subHttpValidarCorporativo();
            }
        });

        // The animated logo is loaded only for this client; other clients keep the layout's logo.
        if (Client.isSenorTaxi(context))
            loadGifLogo();

    }


    private void deletePhoto() {

        String ImagenFolder = SDUtilImage.getImageFolderUri(getContext());

        File path = new File(ImagenFolder);
        // Only direct children are deleted; File.delete does not remove a non-empty subfolder, so
        // such folders remain.
        if (path.isDirectory()) {
            for (String child : path.list())
                new File(path, child).delete();

        }
    }

    public void subGoToMapsActivity() {
        // The target activity class comes from the application object; CLEAR_TOP plus finish keeps
        // the login screen out of the back stack.
        Intent intent = new Intent(ActLoginCorporativoV2.this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only if both local writes succeed. The stored user is the server reply, with
     * its device id replaced by the OneSignal id and the payment flag reset to 0. DAO errors are
     * reported to Crashlytics through the callback. Any exception here, such as a null reply,
     * yields false.
     */
    public boolean subGuardarUsuarioWithMaestros(long iiProcess) {
        boolean lbResult = false;
        try {

            BeanClienteUsuario clienteUsuario = (BeanClienteUsuario) getHttpConexion(iiProcess).getHttpResponseObject();
            if (getHttpConexion(iiProcess).getIiProcessKey() == 7) {
                ApplicationClass.setAnswerLoginEvent(clienteUsuario.getNombreCompleto(), true);
            } else {
                ApplicationClass.setAnswerLoginEvent(clienteUsuario.getNombreCompleto(), false);
            }
            // From here on the field refers to the server's object, so the setters below change
            // that same instance.
            ioClienteUsuario = clienteUsuario;
            ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            ioClienteUsuario.setFlagRealizandoPago(0);
            Log.i(getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(ioClienteUsuario));
            DaoMaestros iodaoMaestros = new DaoMaestros(this);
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
            // The && short-circuits, so the master-data SQL batch runs only after the client
            // record was saved.
            if (iodaoMaestros.fnGrabarClienteApp(ioClienteUsuario, inotifyError) &&
                    iodaoMaestros.fnExecuteSqlBatch(clienteUsuario.getLstQueryMaestro(), inotifyError)) {
                lbResult = true;
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
        }
        return lbResult;
    }


    private void subHttpValidarCorporativo() {

        String sCodigoCliente = txtCodCliente.getText().toString();
        String sCodigoUsuario = txtCodUsuario.getText().toString();
        String sClave = txtPassword.getText().toString();


        // Fields are not trimmed, so input made only of spaces passes this check and is sent.
        if (sCodigoCliente.isEmpty() || sCodigoUsuario.isEmpty() || sClave.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_datos));
            return;
        }


        try {
            // The request bean carries the client code in setOrdenInterno and the user code in
            // setCodigoTrabajador.
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setOrdenInterno(sCodigoCliente);
            clienteUsuario.setCodigoTrabajador(sCodigoUsuario);
            clienteUsuario.setClave(sClave);
            clienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            String sCelular = "";
            if (UtilClient.fnIfClientUseServiceSms(thisContext)) {
                sCelular = Util.fnGetNumEquipo(thisContext);
            } else {
                sCelular = Util.fnGetNumEquipo(thisContext);
            }
            clienteUsuario.setCelular(sCelular);
            BeanConfig beanConfig = new BeanConfig();
            beanConfig.setCodApp("A");
            // Client type and id come from ioClienteUsuario, that is the intent extra or the empty
            // default, not from the typed codes.
            beanConfig.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            beanConfig.setIdCliente(ioClienteUsuario.getIdCliente());
            beanConfig.setVersionName("3.4.3.1");
            beanConfig.setVersionCode(31);
            beanConfig.setDeviceName(SDPhone.getDeviceName());
            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            beanConfig.setImei(UtilOneSignal.fnOneSignalID());
            beanConfig.setUpdateImei(true);
            clienteUsuario.setClientConfig(beanConfig);
            // Only the client and user codes are logged; the password is left out.
            Log.i(getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestros.clienteUsuario:[" + sCodigoCliente + "/" + sCodigoUsuario + "]");
            // The reply is delivered to subAccDesMensaje under process key
            // PROCESS_VALIDAR_CORPORATIVO.
            HttpValidarCorporativoV2 ioHttpValidarUsuario = new HttpValidarCorporativoV2(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_CORPORATIVO);
            ioHttpValidarUsuario.execute();

        } catch (Exception ex) {
            // Errors while building or starting the request are only logged; the user sees no
            // message.
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestros>: " + ex.getMessage());
        }
    }

    private void subValidarGuardarUsuarioWithMaestros(long iiProcess) {
        // If saving fails, the user stays on the login screen with a toast and can retry.
        if (subGuardarUsuarioWithMaestros(iiProcess)) {
            subGoToMapsActivity();
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    private void loadGifLogo() {

        // The static logo is shown while the animation loads and also if loading fails.
        GlideApp.with(context).load(R.drawable.logo_srtaxi_animado).error(R.drawable.png_company_logo_dark)
                .placeholder(R.drawable.png_company_logo_dark).into(imageViewLogo);
    }

    /**
     * Opens the instance selector when the maintenance user logs in with the current date code.
     */
    private boolean validarInstancias() {
        // The expected password is the current time formatted as four-digit year, 12-hour-clock
        // hour and two-digit month, so it changes every hour. For example, 2:15 in March gives the
        // year followed by 0203.
        String date = DateFormat.format("yyyyhhMM", new Date()).toString();
        String user = txtCodUsuario.getText().toString().trim();
        String pass = txtPassword.getText().toString().trim();
        String code = txtCodCliente.getText().toString().trim();
        int pos = 0;
        // All three conditions must hold, including an empty client code; otherwise false is
        // returned and the normal login continues.
        if (user.equals("root@support.example") && pass.equals(date) && code.isEmpty()) {
            ArrayList<String> mList = new ArrayList<>();
            mList.add("PRODUCCION");
            mList.add("CERTIFICACION");
            mList.add("DESARROLLO");
            // The stored instance is matched case-insensitively, and with no match pos stays 0, so
            // PRODUCCION is preselected. For example, a stored certificacion selects index 1.
            String currentinstancia = SDPreference.fnRead(context, "PREF_KEY_INSTANCIA");
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).equalsIgnoreCase(currentinstancia)) {
                    pos = i;
                    break;
                }
            }
            adapterInstancias = new AdapterInstancias(mList, pos, context);
            rcvInstancias.setAdapter(adapterInstancias);
            dialogMotivoCancel.show();
            return true;
        }

        return false;
    }

    private void subCreateDialogInstancias() {
        dialogMotivoCancel = new SDDialogBottomSheet(this, R.layout.dialog_instancias, "Seleccione la instancia");
        dialogMotivoCancel.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strInstance = adapterInstancias.getValue();
                // Saves the chosen instance and restarts the app so that it takes effect.
                SDPreference.fnWrite(context, "PREF_KEY_INSTANCIA", strInstance);
                SDToast.showToastCustom(getApplicationContext(), "Instancia " + strInstance);
                SDApp.restartApp(context);
            }
        });
        dialogMotivoCancel.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMotivoCancel.dismiss();
            }
        });
        // The list view lives inside the sheet's layout, so it can only be looked up after the
        // sheet is constructed.
        rcvInstancias = dialogMotivoCancel.findViewById(R.id.dlg_instancia_list);
        rcvInstancias.setLayoutManager(new LinearLayoutManager(this));
    }

    private void ViewInstancia() {
        // A non-empty result is shown as a label; an empty result hides the label entirely.
        String validarinstancia = Util.validarInstanciaProduccion(context);
        if (!validarinstancia.isEmpty()) {
            txvInstancia.setText(validarinstancia);
        } else {
            txvInstancia.setVisibility(View.GONE);
        }
    }
}
