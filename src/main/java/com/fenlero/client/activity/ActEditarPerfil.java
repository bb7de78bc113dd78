/*
 * Runs the profile screen for a signed-in client. It fills the form from the current user record
 * and then refreshes it from the server. The user can change name, phone, birthday, DNI, password,
 * security PIN, profile photo and notification sound, or log out. Each request is started with a
 * PROCESS_* key, and subAccDesMensaje switches on that key to update views, the local database or
 * the session. beanClienteUsuario holds the user shown on screen and beanClienteUsuario_ the last
 * server copy, and obtenerDatosCliente redraws from them after saves and info responses. The photo
 * is a local file at pathPhoto that is downloaded when missing and uploaded after a picture is
 * picked.
 */
package com.fenlero.client.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.DateUtils;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.SDSnackBar;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.country.CountryCodePicker;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.imagepicker.ImagePicker;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanHorario;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.bean.BeanServerError;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpDownloadFotoPerfil;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.http.cliente.HttpActualizarClave;
import pe.com.renlerel.http.cliente.HttpActualizarFotoPerfil;
import pe.com.renlerel.http.cliente.HttpActualizarPerfil;
import pe.com.renlerel.http.cliente.HttpInformacionCliente;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilError;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Overrides the SDCompactActivity hooks subSetControles, for building the screen, and
 * subAccDesMensaje, for request results. The activity itself is the click listener for the action
 * buttons and the camera button.
 */
public class ActEditarPerfil extends SDCompactActivity implements View.OnClickListener {

    /**
     * User drawn on the form. It is reassigned from the current user, from the client info
     * response and before a profile save. isCorporativo, isParticular and the photo path read it,
     * so obtenerDatosCliente must set it before those run.
     */
    private BeanClienteUsuario beanClienteUsuario;
    /**
     * Server copy from the last successful client info response. It stays null until then, and the
     * service limit block in obtenerDatosCliente is only touched once it is set.
     */
    private BeanClienteUsuario beanClienteUsuario_;
    /**
     * Keys passed to each request and matched in subAccDesMensaje to route the result. The values
     * must stay distinct from one another.
     */
    private final int PROCESS_ACTUALIZAR_CLAVE = 5;
    private final int PROCESS_ACTUALIZAR_FOTO = 11;
    private final int PROCESS_CERRAR_SESSION = 2;
    private final int PROCESS_DESCARGA_FOTO_CLIENTE = 7;
    private final int PROCESS_EDITAR_PERFIL = 1;
    private final int PROCESS_EDITAR_PIN = 8;
    private final int PROCESS_INFORMACION_CLIENTE = 3;
    private final int PROCESS_VERIFICAR_CLAVE = 4;
    /**
     * Request code for the camera permission prompt, matched in requestPermissions.
     */
    private final int REQUEST_CAMERA = 1000;

    /**
     * Each field below is bound through SDBindView to the layout id given.
     */
    @SDBindView(R.id.edtrp_edt_pin_nuevo)
    EditText edtPinNuevo;

    @SDBindView(R.id.edtrp_edt_pin_nuevo_repeat)
    EditText edtPinNuevoRepetir;

    @SDBindView(R.id.edtrp_edt_clave_nuevo)
    EditText edtClaveNuevo;

    @SDBindView(R.id.edtrp_edt_dni)
    EditText edtDNI;

    @SDBindView(R.id.edtrp_txv_aprobador)
    TextView txvAprobador;

    @SDBindView(R.id.edtrp_edt_centro_costo)
    TextView edtCentroCosto;

    @SDBindView(R.id.edtrp_edt_cantidad_servicio)
    TextView edtCantidadServicio;

    @SDBindView(R.id.edtrp_edt_cantidad_servicio_disponible)
    TextView edtCantidadServicioDisponible;

    @SDBindView(R.id.edtrp_txv_area)
    TextView txvArea;

    @SDBindView(R.id.edtrp_edt_cumple)
    TextView txvCumple;

    @SDBindView(R.id.edtrp_edt_nombre)
    EditText edtNombre;

    @SDBindView(R.id.edtrp_txv_supervisor)
    TextView txvSupervisor;

    @SDBindView(R.id.edtrp_edt_telefono)
    AppCompatEditText edtTelefono;

    @SDBindView(R.id.edtrp_txv_email)
    TextView txvEmail;

    @SDBindView(R.id.edtrp_edt_saldo_actual)
    TextView txvSaldoActual;

    @SDBindView(R.id.edtrp_edt_saldo_prepago)
    TextView txvSaldoPrepago;

    @SDBindView(R.id.edtrp_edt_saldo_title_prepago)
    TextView txvSaldoPrepagoTitle;

    @SDBindView(R.id.ap_txvSaldoInicial)
    TextView txvSaldoInicial;

    @SDBindView(R.id.edtrp_txv_empresa)
    TextView txvEmpresa;

    @SDBindView(R.id.edtrp_ly_horario)
    View lyHorario;

    @SDBindView(R.id.edtrp_txv_horario_inicio)
    TextView txvHorarioInicio;

    @SDBindView(R.id.edtrp_txv_horario_fin)
    TextView txvHorarioFin;

    @SDBindView(R.id.edtrp_ly_horario_extendido)
    View lyHorarioExtendido;

    @SDBindView(R.id.edtrp_txv_horario_extendido_inicio)
    TextView txvHorarioExtendidoInicio;

    @SDBindView(R.id.edtrp_txv_horario_extendido_fin)
    TextView txvHorarioExtendidoFin;

    @SDBindView(R.id.edtrp_ly_horario_especial)
    View lyHorarioEspecial;

    @SDBindView(R.id.edtrp_txv_horario_especial_inicio)
    TextView txvHorarioEspecialInicio;

    @SDBindView(R.id.edtrp_txv_horario_especial_fin)
    TextView txvHorarioEspecialFin;

