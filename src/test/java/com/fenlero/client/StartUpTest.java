package com.fenlero.client;

import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActCloudSync;
import com.fenlero.client.activity.ActSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pe.com.renlerel.dao.DaoMaestros;

/** Start-up from the launcher, as a new install meets it. */
public class StartUpTest extends AppTestBase {

    @Test
    public void launcherWithoutUserReachesTheSignInChooser() {
        ActCloudSync cloudSync = launch(ActCloudSync.class);
        ActSplash splash = follow(cloudSync, ActSplash.class);
        follow(splash, ActChoose.class);
    }

    @Test
    public void emailAndPasswordLoginReachesHomeWithTheMasterData() {
        signIn();
        assertNotNull(ApplicationClass.getInstance().getCurrentUsuario());
        assertEquals("1", new DaoMaestros(RuntimeEnvironment.getApplication()).fnGetParameterFromMaster("CONFIG_SERVICIO"));
    }
}
