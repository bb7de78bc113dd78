package com.fenlero.client;

import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActCloudSync;
import com.fenlero.client.activity.ActSplash;

import org.junit.Test;

/** Start-up from the launcher, as a new install meets it. */
public class StartUpTest extends AppTestBase {

    @Test
    public void launcherWithoutUserReachesTheSignInChooser() {
        ActCloudSync cloudSync = launch(ActCloudSync.class);
        ActSplash splash = follow(cloudSync, ActSplash.class);
        follow(splash, ActChoose.class);
    }
}