    /**
     * Country picker tied to edtTelefono unless the no-format parameter is on. In that case it is
     * hidden and its validity check is skipped on save.
     */
    @SDBindView(R.id.edtrp_ccp_country)
    CountryCodePicker ccpCountryCode;
    @SDBindView(R.id.edtrp_imv_foto)
    CircleImageView imvFotoPerfil;

    @SDBindView(R.id.edtrp_btn_verificar_clave)
    View btnVerificarClave;
    @SDBindView(R.id.edtrp_btn_actualizar_clave)
    View btnActualizarClave;
    @SDBindView(R.id.edtrp_btn_cerrar)
    View btnCerrarSession;
    @SDBindView(R.id.edtrp_btn_actualizar)
    View btnActualizarPerfil;
    @SDBindView(R.id.edtrp_imb_camera)
    View imbCamera;
    @SDBindView(R.id.edtrp_btn_actualizar_pin)
    View btnActualizarPin;

    /**
     * Shows password verify and update errors under edtClaveNuevo, and is cleared on either
     * success.
     */
    @SDBindView(R.id.aep_code_msg)
    TextInputLayout tilMensajeError;

    @SDBindView(R.id.aep_code_msg_pin)
    TextInputLayout tilMensajeErrorPin;

    @SDBindView(R.id.aep_code_msg_pin_repeat)
    TextInputLayout tilMensajeErrorPinRepeat;
    /**
     * Balance rows and their loading placeholders. The placeholders are hidden once the client
     * info request ends or corporate data is drawn.
     */
    @SDBindView(R.id.ap_viewSaldoActual)
    View viewSaldoActual;
    @SDBindView(R.id.ap_viewSaldoPrepago)
    View viewSaldoPrepago;
    @SDBindView(R.id.ap_viewSaldoInicial)
    View viewSaldoInicial;
    @SDBindView(R.id.ap_viewSaldoActualLoading)
    View viewSaldoActualLoading;
    @SDBindView(R.id.ap_viewSaldoInicialLoading)
    View viewSaldoInicialLoading;
    @SDBindView(R.id.ap_viewSaldoPrepagoLoading)
    View viewSaldoPrepagoLoading;
    @SDBindView(R.id.ap_viewCantidadServicio)
    View viewCantidadServicio;
    @SDBindView(R.id.edtrp_view_pin_seguridad)
    View viewPinSeguridad;
    /**
     * Container for corporate-only data. It is hidden for particular clients and whenever every
     * balance, limit and schedule row inside it is hidden.
     */
    @SDBindView(R.id.ap_viewCorporativo)
    View viewCorporativo;
    @SDBindView(R.id.edtrp_view_centro_costo)
    View viewCentroCosto;
    /**
     * Checked means the stored notification sound preference is empty; see subQuitarNotificacion.
     */
    @SDBindView(R.id.edtrp_edt_switch)
    SwitchCompat swtNotificacion;

    @SDBindView(R.id.ap_viewArea)
    View viewArea;
    @SDBindView(R.id.ap_viewAutorizante)
    View viewAutorizante;
    @SDBindView(R.id.ap_viewSupervisor)
    View viewSupervisor;


    /**
     * Local file path of the profile photo for the current client id, set at the end of
     * subSetControles. onResume, setPhoto and the photo upload read it.
     */
    private String pathPhoto;

    /**
     * Context used for the SDPreference reads and writes of the notification sound key.
     */
    private Context thisContext = this;


    /**
     * Only the camera permission is asked for before opening the image picker.
     */
    private static String[] PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Hides the soft keyboard before the base class navigates back.
     */
    @Override
    protected void goBackHome() {
        keyboardHide();
        super.goBackHome();
    }

    /**
     * Every result is first passed to ImagePicker, and a non-null bitmap means a picture was
     * picked. The bitmap is rescaled, saved under the client id, and uploaded with
     * PROCESS_ACTUALIZAR_FOTO only if the save returned true. The on-screen image is refreshed
     * later, when the upload succeeds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap mBitmap = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
        if (mBitmap != null) {
            try {
                mBitmap = SDUtilImage.subReescalarBitmap(mBitmap);
                boolean flagSave = SDUtilImage.saveBitmapToFileClient(this, mBitmap, ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                if (flagSave) {
                    updateFotoServer(PROCESS_ACTUALIZAR_FOTO, SDUtilImage.getByteFromBitmap(mBitmap), pathPhoto);
                }

            } catch (Exception e) {
                // A failure while scaling, saving or encoding is logged and no upload is started.
                Log.e(getClass().getSimpleName(), "ERROR <onActivityResult>:" + e.getMessage());
            }
        }
    }

    /**
     * Dispatches the listeners registered in subSetControles by comparing view references. The
     * camera button opens the picker only when the permission is already held; otherwise it asks
     * with REQUEST_CAMERA.
     */
    @Override
    public void onClick(View v) {
        if (v == btnVerificarClave) {
            subHttpVerificarClave();
        } else if (v == btnActualizarClave) {
            subHttpActualizarClave();
        } else if (v == btnActualizarPerfil) {
            subHttpEditarPerfil();
        } else if (v == btnCerrarSession) {
            subCerrarSession();
        } else if (v == imbCamera) {
            if (checkPermission(PERMISSIONS)) {
                subTomarFoto();
            } else {
                askPermission(PERMISSIONS, REQUEST_CAMERA);
            }
        } else if (v == btnActualizarPin) {
            subValidarPIN();
        }
    }

    /**
     * Downloads the photo from the server whenever no file exists at pathPhoto, so each return to
     * the screen restores a missing local copy. configFotoPerfil writes the downloaded bytes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            File filePhoto = new File(pathPhoto);
            if (!filePhoto.exists()) {
                downloadFotoPerfil();
            }

        } catch (Exception e) {
            // Any exception here, including one from a null pathPhoto, only prints a stack trace
            // and starts no download.
            e.printStackTrace();
        }
    }

    /**
     * For REQUEST_CAMERA the picker is opened whatever the allPermissionGranted flag holds.
     */
    @Override
    public void requestPermissions(int requestCode, boolean allPermissionGranted) {
        if (requestCode == REQUEST_CAMERA) {
            subTomarFoto();
        }
    }

