/*
 * Activity base for map screens that wraps a LocationAssistant_v2 and a broadcast receiver for GPS
 * provider changes. Location calls do nothing until initLocation creates the assistant, so it must
 * run before startLocation and similar calls. The receiver is registered by addGpsListener, routes
 * provider changes to the changeGPSState hook, and is unregistered in both finish and onDestroy.
 * Each assistant listener callback here only logs, leaving behaviour to subclasses.
 */
package pe.com.selnelia.actividad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.util.Log;
import android.view.View;

import pe.com.selnelia.location.LocationAssistant_v2;
import pe.com.selnelia.util.SDUtilGPS;

public class SDMapActivity extends SDCompactActivity implements LocationAssistant_v2.Listener {

    public LocationAssistant_v2 assistant;
    private BroadcastReceiver mGpsSwitchStateReceiver;

    @Override
    public void finish() {
        destroyGPSBroadcast();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (assistant != null) {
            // The assistant sees the result first, so it can react to the user's answer to a
            // location-settings request.
            assistant.onActivityResult(requestCode, resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        destroyGPSBroadcast();
        super.onDestroy();
    }

    @Override
    public void onError(LocationAssistant_v2.ErrorType type, String message) {
        Log.e("SDMapActivity", "Error GPS = " + message);
    }

    @Override
    public void onExplainLocationPermission() {
        Log.e("SDMapActivity", "onExplainLocationPermission");
    }

    @Override
    public void onFallBackToSystemSettings(View.OnClickListener feature, DialogInterface.OnClickListener dialogOnClickListener) {
        Log.e("SDMapActivity", "onFallBackToSystemSettings");
    }

    @Override
    public void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView, DialogInterface.OnClickListener feature) {
        Log.e("SDMapActivity", "onLocationPermissionPermanentlyDeclined");
    }

    @Override
    public void onMockLocationsDetected(View.OnClickListener feature, DialogInterface.OnClickListener dialogOnClickListener) {
        Log.e("SDMapActivity", "onMockLocationsDetected");
    }

    @Override
    public void onNeedLocationPermission() {
        Log.e("SDMapActivity", "onNeedLocationPermission");
    }

    @Override
    public void onNeedLocationSettingsChange() {
        Log.e("SDMapActivity", "onNeedLocationSettingsChange");
    }

    public void addGpsListener(){
        mGpsSwitchStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Compared with matches, which treats the text as a regular expression.
                if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                    changeGPSState();
                }
            }
        };
        // Uses the inherited registerReceiver; destroyGPSBroadcast is what unregisters it.
        registerReceiver(mGpsSwitchStateReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    public void changeLocationSettings() {
        if (assistant != null) {
            assistant.changeLocationSettings();
        }
    }


    protected void changeGPSState() {

    }

    private void destroyGPSBroadcast() {
        // finish and onDestroy both call this and the field is not cleared, so the second
        // unregister of the same receiver throws IllegalArgumentException, which the catch
        // absorbs.
        try {
            if (mGpsSwitchStateReceiver != null) {
                unregisterReceiver(mGpsSwitchStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Location getBestLocation() {
        if (assistant != null) {
            return assistant.getBestLocation();
        }
        // Returns null when initLocation has not been called.
        return null;
    }

    public Location getBestLocationPre() {
        if (assistant != null) {
            return assistant.getBestLocationPre();
        }
        return null;
    }

    public void initLocation(LocationAssistant_v2.AssistantConf config) {
        // Accuracy, interval and mock-location handling come from the configuration; this activity
        // serves as both context and listener.
        assistant = new LocationAssistant_v2(this, this, config.getAccuracy(), config.getInterval(), config.isMockup());
        assistant.setVerbose(config.isLog());
    }

    public boolean isLocationEnabled() {
        // Checks the system location setting through the inherited context, whether or not an
        // assistant exists.
        return SDUtilGPS.isLocationEnabled(context);
    }

    @Override
    public void onNewLocationAvailable(Location location) {

    }

    public void requestAndPossiblyExplainLocationPermission() {
        if (assistant != null) {
            assistant.requestAndPossiblyExplainLocationPermission();
        }
    }

    public void requestLocationPermission() {
        if (assistant != null) {
            assistant.requestLocationPermission();
        }
    }

    public void resetLocation() {
        if (assistant != null) {
            assistant.reset();
        }
    }

    public void startLocation() {
        if (assistant != null) {
            assistant.start();
        }
    }

    public void stopLocation() {
        if (assistant != null) {
            assistant.stop();
        }
    }
}
