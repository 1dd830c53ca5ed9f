package com.telmeno.naosdk.api;

/**
 * Asks the OS for location fixes on behalf of the engine.
 */
public abstract class IOSLocationRequester {

    public abstract void requestLocation(IOSLocationRequestListener listener);
}
