package com.telmeno.naosdk.api;

/**
 * Receives one OS location fix, or an error.
 */
public abstract class IOSLocationRequestListener {

    public abstract void onLocationResponse(LocationFix locationFix, String error);
}
