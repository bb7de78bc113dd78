/*
 * Application base class that holds process-wide UI settings for the library and a static handle
 * to the running Application. Colours and the app name have non-empty defaults, and setters ignore
 * null or empty values, so readers always get usable text. The static handle is set in onCreate,
 * so getContext and getInstance return null before that.
 */
package pe.com.selnelia;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of apps built on the library. It keeps a static reference for code without a
 * Context, and the app settings the library UI reads: the name used as dialog and error title, the
 * colours (as "#RRGGBB" text for Color.parseColor) and the dialog style.
 * <p>
 * Multidex is installed by the subclass in attachBaseContext (MultiDex.install).
 */
public class SieMultiDexApplication extends Application {

    /**
     * Set once in onCreate and never cleared, it lives as long as the process.
     */
    private static SieMultiDexApplication instance;

    private String nameApp = "";
    private String colorPrimary = "#3F51B5";
    private String colorAccent = "#FF4081";
    /**
     * true: message dialogs are AlertDialogs (SDAlertDialog); false: bottom sheets (SDAlertBottom).
     */
    private boolean defaultDialog = true;
    /**
     * Layout of the bottom-sheet dialog; 0 uses the library's R.layout.dialog_sheet.
     */
    private int layoutDialog = 0;

    @Override
    public void onCreate() {
        // The handle is assigned before super.onCreate, so it is already set for anything that
        // runs from that point on.
        instance = this;
        super.onCreate();
        // Until the app sets its own name, the label of the manifest is used.
        if (nameApp == null || nameApp.isEmpty()) {
            // loadLabel resolves the label resource, or otherwise a fallback text, through the
            // PackageManager.
            CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
            nameApp = label == null ? "" : label.toString();
        }
    }

    /**
     * Application context, or null before the application has been created.
     */
    public static Context getContext() {
        return instance;
    }

    public static SieMultiDexApplication getInstance() {
        return instance;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        // Null is stored as an empty string, so getNameApp does not return null after this setter
        // has been called.
        this.nameApp = nameApp == null ? "" : nameApp;
    }

    public void setColorPrimary(String colorPrimary) {
        // A null or empty colour keeps the current value instead of replacing it, so
        // Color.parseColor always receives non-empty text.
        if (colorPrimary != null && !colorPrimary.isEmpty())
            this.colorPrimary = colorPrimary;
    }

    public String getColorAccent() {
        return colorAccent;
    }

    public void setColorAccent(String colorAccent) {
        if (colorAccent != null && !colorAccent.isEmpty())
            this.colorAccent = colorAccent;
    }

    public boolean isDefaultDialog() {
        return defaultDialog;
    }

    public int getLayoutDialog() {
        return layoutDialog;
    }
}
