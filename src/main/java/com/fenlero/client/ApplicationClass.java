/*
 * Application subclass that runs once per process to set up notification channels, OneSignal push,
 * Firebase, Crashlytics, Facebook and the base library's branding, and then serves as a static
 * access point for the context, analytics logging and the signed-in client. The static instance is
 * assigned before anything else, so the setup helpers that call getContext and getInstance already
 * see it. Activities call getCurrentUsuario, which re-reads the client from the local store
 * through DaoMaestros on every call, and use the flujo methods to pick which activity class to
 * open. OneSignal calls back into onOSSubscriptionChanged once this object is registered as the
 * subscription observer.
 */
package com.fenlero.client;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.activity.ActCalificarV2;
import com.fenlero.client.activity.ActServiceBeforeCreate;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceResume;
import com.fenlero.client.util.UtilOneSignal;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import java.util.Properties;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.bean.BeanChannel;
import pe.com.selnelia.notification.SDNotificationManager;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.retrofit.request.HttpMapStyle;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.UtilClient;

public class ApplicationClass extends SieMultiDexApplication implements OSSubscriptionObserver {
    /**
     * Set in onCreate before super.onCreate, so it is null until then and the static accessors
     * return null if used earlier.
     */
    private static ApplicationClass instance;
    /**
     * Assigned at the end of onCreate; the static setAnswer methods depend on it, so they must run
     * only after application creation.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Overwritten by every getCurrentUsuario call with a fresh read, so a value passed to
     * setCurrentUsuario lasts only until the next get.
     */
    private BeanClienteUsuario currentUsuario;
    private boolean resetViewSolicitarServicio = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Must come before super.onCreate and the config calls, because configOneSignal and
        // ConfigOnesingalIdEmpresa reach the app through getContext and getInstance.
        instance = this;
        super.onCreate();

        configNotification();
        // The subscription observer is registered inside this call, so onOSSubscriptionChanged can
        // fire only after this step.
        configOneSignal();
        //Envio de IdEmpresa tag para onesignal
        ConfigOnesingalIdEmpresa();
        //Firabase config
        FirebaseApp.initializeApp(this);
        // FirebaseApp is initialised on the line above, so the Crashlytics instance obtained here
        // belongs to an initialised app.
        configCrashlitycs();
        //Librería configuración inicial
        configSelnelia();

