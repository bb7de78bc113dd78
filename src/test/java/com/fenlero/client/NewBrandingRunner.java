package com.fenlero.client;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.Properties;

/**
 * Runs the app with a new-branding client code (UtilClient.fnIfClientUseNewBranding): the same
 * resources, linked by build/aar.sh with its params.properties naming such a client.
 */
public class NewBrandingRunner extends RobolectricTestRunner {

    public NewBrandingRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        properties.putAll(super.getBuildSystemApiProperties());
        String apk = properties.getProperty("android_resource_apk");
        properties.setProperty("android_resource_apk", Paths.get(apk).resolveSibling("newbranding/resources.ap_").toString());
        return properties;
    }
}
