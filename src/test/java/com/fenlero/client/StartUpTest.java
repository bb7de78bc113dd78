/*
 * Drives the app's start-up and sign-in screens through Robolectric and checks what each screen
 * shows or starts next, and what the server store and local preferences hold afterwards. Small
 * helpers type into fields, press buttons, and wait for dialogs or started screens. pasoClave and
 * codigoAceptado chain these into the multi-step email and recovery flows that several tests
 * share. A dialog answer must be armed with answerNextDialog before the press that opens the
 * dialog. Server state is read through backend.getAlmacen(), and app state through SDPreference,
 * DaoMaestros and ApplicationClass.
 */
package com.fenlero.client;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlero.client.activity.*;
import com.fenlero.client.activity.intro.ActRegistroIntro;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import backend.BackendServer;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.selnelia.util.SDPreference;

/** Start-up and sign-in jobs from the launcher, against the back-end stand-in. */
public class StartUpTest extends AppTestBase {

    /**
     * Address of an account that already exists on the server: a wrong password is rejected for it
     * and registering it again is refused.
     */
    private static final String ANA = "ana.torres@correo.pe";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by codigoAceptado so that emailedCodeIsAskedForAndAccepted can read the code notice's
     * message after the helper returns.
     */
    private DialogAnswerer envioCodigo;

    private static void escribir(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static void pulsar(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Message of the server reply shown in the blocking dialog that {@code aviso} accepts. */
    private static String mensajeServidor(DialogAnswerer aviso) {
        // Blocks until the armed dialog has been answered, so the message is never read before the
        // server reply arrives.
        waitFor("the server's message", aviso::answered);
        return aviso.message();
    }

    /** Class name of the screen {@code from} starts next (not opened). */
    private static String siguiente(Activity from) {
        // peek only waits and consumes nothing; getNextStartedActivity then takes the intent off
        // the queue, so a later call sees the screen after it.
        waitFor("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static ActSplash splash() {
        // Each call reruns start-up from the cloud-sync launcher.
        return follow(launch(ActCloudSync.class), ActSplash.class);
    }

    private String pref(String clave) {
        return SDPreference.fnRead(app, clave);
    }

    private static ActChoose pasoClave(ActChoose choose, String email) {
        escribir(choose, R.id.act_cho_edt_email, email);
        pulsar(choose, R.id.act_cho_btn_continuar);
        // The password field appears only once the email is accepted, so callers can type the
        // password as soon as this returns.
        waitFor("the password step", () -> choose.findViewById(R.id.act_cho_til_password).getVisibility() == View.VISIBLE);
        return choose;
    }

    private String ultimoCorreo(String para) {
        com.google.gson.JsonArray correos = backend.getAlmacen().correos(para);
        // Takes the last mail sent to that address; an address with no mails makes get(-1) throw.
        return correos.get(correos.size() - 1).getAsJsonObject().get("texto").getAsString();
    }

    private static int idActual() {
        // Throws NullPointerException when nobody is signed in.
        return ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
    }

    @Test
    public void launcherWithoutUserReachesTheSignInChooser() {
        follow(splash(), ActChoose.class);
    }

    @Test
    public void launcherAsksForThePhonePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CALL_PHONE, READ_PHONE_STATE);
        ActCloudSync negado = launch(ActCloudSync.class);
        // Taking the permission request off the started queue lets the later follow find the
        // splash as the next started screen.
        shadowOf(negado).getNextStartedActivity(); // the system's permission screen
        String[] pedidos = shadowOf(negado).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(CALL_PHONE, READ_PHONE_STATE), Arrays.asList(pedidos));
        // Both answers use request code 100. -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED,
        // one value per permission, in the order requested.
        negado.onRequestPermissionsResult(100, pedidos, new int[]{-1, -1});
        assertTrue(mostrado(negado.getString(R.string.mp_act_cloud_no_permisos)));
        // A second, fresh launch answers the request with both permissions granted and must then
        // go on to the splash.
        ActCloudSync otorgado = launch(ActCloudSync.class);
        shadowOf(otorgado).getNextStartedActivity(); // the system's permission screen
        otorgado.onRequestPermissionsResult(100, pedidos, new int[]{0, 0});
        follow(otorgado, ActSplash.class);
    }

