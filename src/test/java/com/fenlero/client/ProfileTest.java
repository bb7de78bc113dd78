/*
 * Exercises the profile, comments and contacts screens against the in-process backend. It signs in
 * either as the personal client 1001 or through the corporate login, whose client is 2001. Each
 * test opens its screen from home's side menu, types into fields directly and clicks. It then
 * checks both the views and what the backend stored for that client. Dialogs and toasts are read
 * as "the latest one", so each check must follow right after the action that shows it. idle
 * advances the main looper so that posted work, such as a date picker's callback or a contacts
 * load, runs before the next check.
 */
package com.fenlero.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActCloudSync;
import com.fenlero.client.activity.ActComentarios;
import com.fenlero.client.activity.ActContactos;
import com.fenlero.client.activity.ActEditarPerfil;
import com.fenlero.client.activity.ActLoginCorporativoV2;
import com.fenlero.client.activity.ActServiceBeforeCreate;
import com.fenlero.client.activity.ActSplash;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.view.imagepicker.ImagePicker;

/** Profile, comments and contacts, opened from the home menu as the app joins them. */
public class ProfileTest extends AppTestBase {

    @Test
    public void corporateProfileShowsTheAccountData() {
        // A trip this month: one service less is available under the monthly limit.
        JsonObject viaje = new JsonObject();
        viaje.addProperty("idCliente", 2001);
        viaje.addProperty("tipoServicio", 1);
        viaje.addProperty("origenLatitud", -12.0931);
        viaje.addProperty("origenLongitud", -77.0227);
        // Stored before sign-in, so the profile's available count already includes it: a limit of
        // 40 minus 1 trip leaves 39.
        backend.getAlmacen().crearServicio(viaje);
        ActEditarPerfil perfil = menu(signInCorporativo(), R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class);
        // The prepaid-balance loading view goes GONE when the account request completes; no field
        // is checked before that.
        waitFor("the account data", () -> gone(perfil, R.id.ap_viewSaldoPrepagoLoading));
        assertEquals("Jorge Pérez Salas", texto(perfil, R.id.edtrp_edt_nombre));
        // Both balances are shown with two decimals, and after the trip above the current balance
        // still equals the initial one.
        assertEquals("1500.00", texto(perfil, R.id.ap_txvSaldoInicial));
        assertEquals("1500.00", texto(perfil, R.id.edtrp_edt_saldo_actual));
        assertEquals("40", texto(perfil, R.id.edtrp_edt_cantidad_servicio));
        assertEquals("39", texto(perfil, R.id.edtrp_edt_cantidad_servicio_disponible));
        assertEquals("CC-ADM", texto(perfil, R.id.edtrp_edt_centro_costo));
        assertEquals("Finanzas", texto(perfil, R.id.edtrp_txv_area));
        assertEquals("María Quispe", texto(perfil, R.id.edtrp_txv_aprobador));
        assertTrue(texto(perfil, R.id.edtrp_txv_empresa).contains("Corporación Andina"));
        // The corporate block is visible, yet none of the three schedule rows is shown for this
        // account.
        assertFalse(gone(perfil, R.id.ap_viewCorporativo));
        for (int id : new int[]{R.id.edtrp_ly_horario, R.id.edtrp_ly_horario_extendido, R.id.edtrp_ly_horario_especial}) {
            assertFalse(perfil.findViewById(id).isShown());
        }
    }

