/*
 * Runs three end-to-end jobs under the client code given in the runner annotation: Facebook
 * sign-in from the launcher, managing the device's accounts, and sign-up with a code delivered by
 * SMS. Each test drives the app's screens through AppTestBase's helpers. It moves between
 * activities with follow and turns the main looper while the back end's HTTP answers arrive.
 * Checks read the current user from ApplicationClass, the local tables through DaoMaestros and the
 * server's records through backend.getAlmacen().
 */
package com.fenlero.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActCuentas;
import com.fenlero.client.activity.ActRegistroParticular;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.intro.ActRegistroIntro;
import com.google.gson.JsonArray;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import pe.com.renlerel.dao.DaoMaestros;

/** Jobs that the multi-account client AloTaxi offers: Facebook sign-in and the accounts of the device. */
@RunWith(ClientCodeRunner.class)
@ClientCodeRunner.Code("NXVALO")
public class AloTaxiTest extends AppTestBase {

    @Test
    public void facebookSignInFromTheLauncherReachesHomeAndACancelledOneKeepsTheChooser() throws Exception {
        ActChoose choose = chooserFromLauncher();
        click(choose.findViewById(R.id.act_cho_btn_facebook));
        shadowOf(Looper.getMainLooper()).idle();
        // With no login armed, the first tap must leave the chooser without starting any screen.
        assertNull(shadowOf(choose).peekNextStartedActivity());
        // Arms the profile that the next sign-in returns; the second tap must then lead to
        // ActServiceBeforeCreateNew.
        LoginManager.getInstance().setNextLoginForTest("fb-77", new JSONObject().put("id", "fb-77")
                .put("first_name", "Ana").put("last_name", "Torres").put("email", "ana.torres@correo.pe"));
        click(choose.findViewById(R.id.act_cho_btn_facebook));
        follow(choose, ActServiceBeforeCreateNew.class);
        // Expects the same id, 1001, as the e-mail sign-in of this address in the accounts test.
        assertEquals(1001, ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
    }

    /** The app's account is the active one: an added or switched-to account becomes it; only another can go. */
    @Test
    public void accountsAreAddedSwitchedAndRemoved() {
        // Signs in from the launcher, then opens the accounts screen through the home drawer; only
        // that account is listed.
        ActivityController<ActCuentas> control = cuentas(signIn(chooserFromLauncher()));
        ActCuentas cuentas = control.get();
        RecyclerView lista = cuentas.findViewById(R.id.ac_listUser);
        assertEquals(1, lista.getAdapter().getItemCount());

        click(cuentas.findViewById(R.id.ac_addUser));
        ActChoose choose = follow(cuentas, ActChoose.class);
        ((EditText) choose.findViewById(R.id.act_cho_edt_email)).setText("jperez@andina.pe");
        click(choose.findViewById(R.id.act_cho_btn_continuar));
        waitFor("the password step", () -> choose.findViewById(R.id.act_cho_til_password).isShown());
        ((EditText) choose.findViewById(R.id.act_cho_edt_password)).setText("clave123");
        click(choose.findViewById(R.id.act_cho_btn_continuar));
        // The chooser finishing is the sign that the second account was added.
        waitFor("the account added", choose::isFinishing);
        // The count below relies on the pause and resume refreshing the list, and on the short
        // idle laying out the rows.
        control.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, lista.getAdapter().getItemCount());
        // The newly added account, 2001, is now the current one.
        assertEquals(2001, ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());

        // Changes a master parameter on the server before switching, so finding the new value
        // locally shows the switch fetched master data again.
        backend.getAlmacen().setParametro("MENSAJE_COMPARTIR_APP", "Remisse 21 para todos");
        click(fila(lista, "ana.torres@correo.pe"));
        DaoMaestros dao = new DaoMaestros(cuentas);
        waitFor("the account switched", () -> "Remisse 21 para todos".equals(dao.fnGetParameterFromMaster("MENSAJE_COMPARTIR_APP")));
        assertEquals(1001, ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tapping iu_check on the other account's row opens a dialog, and its positive button
        // confirms the removal.
        click(fila(lista, "jperez@andina.pe").findViewById(R.id.iu_check));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, lista.getAdapter().getItemCount());
        // The local list keeps only client 1001, the active account.
        assertEquals(1001, dao.fnListarClientesAlo().get(0).getIdCliente());
    }