    @Test
    public void remoteConfigIsFetchedAtMostEveryTwoDays() {
        splash();
        assertEquals(backend.getUrlBase() + "/WSServiciosCliente.asmx", pref("key_ServiceName"));
        assertEquals(backend.getUrlBase() + BackendServer.RAIZ, pref("key_UrlName"));
        // Time of the last config fetch, in milliseconds, as stored by the first splash.
        long ultima = Long.parseLong(pref("PREFERENCE_KEY_FECHA_AMAZON"));
        // dia is 86,400,000 ms.
        long dia = 24 * 3600 * 1000L;
        // An address other than the server's shows whether the next splash refetched, because a
        // fetch overwrites it with the server's value.
        SDPreference.fnWrite(app, "key_UrlName", "http://127.0.0.1:9");
        // Going back 25 hours (dia plus 3,600,000 ms) is under two days, so the splash must keep
        // the written address.
        SDPreference.fnWrite(app, "PREFERENCE_KEY_FECHA_AMAZON", String.valueOf(ultima - dia - 3600 * 1000L));
        splash();
        assertEquals("http://127.0.0.1:9", pref("key_UrlName"));
        // Going back two days plus one minute (172,860,000 ms) passes the limit, so the splash
        // must refetch and restore the server's URL.
        SDPreference.fnWrite(app, "PREFERENCE_KEY_FECHA_AMAZON", String.valueOf(ultima - 2 * dia - 60 * 1000L));
        splash();
        assertEquals(backend.getUrlBase() + BackendServer.RAIZ, pref("key_UrlName"));
    }

    @Test
    public void oneSignalIdIsSentAsTheImeiWithTheUser() {
        signIn();
        // The push user id must exist after sign-in and must equal the IMEI stored both on client
        // 1001's server record and on the current user.
        String id = OneSignal.getDeviceState().getUserId();
        assertNotNull(id);
        assertEquals(id, backend.getAlmacen().cliente(1001).get("codigoIMEI").getAsString());
        assertEquals(id, ApplicationClass.getInstance().getCurrentUsuario().getCodigoIMEI());
        // The same sign-in must also have registered the notification channel.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("NOTIFICATION_CHANNEL"));
    }

    @Test
    public void emailAndPasswordLoginReachesHomeWithTheMasterData() {
        signIn();
        assertNotNull(ApplicationClass.getInstance().getCurrentUsuario());
        assertEquals("1", new DaoMaestros(app).fnGetParameterFromMaster("CONFIG_SERVICIO"));
    }