    @Test
    public void editedProfileIsKeptAndShownAfterReopening() {
        Activity home = signIn();
        // The SIM country is set before the profile opens; the phone is then saved with the
        // country prefix added, so 912000111 becomes +51912000111.
        shadowOf(home.getSystemService(TelephonyManager.class)).setSimCountryIso("pe");
        ActEditarPerfil perfil = menu(home, R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class);
        waitFor("the account data", () -> gone(perfil, R.id.ap_viewSaldoPrepagoLoading));
        assertEquals("45678912", texto(perfil, R.id.edtrp_edt_dni));
        // An empty DNI alone makes the update refuse with the required-data dialog. Dismissing it
        // ensures the next latest dialog is the date picker.
        escribir(perfil, R.id.edtrp_edt_dni, "");
        click(perfil.findViewById(R.id.edtrp_btn_actualizar));
        assertEquals(perfil.getString(R.string.mg_datos_requeridos), mensajeDialogo());
        ShadowDialog.getLatestDialog().dismiss();

        escribir(perfil, R.id.edtrp_edt_nombre, "Ana María Torres");
        escribir(perfil, R.id.edtrp_edt_dni, "70112233");
        escribir(perfil, R.id.edtrp_edt_telefono, "912000111");
        click(perfil.findViewById(R.id.edtrp_edt_cumple));
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (1990, 2, 5) is 5 March 1990. It is stored as
        // 1990-03-05T00:00:00 and shown again as 05/03/1990.
        fecha.updateDate(1990, 2, 5);
        click(fecha.getButton(DialogInterface.BUTTON_POSITIVE));
        // Gives the picker's positive-button handling 100 ms of looper time before the update is
        // sent.
        idle(100);
        click(perfil.findViewById(R.id.edtrp_btn_actualizar));
        // The update runs asynchronously, so the name is waited on first; the date and phone are
        // read once it has landed.
        waitFor("the profile kept", () -> "Ana María Torres".equals(cliente(1001, "nombreCompleto")));
        assertEquals("1990-03-05T00:00:00", cliente(1001, "dtfechaNacimiento"));
        assertEquals("+51912000111", cliente(1001, "celular"));
        perfil.finish();

        // A new profile activity, so its fields come from what was saved and not from what was
        // typed into the first one.
        ActEditarPerfil otra = menu(home, R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class);
        waitFor("the account data", () -> gone(otra, R.id.ap_viewSaldoPrepagoLoading));
        assertEquals("Ana María Torres", texto(otra, R.id.edtrp_edt_nombre));
        assertEquals("70112233", texto(otra, R.id.edtrp_edt_dni));
        assertEquals("05/03/1990", texto(otra, R.id.edtrp_edt_cumple));
        assertEquals("912000111", texto(otra, R.id.edtrp_edt_telefono));
    }

    @Test
    public void profileWithoutServerShowsTheStoredData() throws Exception {
        Activity home = signIn();
        // A cached photo: no download is needed.
        new File(SDUtilImage.getImageUriCliente(home, 1001)).createNewFile();
        // With the backend stopped before the profile opens, the account request fails; name and
        // email must still come from the data stored on the device.
        backend.detener();
        ActEditarPerfil perfil = menu(home, R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class);
        // The loading view also goes GONE on failure, which marks that the request was tried.
        waitFor("the failed account request", () -> gone(perfil, R.id.ap_viewSaldoPrepagoLoading));
        assertEquals("Ana Torres Ramos", texto(perfil, R.id.edtrp_edt_nombre));
        assertEquals("ana.torres@correo.pe", texto(perfil, R.id.edtrp_txv_email));
    }

    @Test
    public void newPhotoIsUploadedAndDownloadedWhenNotCached() {
        // Granting the camera permission up front lets the camera button go straight to the image
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = signIn();
        ActEditarPerfil perfil = menu(home, R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class);
        click(perfil.findViewById(R.id.edtrp_imb_camera));
        // The picker never runs: its result is faked with a 640x480 bitmap in the "data" extra,
        // the way a camera capture returns a thumbnail.
        ShadowActivity.IntentForResult picker = shadowOf(perfil).getNextStartedActivityForResult();
        assertEquals(ImagePicker.PICK_IMAGE_ID, picker.requestCode);
        Intent foto = new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        shadowOf(perfil).receiveResult(picker.intent, Activity.RESULT_OK, foto);
        // The upload is done once the backend holds a photo for 1001, and the local copy must
        // exist by then too.
        waitFor("the photo on the server", () -> backend.getAlmacen().foto(1001) != null);
        File local = new File(SDUtilImage.getImageUriCliente(perfil, 1001));
        assertTrue(local.exists());
        perfil.finish();

        // Deleting the local copy makes the reopened profile download the photo. Its byte length
        // must equal the stored photo's size, which shows the download completed.
        assertTrue(local.delete());
        menu(home, R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class);
        waitFor("the downloaded photo", local::exists);
        assertEquals(backend.getAlmacen().foto(1001).size(), local.length());
    }