    /**
     * flHilo identifies the finished connection, and its process key picks the branch. OK_MSG and
     * OK_NOMSG count as success. Any other response goes to the second switch, where only the
     * password, client info and photo upload keys react and all other keys are ignored.
     */
    @Override
    public void subAccDesMensaje(long flHilo) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");

        if (getIdHttpResultado(flHilo) == ConfiguracionLib.EnumServerResponse.OK_MSG || getIdHttpResultado(flHilo) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
            switch (getHttpConexion(flHilo).getIiProcessKey()) {
                case PROCESS_CERRAR_SESSION:
                    // The wakeup alarm is stopped before local data is cleared and the app is left
                    // or restarted.
                    Util.detenerAlarmaWakeup(this);
                    subGotoTipoRegistro();
                    break;
                case PROCESS_INFORMACION_CLIENTE:
                    // Schedules are set first so their layout visibility is final before
                    // obtenerDatosCliente decides whether the corporate container shows.
                    setHorarios(flHilo);
                    setInformacionCliente(true, flHilo);
                    break;
                case PROCESS_VERIFICAR_CLAVE:
                    // The check passed, so the same field is reused for the new password. The hint
                    // changes, the text is cleared and the update button replaces the verify
                    // button.
                    edtClaveNuevo.setHint(getString(R.string.mp_editar_perfil_clave_nueva));
                    edtClaveNuevo.setText("");
                    tilMensajeError.setErrorEnabled(false);
                    btnVerificarClave.setVisibility(View.GONE);
                    btnActualizarClave.setVisibility(View.VISIBLE);
                    break;
                case PROCESS_ACTUALIZAR_CLAVE:
                    // After the update the form goes back to the verify state, ready for the next
                    // change.
                    edtClaveNuevo.setHint(getString(R.string.mp_editar_perfil_clave_verificar));
                    edtClaveNuevo.setText("");
                    tilMensajeError.setErrorEnabled(false);
                    btnVerificarClave.setVisibility(View.VISIBLE);
                    btnActualizarClave.setVisibility(View.GONE);
                    Snackbar.make(findViewById(R.id.aep_main), "Actualizado correctamente", Snackbar.LENGTH_LONG).show();
                    break;
                case PROCESS_EDITAR_PERFIL:
                    // The saved bean is stored locally and the cached current user is reset, then
                    // obtenerDatosCliente reads the current user again and redraws the form.
                    subActualizarDatosCliente();
                    obtenerDatosCliente();
                    break;
                case PROCESS_EDITAR_PIN:
                    // Only the PIN inputs are cleared; no message is shown on this path.
                    edtPinNuevo.setText("");
                    edtPinNuevoRepetir.setText("");
                    break;
                case PROCESS_DESCARGA_FOTO_CLIENTE:
                    configFotoPerfil(flHilo);
                    break;
                case PROCESS_ACTUALIZAR_FOTO:
                    // setPhoto reloads whatever image is now stored at pathPhoto.
                    setPhoto();
                    SDSnackBar.getInstance().showSnackbar(this, findViewById(R.id.edtrp_imv_foto), getString(R.string.mg_foto_actualizada), Snackbar.LENGTH_LONG);
                    break;
            }
        } else {
            switch (getHttpConexion(flHilo).getIiProcessKey()) {
                case PROCESS_VERIFICAR_CLAVE:
                    // The error body may be null; code 0 is then passed to UtilError to pick the
                    // message.
                    BeanServerError beanServerError = ((BeanServerError) getHttpConexion(flHilo).getHttpResponseObject());
                    int codeError = beanServerError != null ? beanServerError.getCodeError() : 0;
                    tilMensajeError.setError(UtilError.subVerificarClaveMessageError(codeError));
                    break;
                case PROCESS_ACTUALIZAR_CLAVE:
                    // Same handling as the verify branch, but with the update message lookup.
                    BeanServerError beanServerError2 = ((BeanServerError) getHttpConexion(flHilo).getHttpResponseObject());
                    int codeError2 = beanServerError2 != null ? beanServerError2.getCodeError() : 0;
                    tilMensajeError.setError(UtilError.subActualizarClaveMessageError(codeError2));
                    break;

                case PROCESS_INFORMACION_CLIENTE:
                    // A failure still hides the balance loading placeholders and only logs the
                    // response.
                    setInformacionCliente(false, flHilo);
                    break;
                case PROCESS_ACTUALIZAR_FOTO:
                    SDSnackBar.getInstance().showSnackbar(this, findViewById(R.id.edtrp_imv_foto), getString(R.string.mg_foto_actualizada_error), Snackbar.LENGTH_LONG);
                    break;
            }
        }
    }

    /**
     * Builds the screen in this order: layout and toolbar, phone input rules, form data, the
     * client info request, listeners and the photo path. obtenerDatosCliente must run before
     * isParticular and the photo path, because both read the beanClienteUsuario it assigns.
     */
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_editar_perfil);
        setStatusBarDark(false);
        setCompactToolbar(R.id.aep_toolbar, true);

        boolean sinFormato = Parameters.sinFormato(context);
        // For these client flavors the phone field is capped at 10 characters. subHttpEditarPerfil
        // requires exactly 10 characters for the first two of them.
        if (Client.isVets(context) || Client.isIvanCar(context) || Client.isNancyCar(context)) {
            edtTelefono.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        // In no-format mode the number is typed raw and the country picker is hidden. Otherwise
        // the picker formats and validates edtTelefono.
        if (sinFormato) {
            ccpCountryCode.setVisibility(View.GONE);
        } else {
            ccpCountryCode.registerPhoneNumberTextView(edtTelefono);
        }

        // The switch state is set before its listener is attached at the listener setup below, so
        // this initial setChecked does not write the preference back.
        subSetearTextoBotonNotificacion();
        obtenerDatosCliente();
        // The server copy arrives later under PROCESS_INFORMACION_CLIENTE; until then the locally
        // stored user is shown.
        getInformationCliente();

        if (isParticular()) {
            viewCorporativo.setVisibility(View.GONE);
        }

        swtNotificacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                subQuitarNotificacion(isChecked);
            }
        });

        imbCamera.setOnClickListener(this);
        btnActualizarPin.setOnClickListener(this);
        btnVerificarClave.setOnClickListener(this);
        btnActualizarClave.setOnClickListener(this);
        btnCerrarSession.setOnClickListener(this);
        btnActualizarPerfil.setOnClickListener(this);

        // Tapping the birthday opens a date picker instead of accepting typed text.
        txvCumple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subCreateDialogReserva();
            }
        });

        // The path depends on the client id, so it is built after obtenerDatosCliente has set
        // beanClienteUsuario. setPhoto then shows any image already stored there.
        pathPhoto = SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + beanClienteUsuario.getIdCliente());
        setPhoto();
    }


    /**
     * Requests the stored photo for the current client and company. The response is handled in
     * configFotoPerfil under PROCESS_DESCARGA_FOTO_CLIENTE.
     */
    public void downloadFotoPerfil() {
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        BeanFotoPerfil beanFotoPerfil = new BeanFotoPerfil();
        beanFotoPerfil.setIdCliente(beanClienteUsuario.getIdCliente());
        beanFotoPerfil.setIdEmpresa(beanClienteUsuario.getIdEmpresa());

        new HttpDownloadFotoPerfil(this, beanFotoPerfil, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_DESCARGA_FOTO_CLIENTE).execute();
    }

    /**
     * Writes the downloaded bytes to the local photo file and shows them only when the result id
     * is 2 and an image came back. Any other result leaves the file and the view untouched.
     */
    private void configFotoPerfil(long flHilo) {
        String ruta;
        BeanFotoPerfil beanFotoPerfil = (BeanFotoPerfil) getHttpConexion(flHilo).getHttpResponseObject();
        if (beanFotoPerfil.getIdResultado() == 2 && beanFotoPerfil.getImage() != null) {
            ruta = SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + beanClienteUsuario.getIdCliente());
            File photo = new File(ruta);
            // mkdirs on the full path creates the parent directories and a directory at the path
            // itself. The delete below removes that empty directory, or an old photo file, so
            // FileOutputStream can create the file.
            photo.mkdirs();
            if (photo.exists()) {
                photo.delete();
            }

            try {
                FileOutputStream fos = new FileOutputStream(ruta);
                fos.write(beanFotoPerfil.getImage());
                fos.flush();
                fos.close();
                setPhoto();
            } catch (IOException ioex) {
                // A write failure is only printed, and the previous picture stays on screen.
                ioex.printStackTrace();
            }
        }
    }


    /**
     * Fetches the client record from the server by id. Both success and failure end in
     * setInformacionCliente.
     */
    private void getInformationCliente() {
        BeanClienteUsuario usuario = ApplicationClass.getInstance().getCurrentUsuario();
        new HttpInformacionCliente(this, usuario.getIdCliente(), ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_INFORMACION_CLIENTE).execute();
    }

    /**
     * Corporate clients have type code "C" and particular clients "P"; any other code matches
     * neither check.
     */
    private boolean isCorporativo() {
        return beanClienteUsuario.getTipoCliente().equals("C");
    }

    private boolean isParticular() {
        return beanClienteUsuario.getTipoCliente().equals("P");
    }

    /**
     * Reloads beanClienteUsuario from the current user and redraws every profile field and section
     * visibility from it. It is called on start, after a profile save and after the client info
     * response. The corporate container's final state depends on the schedule layouts that
     * setHorarios set beforehand.
     */
    private void obtenerDatosCliente() {

        beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();

        // A null or empty name shows a placeholder string, and subHttpEditarPerfil refuses to save
        // that placeholder as a name.
        if (beanClienteUsuario.getNombreCompleto() != null && !beanClienteUsuario.getNombreCompleto().equals("")) {
            edtNombre.setText(beanClienteUsuario.getNombreCompleto());
        } else {
            edtNombre.setText(getString(R.string.mp_editar_perfil_no_name));
        }

        if (beanClienteUsuario.getCelular() != null) {
            // A stored number containing "+" is handed to the country picker as a full number
            // unless no-format mode is on. Otherwise it goes into the field as stored.
            if (beanClienteUsuario.getCelular().contains("+") && !Parameters.sinFormato(context)) {
                ccpCountryCode.setFullNumber(beanClienteUsuario.getCelular());
            } else {
                edtTelefono.setText(beanClienteUsuario.getCelular());
            }

        }

        if (beanClienteUsuario.getDtfechaNacimiento() != null && !beanClienteUsuario.getDtfechaNacimiento().equals("")) {
            // The birthday is shown as dd/MM/yyyy, the same format subCreateDialogReserva parses
            // and writes back.
            txvCumple.setText(DateUtils.fnFormatearFecha(beanClienteUsuario.getDtfechaNacimiento(), "dd/MM/yyyy"));
        } else {
            txvCumple.setText(getString(R.string.mp_editar_perfil_no_bithday));
        }

        if (isCorporativo()) {
            // The prepaid row shows only if payment type id 8 is in the local table. A negative
            // balance retitles the row with the debt string.
            if (validatePrepago()) {
                if (beanClienteUsuario.getSaldoPrepago() < 0) {
                    txvSaldoPrepagoTitle.setText(getString(R.string.mp_editar_perfil_deuda));
                }
                txvSaldoPrepago.setText(Utilitario.fnFormatDecimal(beanClienteUsuario.getSaldoPrepago(), 2));
                viewSaldoPrepago.setVisibility(View.VISIBLE);
            } else {
                viewSaldoPrepago.setVisibility(View.GONE);
            }
            // A negative initial balance hides both the initial and the current balance rows.
            if (beanClienteUsuario.getSaldoInicial() < 0) {
                viewSaldoInicial.setVisibility(View.GONE);
                viewSaldoActual.setVisibility(View.GONE);
            } else {
                viewSaldoInicial.setVisibility(View.VISIBLE);
                viewSaldoActual.setVisibility(View.VISIBLE);
            }
            // Service limits come only from the server copy, so this block keeps its previous
            // state until the client info response arrives.
            if (beanClienteUsuario_ != null) {
                if (beanClienteUsuario_.isLimite()) {
                    Log.i("ES LIMITE", "ES LIMITE");
                    viewCantidadServicio.setVisibility(View.VISIBLE);
                    edtCantidadServicio.setText(SDString.valueOf(beanClienteUsuario_.getLimiteServicio()));
                    edtCantidadServicioDisponible.setText(SDString.valueOf(beanClienteUsuario_.getLimiteDisponible()));
                } else {
                    Log.i(" NO ES LIMITE", "NO ES LIMITE");
                    viewCantidadServicio.setVisibility(View.GONE);
                }
            }
            txvSaldoInicial.setText(Utilitario.fnFormatDecimal(beanClienteUsuario.getSaldoInicial(), 2));
            txvSaldoActual.setText(Utilitario.fnFormatDecimal(beanClienteUsuario.getSaldoActual(), 2));
            viewSaldoActualLoading.setVisibility(View.GONE);
            viewSaldoInicialLoading.setVisibility(View.GONE);
        } else {
            viewCorporativo.setVisibility(View.GONE);
        }

        // When every balance, limit and schedule row is hidden, the corporate container is hidden
        // as well. Otherwise it is shown, but only for corporate clients.
        if (viewSaldoInicial.getVisibility() == View.GONE &&
                viewSaldoActual.getVisibility() == View.GONE &&
                viewSaldoPrepago.getVisibility() == View.GONE &&
                viewCantidadServicio.getVisibility() == View.GONE &&

                lyHorario.getVisibility() == View.GONE &&
                lyHorarioExtendido.getVisibility() == View.GONE &&
                lyHorarioEspecial.getVisibility() == View.GONE) {
            viewCorporativo.setVisibility(View.GONE);
        } else {
            if (isCorporativo()) {
                viewCorporativo.setVisibility(View.VISIBLE);
            }
        }


        // The cost center row stays visible only for corporate clients that have a non-empty code.
        if (isCorporativo()) {
            if (SDString.isEmpty(beanClienteUsuario.getCodCentroCosto())) {
                viewCentroCosto.setVisibility(View.GONE);
            } else {
                edtCentroCosto.setText(beanClienteUsuario.getCodCentroCosto());
            }

        } else {
            viewCentroCosto.setVisibility(View.GONE);
        }


        // For type "C" the company name is formatted into the PIN label. Every other type hides
        // the security PIN section.
        if (beanClienteUsuario.getTipoCliente().equals("C")) {
            String pin = String.format(getString(R.string.mp_editar_perfil_pin), beanClienteUsuario.getNomEmpresa());
            txvEmpresa.setText(pin);
        } else {
            viewPinSeguridad.setVisibility(View.GONE);
        }

        txvEmail.setText(beanClienteUsuario.getEmail());
        edtDNI.setText(beanClienteUsuario.getDni());
        txvArea.setText(beanClienteUsuario.getArea());
        txvAprobador.setText(beanClienteUsuario.getAprobador());
        txvSupervisor.setText(beanClienteUsuario.getSupervisor());

        // For one client flavor and company ids 6 or 2, the area, approver and supervisor rows are
        // hidden when their text is empty and shown otherwise.
        if (Client.isSenorTaxi(context) && (beanClienteUsuario.getIdEmpresa() == 6 || beanClienteUsuario.getIdEmpresa() == 2)) {
            int visible = beanClienteUsuario.getArea().equals("") ? View.GONE : View.VISIBLE;
            viewArea.setVisibility(visible);

            visible = beanClienteUsuario.getAprobador().equals("") ? View.GONE : View.VISIBLE;
            viewAutorizante.setVisibility(visible);

            visible = beanClienteUsuario.getSupervisor().equals("") ? View.GONE : View.VISIBLE;
            viewSupervisor.setVisibility(visible);
        }
    }

    /**
     * Loading placeholders are hidden in both cases. On success the server bean becomes
     * beanClienteUsuario and beanClienteUsuario_, is saved locally, and the form is redrawn.
     * obtenerDatosCliente then reassigns beanClienteUsuario from the current user, so
     * beanClienteUsuario_ is what keeps the server copy for the limit fields.
     */
    private void setInformacionCliente(boolean status, long flHilo) {
        viewSaldoActualLoading.setVisibility(View.GONE);
        viewSaldoInicialLoading.setVisibility(View.GONE);
        viewSaldoPrepagoLoading.setVisibility(View.GONE);
        if (status) {
            beanClienteUsuario = (BeanClienteUsuario) getHttpConexion(flHilo).getHttpResponseObject();

            beanClienteUsuario_ = beanClienteUsuario;
            beanClienteUsuario.setSaldoPrepago(beanClienteUsuario.getSaldoPrepago());
            subActualizarDatosCliente();
            obtenerDatosCliente();
        } else {
            Log.e("setInformacionCliente", "" + getHttpConexion(flHilo).getHttpResponseObject());
        }
    }

    /**
     * Loads pathPhoto into the round image view. When no bitmap can be read, the current image is
     * kept.
     */
    private void setPhoto() {

        Bitmap bitmapPhoto = SDUtilImage.getBitmapFromPath(pathPhoto);
        if (bitmapPhoto != null) {
            imvFotoPerfil.setImageBitmap(bitmapPhoto);
        }
    }

    /**
     * Reads three schedules from the client info response, and only for one client flavor; other
     * flavors keep the layouts' current visibility. A row hides only when both its start and end
     * are empty, so start "" with end "18:00" still shows the row.
     */
    public void setHorarios(long flHilo) {
        BeanClienteUsuario beanClienteUsuario = (BeanClienteUsuario) getHttpConexion(flHilo).getHttpResponseObject();
        BeanHorario lunesAViernes = beanClienteUsuario.getHorarioInicio();
        BeanHorario sabado = beanClienteUsuario.getHorarioExtendido();
        BeanHorario feriado = beanClienteUsuario.getHorarioFinEspecial();
        if (Client.isAloTaxi(context)) {
            if ("".equals(lunesAViernes.getHoraInicio()) && "".equals(lunesAViernes.getHoraFin())) {
                lyHorario.setVisibility(View.GONE);
            } else {
                lyHorario.setVisibility(View.VISIBLE);
                txvHorarioInicio.setText(lunesAViernes.getHoraInicio());
                txvHorarioFin.setText(lunesAViernes.getHoraFin());
            }
            if ("".equals(sabado.getHoraInicio()) && "".equals(sabado.getHoraFin())) {
                lyHorarioExtendido.setVisibility(View.GONE);
            } else {
                lyHorarioExtendido.setVisibility(View.VISIBLE);
                txvHorarioExtendidoInicio.setText(sabado.getHoraInicio());
                txvHorarioExtendidoFin.setText(sabado.getHoraFin());
            }
            if ("".equals(feriado.getHoraInicio()) && "".equals(feriado.getHoraFin())) {
                lyHorarioEspecial.setVisibility(View.GONE);
            } else {
                lyHorarioEspecial.setVisibility(View.VISIBLE);
                txvHorarioEspecialInicio.setText(feriado.getHoraInicio());
                txvHorarioEspecialFin.setText(feriado.getHoraFin());
            }
        }
    }


    /**
     * Writes beanClienteUsuario to the local database and clears the current user held by
     * ApplicationClass. Both callers call obtenerDatosCliente right after, which reads the current
     * user again.
     */
    private void subActualizarDatosCliente() {
        DaoMaestros daoMaestros = new DaoMaestros(this);
        daoMaestros.fnActualizarCliente(beanClienteUsuario);
        ApplicationClass.getInstance().setCurrentUsuario(null);
    }

    /**
     * Clears local session data and reports whether cleanup succeeded, with exceptions giving
     * false. Outside one flavor it wipes all tables, the cached user and the client, and returns
     * the delete result. In that flavor it deletes only this client and activates another stored
     * client, returning false when none is left.
     */
    private boolean subBorrarDatosDeSession() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(this);
            if (!Client.isAloTaxi(context)) {
                daoMaestros.fnBorrarDatosBD();
                daoMaestros.fnBorrarDatosBDFavorito();
                daoMaestros.fnBorrarTRCamposXMLCombo();
                daoMaestros.fnBorrarTRCamposXMLComboItems();
                daoMaestros.fnBorrarTRCamposXMLTexto();
                ApplicationClass.getInstance().setCurrentUsuario(null);
                subBorrarFechaDescargaDiaria();
                return daoMaestros.fnBorrarCliente();
            } else {
                daoMaestros.fnBorrarDatosBD();
                daoMaestros.fnBorrarTRCamposXMLCombo();
                daoMaestros.fnBorrarTRCamposXMLComboItems();
                daoMaestros.fnBorrarTRCamposXMLTexto();
                daoMaestros.fnBorrarCliente(beanClienteUsuario.getIdCliente());
                // A client returned by fnObtenerClienteNuevo is made active; null means no other
                // client is stored.
                BeanClienteUsuario beanClienteUsuario = daoMaestros.fnObtenerClienteNuevo();

                if (beanClienteUsuario == null) {
                    return false;
                } else {
                    daoMaestros.fnSetClienteActivo(beanClienteUsuario.getIdCliente());
                    subBorrarFechaDescargaDiaria();
                    return true;
                }

            }

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "ERROR <>:" + e.getMessage());
        }
        return false;
    }

    /**
     * Called from both successful branches of subBorrarDatosDeSession after the client data is
     * removed.
     */
    private void subBorrarFechaDescargaDiaria() {
        SDPreference.fnWrite(this, "", "");
    }

    /**
     * Asks for confirmation in a bottom sheet. Only on confirm is the server logout sent and the
     * Facebook login session closed. The local cleanup waits for a successful
     * PROCESS_CERRAR_SESSION result.
     */
    private void subCerrarSession() {
        String msg = String.format(getString(R.string.mp_editar_perfil_confirm_logout), getString(R.string.app_name));
        SDDialog.showDialogBottomSheetListenerWithCancel(context, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpCerrarSession();
                LoginManager.getInstance().logOut();
            }
        });
    }

    /**
     * Opens a date picker seeded from the birthday text. Text of 1 to 10 characters is parsed as
     * dd/MM/yyyy, while empty or longer text falls back to today. For example, "07/03/1990" gives
     * day 7, month index 2 and year 1990.
     */
    private void subCreateDialogReserva() {
        int anio;
        int mesCalendar;
        int dia;


        String fechaActual = txvCumple.getText().toString();
        if (fechaActual.isEmpty() || fechaActual.length() > 10) {
            Calendar calendar = Calendar.getInstance();
            mesCalendar = calendar.get(Calendar.MONTH);

            dia = calendar.get(Calendar.DATE);
            anio = calendar.get(Calendar.YEAR);
        } else {
            String[] arrayFecha = fechaActual.split("/");

            dia = Integer.parseInt(arrayFecha[0]);
            // DatePickerDialog months are zero-based, so the shown month is reduced by one here
            // and raised by one again in onDateSet.
            mesCalendar = Integer.parseInt(arrayFecha[1]) - 1;
            anio = Integer.parseInt(arrayFecha[2]);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int anio, int mes, int dia) {

                // Day and month are padded to two digits. For example, a pick arriving as (1990,
                // 2, 5) becomes "05/03/1990".
                String ddLunes = dia < 10 ? "0" + String.valueOf(dia) : String.valueOf(dia);
                int mm = mes + 1;
                String MMLunes = mes + 1 < 10 ? "0" + String.valueOf(mes + 1) : String.valueOf(mm);

                String fecha = ddLunes + "/" + MMLunes + "/" + anio;

                // The pick only changes the form and beanClienteUsuario; nothing is sent until the
                // profile is saved, and the save reads the text field again.
                beanClienteUsuario.setDtfechaNacimiento(fecha);
                txvCumple.setText(fecha);
            }
        }, anio, mesCalendar, dia);

        datePickerDialog.show();
    }

    /**
     * Leaves the screen after logout. When cleanup succeeds outside one flavor, the app's launch
     * activity is restarted in a fresh task; in that flavor, result code 1 is returned to the
     * caller. When cleanup fails, the alarm is stopped and the launch activity is restarted.
     */
    private void subGotoTipoRegistro() {

        if (subBorrarDatosDeSession()) {
            try {

                if (!Client.isAloTaxi(context)) {
                    finish();
                    Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // CLEAR_TOP with NEW_TASK makes the restart begin from the launch activity
                    // instead of stacking on the screens left behind.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mStartActivity);
                } else {
                    Intent result = new Intent();
                    setResult(1, result);
                    finish();
                    Log.i(this.getClass().getSimpleName(), "PASOOOOOOOOOO POR AQUI  11111111111111111");
                }
            } catch (Exception ex) {
                Log.e("ActivityGestor", "NexActivityGestor.exitApplication", ex);
            }
        } else {
            Util.detenerAlarmaWakeup(this);
            finish();
            Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mStartActivity);

            Log.i(this.getClass().getSimpleName(), "PASOOOOOO POR AQUI 22222222222222222222222 ");
        }
    }


    /**
     * Second password step, reached through the button shown only after a successful verify. It
     * sends the new password with update set to true under PROCESS_ACTUALIZAR_CLAVE, and empty
     * input only shows the required-data alert.
     */
    private void subHttpActualizarClave() {
        String clave = edtClaveNuevo.getText().toString().trim();
        if (clave.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mg_datos_requeridos));
        } else {
            try {
                BeanClienteUsuario beanUsuarioActual = ApplicationClass.getInstance().getCurrentUsuario();

                BeanUpdatePass beanUpdatePass = new BeanUpdatePass();
                beanUpdatePass.setIdCliente(beanUsuarioActual.getIdCliente());
                beanUpdatePass.setClave(clave);
                beanUpdatePass.setUpdate(true);

                new HttpActualizarClave(
                        this,
                        beanUpdatePass,
                        getString(R.string.mp_editar_perfil_http_actualizar_clave),
                        ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                        PROCESS_ACTUALIZAR_CLAVE


                ).execute();
            } catch (Exception ex) {
                Log.e(this.getClass().getSimpleName(), "Error <subHttpEditarClave>: " + ex.getMessage());
            }
        }
    }

    /**
     * The PIN and push id are set on the current user as read from the database, and that bean
     * is sent (getCurrentUsuario returns a fresh object, never the beanClienteUsuario field).
     */
    private void subHttpActualizarPin(String pin) {
        try {

            BeanClienteUsuario beanUsuarioActual = ApplicationClass.getInstance().getCurrentUsuario();
            beanUsuarioActual.setPinSeguridad(pin);
            beanUsuarioActual.setCodigoIMEI(UtilOneSignal.fnOneSignalID());

            new HttpActualizarPerfil(
                    this,
                    beanUsuarioActual,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_EDITAR_PIN
            ).execute();

        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpActualizarPin>: " + ex.getMessage());
        }
    }

    /**
     * Sends the current user as JSON to the logout service, and the response arrives under
     * PROCESS_CERRAR_SESSION. A serialization or request error is only logged, so no local cleanup
     * follows.
     */
    private void subHttpCerrarSession() {
        try {
            BeanClienteUsuario beanUsuarioActual = ApplicationClass.getInstance().getCurrentUsuario();
            String jsonString = BeanMapper.toJson(beanUsuarioActual);
            Log.i(this.getClass().getSimpleName(), "request");

            new WSServiciosCliente(this, PROCESS_CERRAR_SESSION).subCerrarSesion(jsonString, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpEditarPerfil>: " + ex.getMessage());
        }
    }

    /**
     * Validates the form, then sends the updated profile. Checks run in order and stop at the
     * first failure: an exact 10-character phone for two flavors, required phone and name (plus
     * DNI outside one flavor), then a valid picker number when formatting is on. For example,
     * phone "98765432" in those flavors fails first with a toast.
     */
    private void subHttpEditarPerfil() {

        boolean sinFormato = Parameters.sinFormato(context);

        String nombre = edtNombre.getText().toString().trim();
        String nacimiento = txvCumple.getText().toString().trim();
        String telefono = edtTelefono.getText().toString().trim();
        String dni = edtDNI.getText().toString().trim();

        if ((Client.isIvanCar(context) || Client.isVets(context)) && (telefono.length() != 10)) {
            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_formato));
        } else if (Client.isReadyTaxi(context) && (telefono.isEmpty() || nombre.isEmpty() || nombre.equals(getString(R.string.mp_editar_perfil_no_name)))) {
            SDDialog.showAlertDialog(this, getString(R.string.mg_datos_requeridos));
        } else if (!Client.isReadyTaxi(context) && (telefono.isEmpty() || nombre.isEmpty() || dni.isEmpty() || nombre.equals(getString(R.string.mp_editar_perfil_no_name)))) {
            SDDialog.showAlertDialog(this, getString(R.string.mg_datos_requeridos));
        } else if (!sinFormato && !ccpCountryCode.isValid()) {
            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_formato));
        } else {
            try {
                // Starts from the current user rather than the displayed bean, so the picked
                // birthday is taken from the text field again.
                beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
                beanClienteUsuario.setNombreCompleto(nombre);
                // The no-birthday placeholder is never sent as a date.
                if (!nacimiento.equals(getString(R.string.mp_editar_perfil_no_bithday))) {
                    beanClienteUsuario.setDtfechaNacimiento(nacimiento);
                }
                beanClienteUsuario.setCelular(telefono);

                // Raw-number flavors and no-format mode send the typed text; otherwise the
                // picker's full number with a plus sign is sent.
                if (Client.isIvanCar(context) || Client.isVets(context) || Client.isNancyCar(context) || sinFormato) {
                    beanClienteUsuario.setCelular(telefono);
                } else {
                    beanClienteUsuario.setCelular(ccpCountryCode.getFullNumberWithPlusTrim());
                }

                beanClienteUsuario.setDni(dni);
                // The push id from UtilOneSignal goes into the IMEI code field, as it also does in
                // subHttpActualizarPin.
                beanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());

                new HttpActualizarPerfil(
                        this,
                        beanClienteUsuario,
                        ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                        PROCESS_EDITAR_PERFIL
                ).execute();
            } catch (Exception ex) {
                Log.e(this.getClass().getSimpleName(), "Error <subHttpEditarPerfil>: " + ex.getMessage());
            }
        }
    }

    /**
     * First password step. It sends the typed password with update set to false so the server
     * checks it. On success, subAccDesMensaje switches the same field to new-password mode.
     */
    private void subHttpVerificarClave() {
        String clave = edtClaveNuevo.getText().toString().trim();
        if (clave.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mg_datos_requeridos));
        } else {
            try {
                BeanClienteUsuario beanUsuarioActual = ApplicationClass.getInstance().getCurrentUsuario();

                BeanUpdatePass beanUpdatePass = new BeanUpdatePass();
                beanUpdatePass.setIdCliente(beanUsuarioActual.getIdCliente());
                beanUpdatePass.setClave(clave);
                beanUpdatePass.setUpdate(false);

                new HttpActualizarClave(
                        this,
                        beanUpdatePass,
                        getString(R.string.mp_editar_perfil_http_validar_clave),
                        ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                        PROCESS_VERIFICAR_CLAVE


                ).execute();
            } catch (Exception ex) {
                Log.e(this.getClass().getSimpleName(), "Error <subHttpEditarClave>: " + ex.getMessage());
            }
        }
    }


    /**
     * Checked stores an empty sound preference and unchecked stores "Sonido".
     * subSetearTextoBotonNotificacion reads an empty value back as checked.
     */
    private void subQuitarNotificacion(Boolean isCheked) {
        if (isCheked) {
            SDPreference.fnWrite(thisContext, "sdkey_NotificationSound", "");
        } else {
            SDPreference.fnWrite(thisContext, "sdkey_NotificationSound", "Sonido");
        }
    }


    private void subSetearTextoBotonNotificacion() {
        if (SDPreference.fnRead(thisContext, "sdkey_NotificationSound").isEmpty()) {
            swtNotificacion.setChecked(true);
        } else {
            swtNotificacion.setChecked(false);
        }
    }


    /**
     * Opens the image picker, whose result comes back in onActivityResult.
     */
    private void subTomarFoto() {
        ImagePicker.pickImage(ActEditarPerfil.this, "");
    }

    /**
     * Checks both PIN inputs in order and stops at the first empty one; each check that passes
     * clears its own error. The PIN is sent only when both inputs are equal after trimming, and a
     * mismatch marks the repeat field. For example, " 1234" and "1234" match and are sent.
     */
    private void subValidarPIN() {
        String pinNuevo = edtPinNuevo.getText().toString().trim();
        String pinNuevoRepeat = edtPinNuevoRepetir.getText().toString().trim();
        if (pinNuevo.isEmpty()) {
            tilMensajeErrorPin.setError("Ingrese el nuevo pin");
            return;
        } else {
            tilMensajeErrorPin.setErrorEnabled(false);
        }

        if (pinNuevoRepeat.isEmpty()) {
            tilMensajeErrorPinRepeat.setError("Vuelva a escribir el pin");
            return;
        } else {
            tilMensajeErrorPinRepeat.setErrorEnabled(false);
        }

        if (pinNuevo.equals(pinNuevoRepeat)) {
            subHttpActualizarPin(pinNuevo);
        } else {
            tilMensajeErrorPinRepeat.setError("Los pin no coinciden");
        }
    }

    /**
     * Uploads the picture bytes with the client and company ids and the local path. The caller's
     * process key routes the result to subAccDesMensaje.
     */
    private void updateFotoServer(int processKey, byte[] photoBytes, String photoPath) {
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        BeanFotoPerfil beanFotoPerfil = new BeanFotoPerfil();
        beanFotoPerfil.setIdCliente(beanClienteUsuario.getIdCliente());
        beanFotoPerfil.setIdEmpresa(beanClienteUsuario.getIdEmpresa());
        beanFotoPerfil.setPathImage(photoPath);
        beanFotoPerfil.setImage(photoBytes);

        new HttpActualizarFotoPerfil(this, beanFotoPerfil, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, processKey).execute();
    }

    /**
     * Returns true when the local payment type table holds id 8. No match or an exception gives
     * false, which hides the prepaid row.
     */
    private boolean validatePrepago() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(this);
            for (BeanTipoPago item : daoMaestros.fnAllTipoPago()) {
                if (item.getIdTipoPago() == 8) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Retrofit interface that posts a BeanFotoPerfil body to wmDescargarFotoPerfil and expects a
     * BeanFotoPerfil back.
     */
    public interface IRetrofit {
        @POST("api/service/wmDescargarFotoPerfil")
        Call<BeanFotoPerfil> actualizarFoto(@Body BeanFotoPerfil beanFotoPerfil);
    }
}