    @Test
    public void splashWithAStoredUserDownloadsItsMasterDataAndGoesHome() {
        signIn();
        // Raising the master version on the server makes a stored-user splash download the master
        // tables again, and the stored value 7 proves it.
        backend.getAlmacen().setParametro("VERSION_MAESTROS", "7");
        ActServiceBeforeCreate home = follow(splash(), ActServiceBeforeCreate.class);
        assertEquals("7", new DaoMaestros(app).fnGetParameterFromMaster("VERSION_MAESTROS"));
        // One-element array so the map callback lambda can hand the map back.
        com.google.android.gms.maps.GoogleMap[] mapa = new com.google.android.gms.maps.GoogleMap[1];
        ((com.google.android.gms.maps.SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        waitFor("the home map", () -> mapa[0] != null);
        // The home map must carry the server's map style, compared as JSON text.
        assertNotNull("the map style", mapa[0].getMapStyleForTest());
        assertEquals(backend.getAlmacen().estiloMapa().toString(), mapa[0].getMapStyleForTest().getJson());
    }

    @Test
    public void splashReopensTheTripInProgressOrItsSummary() {
        signIn();
        // The stored trip state picks the target: flagEstado 4 reopens the trip in progress, and
        // 14 opens its summary.
        SDPreference.fnWrite(app, "ServicioCurso", "{\"flagEstado\":4}");
        assertEquals(ActServiceProgress.class.getName(), siguiente(splash()));
        SDPreference.fnWrite(app, "ServicioCurso", "{\"flagEstado\":14}");
        assertEquals(ActServiceResume.class.getName(), siguiente(splash()));
    }

    @Test
    public void splashSendsAnExpiredSessionToSignIn() {
        signIn();
        // Closing client 1001's session on the server must send the stored user back to the
        // chooser and clear the current user.
        backend.getAlmacen().cerrarSesion(1001);
        follow(splash(), ActChoose.class);
        assertNull(ApplicationClass.getInstance().getCurrentUsuario());
    }

    @Test
    public void loginTellsAnEmptyFieldOrAWrongPassword() {
        ActChoose choose = launch(ActChoose.class);
        // Continue with an empty email must show the missing-email message; later, in the password
        // step, an empty password shows its own message.
        pulsar(choose, R.id.act_cho_btn_continuar);
        assertTrue(mostrado(choose.getString(R.string.mp_login_ingrese_email)));
        pasoClave(choose, ANA);
        pulsar(choose, R.id.act_cho_btn_continuar);
        assertTrue(mostrado(choose.getString(R.string.mp_choose_ingrese_clave)));
        escribir(choose, R.id.act_cho_edt_password, "otra-clave");
        // Armed before the press so the error dialog is accepted when it opens. The test then
        // checks that no screen was started.
        DialogAnswerer aviso = answerNextDialog(true);
        pulsar(choose, R.id.act_cho_btn_continuar);
        assertEquals("El correo o la contraseña no son correctos", mensajeServidor(aviso));
        assertNull(shadowOf(choose).peekNextStartedActivity());
    }

    @Test
    public void cancelledGoogleSignInKeepsTheChooser() {
        ActChoose choose = launch(ActChoose.class);
        pulsar(choose, R.id.act_cho_btn_google);
        Intent google = shadowOf(choose).getNextStartedActivity();
        // An OK result with an empty intent and no queued account leaves the chooser without an
        // account. Idling the main looper lets the result be handled before the checks that
        // nothing started and nobody is signed in.
        shadowOf(choose).receiveResult(google, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(choose).peekNextStartedActivity());
        assertNull(ApplicationClass.getInstance().getCurrentUsuario());
    }

    @Test
    public void googleAccountSignsUpAndInThroughTheSocialLogin() {
        // The account is queued before launching so the Google result reads as this account. The
        // server must then hold a new client marked GOOGLE.
        GoogleSignIn.setNextAccountForTest(GoogleSignInAccount.createForTest("g-5501", "lucia.rios@gmail.com", "Lucía", "Ríos", null));
        ActChoose choose = launch(ActChoose.class);
        pulsar(choose, R.id.act_cho_btn_google);
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        follow(choose, ActServiceBeforeCreate.class);
        assertEquals("lucia.rios@gmail.com", ApplicationClass.getInstance().getCurrentUsuario().getEmail());
        assertEquals("GOOGLE", backend.getAlmacen().clientePorEmail("lucia.rios@gmail.com").get("redSocial").getAsString());
    }

    /** "Forgot" on the password step mails a code (the server's message tells so), which ActRecupContrasena checks. */
    private ActRecupContrasena codigoAceptado() {
        ActChoose choose = pasoClave(launch(ActChoose.class), ANA);
        // Stored in the field so callers can read the notice. It is armed before pressing forgot
        // because the notice opens while the recovery screen starts.
        envioCodigo = answerNextDialog(true);
        pulsar(choose, R.id.act_cho_txv_olvide);
        ActRecupContrasena recup = follow(choose, ActRecupContrasena.class);
        waitFor("the server's message", envioCodigo::answered);
        // The code is the last four characters of the mail's text.
        String correo = ultimoCorreo(ANA);
        int[] cajas = {R.id.entc_edt_num_veri_one, R.id.entc_edt_num_veri_two, R.id.entc_edt_num_veri_three, R.id.entc_edt_num_veri_four};
        // Each box gets one of those characters: box i takes substring(len-4+i, len-3+i), so a
        // text ending in 8391 fills the boxes with 8, 3, 9 and 1.
        for (int i = 0; i < 4; i++) {
            escribir(recup, cajas[i], correo.substring(correo.length() - 4 + i, correo.length() - 3 + i));
        }
        pulsar(recup, R.id.btn_validar_recContra);
        return recup;
    }

    @Test
    public void emailedCodeIsAskedForAndAccepted() {
        ActRecupContrasena recup = codigoAceptado();
        assertEquals("Se envió un código de acceso a " + ANA, envioCodigo.message());
        // Once the code is accepted, the recovery section is shown and the email field holds the
        // account's address.
        assertEquals(View.VISIBLE, recup.findViewById(R.id.ryt_recuperarcontrasena).getVisibility());
        assertEquals(ANA, ((TextView) recup.findViewById(R.id.edt_nuevo_correo)).getText().toString());
    }

    @Test
    public void forgottenPasswordMailsANewOneThatSignsIn() {
        ActRecupContrasena recup = codigoAceptado();
        // Accepts the dialog that the password change opens.
        answerNextDialog(true);
        pulsar(recup, R.id.btn_validar_cambiocontra);
        ActVerCorreo ver = follow(recup, ActVerCorreo.class);
        // The newest mail carries the new password as its last word, which the sign-in below
        // types.
        String correo = ultimoCorreo(ANA);
        pulsar(ver, R.id.act_vc_btn_aceptar);
        ActChoose choose = pasoClave(follow(ver, ActChoose.class), ANA);
        escribir(choose, R.id.act_cho_edt_password, correo.substring(correo.lastIndexOf(' ') + 1));
        pulsar(choose, R.id.act_cho_btn_continuar);
        follow(choose, ActServiceBeforeCreate.class);
    }

    @Test
    public void privateUserRegistersAfterTheIntroAndReachesHome() {
        ActChoose choose = launch(ActChoose.class);
        pulsar(choose, R.id.act_cho_btn_registrar);
        ActRegistroIntro intro = follow(choose, ActRegistroIntro.class);
        // Two Next presses reach the last intro page, where Finish must be visible.
        pulsar(intro, R.id.btnNext);
        pulsar(intro, R.id.btnNext);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btnFinish).getVisibility());
        pulsar(intro, R.id.btnFinish);
        ActRegistroParticular reg = follow(intro, ActRegistroParticular.class);
        // Submitting the empty form must show the required-fields message.
        pulsar(reg, R.id.act_rp_btn_registrar);
        assertTrue(mostrado(reg.getString(R.string.mp_registro_particular_campos_obligatorios)));
        escribir(reg, R.id.act_rp_edt_nombres, "Lucía");
        escribir(reg, R.id.act_rp_edt_apellidos, "Ríos Vega");
        escribir(reg, R.id.act_rp_edt_email, ANA);
        escribir(reg, R.id.act_rp_edt_celular, "998877665");
        escribir(reg, R.id.act_rp_edt_clave, "secreta1");
        // The first attempt reuses an existing address to check the server's duplicate message;
        // the second, with a new address, must reach home.
        DialogAnswerer aviso = answerNextDialog(true);
        pulsar(reg, R.id.act_rp_btn_registrar);
        assertEquals("El correo " + ANA + " ya se encuentra registrado", mensajeServidor(aviso));
        escribir(reg, R.id.act_rp_edt_email, "lucia.rios@correo.pe");
        answerNextDialog(true);
        pulsar(reg, R.id.act_rp_btn_registrar);
        follow(reg, ActServiceBeforeCreate.class);
        assertEquals("lucia.rios@correo.pe", ApplicationClass.getInstance().getCurrentUsuario().getEmail());
    }