    @Test
    public void passwordIsChangedAfterTheCurrentOneIsChecked() {
        ActEditarPerfil perfil = menu(signIn(), R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class);
        // With the field empty, the check is refused with the required-data dialog before any
        // request.
        click(perfil.findViewById(R.id.edtrp_btn_verificar_clave));
        assertEquals(perfil.getString(R.string.mg_datos_requeridos), mensajeDialogo());
        ShadowDialog.getLatestDialog().dismiss();
        TextInputLayout error = perfil.findViewById(R.id.aep_code_msg);

        // The same field holds the current password during the check step and the new one after
        // it, as the hint change below shows.
        escribir(perfil, R.id.edtrp_edt_clave_nuevo, "otra999");
        click(perfil.findViewById(R.id.edtrp_btn_verificar_clave));
        waitFor("the refusal", () -> error.getError() != null);
        // A wrong current password is reported on the TextInputLayout's error, not in a dialog.
        assertEquals("La clave ingresada no es la misma que su actual contrasena", error.getError().toString());

        // clave123 is accepted as 1001's current password, so the update button appears and the
        // hint changes to ask for the new password.
        escribir(perfil, R.id.edtrp_edt_clave_nuevo, "clave123");
        click(perfil.findViewById(R.id.edtrp_btn_verificar_clave));
        waitFor("the new password step", () -> !gone(perfil, R.id.edtrp_btn_actualizar_clave));
        assertEquals(perfil.getString(R.string.mp_editar_perfil_clave_nueva),
                ((EditText) perfil.findViewById(R.id.edtrp_edt_clave_nuevo)).getHint().toString());
        escribir(perfil, R.id.edtrp_edt_clave_nuevo, "nueva456");
        click(perfil.findViewById(R.id.edtrp_btn_actualizar_clave));
        // After the update the screen goes back to the check step, and the backend must hold the
        // new password.
        waitFor("the check step again", () -> !gone(perfil, R.id.edtrp_btn_verificar_clave));
        assertEquals("nueva456", cliente(1001, "clave"));
    }

