/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookSdk: Facebook's services are outside
 * services that these machines cannot reach, and the SDK is not served here.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * SDK set-up: keeps the application context and the app id from the manifest meta-data
 * com.facebook.sdk.ApplicationId (null when the manifest has none).
 */
public final class FacebookSdk {

    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    private static final String TAG = "FacebookSdk";

    private static Context applicationContext;
    private static String applicationId;

    private FacebookSdk() {
    }

    @Deprecated
    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext != null) {
            return;
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            ApplicationInfo info = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object id = metaData.get(APPLICATION_ID_PROPERTY);
                applicationId = id != null ? String.valueOf(id) : null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            applicationId = null;
        }
        Log.i(TAG, "Facebook SDK initialized (local stand-in), app id: " + applicationId);
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    /** @throws FacebookException when sdkInitialize has not run */
    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }

    /**
     * This gives null before sdkInitialize has run, while the Facebook SDK throws here the way
     * getApplicationContext does.
     */
    public static synchronized String getApplicationId() {
        return applicationId;
    }
}
