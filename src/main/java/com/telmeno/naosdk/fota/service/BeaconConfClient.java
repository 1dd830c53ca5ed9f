package com.telmeno.naosdk.fota.service;

/**
 * The engine's side of a beacon firmware update.
 */
public abstract class BeaconConfClient {

    public abstract void onDfuError(String deviceAddress);

    public abstract void onDfuComplete(String deviceAddress);

    public abstract void onDfuProgress(String deviceAddress, int percent);
}