    @Test
    public void corporateUserSignsInWithClientAndUserCodes() {
        ActChoose choose = launch(ActChoose.class);
        pulsar(choose, R.id.act_cho_btn_corporativo);
        ActLoginCorporativoV2 corp = follow(choose, ActLoginCorporativoV2.class);
        pulsar(corp, R.id.act_lgc_btn_ingresar);
        assertTrue(mostrado(corp.getString(R.string.mp_login_ingrese_datos)));
        escribir(corp, R.id.act_lgc_edt_cod_cliente, "ANDINA");
        escribir(corp, R.id.act_lgc_edt_cod_usuario, "U0001");
        escribir(corp, R.id.act_lgc_edt_password, "clave123");
        pulsar(corp, R.id.act_lgc_btn_ingresar);
        follow(corp, ActServiceBeforeCreate.class);
        // 2001 is the client id expected for the codes ANDINA and U0001.
        assertEquals(2001, idActual());
        // Every captured log line is scanned so that the password never appears in the log output.
        for (ShadowLog.LogItem linea : ShadowLog.getLogs()) {
            assertFalse(linea.msg, String.valueOf(linea.msg).contains("clave123"));
        }
    }

    @Test
    public void corporateScreenHasAHiddenInstanceSwitchAndExitsOnBack() {
        ActLoginCorporativoV2 corp = launch(ActLoginCorporativoV2.class);
        // This user code, with a password formatted from the current date as yyyyhhMM, opens the
        // instance-switch dialog instead of signing in. Accepting it stores PRODUCCION and
        // restarts from the launcher.
        escribir(corp, R.id.act_lgc_edt_cod_usuario, "root@support.example");
        escribir(corp, R.id.act_lgc_edt_password, DateFormat.format("yyyyhhMM", new Date()).toString());
        pulsar(corp, R.id.act_lgc_btn_ingresar);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sheet_btnaccept));
        assertEquals("PRODUCCION", pref("PREF_KEY_INSTANCIA"));
        assertEquals(ActCloudSync.class.getName(), siguiente(corp));
        ActLoginCorporativoV2 otra = launch(ActLoginCorporativoV2.class);
        // Back asks for confirmation, and accepting it must finish the screen.
        otra.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sheet_btnaccept));
        assertTrue(otra.isFinishing());
    }

    @Test
    public void termsOpenThePrivacyPolicyOfTheBackEnd() throws Exception {
        ActChoose choose = launch(ActChoose.class);
        pulsar(choose, R.id.act_cho_txv_terminos);
        ActTerminosPoliticas terminos = follow(choose, ActTerminosPoliticas.class);
        pulsar(terminos, R.id.pre_serv_dmenu_btn_politicas_privacidad);
        ActWebViewPoliticas web = follow(terminos, ActWebViewPoliticas.class);
        // The web view must load the back end's /politicas page, and that URL must answer with
        // HTTP 200.
        String url = shadowOf((WebView) web.findViewById(R.id.act_wvp_web_view)).getLastLoadedUrl();
        assertEquals(backend.getUrlBase() + "/politicas", url);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void howToUseOpensFromTheHomeMenuAndCloses() {
        // menu opens an entry of the home menu from the signed-in home screen; the back button
        // must then close the help screen.
        ActHowToUse ayuda = menu(signIn(), R.id.pre_serv_dmenu_btn_como_usar, ActHowToUse.class);
        pulsar(ayuda, R.id.ayuda_imb_back);
        assertTrue(ayuda.isFinishing());
    }
}
