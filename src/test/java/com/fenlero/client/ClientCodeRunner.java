/*
 * Swaps the resource package that Robolectric loads for the one built for the client code named by
 * the test class's Code annotation, so each test class runs the app as that client. It copies the
 * build system's properties, points android_resource_apk at clients/<code>/resources.ap_ beside
 * the default package, and stops before any test when that package was never built.
 */
package com.fenlero.client;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Runs the app under the client code (COD_NEXUS_CLIENT, read by UtilClient and Client) that the
 * test class names with {@link Code}: the same resources, which build/aar.sh packs once for each
 * code of its list with that code in params.properties (target/clients/&lt;code&gt;/resources.ap_).
 */
public class ClientCodeRunner extends RobolectricTestRunner {

    /** The client code the app of this test class runs under. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Code {
        String value();
    }

    public ClientCodeRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        // The change is made on this copy, so the properties from super stay untouched.
        properties.putAll(super.getBuildSystemApiProperties());
        // A test class without Code fails here with a NullPointerException, because getAnnotation
        // returns null.
        String code = getTestClass().getJavaClass().getAnnotation(Code.class).value();
        // resolveSibling keeps the parent folder: for .../x/resources.ap_ and code NXVDEMO the
        // result is .../x/clients/NXVDEMO/resources.ap_.
        Path apk = Paths.get(properties.getProperty("android_resource_apk")).resolveSibling("clients/" + code + "/resources.ap_");
        if (!Files.exists(apk)) {
            throw new IllegalStateException(apk + " is missing: add " + code + " to the client codes that build/aar.sh packs");
        }
        properties.setProperty("android_resource_apk", apk.toString());
        return properties;
    }
}