    /**
     * On a device where nobody has signed in, AloTaxi's sign-up asks for the code texted to the
     * phone; the SMS that reaches the phone fills it in, and the account is made.
     */
    @Test
    public void signUpFromTheLauncherVerifiesThePhoneWithTheTextedCode() {
        // Granted before launch so the app can receive the incoming SMS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        ActChoose choose = chooserFromLauncher();
        click(choose.findViewById(R.id.act_cho_btn_registrar));
        ActRegistroIntro intro = follow(choose, ActRegistroIntro.class);
        // Two Next taps and Finish pass through the intro's pages.
        click(intro.findViewById(R.id.btnNext));
        click(intro.findViewById(R.id.btnNext));
        click(intro.findViewById(R.id.btnFinish));
        ActRegistroParticular reg = follow(intro, ActRegistroParticular.class);
        int[] campos = {R.id.act_rp_edt_nombres, R.id.act_rp_edt_apellidos, R.id.act_rp_edt_email, R.id.act_rp_edt_celular, R.id.act_rp_edt_clave};
        String[] valores = {"Lucía", "Ríos Vega", "lucia.rios@correo.pe", "911222333", "secreta1"};
        for (int i = 0; i < campos.length; i++) {
            ((EditText) reg.findViewById(campos[i])).setText(valores[i]);
        }
        // Armed before the tap, since the dialog may block the main thread once it opens.
        answerNextDialog(true); // the sign-up's answer
        click(reg.findViewById(R.id.act_rp_btn_registrar));
        waitFor("the code step", () -> reg.findViewById(R.id.act_rp_lay_codigo).isShown());
        assertEquals(reg.getString(R.string.mp_registro_particular_codigo_info, "911222333"),
                ((TextView) reg.findViewById(R.id.act_rp_txv_codigo_info)).getText().toString());
        // The server's record of messages for this number; the last one carries the code just
        // sent.
        JsonArray sms = backend.getAlmacen().correos("911222333");
        String texto = sms.get(sms.size() - 1).getAsJsonObject().get("texto").getAsString();
        recibirSms(texto);
        // The filled code must be the four characters just before the message's last character.
        assertEquals(texto.substring(texto.length() - 5, texto.length() - 1), ((EditText) reg.findViewById(R.id.act_rp_edt_codigo)).getText().toString());
        follow(reg, ActServiceBeforeCreateNew.class);
        // endsWith lets the stored phone carry a prefix such as the calling code.
        assertTrue(backend.getAlmacen().clientePorEmail("lucia.rios@correo.pe").get("celular").getAsString().endsWith("911222333"));
        assertEquals(1, new DaoMaestros(reg).fnListarClientesAlo().size());
    }

    /** Opens the accounts screen from the home drawer, kept under control to pause and resume it. */
    private static ActivityController<ActCuentas> cuentas(Activity home) {
        tapMenu(home, R.id.pre_serv_dmenu_btn_cuentas);
        // getNextStartedActivity consumes the intent, so the screen is built from it here rather
        // than through follow.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActCuentas.class.getName(), intent.getComponent().getClassName());
        // Kept as a controller so the test can pause and resume the screen.
        return Robolectric.buildActivity(ActCuentas.class, intent).setup();
    }

    /** The phone's network delivers an SMS (a 3GPP SMS-DELIVER in UCS-2, as SMS_RECEIVED hands it). */
    private static void recibirSms(String texto) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre
        pdu.write(4); // SMS-DELIVER
        String remitente = "5190000000";
        // The sender's length counts digits, here 10, not bytes.
        pdu.write(remitente.length());
        pdu.write(0x91);
        for (int i = 0; i < remitente.length(); i += 2) {
            // Packs digits in pairs with the second in the high half of the byte, so "51" becomes
            // 0x15. The sender needs an even number of digits, since charAt(i + 1) is read.
            pdu.write((remitente.charAt(i + 1) - '0') << 4 | (remitente.charAt(i) - '0'));
        }
        pdu.write(0); // protocol
        pdu.write(8); // UCS-2
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x41, 0x21, 0x43, 0x65, 0x00});
        // UTF-16BE gives two bytes per character. Only the low eight bits of the length are
        // written, so the body must stay under 256 bytes.
        byte[] cuerpo = texto.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(cuerpo.length);
        pdu.writeBytes(cuerpo);
        // Delivered as an ordered broadcast; the idle lets the receivers run before this returns.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View fila(RecyclerView lista, String email) {
        // Searches only rows attached to the RecyclerView, so the wanted row must be laid out on
        // screen.
        for (int i = 0; i < lista.getChildCount(); i++) {
            View v = lista.getChildAt(i);
            if (email.equals(((TextView) v.findViewById(R.id.iu_desc)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row for " + email);
    }
}
