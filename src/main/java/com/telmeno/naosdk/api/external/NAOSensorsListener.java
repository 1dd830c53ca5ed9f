package com.telmeno.naosdk.api.external;

/**
 * Tells the app which sensor the SDK needs switched on.
 */
public interface NAOSensorsListener {

    void requiresBLEOn();

    void requiresCompassCalibration();

    void requiresLocationOn();

    void requiresWifiOn();
}
