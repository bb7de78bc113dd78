/*
 * Drives the demo build through its client-code screen. A code the server does not know shows the
 * configuration error and leaves the screen open. A known code is stored under the demo preference
 * key and leads through the splash to the choice screen. After sign-in, a fresh launch skips the
 * code screen, ends on the home screen, and has the backend's root URL stored.
 */
package com.fenlero.client;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActCloudSync;
import com.fenlero.client.activity.ActCodigoDemo;
import com.fenlero.client.activity.ActServiceBeforeCreate;
import com.fenlero.client.activity.ActSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import pe.com.selnelia.util.SDPreference;

/** The demo app (NXVDEMO) asks for a company's client code, checked on the community server, once. */
@RunWith(ClientCodeRunner.class)
@ClientCodeRunner.Code("NXVDEMO")
public class DemoCodeTest extends AppTestBase {

    @Test
    public void theDemoCodeIsCheckedThenTheAppSignsInAndTheNextLaunchGoesHome() {
        // A fresh app has no demo code stored, so the sync screen is expected to hand over to the
        // code screen.
        ActCodigoDemo demo = follow(launch(ActCloudSync.class), ActCodigoDemo.class);
        ((EditText) demo.findViewById(R.id.acd_edt_codigo_cliente)).setText("NXVNOEXISTE");
        click(demo.findViewById(R.id.acd_btn_guardar));
        String error = demo.getString(R.string.mg_act_codigo_error_configuracion, "NXVNOEXISTE");
        // The error text carries the rejected code, so it is built with the same string resource
        // and argument.
        waitFor("the error", () -> mostrado(error));
        ((EditText) demo.findViewById(R.id.acd_edt_codigo_cliente)).setText("NXVDEMONEXUS");
        click(demo.findViewById(R.id.acd_btn_guardar));
        ActChoose choose = follow(follow(demo, ActSplash.class), ActChoose.class);
        assertEquals("NXVDEMONEXUS", SDPreference.fnRead(RuntimeEnvironment.getApplication(), "com.fenlero.client.KEY_COD_NEXUS_CLIENT_DEMO"));
        signIn(choose);
        // The second launch must pass straight to the splash and then home, which shows that the
        // stored code is not asked for again.
        follow(follow(launch(ActCloudSync.class), ActSplash.class), ActServiceBeforeCreate.class);
        assertEquals(backend.getUrlBase() + BackendServer.RAIZ, SDPreference.fnRead(RuntimeEnvironment.getApplication(), "key_UrlName"));
    }
}
