package com.telmeno.naosdk.api;

/**
 * The engine's side of a sensor: each sensor hands its measurements here.
 */
public abstract class ISensorObserver {

    public abstract void notifyOfNewData(TSENSORTYPE type, String data);
}
