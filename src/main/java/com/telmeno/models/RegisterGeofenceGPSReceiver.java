/*
 * On broadcast, resets the "inside_geofence_area" preference to false and then re-arms
 * geofence-based wake-up. Nothing more happens when location is off or the geofencing service is
 * not declared. Otherwise, on-site wake-up is re-enabled with the stored notifier class and app
 * key when wake-up is enabled, and PDB monitoring is started when a PDB geofence exists. The site
 * geofence count is only logged.
 */
package com.telmeno.models;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.sensors.LocationSensor;
import beacon.GeofencingService;
import beacon.WakeUpScanner;
import com.telmeno.helpers.Log;
import com.telmeno.helpers.PrefHelper;
import com.telmeno.naosdk.api.external.NAOServicesConfig;

public class RegisterGeofenceGPSReceiver extends BroadcastReceiver {
    private final String logTag = this.getClass().getName();

    public RegisterGeofenceGPSReceiver() {
    }

    @TargetApi(26)
    @Override
    public void onReceive(Context context, Intent intent) {
        ContextWrapper wrap = new ContextWrapper(context);

        // The flag is reset before the location check, so it becomes false even when location is
        // disabled.
        PrefHelper.put(context, "inside_geofence_area", false);

        Log.logDebugLine(context, logTag + " RegisterGeofenceGPSReceiver");

        WakeUpScanner wakeUpScanner = new WakeUpScanner(context);

        if (LocationSensor.isLocationEnabled(wrap)) {
            GeofencingService geofencingService = new GeofencingService(context);
            boolean geofencingServices = geofencingService.isServiceDeclared();
            boolean siteGeofences = geofencingService.hasGpsGeofences();
            boolean pdbGeofence = geofencingService.hasPdbGeofence();

            // Example: a declared service with no PDB geofence and wake-up disabled does nothing.
            // With wake-up enabled, the wake-up step below still runs.
            if (geofencingServices && (pdbGeofence || wakeUpScanner.isWakeUpEnabled())) {
                Log.restricted(logTag, "geofencing enabled, siteGeofences : " + siteGeofences
                        + " - pdbGeofence : " + pdbGeofence);

                //on site sdk wake-up
                if (wakeUpScanner.isWakeUpEnabled()) {
                    try {
                        String clazz = PrefHelper.get(context, "[naosdk]wake_up_notifier", null);
                        // With no stored notifier class, wake-up is not re-enabled. An unknown
                        // class name prints the stack trace, and the PDB step below still runs.
                        if (clazz != null) {
                            Class<?> name = Class.forName(clazz);
                            NAOServicesConfig.enableOnSiteWakeUp(context, PrefHelper.getSecure(context, "[naosdk]logs_app_key", null), name, null);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                if (pdbGeofence == true) {
                    geofencingService.startPdbMonitoring(PrefHelper.getSecure(context, "[naosdk]logs_app_key", null));
                }
            }
        }
    }
}