        configFacebook();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(getApplicationContext());
        appSignatureHelper.getAppSignatures();
    }

    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Acts only on the change from not subscribed to subscribed, and only when
        // UtilOneSignal.fnIsUpdateImei accepts the current client; every other change is just
        // logged.
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed() &&
                UtilOneSignal.fnIsUpdateImei(getCurrentUsuario())) {
            // getCurrentUsuario reads the client from the store again here, separately from the
            // read made in the condition.
            BeanClienteUsuario beanClienteUsuario = getCurrentUsuario();
            // The OneSignal ID is stored in the IMEI field and persisted through
            // DaoMaestros.fnActualizarClienteIMEI.
            beanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            new DaoMaestros(this).fnActualizarClienteIMEI(beanClienteUsuario);
        }
        Log.i("SDOneSignal", "onOSPermissionChanged: " + stateChanges);
    }

    public static Context getContext() {
        return instance;
    }

    public static ApplicationClass getInstance() {
        return instance;
    }

    /**
     * Logs a Firebase event named after eventName with spaces turned into underscores, so "Pedir
     * taxi" is logged as "Pedir_taxi". The item name is the client's full name, or "SIN USUARIO"
     * when getCurrentUsuario returns null.
     */
    public static void setAnswerEvent(String eventName) {
        String idAlotaxi;
        if (ApplicationClass.getInstance().getCurrentUsuario() != null) {
            idAlotaxi = ApplicationClass.getInstance().getCurrentUsuario().getNombreCompleto();
        } else {
            idAlotaxi = "SIN USUARIO";
        }
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, idAlotaxi);
        eventName = eventName.replaceAll(" ", "_");
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Always logs the standard LOGIN event, and eventName goes only into the item name. The method
     * parameter starts as "Usuario" and is replaced by "Facebook" when isFacebook is true.
     */
    public static void setAnswerLoginEvent(String eventName, boolean isFacebook) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, "Usuario");
        if (isFacebook) {
            bundle.putString(FirebaseAnalytics.Param.METHOD, "Facebook");
        }

        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    /**
     * Uses the same scheme as setAnswerLoginEvent but logs the standard SIGN_UP event.
     */
    public static void setAnswerSignUpEvent(String eventName, boolean isFacebook) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, "Usuario");
        if (isFacebook) {
            bundle.putString(FirebaseAnalytics.Param.METHOD, "Facebook");
        }

        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    private void configCrashlitycs() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            // Tags crash reports with the OneSignal ID; a failure is printed and ignored so that
            // startup continues.
            crashlytics.setUserId("DeviceLog : " + UtilOneSignal.fnOneSignalID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    private void configNotification() {
        // Notification channels exist only from API 26 (O), so on older devices nothing is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SDNotificationManager notificationManager = new SDNotificationManager(this);
            BeanChannel beanChannel = new BeanChannel();
            beanChannel.setIdChannel("NOTIFICATION_CHANNEL");
            beanChannel.setNameChannel("Actualizaciones del servicio");
            beanChannel.setDescriptionChannel("Informa al usuario sobre los estados de su servicio");
            beanChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.creatNotificationChannel(beanChannel);
        }
    }

    private void configOneSignal() {
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        // The OneSignal app ID depends on the client flavor; when neither check matches, no app ID
        // is set here.
        if(Client.isPeruTaxi(getContext())){
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID_1");
        }else if(Client.isRemisse21(getContext())){
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID_2");
        }

        Properties properties = Utilitario.readProperties(getInstance());

        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        // Tags the device with the ONESIGNAL_TOPIC value read from the app's properties.
        OneSignal.sendTag("Product", properties.getProperty("ONESIGNAL_TOPIC"));

        OneSignal.addSubscriptionObserver(this);
        Log.e(String.valueOf(instance), String.valueOf(properties.getProperty("ONESIGNAL_TOPIC")));
    }

    /**
     * Sends the client's company id as the OneSignal tag "Empresa". With no stored client or no
     * id, no tag is sent, and any exception is logged and swallowed.
     */
    public void ConfigOnesingalIdEmpresa() {
        Integer idEmpresa = null;

        try {
            if (ApplicationClass.getInstance().getCurrentUsuario() != null) {
                idEmpresa = ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa();
                Log.e("IdEmpresa", idEmpresa.toString());
            }

            if (idEmpresa != null) {
                OneSignal.sendTag("Empresa", String.valueOf(idEmpresa));
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * Passes the company name and the primary and accent colours, as hex strings from
     * SDUtil.getColorHEX, to the base application's setters.
     */
    private void configSelnelia() {
        String appName = getString(R.string.mg_company_name);
        String colorPrimary = SDUtil.getColorHEX(this, R.color.colorPrimary);
        String colorAccent = SDUtil.getColorHEX(this, R.color.colorAccentLib);

        setNameApp(appName);
        setColorPrimary(colorPrimary);
        setColorAccent(colorAccent);

        Log.e("ApplicationClass", "AppName = " + appName);
        Log.e("ApplicationClass", "colorPrimary = " + colorPrimary);
        Log.e("ApplicationClass", "colorAccent = " + colorAccent);
    }

    public void dowloadStyleMap() {
        HttpMapStyle task = new HttpMapStyle();
        task.GetStyle(this);
    }

    /**
     * Detects a repeated push by comparing pIdNotificacion with the single last id stored under
     * KEY_ID_NOTIFICACION. A match returns true and leaves the store alone; otherwise the new id
     * is written and false is returned. Only one id is kept, so the sequence 12, 15, 12 reports no
     * duplicate, while 12, 12 reports the second one.
     */
    public boolean existIdNotificacion(int pIdNotificacion) {
        boolean existId = false;
        String id_old = SDPreference.fnRead(getInstance(), "KEY_ID_NOTIFICACION");
        Log.i(getClass().getSimpleName(), "subRecibirMensaje: id = " + pIdNotificacion + " - idOLD = " + id_old);
        // An empty stored value means no id was saved yet; otherwise the stored text is parsed as
        // a float and compared with the int.
        if (!id_old.isEmpty()) {
            float idnew = Float.parseFloat(id_old);
            if (idnew == pIdNotificacion) {
                existId = true;
            } else {
                existId = false;
            }
        } else {
            existId = false;
        }
        if (existId) {
            //No hacer nada por que viene duplicado
        } else {
            SDPreference.fnWrite(ApplicationClass.this, "KEY_ID_NOTIFICACION", String.valueOf(pIdNotificacion));
        }

        return existId;
    }

    /**
     * Reads the client from the local store on every call through subObtenerDatosCliente, and
     * returns null when that read fails.
     */
    public BeanClienteUsuario getCurrentUsuario() {
        currentUsuario = subObtenerDatosCliente();
        return currentUsuario;
    }

    public void setCurrentUsuario(BeanClienteUsuario currentUsuario) {
        this.currentUsuario = currentUsuario;
    }

    public boolean isResetViewSolicitarServicio() {
        return resetViewSolicitarServicio;
    }

    public void setResetViewSolicitarServicio(boolean resetViewSolicitarServicio) {
        this.resetViewSolicitarServicio = resetViewSolicitarServicio;
    }

    private BeanClienteUsuario subObtenerDatosCliente() {
        BeanClienteUsuario beanClienteUsuario;
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getApplicationContext());
            beanClienteUsuario = new BeanClienteUsuario();
            // AloTaxi reads the active client with fnObtenerClienteActivo, and every other client
            // uses fnListarClienteApp.
            if (!Client.isAloTaxi(this)) {
                beanClienteUsuario = daoMaestros.fnListarClienteApp();
            } else {
                beanClienteUsuario = daoMaestros.fnObtenerClienteActivo();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subObtenerDatosCliente>:" + e.getMessage());
            beanClienteUsuario = null;
        }
        return beanClienteUsuario;
    }

    /**
     * Picks the activity shown before a service is created: the new-branding variant when
     * UtilClient.fnIfClientUseNewBranding is true, otherwise the classic one.
     */
    public Class<?> flujoServiceBeforeCreate() {
        if(UtilClient.fnIfClientUseNewBranding(this)){
            return ActServiceBeforeCreateNew.class;
        }
        return ActServiceBeforeCreate.class;
    }

    /**
     * Picks the service summary activity the same way: ActCalificarV2 for new branding,
     * ActServiceResume otherwise.
     */
    public Class<?> flujoServiceResume() {
        if(UtilClient.fnIfClientUseNewBranding(this)){
            return ActCalificarV2.class;
        }
        return ActServiceResume.class;
    }

    /**
     * Maps the client flavor to a business-group number: 1 for TaxiAlo45, 5 for MiTaxi and 0 for
     * any other client.
     */
    public int getGrupoNegocio(){
        if(Client.isTaxiAlo45(getContext())){
            return 1;
        }else if(Client.isMiTaxi(getContext())){
            return 5;
        }
        return 0;
    }
}
