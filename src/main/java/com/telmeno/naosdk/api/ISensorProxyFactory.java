/*
 * Builds one sensor proxy per requested type, given the observer for its data, and carries the
 * engine's wakelock, BLE reset and beacon scan filter requests.
 */
package com.telmeno.naosdk.api;

/**
 * Creates the sensors the positioning engine asks for.
 */
public abstract class ISensorProxyFactory {

    public abstract ISensorProxy create(TSENSORTYPE sensorType, ISensorObserver observer);

    public abstract void requestWakelock(boolean post);

    public abstract void releaseWakelock(boolean post);

    public abstract void bleResetEnabled(boolean enabled);

    public abstract void setBLEDevicesScanFilter(java.util.ArrayList beacons);

    public abstract void setUuidMap(UuidMap map);
}
