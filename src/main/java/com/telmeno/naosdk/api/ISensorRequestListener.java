package com.telmeno.naosdk.api;

/**
 * The engine asks for sensors to be switched on, or reports them on.
 */
public abstract class ISensorRequestListener {

    public abstract void onBleActivated();

    public abstract void onCompassCalibrated();

    public abstract void onLocationActivated();

    public abstract void onRequestedBle(String xmlConfigRevision);

    public abstract void onRequestedCompassCalibration(String xmlConfigRevision);

    public abstract void onRequestedLocation(String xmlConfigRevision);

    public abstract void onRequestedWifi(String xmlConfigRevision);

    public abstract void onWifiActivated();
}
