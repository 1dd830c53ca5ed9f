/*
 * Each command reads the "event" extra and the "geofences" list and logs them; for "enter" or
 * "exit" it stores the inside_geofence_area flag in the SDK preferences and then starts or stops
 * the wake-up scan, while any other event is only logged. running is true from creation until
 * destruction.
 */
package com.telmeno.naosdk.controllers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telmeno.helpers.Log;
import com.telmeno.helpers.PrefHelper;

import beacon.WakeUpScanner;

/**
 * Receives the GPS geofence transitions: entering a site's geofence marks the device inside and
 * starts the beacon wake-up scan, leaving it clears the mark and stops the scan.
 */
public class AndroidGeofencingService extends Service {

    private static boolean running = false;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String event = intent == null ? null : intent.getStringExtra("event");
        Log.restricted("AndroidGeofencingService", "geofence " + event + ": " + (intent == null ? null : intent.getStringArrayListExtra("geofences")));
        WakeUpScanner scanner = new WakeUpScanner(this);
        // Calling equals on the literal keeps a null event, from a null intent or a missing extra,
        // from throwing; it just falls through to the return.
        if ("enter".equals(event)) {
            PrefHelper.put(this, "inside_geofence_area", true);
            // The flag is written before the scan is started, and cleared before it is stopped.
            scanner.startWakeUpBackgroundScan(null);
        } else if ("exit".equals(event)) {
            PrefHelper.put(this, "inside_geofence_area", false);
            scanner.stopWakeUpBackgroundScan(null, false);
        }
        // Not sticky, so the service is not recreated with a null intent after the process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
