/*
 * Startup screen that gets the phone permissions, then decides whether the server connection
 * settings need refreshing and which screen comes next. Once permissions are granted, go() sends a
 * demo build with no stored client code to ActCodigoDemo. Otherwise it skips straight to ActSplash
 * when the last refresh is recent, or fetches four per-client values from Firebase Remote Config.
 * Fetched values are merged into stored preferences, the refresh time is stamped and ActSplash
 * opens; failures end in subValidateAppDemo. HTTP results arriving in subAccDesMensaje are parsed
 * the same way, and errors without a message are retried after one second up to a counted limit.
 */
package com.fenlero.client.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.idescout.sql.SqlScoutServer;
import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanRespuesta;
import pe.com.renlerel.bean.GrParametro;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

public class ActCloudSync extends SDCompactActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Key compared with getHttpConexion(process).getIiProcessKey(), so only results of this
     * configuration request are acted on.
     */
    private int PROCESS_OBTENER_IP = 1;
    private static final int PERMISSION_REQUEST = 100;
    /**
     * Filled by assignPermissios in onCreate and read by validatePermission, so it must be built
     * first or checkPermission gets null on a fresh process.
     */
    private static String[] PERMISSIONS;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Consecutive ERROR_NOMSG results; it goes back to 0 only when the retry limit is passed.
     */
    private int cantIntentosErrorServer = 0;
    /**
     * Flipped on every retry by subVerificarUseServer.
     */
    private boolean isUseServerBackupFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SqlScoutServer.create(this, getPackageName());
        // Order matters: PERMISSIONS has to exist before validatePermission checks it.
        assignPermissios();
        validatePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Empty override, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void subSetControles() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_could_sync);
        // Kept in a field for subHttpObtenerIp, so this setup must run before any fetch or that
        // call fails on null.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero minimum interval keeps fetchAndActivate from reusing a cached fetch; how often
        // refreshes happen is governed by subNeedDownloadAmazonToday instead.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    @Override
    public void requestPermissions(int result, boolean mostrarmsg) {
        if (result == PERMISSION_REQUEST) {
            if (mostrarmsg) {
                go();
            } else {
                SDDialog.showAlertDialogListener(ActCloudSync.this, getString(R.string.mp_act_cloud_no_permisos), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActCloudSync.this.finish();
                    }
                });
            }
        }
    }

    /**
     * Both branches add CALL_PHONE then READ_PHONE_STATE, so the array holds those two entries in
     * that order whatever the client check returns.
     */
    private void assignPermissios() {
        List<String> list_permisos = new ArrayList<>();
        if (UtilClient.fnIfClientSendSms(this)) {
            list_permisos.add(Manifest.permission.CALL_PHONE);
            list_permisos.add(Manifest.permission.READ_PHONE_STATE);
        } else {
            list_permisos.add(Manifest.permission.CALL_PHONE);
            list_permisos.add(Manifest.permission.READ_PHONE_STATE);
        }
        PERMISSIONS = new String[list_permisos.size()];
        for (int i = 0; i < list_permisos.size(); i++) {
            PERMISSIONS[i] = list_permisos.get(i);
        }
    }

    /**
     * finish() removes this screen, so returning from ActSplash does not land back here.
     */
    private void fnGoToCodigoSplash() {
        startActivity(new Intent(context, ActSplash.class));
        finish();
    }

    /**
     * Retry path for a failed request: flips the server flag, then waits one second before running
     * go() again.
     */
    public void fnVolverConsultarPorErrorServidor(final long process) {
        Log.w("ewe", "[fnVolverConsultarPorErrorServidor]-> process: " + process);
        // The returned flag is not used here; only the field toggles.
        subVerificarUseServer();
        subDetenerServicioPush();
        // With total and interval both 1000 ms, onFinish fires once after about a second and
        // onTick does nothing.
        CountDownTimer mTimerRegresarMensajes = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // go() repeats the date check, so a retry can end in ActSplash without fetching if
                // a refresh was stamped meanwhile.
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_OBTENER_IP) {
                    go();
                }
            }
        };
        mTimerRegresarMensajes.start();
    }

    /**
     * Routing decision: a demo build whose client code is still empty must enter one first; every
     * other case refreshes settings or goes straight on.
     */
    private void go() {
        //Si es app demo pero no ha validado el codigo de cliente, salta a la ventana de ingresar el código
        if (Util.fnGetCodNexusClientProperties(this).equalsIgnoreCase("NXVDEMO")) {
            if (Enums.EnumNexusClients.NEXUS_TAXI.getCodNexusClient(this).equals("")) {
                startActivity(new Intent(this, ActCodigoDemo.class));
                finish();
            } else {
                // Same date check as the non-demo branch below.
                if (subNeedDownloadAmazonToday())
                    subHttpObtenerIp();
                else {
                    fnGoToCodigoSplash();
                }
            }
        } else {
            if (subNeedDownloadAmazonToday())
                subHttpObtenerIp();
            else {
                fnGoToCodigoSplash();
            }
        }
    }

    @Override
    public void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:" + process);
        Log.v(getClass().getSimpleName(), "getIdHttpResultado() :" + getIdHttpResultado(process));
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG: {
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_OBTENER_IP)
                    subConfigurarAmazon_ex1(process);
                break;
            }
            case ERROR_MSG:
                // A failure that carries a message falls back at once without touching the retry
                // counter.
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_OBTENER_IP) {
                    Log.e(getClass().getSimpleName(), "ERROR AL MOMENTO DE DESCARGAR LAS CONFIGURACIONES, SE UTILIZARAN LOS VALORES POR DEFECTO");
                    subValidateAppDemo();
                }
                break;

            /**
             * Si hay error en la consulta se vuelve a intentar,
             * hasta un límite de intentos
             */
            case ERROR_NOMSG:
                validarContadorError(process);
                break;
            default:
                break;
        }
    }

    /**
     * Parses a server reply into connection preferences; every outcome ends in ActSplash, with
     * key_ParameterConnection set to key_pcCompany on success and key_UrlName on failure.
     */
    private void subConfigurarAmazon_ex1(final long process) {
        try {
            BeanRespuesta resultado = (BeanRespuesta) getHttpConexion(process).getHttpResponseObject();
            List<Object> lista = resultado.getLista();
            HashMap<String, String> grParametroValues = new HashMap<>();
            if (lista != null) {
                if (lista.size() > 0) {
                    // Each item is converted to GrParametro through a JSON round trip; when a code
                    // repeats, the later value overwrites the earlier one.
                    for (Object gr : lista) {
                        String jsonList = BeanMapper.toJson(gr);
                        Log.i(getClass().getSimpleName(), "jsonList:" + jsonList);
                        GrParametro grParametro = BeanMapper.fromJson(jsonList, GrParametro.class);
                        grParametroValues.put(grParametro.getCodParametro(), grParametro.getValor());
                    }
                    // Written before validation; each failure branch below overwrites it with
                    // key_UrlName.
                    SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                    HashMap<String, String> preference = new HashMap<>();
                    // A missing parameter makes get() return null, and trim() then throws; the
                    // catch below turns that into the failure path.
                    preference.put("key_ServiceName", grParametroValues.get("SERVICE_NAME").trim());
                    preference.put("key_UrlName", grParametroValues.get("URL_SERVER").trim());
                    preference.put("key_Server", grParametroValues.get("SERVER").trim());
                    preference.put("key_MqttHost", grParametroValues.get("MQTT_HOST").trim());
                    if (subValidateErrorProperties(preference)) {
                        subValidateAndwritePreference(preference);
                        Log.i(getClass().getSimpleName(), "ACTUALIZADO CORRECTAMENTE");
                        SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                        // No refresh time is stored on this path, so subNeedDownloadAmazonToday
                        // still asks for a refresh on the next launch.
                        fnGoToCodigoSplash();
                    } else {
                        Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                        SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                        fnGoToCodigoSplash();
                    }
                } else {
                    Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                    SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                    fnGoToCodigoSplash();
                }
            } else {
                Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                fnGoToCodigoSplash();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subConfigurarAmazon> " + e.getMessage());
            SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
            fnGoToCodigoSplash();
        }
    }

    private void subHttpObtenerIp() {
        // Every failure path goes to subValidateAppDemo, which falls back to stored values or, on
        // demo builds, lets the user retry or exit.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // Each Remote Config key is the client code followed by the parameter name, so
                    // one config can serve several clients.
                    String cod_nexus_client = Enums.ParamProperties.COD_NEXUS_CLIENT.getProperty(context);

                    String service_name = mFirebaseRemoteConfig.getString(cod_nexus_client + "_SERVICE_NAME");
                    String url_server = mFirebaseRemoteConfig.getString(cod_nexus_client + "_URL_SERVER");
                    String server = mFirebaseRemoteConfig.getString(cod_nexus_client + "_SERVER");
                    String mqtt_host = mFirebaseRemoteConfig.getString(cod_nexus_client + "_MQTT_HOST");

                    Log.i(getClass().getSimpleName(), "jsonList:" + service_name);
                    Log.i(getClass().getSimpleName(), "jsonList:" + url_server);
                    Log.i(getClass().getSimpleName(), "jsonList:" + server);
                    Log.i(getClass().getSimpleName(), "jsonList:" + mqtt_host);

                    // Set before the values are checked; failure paths through subValidateAppDemo
                    // may overwrite it with key_UrlName.
                    SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                    HashMap<String, String> preference = new HashMap<>();
                    preference.put("key_ServiceName", service_name);
                    preference.put("key_UrlName", url_server);
                    preference.put("key_Server", server);
                    preference.put("key_MqttHost", mqtt_host);
                    // Remote Config returns an empty string for an absent key, so all four keys
                    // must exist for this client.
                    if (!service_name.isEmpty() && !url_server.isEmpty() && !server.isEmpty() && !mqtt_host.isEmpty()) {
                        if (subValidateErrorProperties(preference)) {
                            subValidateAndwritePreference(preference);
                            Log.i(getClass().getSimpleName(), "ACTUALIZADO CORRECTAMENTE");
                            SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                            // Stamping the time here is what lets go() skip the fetch on launches
                            // within the following days.
                            SDPreference.fnWrite(ActCloudSync.this.context, "PREFERENCE_KEY_FECHA_AMAZON", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                            fnGoToCodigoSplash();
                        } else {
                            subValidateAppDemo();
                        }
                    } else {
                        subValidateAppDemo();
                    }
                } else {
                    subValidateAppDemo();
                }
            }
        });
    }

    /**
     * Whole days since the last stamp; true when no stamp exists, it cannot be parsed, or more
     * than one full day has passed. Example: 36 hours gives 1 day, so false; 50 hours gives 2, so
     * true.
     */
    private boolean subNeedDownloadAmazonToday() {
        String fechaString = SDPreference.fnRead(this, "PREFERENCE_KEY_FECHA_AMAZON");
        if (fechaString.isEmpty()) {
            return true;
        } else {
            double diferenciaDias;
            try {
                long fechaLong = Long.parseLong(fechaString);
                Calendar fechaCalendar = Calendar.getInstance();
                fechaCalendar.setTimeInMillis(fechaLong);

                long diferencia = Calendar.getInstance().getTimeInMillis() - fechaCalendar.getTimeInMillis();
                // Long division discards the fraction before the value reaches the double, so only
                // complete days count.
                diferenciaDias = diferencia / (1000 * 60 * 60 * 24);
                if (diferenciaDias > 1) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    /**
     * Writes each non-empty value over its stored preference; an empty value leaves the stored one
     * unchanged.
     */
    private void subValidateAndwritePreference(HashMap<String, String> preference) {
        for (String key : preference.keySet()) {
            String value = SDPreference.fnRead(getApplicationContext(), key);
            if (!preference.get(key).equals("")) {
                SDPreference.fnWrite(getApplicationContext(), key, preference.get(key));
            } else if (value.equals("")) {

            }
        }
    }

    /**
     * Fallback when settings cannot be fetched: the demo build offers retry or exit, and any other
     * build marks key_UrlName and moves on with stored values. The client check here is
     * case-sensitive, while go() ignores case.
     */
    private void subValidateAppDemo() {
        if (Util.fnGetCodNexusClientProperties(this).equals("NXVDEMO")) {
            SDDialog.showDialogBottomSheetListener(context, getString(R.string.mg_no_conectar_servidor),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries through Remote Config again; this retry does not count
                            // toward cantIntentosErrorServer.
                            ActCloudSync.this.subHttpObtenerIp();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            (new SDActivityGestor()).exitApplication(ActCloudSync.this.context, false);
                        }
                    });
        } else {
            SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
            fnGoToCodigoSplash();
        }
    }

    public void subDetenerServicioPush() {

    }

    /**
     * False only when some key has both an empty new value and an empty stored value. Example: an
     * empty key_MqttHost fails only if nothing was stored for it before.
     */
    private boolean subValidateErrorProperties(HashMap<String, String> preference) {
        boolean haveAllProperties = true;
        for (String key : preference.keySet()) {
            String value = SDPreference.fnRead(getApplicationContext(), key);
            if (preference.get(key).equals("") && value.equals("")) {
                haveAllProperties = false;
                break;
            }
        }
        return haveAllProperties;
    }

    /**
     * Alterna entre el servidor principal y el de backup en cada llamada
     *
     * @return true si se debe usar el servidor de backup
     */
    private boolean subVerificarUseServer() {
        /**
         * Por default es false, pero la otra vez entra por true
         * entonces devuelvo un false para indicar el uso del server principal
         * y luego un true para decir que se debe cambiar al server de backup
         */
        if (isUseServerBackupFlag) {
            isUseServerBackupFlag = false;
            return false;
        } else {
            isUseServerBackupFlag = true;
            return true;
        }
    }

    /**
     * Retries while the counter is 0 to 3, so four retries run; the fifth consecutive error resets
     * the counter and falls back.
     */
    private void validarContadorError(long process) {
        if (cantIntentosErrorServer <= 3) {
            cantIntentosErrorServer++;
            fnVolverConsultarPorErrorServidor(process);
        } else {
            cantIntentosErrorServer = 0;
            Log.e(getClass().getSimpleName(), "ERROR AL MOMENTO DE DESCARGAR LAS CONFIGURACIONES, SE UTILIZARAN LOS VALORES POR DEFECTO");
            subValidateAppDemo();
        }
    }

    /**
     * If the permissions are already held, routing starts at once; otherwise the result arrives in
     * requestPermissions.
     */
    private void validatePermission() {
        if (checkPermission(PERMISSIONS)) {
            go();
        } else {
            askPermission(PERMISSIONS, PERMISSION_REQUEST);
        }
    }
}
