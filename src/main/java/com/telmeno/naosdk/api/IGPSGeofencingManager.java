package com.telmeno.naosdk.api;

/**
 * Registers the engine's GPS geofences with the OS.
 */
public abstract class IGPSGeofencingManager {

    public abstract void registerGPSGeofences(java.util.ArrayList<GeofenceOS> geofences, String dataFor);
}