    @Test
    public void corporatePinIsChangedAndNotificationSoundToggled() {
        ActEditarPerfil perfil = menu(signInCorporativo(), R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class);
        View boton = perfil.findViewById(R.id.edtrp_btn_actualizar_pin);
        // An empty PIN is refused on the first field's error; mismatched entries, 4321 against
        // 4312, are refused on the repeat field's error.
        click(boton);
        assertEquals("Ingrese el nuevo pin", error(perfil, R.id.aep_code_msg_pin));
        escribir(perfil, R.id.edtrp_edt_pin_nuevo, "4321");
        escribir(perfil, R.id.edtrp_edt_pin_nuevo_repeat, "4312");
        click(boton);
        assertEquals("Los pin no coinciden", error(perfil, R.id.aep_code_msg_pin_repeat));
        escribir(perfil, R.id.edtrp_edt_pin_nuevo_repeat, "4321");
        click(boton);
        // The PIN is stored for the corporate client 2001, and both fields clear only after the
        // save.
        waitFor("the PIN kept", () -> "4321".equals(cliente(2001, "pinSeguridad")));
        waitFor("the fields cleared", () -> texto(perfil, R.id.edtrp_edt_pin_nuevo).isEmpty());

        View sonido = perfil.findViewById(R.id.edtrp_edt_switch);
        // Each click flips the stored notification-sound preference, first to Sonido and then
        // back.
        click(sonido);
        assertEquals("Sonido", SDPreference.fnRead(perfil, "sdkey_NotificationSound"));
        click(sonido);
        assertEquals("", SDPreference.fnRead(perfil, "sdkey_NotificationSound"));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheChooser() {
        ActEditarPerfil perfil = menu(signIn(), R.id.pre_serv_dmenu_btn_perfil, ActEditarPerfil.class);
        // Logout asks for confirmation in a sheet dialog. Accepting clears the backend token and
        // the in-memory user, then restarts at ActCloudSync.
        click(perfil.findViewById(R.id.edtrp_btn_cerrar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sheet_btnaccept));
        ActCloudSync launcher = follow(perfil, ActCloudSync.class);
        assertEquals("", cliente(1001, "userTokenId"));
        assertNull(ApplicationClass.getInstance().getCurrentUsuario());
        // With no session left, the launcher goes through the splash screen to the chooser.
        follow(follow(launcher, ActSplash.class), ActChoose.class);
    }

    @Test
    public void commentIsSentAndAnEmptyOneRefused() {
        ActComentarios comentarios = menu(signIn(), R.id.pre_serv_dmenu_btn_comentarios, ActComentarios.class);
        View enviar = comentarios.findViewById(R.id.ac_btn_enviar);
        // An empty comment is refused with a toast and nothing is sent.
        click(enviar);
        assertEquals("por favor ingrese su comentario", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        escribir(comentarios, R.id.ac_edt_comentario, "El conductor fue muy amable");
        click(enviar);
        // The cleared text marks the server's reply. The backend must then hold the comment, and a
        // thanks dialog must be shown.
        waitFor("the reply", () -> texto(comentarios, R.id.ac_edt_comentario).isEmpty());
        assertEquals("El conductor fue muy amable", backend.getAlmacen().comentarios(1001).get(0).get("comentario").getAsString());
        assertTrue(mensajeDialogo().startsWith("Gracias por su comentario"));
    }

    @Test
    public void commentServerErrorIsShownAndTheTextKept() {
        ActComentarios comentarios = menu(signIn(), R.id.pre_serv_dmenu_btn_comentarios, ActComentarios.class);
        escribir(comentarios, R.id.ac_edt_comentario, "Sin conexión");
        // Stopping the backend makes the send fail. The dialog answerer is set up before the
        // click, so the error dialog is caught when it appears.
        backend.detener();
        DialogAnswerer aviso = answerNextDialog(true);
        click(comentarios.findViewById(R.id.ac_btn_enviar));
        waitFor("the error shown", aviso::answered);
        assertTrue(aviso.message().contains("127.0.0.1"));
        assertEquals("Sin conexión", texto(comentarios, R.id.ac_edt_comentario));
    }

    /** No screen starts ActContactos yet (meant for the panic contacts); it is opened for a result. */
    @Test
    public void contactIsTypedOrPickedFromThePhone() {
        signIn();
        // The contacts permission lets the second screen read the phone's list. The first screen
        // is launched before any provider is registered and is filled by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActContactos tecleado = launch(ActContactos.class);
        // The add button opens a form whose name and phone fields use the ids amr_txvRuc and
        // amr_txvRazonSocial.
        click(tecleado.findViewById(R.id.aco_fabContactosAñadir));
        escribir(tecleado, R.id.amr_txvRuc, "Mamá");
        escribir(tecleado, R.id.amr_txvRazonSocial, "999888777");
        click(tecleado.findViewById(R.id.aco_btnContactoAñadir));
        // Adding must finish with RESULT_OK and the contact as JSON in the result extra.
        assertTrue(contacto(tecleado).contains("\"nombre\":\"Mamá\",\"telefono\":\"999888777\""));

        // Registers the fake provider under the contacts authority, so the screen launched next
        // lists its single contact.
        Robolectric.setupContentProvider(Contactos.class, "com.android.contacts");
        ActContactos lista = launch(ActContactos.class);
        // Gives the contact load 100 ms of looper time before the first row is clicked.
        idle(100);
        click(((ViewGroup) lista.findViewById(R.id.aco_rcvContactos)).getChildAt(0));
        // A picked contact carries the signed-in client's id ahead of its name and phone.
        assertTrue(contacto(lista).contains("\"idCliente\":1001,\"nombre\":\"Luis Torres\",\"telefono\":\"987111222\""));
    }

    /** The phone's contacts (one Google account contact with a number). */
    public static class Contactos extends ContentProvider {
        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single row, whatever the uri, selection or sort. The cursor
         * takes the caller's projection as its columns, so the six values below must line up with
         * it in order.
         */
        @Override public Cursor query(Uri uri, String[] columnas, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columnas);
            c.addRow(new Object[]{7L, "Luis Torres", "987111222", null, "lk7", "com.google"});
            return c;
        }
        /**
         * All writes are no-ops, because the screen only reads.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // ******************************************************************

    private static Activity signInCorporativo() {
        // Corporate sign-in: the chooser routes this email to ActLoginCorporativoV2, where client
        // code, user code and password lead to the corporate home, ActServiceBeforeCreate.
        ActChoose choose = launch(ActChoose.class);
        escribir(choose, R.id.act_cho_edt_email, "jperez@andina.pe");
        click(choose.findViewById(R.id.act_cho_btn_continuar));
        ActLoginCorporativoV2 corp = follow(choose, ActLoginCorporativoV2.class);
        escribir(corp, R.id.act_lgc_edt_cod_cliente, "ANDINA");
        escribir(corp, R.id.act_lgc_edt_cod_usuario, "U0001");
        escribir(corp, R.id.act_lgc_edt_password, "clave123");
        click(corp.findViewById(R.id.act_lgc_btn_ingresar));
        return follow(corp, ActServiceBeforeCreate.class);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything due by then; 0 runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String cliente(int id, String clave) {
        // Reads one client field as the backend stored it; a missing field throws and fails the
        // test.
        return backend.getAlmacen().cliente(id).get(clave).getAsString();
    }

    private static boolean gone(Activity a, int id) {
        // True only for GONE; an INVISIBLE view does not count.
        return a.findViewById(id).getVisibility() == View.GONE;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, so only text watchers react.
     */
    private static void escribir(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String error(Activity a, int id) {
        // null when the layout shows no error.
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private static String mensajeDialogo() {
        // Message of the latest dialog, which must be a platform alert whose message view is
        // android.R.id.message.
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String contacto(Activity a) {
        // The result must be RESULT_OK; the contact is the result intent's "result" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("result");
    }
}
